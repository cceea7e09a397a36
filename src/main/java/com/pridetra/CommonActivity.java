/*
 * Base Cocos2d-x activity that sets up push messaging, Helpshift, IGAWorks sessions and LiveOps,
 * and builds a JSON description of the device for the engine. onCreate reads the push token before
 * initCocos2dx so the token can be added to the JSON stored in NativeHelper.strSysInfo. A weak
 * static reference to the live activity backs getInstance, and one static handler is shared by all
 * instances. Profile photos flow from camera or gallery through a square crop request back to
 * onActivityResult, then are JPEG-compressed, Base64-encoded and passed to native code with upload
 * settings read from InvokeHandler. onDestroy ends the whole process.
 */
package com.pridetra;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;

import com.helpshift.Core;
import com.helpshift.support.Support;
import com.igaworks.IgawCommon;
import com.igaworks.liveops.IgawLiveOps;
import com.igaworks.liveops.livepopup.LiveOpsPopupResourceEventListener;
import com.pridetra.ext.InvokeHandler;
import com.pridetra.ext.NativeHelper;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class CommonActivity extends Cocos2dxActivity
{
    /**
     * Implemented in native code; receives the upload URL, the auth value and the Base64 JPEG
     * built by doPhotoSave.
     */
    public native void submitUserHead(String headUrl,String headAuth,String imageBase64);

    /**
     * Static and final, so one handler is shared across activity instances and outlives activity
     * recreation within the process.
     */
    public static final InvokeHandler theMsgHandler = new InvokeHandler();

    /**
     * Weak, so the static field does not keep a destroyed activity alive; set in onCreate and
     * cleared in onDestroy.
     */
    private static WeakReference<CommonActivity> self = null;
    /**
     * Empty until onCreate finds a non-empty push token; initCocos2dx adds it to the JSON only
     * when non-empty.
     */
    public String tokenXGPush = "";
    public boolean isXGPushRegisted = false;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        NativeHelper.log("new CommonActivity");
        String thePackageName = getPackageName();
        // Runs first, before window flags or SDK setup, with this app's own package name.
        NativeHelper.killOtherApp(this,thePackageName);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Published only after super.onCreate and window setup, so getInstance returns null before
        // this point.
        self = new WeakReference<CommonActivity>(this);

        XGPushConfig.enableDebug(this,false);

        // The push service is started explicitly here only on API 10 and below.
        if ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {

            Context context = getApplicationContext();
            Intent service = new Intent(context, XGPushService.class);
            context.startService(service);
        }

        String token = XGPushConfig.getToken(this);
        if( !TextUtils.isEmpty(token)  ){
            tokenXGPush = token;
        }

        // Must follow the token lookup above, because the JSON reads tokenXGPush.
        initCocos2dx();

        Core.init(Support.getInstance());
        IgawCommon.startApplication(this);
        // Long.parseLong needs the XG_V2_ACCESS_ID meta-data to be a decimal number; otherwise the
        // exception leaves onCreate.
        XGPushConfig.setAccessId(this,Long.parseLong(NativeHelper.getMetaData("XG_V2_ACCESS_ID")));
        XGPushConfig.setAccessKey(this,NativeHelper.getMetaData("XG_V2_ACCESS_KEY"));
    }

    public void initSDK(String strSessionId, String strServerId) {
        NativeHelper.log("initSDK");
        // The stored machine code, not the session ID, becomes the IGAWorks user ID.
        String machinecode = NativeHelper.getValue("ww3.saved.machinecode");
        NativeHelper.log(machinecode);
        IgawCommon.setUserId(machinecode);

        // LiveOps-inApp page resource preload.
        IgawLiveOps.requestPopupResource(this, new LiveOpsPopupResourceEventListener() {
            @Override
            public void onReceiveResource(boolean b) {
                Log.d("liveops","isReceivePopupResource? :: " + b);
            }
        });

        // inApp-Popup initialize.
        IgawLiveOps.initialize(this);

        // Helpshift logging is skipped for an empty session ID or the literal "undefined"; the
        // server ID is then logged only if non-empty.
        if(!TextUtils.isEmpty(strSessionId) && !strSessionId.equals("undefined")) {
            if(!TextUtils.isEmpty(strSessionId))
                com.helpshift.support.Log.i("SessionId",strSessionId);
            if(!TextUtils.isEmpty(strServerId))
                com.helpshift.support.Log.i("ServerId",strServerId);
        }
    }

    /**
     * Looks up a string resource by its name rather than its ID, calling the int overload of
     * getString; an unknown name or any lookup failure is logged and yields an empty string.
     */
    public String getString(String strResCode)
    {

      String string;
      try {
          int nCode = NativeHelper.getResId(this.getPackageName(), "string", strResCode);
          string = getString(nCode);
          NativeHelper.log(strResCode + "=" + string);
      }catch(Exception ex)
      {
          NativeHelper.log(ex);
          string = "";
      }
      return string;

    }

    /**
     * Fills the JSON in separate try blocks, so a failure in one group, such as device
     * identifiers, is logged and the keys already added are kept. The finished text is stored in
     * NativeHelper.strSysInfo and logged.
     */
    private void initCocos2dx()
    {
        JSONObject json = null;
        try{
            // A failure here is only logged; the sys fields read below are used as they stand.
            NativeHelper.checkSys();
        }catch(Exception ex)
        {
            NativeHelper.log(ex);
        }

        try {
            json = new JSONObject();
            json.put("FINGERPRINT", NativeHelper.sysFINGERPRINT);
            json.put("MODEL", NativeHelper.sysMODEL);
            json.put("PRODUCT", NativeHelper.sysPRODUCT);
            json.put("PackageName",this.getPackageName());
            json.put("VersionCode",NativeHelper.getVersionCode());
            json.put("VersionName",NativeHelper.getVersionName());
            json.put("BuildSerial", Build.SERIAL);
            json.put("SDK",Build.VERSION.SDK_INT);
            json.put("DeviceName",NativeHelper.getDeviceName());
            json.put("DeviceVersion",NativeHelper.getDeviceVersion() );
            json.put("Country",NativeHelper.getCountry() );
            json.put("Language",NativeHelper.getLanguage() );
            json.put("ChannelName",NativeHelper.getMetaData("ChannelName") );
            // Same value as the SDK key, stored under a second name.
            json.put("SDK_INT",Build.VERSION.SDK_INT);

        }catch(Exception ex)
        {
            NativeHelper.log(ex);
        }

        if(json != null)
        {
            try {
                json.put("IMEI", NativeHelper.getIMEI());
                json.put("AndroidId", NativeHelper.getAndroidId());
                json.put("MacAddress", NativeHelper.getMacAddress());
                json.put("Mail",NativeHelper.getMailAddress());
                json.put("SimType",NativeHelper.getSimType());
                json.put("WifiApn",NativeHelper.getWifiApnName());
                json.put("Memory",getMemoryInfo());

            }catch(Exception ex)
            {
                NativeHelper.log(ex);
            }
        }

        if(json != null)
        {
            try {
                json.put("ImageCache", NativeHelper.getImageCachePath());
                if(!TextUtils.isEmpty(tokenXGPush))
                {
                    json.put("tokenXGPush",tokenXGPush );
                }
                String refStr = NativeHelper.getValue("psreferrer");
                if(!TextUtils.isEmpty(refStr)){
                    json.put("referrer",refStr);
                }

            }catch(Exception ex)
            {
                NativeHelper.log(ex);
            }
        }

        if(json != null)
        {
            try {
                NativeHelper.strSysInfo = json.toString();
                NativeHelper.log(NativeHelper.strSysInfo);

            }catch(Exception ex)
            {
                NativeHelper.log(ex);
            }
        }
    }
    /**
     * Returns the system-wide available memory in bytes as reported by ActivityManager, not this
     * process's own usage.
     */
    private long getMemoryInfo()
    {
        ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }
    /**
     * Empty hook; the purchase object is ignored unless a subclass overrides this.
     */
    public void onPurchaseFinish(Object thePurchase) {

    }

    /**
     * Arguments are red, green, blue, alpha, depth and stencil sizes: RGB565 colour without alpha,
     * a 16-bit depth buffer and an 8-bit stencil.
     */
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create a stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    /**
     * Null before the first onCreate, after onDestroy, or once the activity has been garbage
     * collected.
     */
    public static CommonActivity getInstance(){
        return self == null? null : self.get();
    }

    /**
     * No-op here; AppMainUI overrides it to dispatch message codes.
     */
    public void handleMessage(final int type, final Bundle data) {
    }

    /**
     * Starts push tracking, an IGAWorks session and LiveOps each time the activity comes to the
     * foreground; onPause ends push tracking and the session but does not pause LiveOps.
     */
    protected void onResume(){
        super.onResume();
        Log.d("debug", "----------------Base.onResume-----------------");
        XGPushManager.onActivityStarted(this);

        IgawCommon.startSession(this);

        IgawLiveOps.resume(this);

    };

    protected void onPause(){
        super.onPause();
        Log.d("debug", "----------------Base.onPause-----------------");
        XGPushManager.onActivityStoped(this);
        IgawCommon.endSession();
    };

    /**
     * Clears the instance, then kills the process and exits, so code after super.onDestroy in a
     * subclass never runs.
     */
    protected void onDestroy()
    {
        Log.d("debug", "----------------Base.onDestroy-----------------");
        super.onDestroy();
        self = null;
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    protected void onNewIntent(Intent intent) {
        Log.d("debug", "----------------Base.onNewIntent-----------------");
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the newest launch intent.
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("debug", "onActivityResult, request:" + requestCode + ", result:" + resultCode);
        // Starts false so the photo handler is always tried; only results it does not claim reach
        // Activity's own handling.
        boolean handleResult = false;
        if( !handleResult )
            handleResult = onPhotoSelect(requestCode, resultCode, data);

        if( !handleResult ) {
            Log.d("debug", "At last, call Activity.onActivityResult with " + requestCode);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    protected void onStart()
    {
        Log.d("debug", "----------------AppMainUI.onStart-----------------");
        super.onStart();
    }

    protected void onStop()
    {
        Log.d("debug", "----------------AppMainUI.onStop-----------------");
        super.onStop();
    }

  // Request codes: 2016080201 camera, 2016080202 gallery, 2016080203 crop.
  protected boolean onPhotoSelect(int requestCode, int resultCode, Intent data) {
    if( resultCode != RESULT_OK )
        return false;

    switch (requestCode) {
        case 2016080201: {
            // The camera is expected to have written its picture to tmpCamera.jpg at the external
            // storage root; the crop starts from that file.
            File tempFile = new File(Environment.getExternalStorageDirectory(), "tmpCamera.jpg");
            Uri uri = Uri.fromFile(tempFile);
            doPhotoZoom(uri, 2016080203);
        }
        break;
        case 2016080202: {
            // A gallery result without an intent or a URI is dropped without a message.
            if( data == null)
                break;
            Uri originalUri = data.getData();
            if( originalUri != null) {
                doPhotoZoom(originalUri, 2016080203);
            }
        }
        break;
        case 2016080203: {
            // The crop result's intent carries the bitmap because doPhotoZoom asks for
            // return-data.
            if( data != null)
                this.doPhotoSave(data);
        }
        break;
        default:
            return false;
    }
    return true;
  }

    /**
     * Extras must exist and hold a Bitmap under "data"; otherwise nothing is uploaded.
     */
    public void doPhotoSave(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bmp = data.getParcelableExtra("data");
            if (bmp != null) {

                ByteArrayOutputStream imgStream = new ByteArrayOutputStream();
                // JPEG at quality 85; Base64.DEFAULT wraps the encoded text with line breaks.
                bmp.compress(Bitmap.CompressFormat.JPEG, 85, imgStream);

                String strImage = Base64.encodeToString(imgStream.toByteArray(), Base64.DEFAULT);

                submitUserHead(InvokeHandler.upLoadHeadImageUrl,InvokeHandler.upLoadHeadImageAuth,strImage);

            }
        }
    }

    /**
     * Asks a crop activity for a 1:1 crop scaled to 144 by 144 pixels and returned inside the
     * result intent; the result comes back through onActivityResult with resValue. If starting the
     * crop throws, for example because no activity handles the crop action, the exception is
     * logged and nothing else happens.
     */
    public void doPhotoZoom(Uri uri,int resValue) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 144);
            intent.putExtra("outputY", 144);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, resValue);

        } catch (Exception e) {
            NativeHelper.log(e);
        }
    }

}
