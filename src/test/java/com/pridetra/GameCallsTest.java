/*
 * Drives the main screen the way the game's native code does. Each test posts numbered messages
 * with Host.post. It then checks, through the log, which SDK calls the messages became and which
 * script the game got back under the "Cocos2dxJS" tag. Each test starts from a fresh launch with a
 * cleared log, so only the test's own entries count.
 */
package com.pridetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.oasis.sdk.base.entity.FBPageInfo;
import com.pridetra.sdk.oasis.OASISCallBackImpl;
import com.pridetra.sdk.oasis.OASISHelper;

import java.net.URLDecoder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
	@Before
	public void launchFromADeepLink() {
		// The deep link this launch carries is the one that message 1007 later hands to
		// trackDeepLink.
		Host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("pridetra://invite?from=7")));
		Host.clearLog();
	}

	/** The user in the last reloadGame script the game got. */
	private static JSONObject reloadedUser() throws Exception {
		String log = Host.log("Cocos2dxJS");
		// lastIndexOf picks the latest reloadGame call, so a later login wins. start lands just
		// past the opening quote, the argument ends at the next "); after it, and the argument is
		// URL-encoded JSON, hence the decode.
		int start = log.lastIndexOf("reloadGame(\"") + "reloadGame(\"".length();
		return new JSONObject(URLDecoder.decode(log.substring(start, log.indexOf("\");", start)), "UTF-8"));
	}

	@Test
	public void initSdkReportsTheSavedMachineCodeAndTheIds() {
		// Saves a machine code in the app's prefs file under the key that initSDK logs as the
		// IgaWorks user id.
		AppMainUI.getInstance().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit()
				.putString("ww3.saved.machinecode", "m-42").commit();
		// A session id and a server id, which the log shows reaching Helpshift and then Firebase.
		AppMainUI.getInstance().initSDK("s-1", "7");
		Host.assertLogged("IgaWorks: setUserId m-42", "IgaWorks: LiveOps requestPopupResource",
				"liveops: isReceivePopupResource? :: false", "IgaWorks: LiveOps initialize",
				"Helpshift: SessionId: s-1", "Helpshift: ServerId: 7", "Firebase: setUserProperty UserId=s-1",
				"Firebase: setUserProperty ServerId=7", "Firebase: logEvent login");

		Host.clearLog();
		// A session id of "undefined" skips Helpshift entirely but still logs the Firebase login
		// event.
		AppMainUI.getInstance().initSDK("undefined", "7");
		assertEquals("", Host.log("Helpshift"));
		Host.assertLogged("Firebase: logEvent login");
	}

	@Test
	public void getStringFindsAStringResourceByName() {
		// Looks up a string resource by its name; an unknown name gives "".
		assertEquals("Pridetra", AppMainUI.getInstance().getString("app_name"));
		assertEquals("", AppMainUI.getInstance().getString("no_such_name"));
	}

	@Test
	public void loginAndSwitchUserReloadTheGameWithTheSignedInUser() throws Exception {
		// Message 1000 logs in: OASISPlatform.login makes a fresh guest and reloads the game, and
		// getUserInfo must hold the same uid and token.
		Host.post(1000);
		JSONObject first = reloadedUser();
		assertEquals(first.getString("uid"), new JSONObject(OASISHelper.getUserInfo()).getString("uid"));
		assertEquals(first.getString("token"), new JSONObject(OASISHelper.getUserInfo()).getString("token"));

		// Message 1001 switches user; login makes a new random uid, so the uid must differ from
		// the first one.
		Host.post(1001);
		String switched = reloadedUser().getString("uid");
		assertNotEquals(first.getString("uid"), switched);
		assertEquals(switched, new JSONObject(OASISHelper.getUserInfo()).getString("uid"));

		// Message 2001 must reload the game with the user that getUserInfo currently holds.
		Host.post(2001);
		assertEquals(new JSONObject(OASISHelper.getUserInfo()).getString("uid"), reloadedUser().getString("uid"));
		OASISHelper.cleanGameInfo();
		// Both logins use type -1, and switchUser comes between them.
		Host.assertLogged("OASIS: login [-1", "OASIS: switchUser", "OASIS: login [-1", "OASIS: cleanGameInfo");
	}

	@Test
	public void googlePlayPurchaseHandsOnItsExtAndIsAnsweredUnpaid() {
		// Product, price and order ext; the purchase goes with request code 1001, and the ext
		// comes back through getExtendValue.
		Host.post(1004, "gem_100", "4.99", "order-9");
		Host.assertLogged("OASIS: toGoogleBillPayPage [1001, gem_100, 4.99, order-9]",
				"OASIS: getExtendValue [order-9]",
				"Cocos2dxJS: JoyE.SDKManager.OASIS.Callback.paymentCallback(\"gem_100\", \"fail\", \"unpaid\");");
		// After the unpaid answer, the stored product id must be null.
		assertNull(OASISHelper.product_id);
	}

	@Test
	public void trackingMessagesHandOnTheirParametersAndTheDeepLink() {
		// Parameters are "key,value" pairs joined by "|"; tab,gems|from,menu becomes {tab=gems,
		// from=menu}.
		Host.post(1005, "open_shop", "tab,gems|from,menu");
		// The amount "499" becomes 499.0, and the fourth argument becomes the revenue's parameter
		// map.
		Host.post(1006, "499", "USD", "tok1", "sku,gem_100");
		Host.post(1007);
		// Type 1 with lv7 also reports the FD stage 7/3+1 = 2+1 = 3, using integer division.
		Host.post(1012, "1", "lv7", "a,1", "s,2");
		Host.assertLogged("OASIS: trackEvent [open_shop, {tab=gems, from=menu}]",
				"OASIS: trackRevenue [tok1, 499.0, USD, {sku=gem_100}]",
				"OASIS: trackDeepLink [pridetra://invite?from=7]",
				"OASIS: trackEvent [1, lv7, {a=1}, {s=2}]", "FDSdk: reportStageLevel 3");
	}

	@Test
	public void friendsAndAppRequestsAnswerTheGame() {
		// The second argument "1" is passed as true, "0" as false; 1009 asks for friends and 1010
		// for invitable friends.
		Host.post(1009, "25", "1");
		Host.post(1010, "25", "0");
		// OASISPlatform answers the request with code -1 and the same uids, which reach the game
		// as "-1".
		Host.post(1011, "2", "obj-1", "u1,u2", "join me");
		Host.assertLogged("OASIS: getFriends [25, true]",
				"JoyE.SDKManager.OASIS.Callback.fbFriendsListCallback(\"1\", \"0\", \"{}\");",
				"OASIS: getInvitableFriends [25, false]",
				"JoyE.SDKManager.OASIS.Callback.fbFriendsListCallback(\"0\", \"0\", \"{}\");",
				"OASIS: setAppRequest [2, obj-1, u1,u2, join me]",
				"JoyE.SDKManager.OASIS.Callback.fbRequestCallback(\"2\", \"-1\", \"u1,u2\");");
	}

	@Test
	public void userInfoMenuShareAndLanguageReachOasis() {
		// Server id, server name, server type, user name and role id are passed through in this
		// order.
		Host.post(1002, "s1", "Alpha", "pvp", "Ann", "r9");
		// Menu location 2, with "1" passed as true.
		Host.post(1003, "2", "1");
		Host.post(1008, "https://l.test", "https://p.test/1.png", "n", "c", "d");
		Host.post(1013, "KO");
		Host.assertLogged("OASIS: setUserInfo [s1, Alpha, pvp, Ann, r9]", "OASIS: showMenu [2, true]",
				"OASIS: shareByFacebook [https://l.test, https://p.test/1.png, n, c, d]", "OASIS: setLanguage [KO]");
	}

	@Test
	public void scenesSwitchFdSdkSessionsAndTheSameSceneKeepsItsSession() {
		// Expected: the empty scene stops, and Battle starts once although it is posted twice;
		// message 2 and the switch to Town together give one stop of Battle and then a start of
		// Town.
		Host.post(2000, "Battle");
		Host.post(2000, "Battle");
		Host.post(2);
		Host.post(2000, "Town");
		assertEquals("FDSdk: onStop \nFDSdk: onStart Battle\nFDSdk: onStop Battle\nFDSdk: onStart Town\n",
				Host.log("FDSdk"));
	}

	@Test
	public void aBadMessageIsLoggedAndDroppedAndTheNextStillWorks() {
		// "left" is not a number, so a NumberFormatException is logged and showMenu never runs.
		Host.post(1003, "left", "1");
		// Without its parameter string, 1005 ends in a NullPointerException, and no trackEvent is
		// made.
		Host.post(1005, "open_shop");
		Host.post(1013, "DE");
		Host.assertLogged("NumberFormatException", "NullPointerException", "OASIS: setLanguage [DE]");
		assertFalse(Host.log().contains("showMenu ["));
		assertFalse(Host.log().contains("trackEvent ["));
	}

	@Test
	public void stageLevelIsLevelByThreePlusOneAtMostTenForTypeOneLevelsOnly() {
		// 30/3+1 = 11, which is capped to 10 and is the only stage reported in this test.
		Host.post(1012, "1", "lv30", "", "");
		// "boss" is not a number, so the event is still tracked with null maps, but no stage is
		// reported.
		Host.post(1012, "1", "lvboss", "", "");
		// Type 2 is tracked, but no stage is reported.
		Host.post(1012, "2", "lv9", "", "");
		// A name without the "lv" form reports no stage.
		Host.post(1012, "1", "shop", "", "");
		assertEquals("FDSdk: reportStageLevel 10\n", Host.log("FDSdk"));
		Host.assertLogged("OASIS: trackEvent [1, lvboss, null, null]", "NumberFormatException",
				"OASIS: trackEvent [2, lv9", "OASIS: trackEvent [1, shop");
	}

	@Test
	public void languageCodesMapToOasisLanguagesWithEnglishForTheRest() {
		// TW maps to ZH and JP to JA, while an unlisted code such as FR maps to EN.
		Host.post(1013, "TW");
		Host.post(1013, "JP");
		Host.post(1013, "FR");
		Host.assertLogged("setLanguage [ZH]", "setLanguage [JA]", "setLanguage [EN]");
	}

	@Test
	public void parametersWithoutAValueGiveNoMap() {
		// "solo" has no comma, so no pair forms and the map is passed as null.
		Host.post(1005, "e1", "solo");
		Host.assertLogged("OASIS: trackEvent [e1, null]");
	}

	@Test
	public void oasisAnswersReachTheGameAsStatusWords() {
		OASISCallBackImpl callback = new OASISCallBackImpl();
		// Statuses map to words: -1 success, 1 exception, 2 cancel, 11 exception_googleplay, and
		// anything else, such as 7, to "".
		for (int status : new int[] {-1, 1, 2, 11, 7})
			callback.paymentCallback("p", status, "d");
		// A failing code with no page gives empty first and third words; a page is sent as the
		// JSON of its public fields, here {"next":"p2"}.
		callback.fbFriendsListCallback(1100, 3, null);
		callback.fbFriendsListCallback(1101, -1, new FriendsPage());
		Host.assertLogged("(\"p\", \"success\", \"d\")", "(\"p\", \"exception\", \"d\")", "(\"p\", \"cancel\", \"d\")",
				"(\"p\", \"exception_googleplay\", \"d\")", "(\"p\", \"\", \"d\")",
				"fbFriendsListCallback(\"\", \"1\", \"\");",
				"fbFriendsListCallback(\"0\", \"0\", \"{\\\"next\\\":\\\"p2\\\"}\");");
	}

	/**
	 * A page with one public field, so that the page can be seen arriving as JSON.
	 */
	public static class FriendsPage extends FBPageInfo {
		public String next = "p2";
	}
}
