// Stand-in for FDSdk's install-referrer receiver: logs the referrer.
package jalsaro.sdk.global.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IntentListener extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("FDSdk", "IntentListener " + intent.getStringExtra("referrer"));
	}
}
