/*
 * Checks that phone-state broadcasts mute and unmute music through PhoneStatReceiver, and that
 * NotifyReceiver posts an auto-cancelling reminder that opens SplashActivity, which starting the
 * game removes.
 */
package com.meldelia.zhaoqin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import com.meldelia.zhaoqin.notification.NotifyReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import velrilio.com.mox.bt.yxmc.MainActivity;
import velrilio.com.mox.bt.yxmc.SplashActivity;
import velrilio.com.mox.bt.yxmc.StartTest;

/** Phone call muting and the reminder notification. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	static boolean muted(MainActivity m, String action, String state) {
		// Sent through the app context, so every receiver registered for the action gets it.
		m.getApplicationContext().sendBroadcast(new Intent(action).putExtra(TelephonyManager.EXTRA_STATE, state));
		// Broadcasts are delivered on the main looper, so it is run before reading the mute.
		shadowOf(Looper.getMainLooper()).idle();
		return m.getSystemService(AudioManager.class).isStreamMute(AudioManager.STREAM_MUSIC);
	}

	@Test
	public void callsMuteMusicAndIdleUnmutes() {
		MainActivity m = StartTest.start();
		String p = TelephonyManager.ACTION_PHONE_STATE_CHANGED;
		assertTrue(muted(m, p, TelephonyManager.EXTRA_STATE_RINGING));
		assertFalse(muted(m, p, TelephonyManager.EXTRA_STATE_IDLE));
		// An outgoing call mutes even with no state extra.
		assertTrue(muted(m, Intent.ACTION_NEW_OUTGOING_CALL, null));
		assertFalse(muted(m, p, TelephonyManager.EXTRA_STATE_IDLE));
	}

	@Test
	public void reminderPostsNotificationAndStartCancelsIt() {
		Context c = RuntimeEnvironment.getApplication();
		// Calls the receiver directly, with -4 as the notification id.
		new NotifyReceiver().onReceive(c, new Intent(c, NotifyReceiver.class).setAction("POST_NOTIFICATION")
				.putExtra("notifyType", -4).putExtra("title", "T").putExtra("content", "C"));
		NotificationManager nm = c.getSystemService(NotificationManager.class);
		Notification n = shadowOf(nm).getNotification(-4);
		assertEquals("T", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("C", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotEquals(0, n.flags & Notification.FLAG_AUTO_CANCEL);
		// The launch intent resolves to the splash screen.
		assertEquals(SplashActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		StartTest.start();
		// Starting the game cancels the pending reminder.
		assertNull(shadowOf(nm).getNotification(-4));
	}
}
