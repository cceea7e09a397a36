// Stand-in for the game's native library: a Robolectric shadow of CommonActivity's native
// submitUserHead that logs what the game would be given.
package com.pridetra;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(CommonActivity.class)
public class ShadowCommonActivity extends ShadowActivity {
	@Implementation
	protected void submitUserHead(String headUrl, String headAuth, String imageBase64) {
		Log.d("native", "submitUserHead " + headUrl + " " + headAuth + " " + imageBase64.length());
	}
}
