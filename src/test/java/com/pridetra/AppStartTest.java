/*
 * Robolectric tests of startup. They check that the application brings up the SDKs and forwards
 * every activity's resume and pause to Adjust. They check that launching the main screen kills
 * other processes of the package, keeps the screen on and publishes the system-info JSON. They
 * also check that the screen's lifecycle reaches each SDK and that destroy ends the process. SDK
 * calls are checked through the Android log that the SDK classes write, which Host reads.
 */
package com.pridetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;
import android.view.WindowManager;

import com.facebook.FacebookSdk;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.pridetra.ext.NativeHelper;

import java.security.Permission;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void applicationStartsTheSdksAndHandsEachActivitysResumeAndPauseToAdjust() {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric creates the application class the manifest names, so this checks that the
		// manifest names MyApplication.
		assertTrue(app instanceof MyApplication);
		assertTrue(FacebookSdk.isInitialized());
		assertTrue(ActivityLifecycleTracker.isTracking());
		// assertLogged also checks the order: the Facebook init, then OASIS, then Adjust's
		// onCreate with its config's token, environment and buffering flag.
		Host.assertLogged("FDSdk: init", "OASIS: b.a com.pridetra",
				"Adjust: onCreate YOUR_ADJUST_APP_TOKEN production eventBuffering=false");

		Host.clearLog();
		// A plain Activity rather than AppMainUI, so the Adjust calls must come through the
		// application for any activity.
		Robolectric.buildActivity(Activity.class).setup().pause();
		// The assertion below expects this call to leave the OASIS "c.b" entry.
		app.onConfigurationChanged(new Configuration());
		// Exact equality, so Adjust got exactly one resume and then one pause, with nothing in
		// between.
		assertEquals("Adjust: onResume\nAdjust: onPause\n", Host.log("Adjust"));
		Host.assertLogged("OASIS: c.b");
	}

	@Test
	public void mainScreenPublishesTheSystemInfoAndSetsUpTheSdks() throws Exception {
		// Three listed processes: 4242 shares the package name, the second is this process, and
		// 4343 has another name; only 4242 may be killed.
		ActivityManager.RunningAppProcessInfo stale = new ActivityManager.RunningAppProcessInfo(
				"com.pridetra", 4242, null);
		ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(
				"com.pridetra", Process.myPid(), null);
		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
				"com.other", 4343, null);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(stale, own, other));

		AppMainUI activity = Host.launch();
		assertSame(activity, AppMainUI.getInstance());
		assertTrue(ShadowProcess.wasKilled(4242));
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(ShadowProcess.wasKilled(4343));
		// The keep-screen-on flag must be set in the window's attributes.
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		JSONObject info = new JSONObject(NativeHelper.strSysInfo);
		// Only the presence of each key is checked, because most values depend on the device; the
		// three checked below come from the test build.
		for (String key : new String[] {"FINGERPRINT", "MODEL", "PRODUCT", "PackageName", "VersionCode",
				"VersionName", "BuildSerial", "SDK", "DeviceName", "DeviceVersion", "Country", "Language",
				"ChannelName", "SDK_INT", "IMEI", "AndroidId", "MacAddress", "Mail", "SimType", "WifiApn",
				"Memory", "ImageCache", "tokenXGPush"})
			assertTrue(key, info.has(key));
		// The version code, version name and channel are values the test build's manifest
		// supplies.
		assertEquals(1, info.getInt("VersionCode"));
		assertEquals("1.0", info.getString("VersionName"));
		assertEquals("YOUR_CHANNEL_NAME", info.getString("ChannelName"));

		// The XG access id is logged as a number and the access key as text, after Helpshift and
		// IgaWorks start.
		Host.assertLogged("Helpshift: init", "IgaWorks: startApplication", "XGPush: setAccessId 2100000000",
				"XGPush: setAccessKey YOUR_XG_ACCESS_KEY",
				"OASIS: setOASISPlatformInterfaceImpl [com.pridetra.sdk.oasis.OASISCallBackImpl]");
	}

	@Test
	public void lifecycleReachesTheSdksAndDestroyEndsTheProcess() {
		ActivityController<AppMainUI> controller = Host.launch(new Intent(Intent.ACTION_MAIN));
		// setup runs create, start and resume, so the start callbacks must come before the resume
		// callbacks.
		Host.assertLogged("OASIS: trackOnStart", "FDSdk: onStart \n", "XGPush: onActivityStarted",
				"IgaWorks: startSession", "IgaWorks: LiveOps resume", "OASIS: trackOnResume", "Adjust: onResume");

		Host.clearLog();
		// Pause and then stop, so the pause callbacks must come before the stop callbacks.
		controller.pause().stop();
		Host.assertLogged("XGPush: onActivityStoped", "IgaWorks: endSession", "OASIS: trackOnPause",
				"Adjust: onPause", "OASIS: trackOnStop", "FDSdk: onStop \n");

		// This manager allows everything except System.exit, which it turns into a
		// SecurityException, so destroy's exit can be seen without ending the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// destroy must reach System.exit, and the thrown SecurityException shows that it did.
			assertThrows(SecurityException.class, controller::destroy);
		} finally {
			// Reset in finally, so later tests run without the manager even if the assertion
			// fails.
			System.setSecurityManager(null);
		}
		Host.assertLogged("OASIS: trackOnDestroy", "OASIS: destroy");
		// ShadowProcess records the kill of this process instead of carrying it out.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// Destroy must also clear the static instance.
		assertNull(AppMainUI.getInstance());
	}
}
