// Stand-in for Helpshift's log, which goes to Android's log.
package com.helpshift.support;

public class Log {
	public static void i(String tag, String message) {
		android.util.Log.i("Helpshift", tag + ": " + message);
	}
}
