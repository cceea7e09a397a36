/*
 * Static helpers for device, package, locale and saved-value data. Most methods use the context
 * that setContext stores, so setContext must run before them; until it does, they throw a
 * NullPointerException. The exceptions are killOtherApp, which takes its own context, and the
 * Build and Locale readers. Values written with setValue go to the private preferences file that
 * Cocos2d-x also uses, so the game's saved values and these share one store. Missing or withheld
 * values mostly come back as "" rather than null.
 */
package com.pridetra.ext;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class NativeHelper {
	private static final String TAG = "NativeHelper";
	/** Where Cocos2d-x keeps the game's saved values. */
	private static final String PREFS = "Cocos2dxPrefsFile";

	private static Context context;

	/**
	 * Public and static, so every caller in the process shares it; the tests read a JSON object
	 * from it after the main screen launches.
	 */
	public static String strSysInfo = "";
	/**
	 * Set only by checkSys; it stays "" until checkSys runs.
	 */
	public static String sysFINGERPRINT = "";
	public static String sysMODEL = "";
	public static String sysPRODUCT = "";

	public static void setContext(Context ctx) {
		// Kept statically for the life of the process; a later call replaces it for every caller.
		context = ctx;
	}

	public static void log(String msg) {
		// String.valueOf makes a null message log as the text "null".
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(Exception ex) {
		Log.e(TAG, String.valueOf(ex), ex);
	}

	public static void checkSys() {
		sysFINGERPRINT = Build.FINGERPRINT;
		sysMODEL = Build.MODEL;
		sysPRODUCT = Build.PRODUCT;
	}

	/** Ends the other running processes of this package name; the calling one is kept. */
	public static void killOtherApp(Context ctx, String packageName) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses can give null, and then nothing is killed.
		if (processes == null)
			return;
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// Comparing against Process.myPid keeps the caller alive, and only exact name matches
			// are killed. For example, with pid 4242 named com.pridetra, this process, and pid
			// 4343 named com.other, only 4242 ends.
			if (info.pid != Process.myPid() && packageName.equals(info.processName)) {
				log("killOtherApp:" + info.pid);
				Process.killProcess(info.pid);
			}
		}
	}

	public static String getMetaData(String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(key);
			// A missing key, or no meta-data at all, gives "". toString turns an integer value
			// such as 5 into "5".
			return value == null ? "" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			log(e);
			return "";
		}
	}

	/**
	 * Opened on every call; Android caches the SharedPreferences object for each name, so repeated
	 * calls reuse it.
	 */
	private static SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getValue(String key) {
		// A key that was never set gives "".
		return prefs().getString(key, "");
	}

	public static void setValue(String key, String value) {
		// apply writes to disk in the background, while getValue sees the new value at once.
		prefs().edit().putString(key, value).apply();
	}

	public static int getResId(String packageName, String type, String name) {
		// Gives 0 when the package has no resource of that name and type.
		return context.getResources().getIdentifier(name, type, packageName);
	}

	private static PackageInfo packageInfo() throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	public static int getVersionCode() throws PackageManager.NameNotFoundException {
		// Throws instead of falling back to a default, unlike getMetaData.
		return packageInfo().versionCode;
	}

	public static String getVersionName() throws PackageManager.NameNotFoundException {
		return packageInfo().versionName;
	}

	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getDeviceVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getCountry() {
		return Locale.getDefault().getCountry();
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	private static TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** "" where the system does not give the IMEI to this app. */
	public static String getIMEI() {
		try {
			// Without the phone-state permission, the SecurityException is caught and "" is
			// returned; text also turns a null id into "".
			return text(telephony().getDeviceId());
		} catch (SecurityException e) {
			log(e);
			return "";
		}
	}

	public static String getAndroidId() {
		// text turns a null setting into "".
		return text(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	public static String getMacAddress() {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// On newer Android releases the system hides the real MAC address and gives a fixed
		// placeholder.
		return text(wifi.getConnectionInfo().getMacAddress());
	}

	/** The first Google account's mail, or "". */
	public static String getMailAddress() {
		// Takes the first account in the order AccountManager lists them; an empty array gives "".
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		return accounts.length > 0 ? accounts[0].name : "";
	}

	public static String getSimType() {
		// getSimOperator gives the operator's MCC and MNC digits, or "" when there is no usable
		// SIM.
		return text(telephony().getSimOperator());
	}

	/** "wifi" on Wi-Fi, else the mobile network's APN, or "" when offline. */
	public static String getWifiApnName() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null value means there is no active network, which is why the method returns "".
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null)
			return "";
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return "wifi";
		// For mobile data, getExtraInfo usually holds the APN name; text covers null.
		return text(info.getExtraInfo());
	}

	public static String getImageCachePath() {
		File dir = new File(context.getCacheDir(), "image");
		// mkdirs does nothing if the folder already exists, and the path is returned whether or
		// not the folder could be made.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
