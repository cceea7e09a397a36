// Stand-in for Helpshift's core: logs its start.
package com.helpshift;

import android.util.Log;

import com.helpshift.support.Support;

public class Core {
	public static void init(Support support) {
		Log.d("Helpshift", "init " + support.getClass().getName());
	}
}
