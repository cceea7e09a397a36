// Stand-in for the OASIS SDK's install-referrer receiver: logs the referrer.
package com.oasis.sdk.activity.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TrackReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("OASIS", "TrackReceiver " + intent.getStringExtra("referrer"));
	}
}
