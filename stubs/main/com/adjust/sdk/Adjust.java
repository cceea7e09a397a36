// Stand-in for the Adjust tracking SDK: logs each call.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
	public static void onCreate(AdjustConfig config) {
		// Only logs the config; the Adjust SDK starts its tracking from it.
		Log.d("Adjust", "onCreate " + config);
	}

	public static void onResume() {
		Log.d("Adjust", "onResume");
	}

	public static void onPause() {
		Log.d("Adjust", "onPause");
	}
}
