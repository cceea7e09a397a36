/*
 * Plays the device and the game for the tests. It launches AppMainUI through Robolectric, and it
 * posts game messages to the app's handler, then runs the main looper so each message is handled
 * before post returns. It also reads the Robolectric log, which the app and the SDK classes write
 * to, so tests can assert what was called and in which order.
 */
package com.pridetra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The tests' part as the device and the game: launch the app, post messages, read the log. */
final class Host {
	static ActivityController<AppMainUI> launch(Intent intent) {
		// setup runs create, start, postCreate, resume and visible.
		return Robolectric.buildActivity(AppMainUI.class, intent).setup();
	}

	static AppMainUI launch() {
		return launch(new Intent(Intent.ACTION_MAIN)).get();
	}

	/** Posts a native message as the game does, with its arguments as "msg1".."msg5". */
	static void post(int what, String... args) {
		Bundle data = new Bundle();
		for (int i = 0; i < args.length; i++)
			data.putString("msg" + (i + 1), args[i]);
		// CommonActivity.theMsgHandler receives the message; sendToTarget only queues it.
		Message message = Message.obtain(CommonActivity.theMsgHandler, what);
		message.setData(data);
		message.sendToTarget();
		// Running the looper until idle handles the queued message before post returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The log so far, a line per entry as "tag: message". */
	static String log() {
		return log(null);
	}

	/** The log so far of one tag (of all, for null). */
	static String log(String tag) {
		StringBuilder text = new StringBuilder();
		// ShadowLog holds every Log call since the last clear.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (tag == null || tag.equals(item.tag))
				text.append(item.tag).append(": ").append(item.msg).append('\n');
		return text.toString();
	}

	/** Fails unless the log holds these entries in this order; others may stand between. */
	static void assertLogged(String... entries) {
		String log = log();
		int from = 0;
		for (String entry : entries) {
			int at = log.indexOf(entry, from);
			assertTrue("not logged in this order: " + entry + "\n" + log, at >= 0);
			// The search resumes after each match, so the entries must appear in order. With the
			// log "a b a", ("a","a") passes while ("b","b") fails.
			from = at + entry.length();
		}
	}

	/** The log from here on. */
	static void clearLog() {
		ShadowLog.clear();
	}
}
