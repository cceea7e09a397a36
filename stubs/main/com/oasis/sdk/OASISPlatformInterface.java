// Stand-in for the OASIS SDK's interface through which it answers the game.
package com.oasis.sdk;

import com.oasis.sdk.base.entity.FBPageInfo;
import com.oasis.sdk.base.entity.UserInfo;

public interface OASISPlatformInterface {
	void reloadGame(UserInfo userinfo);

	void paymentCallback(String act, int paystatus, String desc);

	void getExtendValue(OasisCallback cb);

	void fbFriendsListCallback(int flag, int code, FBPageInfo fbpageinfo);

	void fbRequestCallback(int act, int code, String value);
}
