// Stand-in for Tencent XG push's manager: logs the activity's start and stop.
package com.tencent.android.tpush;

import android.app.Activity;
import android.util.Log;

public class XGPushManager {
	public static void onActivityStarted(Activity activity) {
		Log.d("XGPush", "onActivityStarted");
	}

	public static void onActivityStoped(Activity activity) {
		Log.d("XGPush", "onActivityStoped");
	}
}
