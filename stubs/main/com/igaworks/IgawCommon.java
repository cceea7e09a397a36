// Stand-in for IgaWorks' tracking: logs the start, the user id and the sessions.
package com.igaworks;

import android.content.Context;
import android.util.Log;

public class IgawCommon {
	public static void startApplication(Context context) {
		Log.d("IgaWorks", "startApplication");
	}

	public static void setUserId(String userId) {
		Log.d("IgaWorks", "setUserId " + userId);
	}

	public static void startSession(Context context) {
		Log.d("IgaWorks", "startSession");
	}

	public static void endSession() {
		Log.d("IgaWorks", "endSession");
	}
}
