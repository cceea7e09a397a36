/*
 * Static bridge from the game to the OASIS platform. It keeps the Activity passed to onCreate and
 * uses it for later platform calls, so onCreate must run first. onCreate also registers
 * OASISCallBackImpl, which reports results back, and the lifecycle methods forward to OASIS
 * tracking. A Google Play purchase stores its props and product for the callbacks to read or
 * clear. Event parameters arrive as "key,value|key,value" strings and are turned into maps. Login
 * results are sent to the script as URL-encoded JSON.
 */
package com.pridetra.sdk.oasis;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pridetra.AppMainUI;
import com.pridetra.ext.NativeHelper;
import com.oasis.sdk.OASISPlatform;
import com.oasis.sdk.base.entity.UserInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class OASISHelper {
	/**
	 * Set only by onCreate and null before it, so methods that use it need onCreate to have run.
	 */
	private static Activity activity = null;

	/**
	 * Props of the latest Google Play purchase; OASISCallBackImpl.getExtendValue hands them to the
	 * platform.
	 */
	static String payExt = "";
	/**
	 * Product of the pending purchase; set here and cleared to null by
	 * OASISCallBackImpl.paymentCallback.
	 */
	public static String product_id = null;

	public static void onCreate(Activity act) {
		activity = act;
		OASISPlatform.init(activity);
		OASISPlatform.setOASISPlatformInterfaceImpl(new OASISCallBackImpl());
		OASISPlatform.trackOnCreate(act);
	}

	public static void onResume(Activity act) {
		OASISPlatform.trackOnResume(act);
	}

	public static void onStart(Activity act) {
		OASISPlatform.trackOnStart(act);
	}

	public static void onPause(Activity act) {
		OASISPlatform.trackOnPause(act);
	}

	public static void onStop(Activity act) {
		OASISPlatform.trackOnStop(act);
	}

	/**
	 * Tracking is told of the destroy before the platform itself is destroyed.
	 */
	public static void onDestroy(Activity act) {
		OASISPlatform.trackOnDestroy(act);
		OASISPlatform.destroy(act);
	}

	public static void switchUser() {
		OASISPlatform.switchUser(activity);
	}

	public static String getUserInfo() {
		return JSONEncoder.stringify(OASISPlatform.getUserInfo());
	}

	public static void setUserInfo(String serverID, String serverName,
			String serverType, String username, String roleid) {
		OASISPlatform.setUserInfo(serverID, serverName, serverType, username,
				roleid);
	}
	
	public static void showMenu(int showLocation,boolean isShow) {
		NativeHelper.log("showMenu:"+showLocation+","+isShow);
		OASISPlatform.showMenu(activity, showLocation,isShow);
	}
	
	public static void cleanGameInfo() {
		OASISPlatform.cleanGameInfo(activity);
	}

	/**
	 * 执行GOOGLE支付
	 */
	public static void toGoogleBillPayPage(String productID, double product_price_,
			String props_) {
		// Stored before the platform call, so the payment callbacks see this purchase's values.
		payExt = props_;
		product_id = productID;
		NativeHelper.log("GoogleBillPay:"+productID+","+product_price_+","+props_);
		OASISPlatform.toGoogleBillPayPage(activity,
				1001, productID, product_price_, props_);
	}
	
	public static void trackEvent(String eventName, String paras) {
		OASISPlatform.trackEvent(activity, eventName, stringToMap(paras));
	}

	public static void trackRevenue(double amountInCents, String currencyCode, String eventToken, String paras) {
		OASISPlatform.trackRevenue(activity, eventToken, amountInCents, currencyCode, stringToMap(paras));
	}
	
	public static void trackDeepLink() {
		// Intent.getData returns null when the launching intent carries no data URI.
		Intent intent = activity.getIntent();
		Uri link = intent.getData();
		OASISPlatform.trackDeepLink(activity, link);
	}
	
	/**
	 * The status string goes through the same key,value parsing as paras.
	 */
	public static void trackEvent(int trackType, String eventName, String paras, String status) {
		NativeHelper.log("trackEvent:"+trackType+","+eventName);
		OASISPlatform.trackEvent(activity, trackType, eventName, stringToMap(paras), stringToMap(status));
	}
	
	public static void shareByFaceBook(String link,String picture,String name,String caption,String description) {
		OASISPlatform.shareByFacebook(activity, link, picture, name, caption, description);
	}
	
	/**
	 * 获取Facebook好友
	 */
	public static void getFBFriends(final int limit, final boolean needDialog) {
		OASISPlatform.getFriends(activity, limit, needDialog);
	}
	
	public static void getFBInvitableFriends(final int limit, final boolean needDialog) {
		OASISPlatform.getInvitableFriends(activity, limit, needDialog);
	}
	
	public static void setFBAppRequest(final int actions,final String title, final String uids, final String message) {
		OASISPlatform.setAppRequest(activity, actions, title, uids, message);
	}
	
	public static String getJsonFromUserInfo(UserInfo userInfo) {
		String strJson = "";
		try {
			// A JSONException leaves strJson empty, and loginFinish then sends nothing to the
			// script.
			JSONObject json = new JSONObject();
			json.put("oasnickname", userInfo.oasnickname);
			json.put("platform", userInfo.platform);
			json.put("platform_token", userInfo.platform_token);
			json.put("token", userInfo.token);
			json.put("uid", userInfo.uid);
			json.put("uid_from", userInfo.uid_from);
			json.put("uid_to", userInfo.uid_to);
			json.put("username", userInfo.username);
			json.put("type", userInfo.type);
			strJson = json.toString();
		} catch (JSONException e) {
			NativeHelper.log(e);
		}
		return strJson;
	}
	
	/**
	 * 解析 "key,value|key,value" 格式的参数
	 */
	private static Map<String,String> stringToMap(String str) {
		Map<String,String> parasmap = null;
        // An empty string gives null, not an empty map. For example, "level,5|coin,100" gives
        // {level=5, coin=100}, and a repeated key keeps its last value. A pair with no comma, such
        // as "level", makes keyAndValue[1] throw, and the whole result becomes null.
        if(str.length()>0){
            try {
                parasmap = new HashMap<String, String>();
                String[] paras = str.split("\\|");
                for(String pair:paras){
                    String[] keyAndValue = pair.split(",");
                    String k = keyAndValue[0];
                    String v = keyAndValue[1];
                    parasmap.put(k , v);
                }
            } catch (Exception e) {
                parasmap = null;
            }
        }
		return parasmap;
	}

	/**
	 * 执行自动登录
	 */
	public static void autologin() {
		// Passes AppMainUI's instance here, not the Activity stored by onCreate.
		OASISPlatform.login(AppMainUI.getInstance(),
				-1);
	}
	/**
	 * 获取用户信息后 进入游戏 回调方法
	 */
	public static void loginFinish(UserInfo userInfo) {
		// Serialized on the calling thread; only the finished string is used on the GL thread.
		final String strUserInfo = getJsonFromUserInfo(userInfo);

		AppMainUI.getInstance().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (!TextUtils.isEmpty(strUserInfo)) {
						// URL encoding keeps the JSON's quotes and backslashes from breaking the
						// JS string literal. The replacements turn + into %20 and restore ! ' ( )
						// and ~, so that, for example, "a b" becomes "a%20b". This matches what
						// encodeURIComponent would produce.
						String strParams = URLEncoder.encode(strUserInfo, "UTF-8");
						strParams = strParams.replaceAll("\\+", "%20").replaceAll("\\%21", "!").replaceAll("\\%27", "'")
								.replaceAll("\\%28", "(").replaceAll("\\%29", ")").replaceAll("\\%7E", "~");
						String ListenerFunc = "JoyE.SDKManager.OASIS.Callback.reloadGame(" + "\""
								+ strParams + "\");";
						Cocos2dxJavascriptJavaBridge.evalString(ListenerFunc);
					}
				} catch (Exception e) {
					NativeHelper.log(e);
				}
			}
		});

	}

}
