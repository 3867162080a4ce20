/*
 * Checks the voice record service the game creates when it starts: starting a recording mutes
 * music, and a second start while recording is refused. Stopping unmutes and reports data, time
 * and a file in the given folder. A recording shorter than its minimum gives null data and leaves
 * no file, and the length limit ends a recording. A failed prepare or stop leaves the service able
 * to record again. Destroying the activity drops the service.
 */
package com.fenberix.room.sdk.media.voice;

import static org.junit.Assert.*;

import android.app.Instrumentation;
import android.media.AudioManager;
import android.media.MediaRecorder;
import com.meldelia.zhaoqin.yunya.YuYaYuYinApi;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import velrilio.com.mox.bt.yxmc.MainActivity;
import velrilio.com.mox.bt.yxmc.StartTest;

/** The voice service the game starts, its recordings and their rules. */
@RunWith(RobolectricTestRunner.class)
public class AudioAmrFileRecordServiceTest {
	/**
	 * Collects callback values in call order: data, time and path from onComplete, or "max" first
	 * from onMaxDuration.
	 */
	final List<Object> got = new ArrayList<>();
	final RecordOnCompleteListener l = new RecordOnCompleteListener() {
		public void onMaxDuration() {
			got.add("max");
		}

		public void onComplete(byte[] data, long time, String path) {
			got.add(data);
			got.add(time);
			got.add(path);
		}
	};

	@Test
	public void voiceInitRecordsAndLeavingReleases() throws Exception {
		// Cleared first, so a non-null service afterwards proves that starting the activity
		// created it.
		YuYaYuYinApi.recordService = null;
		MainActivity m = StartTest.start();
		AudioAmrFileRecordService s = YuYaYuYinApi.recordService;
		AudioManager am = m.getSystemService(AudioManager.class);
		String dir = new File(m.getCacheDir(), "new/voice").getPath();
		// The third and fourth arguments act as the shortest kept and the longest allowed length
		// in milliseconds, as the cases below show.
		assertTrue(s.startRecord(dir, l, 0, 60000));
		assertTrue(am.isStreamMute(AudioManager.STREAM_MUSIC));
		// Refused because a recording is already running.
		assertFalse(s.startRecord(dir, l, 0, 60000));
		Thread.sleep(30);
		s.stopRecord();
		assertFalse(am.isStreamMute(AudioManager.STREAM_MUSIC));
		// Robolectric's recorder writes no audio, so the data is empty but not null; at least 30
		// ms passed against a minimum of 0.
		assertArrayEquals(new byte[0], (byte[]) got.get(0));
		// At least the 30 ms slept between start and stop.
		assertTrue((Long) got.get(1) >= 30);
		File f = new File((String) got.get(2));
		assertTrue(f.isFile());
		assertEquals(dir, f.getParent());
		// Destroying the activity must reach YuYaYuYinApi.onDestroy.
		new Instrumentation().callActivityOnDestroy(m);
		assertNull(YuYaYuYinApi.recordService);
	}

	@Test
	public void shortRecordingGivesNullAndMaxDurationEnds() {
		String dir = StartTest.start().getCacheDir().getPath();
		AudioAmrFileRecordService s = YuYaYuYinApi.recordService;
		// A 60000 ms minimum that an immediate stop cannot reach.
		assertTrue(s.startRecord(dir, l, 60000, 120000));
		s.stopRecord();
		// Too short: the data is null and the file is deleted, though its path is still reported.
		assertNull(got.get(0));
		assertFalse(new File((String) got.get(2)).exists());
		got.clear();
		assertTrue(s.startRecord(dir, l, 0, 1000));
		// Delivers the recorder's limit-reached info by hand; the recorder argument is not needed.
		s.onInfo(null, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
		assertEquals("max", got.get(0));
		// onComplete follows onMaxDuration, so the recording is also finished.
		assertNotNull(got.get(1));
	}

	/** A recorder whose prepare fails, as with a busy microphone, or whose stop finds no audio yet. */
	@Implements(MediaRecorder.class)
	public static class ShadowFailingRecorder extends ShadowMediaRecorder {
		/**
		 * Names which recorder call throws; null makes both behave normally.
		 */
		static String failing;

		@Implementation
		protected void prepare() {
			if ("prepare".equals(failing)) throw new IllegalStateException("microphone busy");
			super.prepare();
		}

		@Implementation
		protected void stop() {
			if ("stop".equals(failing)) throw new RuntimeException("stop failed");
			super.stop();
		}
	}

	@Test
	@Config(shadows = ShadowFailingRecorder.class)
	public void aFailedStartOrStopLeavesTheServiceReadyToRecord() {
		String dir = StartTest.start().getCacheDir().getPath();
		AudioAmrFileRecordService s = YuYaYuYinApi.recordService;
		ShadowFailingRecorder.failing = "prepare";
		// A failed prepare returns false, and the next start must still succeed.
		assertFalse(s.startRecord(dir, l, 0, 60000));
		ShadowFailingRecorder.failing = "stop";
		assertTrue(s.startRecord(dir, l, 0, 60000));
		s.stopRecord();
		// A stop that throws is handled like a recording with no audio.
		assertNull(got.get(0));
		assertFalse(new File((String) got.get(2)).exists());
		ShadowFailingRecorder.failing = null;
		// Recording works again once nothing fails.
		assertTrue(s.startRecord(dir, l, 0, 60000));
	}
}
