// Stand-in for FDSdk (ads): keeps the open session's scene and logs each call.
package jalsaro.sdk.global;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class FDSdk {
	private static final FDSdk INSTANCE = new FDSdk();

	/** The scene of the open session; null when none is open. */
	private String scene;

	public static FDSdk getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		Log.d("FDSdk", "init");
	}

	public void onStart(Activity activity, FrameLayout layout) {
		onStart(activity, layout, "");
	}

	public void onStart(Activity activity, FrameLayout layout, String sceneName) {
		scene = sceneName;
		Log.d("FDSdk", "onStart " + sceneName);
	}

	public void onStop() {
		Log.d("FDSdk", "onStop " + scene);
		scene = null;
	}

	public void reportStageLevel(int level) {
		Log.d("FDSdk", "reportStageLevel " + level);
	}
}
