package velrilio.com.mox.bt.yxmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.meldelia.zhaoqin.GameActivity;
import com.meldelia.zhaoqin.platform.GameManager;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import velrilio.com.mox.bt.yxmc.platform.YiJiePlatform;

/**
 * The program's start in its host: the splash hands over to MainActivity, which comes up and
 * runs past the start-up message posted after 1 s.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Starts the program as Android would and returns the running game activity. */
	public static MainActivity start() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertTrue(splash.isFinishing());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		return main;
	}

	/** Sends MyHandler a message as the game does, and runs the main looper until it is handled. */
	public static void send(int what, int arg1, Bundle data) {
		Message msg = Message.obtain(GameActivity.getGameActivity().getHandler(), what, arg1, 0);
		if (data != null) {
			msg.setData(data);
		}
		msg.sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsMainActivityWithPlatformAndGlView() {
		MainActivity main = start();
		assertSame(main, GameActivity.getGameActivity());
		assertTrue(GameManager.getPlatform() instanceof YiJiePlatform);
		Cocos2dxGLSurfaceView view = Cocos2dxGLSurfaceView.getCocos2dxGLSurfaceView();
		assertSame(view, main.findViewById(8192));
		assertSame(main.getContenViewFrameLayout(), view.getParent());
		assertEquals(209, GameManager.getPlatform().getPlatformType());
	}
}
