/*
 * Mutes the music stream when a call is placed, rings or goes off-hook, and unmutes it when the
 * phone state returns to idle, so game audio does not play over a call.
 */
package com.meldelia.zhaoqin.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

/** Mutes the music during calls. */
public class PhoneStatReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		// An outgoing-call broadcast is matched by its action alone, since it need carry no state
		// extra; a null state is harmless because equals() is called on the constants.
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())
				|| TelephonyManager.EXTRA_STATE_RINGING.equals(state)
				|| TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}
	}
}
