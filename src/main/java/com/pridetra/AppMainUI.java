/*
 * Game activity that connects the engine's numbered messages to the OASIS platform helpers,
 * Firebase, Facebook app events, Adjust and FDSdk. Lifecycle overrides forward to the base class
 * and then to these SDKs, except onDestroy, which tells OASISHelper before super because the base
 * class ends the process. handleMessage dispatches on an integer code, reads string arguments from
 * the Bundle keys msg1 to msg5, parses them and calls the matching helper, logging any exception.
 * enterScene keeps the current scene name in m_currentScene, so FDSdk is stopped for the old scene
 * before it is started for a new one.
 */
package com.pridetra;

import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pridetra.ext.NativeHelper;
import com.pridetra.sdk.oasis.OASISHelper;
import com.oasis.sdk.OASISPlatform;
import com.oasis.sdk.OASISPlatformConstant;

import jalsaro.sdk.global.FDSdk;

public class AppMainUI extends CommonActivity {
  /**
   * Stays null if getInstance throws in onCreate; initSDK then skips all Firebase reporting.
   */
  private FirebaseAnalytics mFirebaseAnalytics = null;
  /**
   * Name of the scene whose FDSdk session is open; null means no scene is tracked. Because it
   * starts non-null, the first enterScene call with a different name calls FDSdk onStop before
   * starting the new scene.
   */
  private String m_currentScene = "Start Application";

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    NativeHelper.log("new AppMainUI");

    // Runs after super.onCreate, so the base class has already set up push, the engine device info
    // and the shared instance.
    OASISHelper.onCreate(this);

    // Obtain the FirebaseAnalytics instance.
    try {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }catch(Exception ex) {
        NativeHelper.log(ex);
    }
  }

  /**
   * Casts the base class's weak instance; returns null when no activity is alive.
   */
  public static AppMainUI getInstance()
  {
    return (AppMainUI) CommonActivity.getInstance();
  }

  /**
   * The base initSDK runs first. Firebase user properties and a login event follow only when both
   * IDs are non-null and Firebase was obtained; unlike the base, an empty or "undefined" session
   * ID is still reported here.
   */
  public void initSDK(String strSessionId, String strServerId) {
    super.initSDK(strSessionId, strServerId);
    if(strServerId != null && strSessionId != null && mFirebaseAnalytics != null) {
      mFirebaseAnalytics.setUserProperty("UserId" , strSessionId);
      mFirebaseAnalytics.setUserProperty("ServerId" , strServerId);
      mFirebaseAnalytics.setUserProperty("Country" , NativeHelper.getCountry());
      mFirebaseAnalytics.setUserProperty("Language" , NativeHelper.getLanguage());
      mFirebaseAnalytics.setUserProperty("DeviceName" , NativeHelper.getDeviceName());
      mFirebaseAnalytics.setUserProperty("DeviceVersion" , NativeHelper.getDeviceVersion());
      // The login event carries the same two IDs under lower-case keys.
      Bundle params = new Bundle();
      params.putString("userid",strSessionId);
      params.putString("serverid",strServerId);
      mFirebaseAnalytics.logEvent("login", params);
    }
  }

  protected void onResume()
  {
    super.onResume();
    Log.d("debug", "----------------onResume-----------------");
    AppEventsLogger.activateApp(this);
    OASISHelper.onResume(this);
    Adjust.onResume();
  }

  protected void onStart()
  {
    Log.d("debug", "----------------onStart-----------------");
    super.onStart();
    OASISHelper.onStart(this);
    // FDSdk starts here without a scene name; enterScene later stops it and starts it again with
    // one.
    FDSdk.getInstance().onStart(this, mFrameLayout);
  }

  protected void onStop()
  {
    Log.d("debug", "----------------onStop-----------------");
    super.onStop();
    OASISHelper.onStop(this);
    FDSdk.getInstance().onStop();
  }

  /**
   * Repeating the current name does nothing. Otherwise any open session is stopped, and for a
   * non-null name a new FDSdk session starts with it; passing null only stops. Example: current is
   * "Start Application" and the call is "Battle", so onStop runs, then onStart with "Battle", and
   * current becomes "Battle".
   */
  public void enterScene(String theSceneName) {
    if(m_currentScene != null) {
      if(m_currentScene.equals(theSceneName)) {
        return;
      }
      Log.d("debug", m_currentScene + " onStop");
      FDSdk.getInstance().onStop();
    }
    if(theSceneName != null) {
      Log.d("debug", theSceneName + " onStart");
      FDSdk.getInstance().onStart(this, mFrameLayout,theSceneName);
    }
    m_currentScene = theSceneName;
  }

  /**
   * Mirrors onResume: Facebook deactivation, OASIS pause and Adjust pause.
   */
  protected void onPause()
  {
    super.onPause();
    Log.d("debug", "----------------onPause-----------------");
    AppEventsLogger.deactivateApp(this);
    OASISHelper.onPause(this);
    Adjust.onPause();
  }

  protected void onDestroy()
  {
    Log.d("debug", "----------------onDestroy-----------------");
    // OASISHelper is told first because super.onDestroy kills the process and nothing after it
    // runs.
    OASISHelper.onDestroy(this);
    super.onDestroy();
  }

  public void handleMessage(int what, Bundle _data)
  {
    // One try covers every branch, so a null Bundle, a missing key or an unparsable number throws,
    // is logged, and skips the rest of that branch; unknown codes are ignored.
    try {
        if (what == 2) {
            // Code 2 closes the current scene without opening another; m_currentScene becomes
            // null, so the next enterScene starts a scene without a stop.
            enterScene(null);
        } else if (what == 1000) {
            OASISPlatform.login(this, -1);
        } else if (what == 1001) {
            OASISHelper.switchUser();
        } else if (what == 1002) {
            String serverID = _data.getString("msg1");
            String serverName = _data.getString("msg2");
            String serverType = _data.getString("msg3");
            String username = _data.getString("msg4");
            String roleid = _data.getString("msg5");
            NativeHelper.log("u:" + serverID + "," + serverName + "," + serverType + "," + username + "," + roleid);
            OASISHelper.setUserInfo(serverID, serverName, serverType, username, roleid);
        } else if (what == 1003) {
            String strLocation = _data.getString("msg1");
            String strType = _data.getString("msg2");
            NativeHelper.log("showMenu:" + strLocation + "," + strType);
            // msg1 must be a decimal integer; a null or non-numeric value aborts the branch before
            // showMenu.
            int showLocation = Integer.parseInt(strLocation);
            // Only the exact string "1" means true; anything else is false, and a null msg2
            // throws.
            boolean showType = strType.equals("1");
            OASISHelper.showMenu(showLocation, showType);
        } else if (what == 1004) {
            String strProductID = _data.getString("msg1");
            String strRevenue = _data.getString("msg2");
            String strExt = _data.getString("msg3");
            // Revenue arrives as text and is parsed to a double, for example "4.99" becomes 4.99.
            double revenue = Double.parseDouble(strRevenue);
            OASISHelper.toGoogleBillPayPage(strProductID, revenue, strExt);
        } else if (what == 1005) {
            String eventName = _data.getString("msg1");
            String paras = _data.getString("msg2");
            OASISHelper.trackEvent(eventName, paras);
        } else if (what == 1006) {
            String strAmountInCents = _data.getString("msg1");
            String currency = _data.getString("msg2");
            String eventToken = _data.getString("msg3");
            String paras = _data.getString("msg4");
            double amountInCents = Double.parseDouble(strAmountInCents);
            OASISHelper.trackRevenue(amountInCents, currency, eventToken, paras);
        } else if (what == 1007) {
            OASISHelper.trackDeepLink();
        } else if (what == 1008) {
            String link = _data.getString("msg1");
            String picture = _data.getString("msg2");
            String name = _data.getString("msg3");
            String caption = _data.getString("msg4");
            String description = _data.getString("msg5");
            OASISHelper.shareByFaceBook(link, picture, name, caption, description);
        } else if (what == 1009) {
            String strLimit = _data.getString("msg1");
            String strNextPage = _data.getString("msg2");
            int limit = Integer.parseInt(strLimit);
            boolean nextPage = strNextPage.equals("1");
            OASISHelper.getFBFriends(limit, nextPage);
        } else if (what == 1010) {
            String strLimit = _data.getString("msg1");
            String strNextPage = _data.getString("msg2");
            int limit = Integer.parseInt(strLimit);
            boolean nextPage = strNextPage.equals("1");
            OASISHelper.getFBInvitableFriends(limit, nextPage);
        } else if (what == 1011) {
            String strActionType = _data.getString("msg1");
            String objectID = _data.getString("msg2");
            String uids = _data.getString("msg3");
            String message = _data.getString("msg4");
            int actionType = Integer.parseInt(strActionType);
            OASISHelper.setFBAppRequest(actionType, objectID, uids, message);
        } else if (what == 1012) {
            String strTrackType = _data.getString("msg1");
            String eventName = _data.getString("msg2");
            String parameters = _data.getString("msg3");
            String status = _data.getString("msg4");
            int trackType = Integer.parseInt(strTrackType);
            // The OASIS event is sent before the FDSdk stage report, so a malformed level name
            // never blocks it.
            OASISHelper.trackEvent(trackType, eventName, parameters, status);

            // report to jalsaro.
            try {
                // Only track type "1" with a name starting with lv is reported to FDSdk; the inner
                // try stops parse failures from reaching the outer handler.
                if ("1".equals(strTrackType)) {
                    if (eventName != null && eventName.startsWith("lv")) {
                        // Every "lv" is removed and the rest is parsed; the level is
                        // integer-divided by 3, plus 1, capped at 10. Example: lv7 gives 7/3=2, +1
                        // = 3; lv12 gives 5; lv30 gives 11, capped to 10; lv0 gives 1.
                        int nStageLevel = Math.min(10, (Integer.parseInt(eventName.replace("lv", "")) / 3) + 1);
                        // 上传游戏关卡数据
                        FDSdk.getInstance().reportStageLevel(nStageLevel);
                        NativeHelper.log("reportStageLevel : " + nStageLevel);
                    }
                }
            } catch (Exception ex) {
                NativeHelper.log(ex);
            }
        } else if (what == 1013) {
            String strLanguage = _data.getString("msg1");
            // Codes are compared case-sensitively; TW shares ZH, JP maps to JA, and null or any
            // other code falls back to EN.
            if ("EN".equals(strLanguage)) {
                OASISPlatform.setLanguage(this, OASISPlatformConstant.Language.EN);
            } else if ("DE".equals(strLanguage)) {
                OASISPlatform.setLanguage(this, OASISPlatformConstant.Language.DE);
            } else if ("KO".equals(strLanguage)) {
                OASISPlatform.setLanguage(this, OASISPlatformConstant.Language.KO);
            } else if ("ZH".equals(strLanguage)) {
                OASISPlatform.setLanguage(this, OASISPlatformConstant.Language.ZH);
            } else if ("TW".equals(strLanguage)) {
                OASISPlatform.setLanguage(this, OASISPlatformConstant.Language.ZH);
            } else if ("TH".equals(strLanguage)) {
                OASISPlatform.setLanguage(this, OASISPlatformConstant.Language.TH);
            } else if ("JP".equals(strLanguage)) {
                OASISPlatform.setLanguage(this, OASISPlatformConstant.Language.JA);
            } else {
                OASISPlatform.setLanguage(this, OASISPlatformConstant.Language.EN);
            }
        } else if (what == 2000) {
            // Code 2000 is the named counterpart of code 2; a null msg1 behaves like code 2.
            String theSceneName = _data.getString("msg1");
            enterScene(theSceneName);
        } else if (what == 2001) {
            OASISHelper.autologin();
        }
    }catch(Exception ex) {
        NativeHelper.log(ex);
    }
  }
}
