/*
 * Gives NativeHelper the application context when the process starts, so its context-based lookups
 * have one.
 */
package com.pridetra;

import android.app.Application;

import com.pridetra.ext.NativeHelper;

public class BaseApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		NativeHelper.setContext(getApplicationContext());
	}
}
