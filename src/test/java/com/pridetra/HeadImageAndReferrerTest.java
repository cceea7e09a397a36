/*
 * Follows the head-image request through the picker and the crop step to the native upload call,
 * answering each started activity through Robolectric's ShadowActivity. It also checks that an
 * install-referrer broadcast reaches every tracking receiver and ends up in the next launch's
 * system info.
 */
package com.pridetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.pridetra.ext.InvokeHandler;
import com.pridetra.ext.NativeHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class HeadImageAndReferrerTest {
	private ShadowActivity screen;

	@Before
	public void launch() {
		screen = shadowOf(Host.launch());
	}

	@Test
	public void cameraPictureIsCroppedAndSubmittedWithTheUploadUrlAndAuth() {
		// msg3 "1" picks the camera.
		Host.post(InvokeHandler.MSG_SELECT_HEAD_IMAGE, "https://upload.test/head", "auth-1", "1");
		IntentForResult camera = screen.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(2016080201, camera.requestCode);
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera's picture goes to the fixed file that InvokeHandler names.
		assertEquals("tmpCamera.jpg", photo.getLastPathSegment());

		// OK with no data intent, because the picture lies in the file rather than in the result.
		screen.receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = screen.getNextStartedActivityForResult();
		// The crop is asked of the photo's URI with a 144-pixel output, under request code
		// 2016080203.
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(photo, crop.intent.getData());
		assertEquals(144, crop.intent.getIntExtra("outputX", 0));
		assertEquals(2016080203, crop.requestCode);

		Bitmap cropped = Bitmap.createBitmap(144, 144, Bitmap.Config.ARGB_8888);
		// The cropped bitmap comes back in the "data" extra, and the native submit is logged with
		// the URL and the auth.
		screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		Host.assertLogged("native: submitUserHead https://upload.test/head auth-1 ");
	}

	@Test
	public void galleryPictureIsCroppedAndCancelledOrEmptyResultsSubmitNothing() {
		Host.post(InvokeHandler.MSG_SELECT_HEAD_IMAGE, "https://upload.test/head", "auth-2", "0");
		IntentForResult gallery = screen.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals("image/*", gallery.intent.getType());
		assertEquals(2016080202, gallery.requestCode);

		screen.receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
		// The cancel is expected to reach Activity.onActivityResult, logged with its request code,
		// and no crop starts.
		Host.assertLogged("At last, call Activity.onActivityResult with 2016080202");
		assertNull(screen.getNextStartedActivityForResult());

		Uri picked = Uri.parse("content://media/external/images/media/7");
		// A picked image's content URI is sent straight to the crop.
		screen.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult crop = screen.getNextStartedActivityForResult();
		assertEquals(picked, crop.intent.getData());

		Host.clearLog();
		// A crop answer without data submits nothing and does not reach the final handler log.
		screen.receiveResult(crop.intent, Activity.RESULT_OK, null);
		assertFalse(Host.log().contains("At last"));
		assertEquals("", Host.log("native"));
	}

	@Test
	public void installReferrerReachesTheTrackersAndTheNextStartsSystemInfo() throws Exception {
		// The Play Store's install-referrer action goes to every receiver the manifest registers
		// for it.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=shop"));
		// Broadcasts are delivered on the main looper, so it is run until idle before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		Host.assertLogged("FDSdk: IntentListener utm_source=shop", "OASIS: TrackReceiver utm_source=shop",
				"GoogleAnalytics: CampaignTrackingReceiver utm_source=shop");

		// A new launch reads the saved referrer into strSysInfo.
		Host.launch();
		assertEquals("utm_source=shop", new JSONObject(NativeHelper.strSysInfo).getString("referrer"));
	}
}
