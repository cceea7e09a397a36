/*
 * Startup sets up the FDSdk, the Facebook SDK and app-event logging, and Adjust attribution. It
 * then registers activity callbacks that tell Adjust about each pause and resume. All steps share
 * one outer try, so an exception in an early step is logged under the "debug" tag and skips every
 * later step, including the callback registration, without stopping the process.
 */
package com.pridetra;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.oasis.sdk.base.utils.b;
import com.oasis.sdk.base.utils.c;

import jalsaro.sdk.global.FDSdk;

public class MyApplication extends BaseApplication {
	/**
	 * Forwards only pause and resume to Adjust; the other lifecycle events are left empty.
	 */
	private static final class AdjustLifecycleCallbacks implements
			ActivityLifecycleCallbacks {
		@Override
		public final void onActivityCreated(Activity ctx, Bundle bundle) {
		}

		@Override
		public final void onActivityDestroyed(Activity activity) {
		}

		@Override
		public final void onActivityPaused(Activity activity) {
			Adjust.onPause();
		}

		@Override
		public final void onActivityResumed(Activity ctx) {
			Adjust.onResume();
		}

		@Override
		public final void onActivitySaveInstanceState(Activity activity,
				Bundle bundle) {
		}

		@Override
		public final void onActivityStarted(Activity activity) {
		}

		@Override
		public final void onActivityStopped(Activity activity) {
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			Log.d("debug", "Start Application");
			FDSdk.getInstance().init(this);
			FacebookSdk.sdkInitialize(getApplicationContext());
			AppEventsLogger.activateApp(this);
			b.a(this);
			// Adjust setup has its own try, so a failure here is logged and the lifecycle
			// callbacks below are still registered.
			try {
				AdjustConfig config = new AdjustConfig(getApplicationContext(),
						"YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);
				config.setEventBufferingEnabled(false);
				Adjust.onCreate(config);
			} catch (Exception e1) {
				Log.d("debug", "Exception,"
						+ ((e1 == null) ? "" : e1.getMessage()));
			}
			// Registered after Adjust.onCreate, so the pause and resume forwards follow Adjust's
			// setup.
			registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
		} catch (Exception e) {
			Log.d("debug", "Exception,"
					+ ((e == null) ? "" : e.getMessage()));
		}

	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		c.b(this);
	}

}
