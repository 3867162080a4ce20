/*
 * Holds the game's one voice record service: initYuYaYuYin creates it on the current game
 * activity, and onDestroy drops it. Between those calls it is null.
 */
package com.meldelia.zhaoqin.yunya;

import com.fenberix.room.sdk.media.voice.AudioAmrFileRecordService;
import com.meldelia.zhaoqin.GameActivity;

/** The game's voice service. */
public class YuYaYuYinApi {
	/**
	 * Public and static so the rest of the game and the tests reach the same instance.
	 */
	public static AudioAmrFileRecordService recordService;

	public static void initYuYaYuYin() {
		recordService = new AudioAmrFileRecordService(GameActivity.getGameActivity());
	}

	public static void onDestroy() {
		recordService = null;
	}
}
