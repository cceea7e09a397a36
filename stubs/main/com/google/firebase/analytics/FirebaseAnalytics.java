// Stand-in for Firebase Analytics: logs user properties and events.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
	private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

	public static FirebaseAnalytics getInstance(Context context) {
		return INSTANCE;
	}

	public void setUserProperty(String name, String value) {
		Log.d("Firebase", "setUserProperty " + name + "=" + value);
	}

	public void logEvent(String name, Bundle params) {
		// Only logs; Firebase Analytics records the event for upload.
		Log.d("Firebase", "logEvent " + name + " " + params);
	}
}
