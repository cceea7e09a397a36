// Stand-in for IgaWorks LiveOps (in-app popups): with no server, no popup resource comes.
package com.igaworks.liveops;

import android.content.Context;
import android.util.Log;

import com.igaworks.liveops.livepopup.LiveOpsPopupResourceEventListener;

public class IgawLiveOps {
	public static void requestPopupResource(Context context, LiveOpsPopupResourceEventListener listener) {
		Log.d("IgaWorks", "LiveOps requestPopupResource");
		// Answers false at once; IgaWorks asks its server and answers later.
		listener.onReceiveResource(false);
	}

	public static void initialize(Context context) {
		Log.d("IgaWorks", "LiveOps initialize");
	}

	public static void resume(Context context) {
		Log.d("IgaWorks", "LiveOps resume");
	}
}
