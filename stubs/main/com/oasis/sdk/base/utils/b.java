// Stand-in for the OASIS SDK's application start hook: logs the call.
package com.oasis.sdk.base.utils;

import android.content.Context;
import android.util.Log;

public class b {
	public static void a(Context context) {
		Log.d("OASIS", "b.a " + context.getPackageName());
	}
}
