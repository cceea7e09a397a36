/*
 * Routes native messages to the activity that CommonActivity.getInstance returns. The handler is
 * bound to the main looper, so handling always runs on the UI thread, whichever thread sends the
 * message. Message 3000 is handled here: it starts the camera or the gallery for a result. Every
 * other what goes to the activity's handleMessage with the message's bundle. The upload URL and
 * auth are kept in static fields so they are still there when the picture comes back.
 */
package com.pridetra.ext;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.pridetra.CommonActivity;

import java.io.File;

/**
 * Takes the game's native messages (what, with string extras "msg1".."msg5") on the main thread
 * and hands them to the live activity. The head-image request is handled here.
 */
public class InvokeHandler extends Handler {
	/** msg1 the upload URL, msg2 its auth, msg3 "1" for the camera, else the gallery. */
	public static final int MSG_SELECT_HEAD_IMAGE = 3000;

	/**
	 * Written on every head-image request, so a second request replaces the first one's values; it
	 * becomes null when msg1 is absent, because Bundle.getString gives null for a missing key.
	 */
	public static String upLoadHeadImageUrl = "";
	public static String upLoadHeadImageAuth = "";

	public InvokeHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		// Looked up for each message and never kept, so a message that arrives while no activity
		// is registered is only logged and then dropped.
		CommonActivity activity = CommonActivity.getInstance();
		if (activity == null) {
			NativeHelper.log("no activity for message " + msg.what);
		} else if (msg.what == MSG_SELECT_HEAD_IMAGE) {
			selectHeadImage(activity, msg.getData());
		} else {
			activity.handleMessage(msg.what, msg.getData());
		}
	}

	private static void selectHeadImage(CommonActivity activity, Bundle data) {
		upLoadHeadImageUrl = data.getString("msg1");
		upLoadHeadImageAuth = data.getString("msg2");
		try {
			// Written as "1".equals so that a missing msg3, which reads as null, falls to the
			// gallery instead of throwing.
			if ("1".equals(data.getString("msg3"))) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT the camera app writes its picture to this one fixed file, so
				// each camera request overwrites the last picture.
				File photo = new File(Environment.getExternalStorageDirectory(), "tmpCamera.jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
				// The request code tells the activity's result handling which picker answered; the
				// gallery uses 2016080202.
				activity.startActivityForResult(intent, 2016080201);
			} else {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				activity.startActivityForResult(intent, 2016080202);
			}
		} catch (Exception e) {
			// Any failure, such as no app being able to take the intent, is only logged, and
			// nothing is started.
			NativeHelper.log(e);
		}
	}
}
