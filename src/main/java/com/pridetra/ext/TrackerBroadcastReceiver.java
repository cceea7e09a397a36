/*
 * Saves an install referrer that arrives by broadcast under the "psreferrer" key in the shared
 * game prefs, where the next launch picks it up for the system info.
 */
package com.pridetra.ext;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/** Saves the install referrer, which the next start puts into the system info. */
public class TrackerBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		NativeHelper.log("referrer:" + referrer);
		// An empty or missing referrer leaves any referrer saved earlier in place.
		if (!TextUtils.isEmpty(referrer))
			NativeHelper.setValue("psreferrer", referrer);
	}
}
