// Stand-in for the OASIS SDK's callback through which the game hands it a value.
package com.oasis.sdk;

public interface OasisCallback {
	void success(String value);
}
