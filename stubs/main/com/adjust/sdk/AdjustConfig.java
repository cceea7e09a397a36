// Stand-in for the Adjust SDK's configuration: holds what it is given.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
	public static final String ENVIRONMENT_PRODUCTION = "production";

	private final String appToken;
	private final String environment;
	private boolean eventBuffering;

	public AdjustConfig(Context context, String appToken, String environment) {
		// The context is dropped here, while Adjust's config keeps it.
		this.appToken = appToken;
		this.environment = environment;
	}

	public void setEventBufferingEnabled(boolean enabled) {
		eventBuffering = enabled;
	}

	@Override
	public String toString() {
		return appToken + " " + environment + " eventBuffering=" + eventBuffering;
	}
}
