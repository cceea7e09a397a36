/*
 * Starts the app once under Robolectric with every permission the manifest requests already
 * granted, so lookups that need a permission, such as the IMEI, can run. It then prints the
 * system-info JSON that the launch produced to standard output.
 */
package com.pridetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pridetra.ext.NativeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the device does: grants the manifest's permissions, lets Robolectric create
 * MyApplication, launches AppMainUI and prints the system info. Not a test: run it with
 * mvn -q test -Dtest=Launch -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		// The launcher category matches a launch from the app icon.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Host.launch(intent);
		System.out.println(NativeHelper.strSysInfo);
	}
}
