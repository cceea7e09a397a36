/*
 * Receives OASIS platform callbacks and passes their results to the game's JavaScript layer. Each
 * callback turns its arguments into strings, then queues a Runnable on the GL thread. That
 * Runnable builds a call to a JoyE.SDKManager.OASIS.Callback function and runs it through the
 * Cocos2d-x bridge, logging failures instead of rethrowing them. Login goes through
 * OASISHelper.loginFinish, and payment state comes from OASISHelper's static fields.
 */
package com.pridetra.sdk.oasis;

import com.pridetra.AppMainUI;
import com.pridetra.ext.NativeHelper;
import com.oasis.sdk.OASISPlatformInterface;
import com.oasis.sdk.OasisCallback;
import com.oasis.sdk.base.entity.FBPageInfo;
import com.oasis.sdk.base.entity.UserInfo;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class OASISCallBackImpl implements OASISPlatformInterface {

	@Override
	public void reloadGame(UserInfo userinfo) {
		OASISHelper.loginFinish(userinfo);
	}

	@Override
	public void paymentCallback(String act, int paystatus, String desc) {
		// A code not listed here, such as 3, leaves status as an empty string.
		String status = "";
		switch (paystatus) {
		case 1:
			status = "exception";
			break;
		case 0:
			status = "fail";
			break;
		case -1:
			status = "success";
			break;
		case 2:
			status = "cancel";
			break;
		case 11:
			status = "exception_googleplay";
			break;
		}
		// Clears the product set by OASISHelper.toGoogleBillPayPage whenever any payment result
		// arrives.
		OASISHelper.product_id = null;
		final String paystatus_ = status;
		AppMainUI.getInstance().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				try {
					String ListenerFunc = "JoyE.SDKManager.OASIS.Callback.paymentCallback(\""
							+ act
							+ "\", \""
							+ paystatus_
							+ "\", \"" + desc + "\");";
					Cocos2dxJavascriptJavaBridge.evalString(ListenerFunc);
				} catch (Exception e) {
					NativeHelper.log(e);
				}
			}
		});
	}

	@Override
	public void getExtendValue(OasisCallback cb) {
		// Returns the props from the last toGoogleBillPayPage call, or an empty string if no such
		// call was made.
		cb.success(OASISHelper.payExt);
	}

	@Override
	public void fbFriendsListCallback(final int flag, final int code,final FBPageInfo fbpageinfo) {
		String status_ = "";
		String flag_ = "";
		String info_json = "";
		// Code -1 gives status "0" with a type and page JSON. Any other code gives status "1" with
		// an empty type and empty JSON. Flag 1100 maps to type "1", 1101 to "0", and any other
		// flag to empty.
		if (code != -1) {
			status_ = "1";
		} else {
			status_ = "0";
			switch (flag) {
			case 1100:
				flag_ = "1";
				break;
			case 1101:
				flag_ = "0";
				break;
			}
			info_json = JSONEncoder.stringify(fbpageinfo);
		}

		final String status = status_;
		final String fbpage = info_json;
		final String ftype = flag_;

		AppMainUI.getInstance().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				try {
					// JSONObject.quote escapes the page JSON and wraps it in quotes, so it reaches
					// the script as one string literal.
					String ListenerFunc = "JoyE.SDKManager.OASIS.Callback.fbFriendsListCallback("
							+ "\""
							+ ftype
							+ "\", "
							+ "\""
							+ status
							+ "\", "
							+ JSONObject.quote(fbpage) + ");";
					Cocos2dxJavascriptJavaBridge.evalString(ListenerFunc);
				} catch (Exception e) {
					NativeHelper.log(e);
				}
			}
		});

	}

	@Override
	public void fbRequestCallback(final int act,final int code,final String value) {

		AppMainUI.getInstance().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				try {
					String ListenerFunc = "JoyE.SDKManager.OASIS.Callback.fbRequestCallback("
							+ "\""
							+ String.valueOf(act)
							+ "\", "
							+ "\""
							+ String.valueOf(code)
							+ "\", " + "\"" + value + "\");";
					Cocos2dxJavascriptJavaBridge.evalString(ListenerFunc);
				} catch (Exception e) {
					NativeHelper.log(e);
				}
			}
		});
	}

}
