/*
 * Drives GameActivity through Robolectric. It checks that lifecycle calls reach the channel
 * platform in order, and that the map layer sits beneath the GL view and gets its touches until
 * destroy. It covers the BACK exit dialog with and without a YouAi login, the game's exit dialogs
 * and their OK, exiting the app, and picking, scaling or refusing a head picture.
 */
package com.meldelia.zhaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velrilio.com.mox.bt.yxmc.StartTest.send;
import static velrilio.com.mox.bt.yxmc.StartTest.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.MapView;
import com.meldelia.zhaoqin.platform.GameManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import velrilio.com.mox.bt.yxmc.MainActivity;
import velrilio.com.mox.bt.yxmc.platform.YiJiePlatform;

/** GameActivity's jobs: lifecycle, map layer, BACK/MENU, exit and the head picture. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/** The game's login status 2 (logged in through YouAi). */
	@Implements(com.meldelia.zhaoqin.Test.class)
	public static class ShadowTest {
		/**
		 * Replaces the native call so the game reports this login status without its native
		 * library.
		 */
		@Implementation
		protected static int getLoginStatus() {
			return 2;
		}
	}

	/** Registers the channel platform recording each lifecycle call it gets. */
	private static List<String> recordPlatform() {
		List<String> calls = new ArrayList<>();
		// Each override calls super, so AbstractPlatform's SDKHelper bookkeeping still runs.
		GameManager.setPlatform(new YiJiePlatform() {
			@Override public void start() { calls.add("start"); super.start(); }
			@Override public void restart() { calls.add("restart"); super.restart(); }
			@Override public void resume() { calls.add("resume"); super.resume(); }
			@Override public void pause() { calls.add("pause"); super.pause(); }
			@Override public void stop() { calls.add("stop"); super.stop(); }
			@Override public void destroy() { calls.add("destroy"); super.destroy(); }
			@Override public void onBackPressed() { calls.add("back"); super.onBackPressed(); }
			@Override public void windowFocusChanged(boolean f) { calls.add("focus"); super.windowFocusChanged(f); }
			@Override public void onNewIntent(Intent i) { calls.add("intent"); super.onNewIntent(i); }
			@Override public void onConfigurationChanged(Configuration c) { calls.add("config"); super.onConfigurationChanged(c); }
			@Override public void onActivityResult(int q, int r, Intent d) { calls.add("result"); super.onActivityResult(q, r, d); }
		});
		return calls;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void lifecycleReachesPlatform() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		// Registered after setup, so only the calls below are recorded.
		List<String> calls = recordPlatform();
		c.pause().stop().restart().resume().windowFocusChanged(true).newIntent(new Intent());
		Configuration land = new Configuration(a.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		c.configurationChange(land);
		shadowOf(a).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
		a.onBackPressed();
		c.pause().stop().destroy();
		idle();
		// restart is followed by start because Android calls onStart after onRestart.
		assertEquals("[pause, stop, restart, start, resume, focus, intent, config, result, back,"
				+ " pause, stop, destroy]", calls.toString());
	}

	@Test
	public void mapLayerIsBeneathGlViewAndGetsItsTouchesUntilDestroyed() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		FrameLayout layout = c.get().getContenViewFrameLayout();
		// The same GL view instance the activity added to the frame.
		Cocos2dxGLSurfaceView gl = Cocos2dxGLSurfaceView.getCocos2dxGLSurfaceView();
		MapView map = null;
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof MapView) {
				map = (MapView) layout.getChildAt(i);
			}
		}
		assertTrue(layout.indexOfChild(map) >= 0);
		// A lower child index draws beneath, so the map is under the GL view.
		assertTrue(layout.indexOfChild(map) < layout.indexOfChild(gl));
		int[] clicks = new int[1];
		map.setOnClickListener(v -> clicks[0]++);
		tap(gl);
		// The tap on the GL view reached the map as a click.
		assertEquals(1, clicks[0]);
		c.pause().stop().destroy();
		tap(gl);
		// After destroy the map no longer gets touches.
		assertEquals(1, clicks[0]);
	}

	/** A finger down and up on the view, as Android dispatches them. */
	private static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		// The arguments are down time, event time, action, x, y and meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		idle();
	}

	private static int pressBack(GameActivity a) {
		// Counted before the press, so the return value is the number of dialogs this one press
		// showed.
		int before = ShadowDialog.getShownDialogs().size();
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The BACK dialog can be dismissed.
		assertTrue(shadowOf(dialog).isCancelable());
		return ShadowDialog.getShownDialogs().size() - before;
	}

	@Test
	public void backShowsDismissibleExitDialogAndAsksTheSdk() {
		MainActivity a = start();
		// The game's dialog, and the SDK's exit, which without its own exiter shows the game's again.
		assertEquals(2, pressBack(a));
		// Without a YouAi login, the flag is written as false.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("YOUAILOGIN", true));
	}

	@Test
	@Config(shadows = ShadowTest.class)
	public void backWithYouAiLoginWritesItAndOnlyShowsDialog() {
		MainActivity a = start();
		// With login status 2, only the game's own dialog appears.
		assertEquals(1, pressBack(a));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("YOUAILOGIN", false));
	}

	@Test
	public void gameAskingToExitShowsNonDismissibleDialogWhoseOkExits() {
		MainActivity a = start();
		// Message 3 with argument 1 gives the dismissible variant, with Cancel visible.
		send(3, 1, null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).isCancelable());
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.dismiss();

		// Clears earlier kills, so wasKilled reflects only this OK press.
		ShadowProcess.clearKilledProcesses();
		a.onAskToExitGame();
		idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		// The game-requested dialog has no Cancel and cannot be dismissed.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// OK kills the process and clears the activity singleton.
		assertNull(GameActivity.getGameActivity());
	}

	@Test
	public void exitAppDestroysPlatformAndActivity() {
		start();
		List<String> calls = recordPlatform();
		ShadowProcess.clearKilledProcesses();
		// Message 17 exits through the platform's destroy without any dialog.
		send(17, 0, null);
		assertTrue(calls.contains("destroy"));
		assertNull(GameActivity.getGameActivity());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void headPictureIsPickedScaledToAtMost640OrRefused() throws Exception {
		// Makes undecodable data fail as on a device, so the text file below is refused.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		MainActivity a = start();
		send(9, 0, null);
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The request code is the message number, 9.
		assertEquals(9, pick.requestCode);
		String head = a.getExternalCacheDir().getAbsolutePath() + "/playerHead/head0.png";

		pickPicture(a, pick.intent, picture(a, "big.png", 1000, 300));
		// The GL view is told the saved head's path in external cache.
		assertEquals(head, Cocos2dxGLSurfaceView.lastHead);
		// A 1000x300 picture exceeds 640 and is saved as 640x640.
		assertSize(640, 640, head);

		pickPicture(a, pick.intent, picture(a, "small.png", 300, 200));
		// 300x200 is within 640 and keeps its size.
		assertSize(300, 200, head);

		File noDot = new File(Files.createTempDirectory("head").toFile(), "picture");
		Files.copy(picture(a, "big.png", 1000, 300).toPath(), noDot.toPath());
		pickPicture(a, pick.intent, noDot);
		// The picture is still decoded when the file name has no extension.
		assertSize(640, 640, head);

		// A marker value, so a refused picture can be shown to leave the head unchanged.
		Cocos2dxGLSurfaceView.lastHead = "before";
		File text = new File(a.getCacheDir(), "notes.txt");
		Files.write(text.toPath(), "no picture".getBytes());
		pickPicture(a, pick.intent, text);
		// Non-image data gives the wrong-format toast.
		assertEquals(a.getString(R.string.imageisnotrightformedtips), ShadowToast.getTextOfLatestToast());
		assertEquals("before", Cocos2dxGLSurfaceView.lastHead);
	}

	private static File picture(Activity a, String name, int w, int h) throws Exception {
		File file = new File(a.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank ARGB picture of the given size, saved losslessly as PNG.
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static void pickPicture(Activity a, Intent pick, File file) {
		// Delivers the pick result as a file URI.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		idle();
	}

	private static void assertSize(int w, int h, String path) {
		Bitmap b = BitmapFactory.decodeFile(path);
		assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
	}
}
