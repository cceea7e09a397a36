// Stand-in for the OASIS platform SDK (sign-in, payment, tracking, Facebook social), which has no
// server here: login signs in a guest with a fresh uid and token, Google Play payment always
// answers unpaid, Facebook friends come as an empty page. Every call is logged.
package com.oasis.sdk;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.oasis.sdk.base.entity.FBPageInfo;
import com.oasis.sdk.base.entity.UserInfo;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

public class OASISPlatform {
	/** The status paymentCallback gives for a purchase that was not paid. */
	private static final int PAY_FAIL = 0;
	/** The code the friends and request callbacks give for an answer that came. */
	private static final int CODE_OK = -1;

	private static OASISPlatformInterface callback;
	private static UserInfo user;

	private static void log(String call, Object... args) {
		Log.d("OASIS", call + " " + Arrays.toString(args));
	}

	public static void init(Activity activity) {
		log("init");
	}

	public static void setOASISPlatformInterfaceImpl(OASISPlatformInterface impl) {
		callback = impl;
		log("setOASISPlatformInterfaceImpl", impl.getClass().getName());
	}

	public static void trackOnCreate(Activity activity) {
		log("trackOnCreate");
	}

	public static void trackOnStart(Activity activity) {
		log("trackOnStart");
	}

	public static void trackOnResume(Activity activity) {
		log("trackOnResume");
	}

	public static void trackOnPause(Activity activity) {
		log("trackOnPause");
	}

	public static void trackOnStop(Activity activity) {
		log("trackOnStop");
	}

	public static void trackOnDestroy(Activity activity) {
		log("trackOnDestroy");
	}

	public static void destroy(Activity activity) {
		log("destroy");
	}

	public static void login(Activity activity, int type) {
		// Makes a guest with a random uid and token at once and reloads the game, with no sign-in
		// screen or server, unlike OASIS, which signs the user in through its own service.
		user = new UserInfo();
		user.uid = UUID.randomUUID().toString();
		user.token = UUID.randomUUID().toString();
		user.username = "guest";
		user.platform = "guest";
		user.type = "1";
		log("login", type, user.uid);
		callback.reloadGame(user);
	}

	public static void switchUser(Activity activity) {
		log("switchUser", user == null ? null : user.uid);
		user = null;
		login(activity, -1);
	}

	public static UserInfo getUserInfo() {
		return user;
	}

	public static void setUserInfo(String serverID, String serverName, String serverType,
			String username, String roleid) {
		log("setUserInfo", serverID, serverName, serverType, username, roleid);
	}

	public static void showMenu(Activity activity, int location, boolean show) {
		log("showMenu", location, show);
	}

	public static void cleanGameInfo(Activity activity) {
		log("cleanGameInfo");
	}

	public static void setLanguage(Activity activity, OASISPlatformConstant.Language language) {
		log("setLanguage", language);
	}

	public static void toGoogleBillPayPage(Activity activity, int requestCode, String productId,
			double price, String ext) {
		log("toGoogleBillPayPage", requestCode, productId, price, ext);
		callback.getExtendValue(new OasisCallback() {
			@Override
			public void success(String value) {
				log("getExtendValue", value);
			}
		});
		// Answers unpaid right away, while OASIS runs a Google Play purchase and answers when it
		// ends.
		callback.paymentCallback(productId, PAY_FAIL, "unpaid");
	}

	public static void trackEvent(Activity activity, String name, Map<String, String> params) {
		log("trackEvent", name, params);
	}

	public static void trackEvent(Activity activity, int type, String name,
			Map<String, String> params, Map<String, String> status) {
		log("trackEvent", type, name, params, status);
	}

	public static void trackRevenue(Activity activity, String eventToken, double amount,
			String currency, Map<String, String> params) {
		log("trackRevenue", eventToken, amount, currency, params);
	}

	public static void trackDeepLink(Activity activity, Uri link) {
		log("trackDeepLink", link);
	}

	public static void shareByFacebook(Activity activity, String link, String picture, String name,
			String caption, String description) {
		log("shareByFacebook", link, picture, name, caption, description);
	}

	public static void getFriends(Activity activity, int limit, boolean needDialog) {
		log("getFriends", limit, needDialog);
		// Answers at once with an empty page, while OASIS fetches the friends from Facebook.
		callback.fbFriendsListCallback(1100, CODE_OK, new FBPageInfo());
	}

	public static void getInvitableFriends(Activity activity, int limit, boolean needDialog) {
		log("getInvitableFriends", limit, needDialog);
		callback.fbFriendsListCallback(1101, CODE_OK, new FBPageInfo());
	}

	public static void setAppRequest(Activity activity, int actions, String title, String uids,
			String message) {
		log("setAppRequest", actions, title, uids, message);
		callback.fbRequestCallback(actions, CODE_OK, uids);
	}
}
