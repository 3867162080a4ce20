/*
 * Callbacks by which a recording reports reaching its length limit or finishing.
 */
package com.fenberix.room.sdk.media.voice;

public interface RecordOnCompleteListener {

	void onMaxDuration();

	void onComplete(byte[] audioData, long recordUseTime, String path);
}
