/*
 * Sends one broadcast, after the parent's handling, to three tracking receivers in turn: the FDSdk
 * IntentListener, the OASIS TrackReceiver and Google's CampaignTrackingReceiver.
 */
package com.pridetra.ext;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.oasis.sdk.activity.platform.TrackReceiver;

import jalsaro.sdk.global.listener.IntentListener;

public class OasisBroadcastReceiver extends TrackerBroadcastReceiver {
	
	@Override
    public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		// Each receiver has its own try, so a failure in one is logged and the next receiver still
		// gets the intent.
		try {
			IntentListener frads_receiver = new IntentListener();
			frads_receiver.onReceive(context, intent);
        } catch (Exception e) {
        	NativeHelper.log(e);
        }
		
		try {
	        TrackReceiver oasis_receiver = new TrackReceiver();
	        oasis_receiver.onReceive(context, intent);
        } catch (Exception e) {
        	NativeHelper.log(e);
        }
		
		try {
			CampaignTrackingReceiver google_receiver = new CampaignTrackingReceiver();
			google_receiver.onReceive(context, intent);
        } catch (Exception e) {
        	NativeHelper.log(e);
        }

    }
}
