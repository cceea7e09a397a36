// Stand-in for Helpshift's support module, which the app hands to Core.
package com.helpshift.support;

public class Support {
	private static final Support INSTANCE = new Support();

	public static Support getInstance() {
		return INSTANCE;
	}
}
