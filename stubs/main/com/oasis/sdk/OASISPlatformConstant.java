// Stand-in for the OASIS SDK's constants: the languages the game can set.
package com.oasis.sdk;

public class OASISPlatformConstant {
	public enum Language { EN, DE, KO, ZH, TH, JA }
}
