package com.meldelia.zhaoqin.platform;

import android.app.Activity;

/**
 * Holds the channel platform and the game activity for the rest of the code.
 */
public class GameManager {
	private static Platform platform;
	private static Activity activity;

	public static Platform getPlatform() {
		return platform;
	}

	public static void setPlatform(Platform _platform) {
		platform = _platform;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static void setActivity(Activity _activity) {
		activity = _activity;
	}
}
