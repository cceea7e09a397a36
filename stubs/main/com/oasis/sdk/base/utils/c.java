// Stand-in for the OASIS SDK's configuration-change hook: logs the call.
package com.oasis.sdk.base.utils;

import android.content.Context;
import android.util.Log;

public class c {
	public static void b(Context context) {
		Log.d("OASIS", "c.b " + context.getResources().getConfiguration());
	}
}
