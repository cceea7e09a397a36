// Stand-in for Tencent XG push's settings: the token is issued once per install and kept; the
// access id and key are logged.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class XGPushConfig {
	public static void enableDebug(Context context, boolean debug) {
		Log.d("XGPush", "enableDebug " + debug);
	}

	/**
	 * The token here is made on the device and never null, unlike XG push, which issues its token
	 * when the device registers.
	 */
	public static String getToken(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("XGPush", Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("token", token).apply();
		}
		return token;
	}

	public static void setAccessId(Context context, long accessId) {
		Log.d("XGPush", "setAccessId " + accessId);
	}

	public static void setAccessKey(Context context, String accessKey) {
		Log.d("XGPush", "setAccessKey " + accessKey);
	}
}
