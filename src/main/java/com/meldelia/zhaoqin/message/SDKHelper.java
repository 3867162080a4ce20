package com.meldelia.zhaoqin.message;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs SDK work only while the game activity is resumed; work asked for earlier waits for the
 * next resume.
 */
public class SDKHelper {
	private static boolean isResumed = false;
	private static final List<Runnable> waiting = new ArrayList<Runnable>();

	public static void runAfterResume(Runnable runnable) {
		if (isResumed) {
			runnable.run();
		} else {
			waiting.add(runnable);
		}
	}

	public static void onActivityResume() {
		isResumed = true;
		List<Runnable> toRun = new ArrayList<Runnable>(waiting);
		waiting.clear();
		for (Runnable runnable : toRun) {
			runnable.run();
		}
	}

	public static void onActivityPause() {
		isResumed = false;
	}
}
