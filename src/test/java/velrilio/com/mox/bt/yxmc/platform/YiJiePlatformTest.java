/*
 * Drives the YiJie channel platform the way the game does: each test starts the app through
 * StartTest, posts numbered messages to the game activity's handler with send, and then reads what
 * reached the SDK stub SFOnlineHelper, the GL view stub's lastLogin and the counters in
 * ShadowNative. A local HttpServer is set as the HTTP proxy before each test and plays the game
 * server. It logs each request in queries and answers it with the next string queued in answers,
 * so a test queues its answers before the message that causes the request.
 */
package velrilio.com.mox.bt.yxmc.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static velrilio.com.mox.bt.yxmc.StartTest.send;

import android.os.Bundle;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import velrilio.com.mox.bt.yxmc.MainActivity;
import velrilio.com.mox.bt.yxmc.StartTest;

/** The channel platform driven by the game's messages: login, pay, role data, account switch. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = YiJiePlatformTest.ShadowNative.class)
public class YiJiePlatformTest {
	/** The game's native side: counts its calls, never changes account by itself. */
	@Implements(com.meldelia.zhaoqin.Test.class)
	public static class ShadowNative {
		/**
		 * These counts are static and never reset between tests, so each test saves the current
		 * count and checks the difference.
		 */
		static int sdkLogins, accountChanges;

		@Implementation
		protected static void changeAccountOrGotoSDKLogin() {
			accountChanges++;
		}

		@Implementation
		protected static boolean changeAccount() {
			return false;
		}

		@Implementation
		protected static void gotoSDKLogIn() {
			sdkLogins++;
		}
	}

	private HttpServer server;
	private final List<String> answers = new ArrayList<String>();
	private final List<String> queries = new ArrayList<String>();

	@Before
	public void gameServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			queries.add(exchange.getRequestURI().toString());
			byte[] body = answers.remove(0).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// The SDK stub's role-data map is static and shared, so it is emptied here to keep one
		// test's keys out of the next.
		SFOnlineHelper.data.clear();
	}

	/**
	 * Message 12 makes the platform ask the game server for the role's create time, so a test
	 * queues one answer before calling this.
	 */
	private static void enterServer(int serverTime) {
		Bundle data = new Bundle();
		data.putString("serverId", "s1");
		data.putString("serverName", "one");
		data.putString("playerLevel", "5");
		data.putString("playerId", "7");
		data.putString("playerName", "hero");
		data.putString("playerSex", "m");
		data.putInt("serverTime", serverTime);
		send(12, 0, data);
	}

	/**
	 * Clearing lastCallBackInfo first lets a test tell a refused pay, which leaves it null, from
	 * one that reached the SDK. For example, amountCount 6 reaches the SDK as price 600, and
	 * callBackInfo joins serverId, playerId, productId and payCode as s1|7|gem|p1.
	 */
	private static void pay(String payCode) {
		Bundle data = new Bundle();
		data.putString("payCode", payCode);
		data.putInt("amountCount", 6);
		data.putString("productId", "gem");
		SFOnlineHelper.lastCallBackInfo = null;
		send(11, 0, data);
	}

	private static JSONObject roleData(String key) throws Exception {
		return new JSONObject(SFOnlineHelper.data.get(key));
	}

	@Test
	public void loginHandsTheSignedInUserToTheGameOnce() throws Exception {
		MainActivity main = StartTest.start();
		send(10, 0, null);
		JSONObject login = Cocos2dxGLSurfaceView.lastLogin;
		assertEquals(SFOnlineHelper.CHANNEL_USER_ID, login.getString("openid"));
		assertEquals(SFOnlineHelper.CHANNEL_ID, login.getString("timestamp"));
		Cocos2dxGLSurfaceView.lastLogin = null;
		send(10, 0, null);
		assertEquals(login.getString("sign"), Cocos2dxGLSurfaceView.lastLogin.getString("sign"));
		int accountChanges = ShadowNative.accountChanges;
		// The stub hands an equal id in a new String, so the same user signing in again must not
		// count as an account change.
		SFOnlineHelper.login(main, "Login");
		assertEquals(accountChanges, ShadowNative.accountChanges);
	}

	@Test
	public void payReachesTheSdkAndARepeatedOrderIsRefused() {
		StartTest.start();
		answers.add("1");
		enterServer(0);
		pay("p1");
		assertEquals(600, SFOnlineHelper.lastPrice);
		assertEquals("s1|7|gem|p1", SFOnlineHelper.lastCallBackInfo);
		assertEquals("stub: not paid", ShadowToast.getTextOfLatestToast());
		// Repeating payCode p1 is refused before it reaches the SDK and shows the repeated-order
		// toast. The new code p2 passes, and an empty code is never held back, so the second empty
		// pay still arrives.
		pay("p1");
		assertEquals(null, SFOnlineHelper.lastCallBackInfo);
		assertEquals("订单正在处理，请勿重复操作...", ShadowToast.getTextOfLatestToast());
		pay("p2");
		assertEquals("s1|7|gem|p2", SFOnlineHelper.lastCallBackInfo);
		pay("");
		pay("");
		assertEquals("s1|7|gem|", SFOnlineHelper.lastCallBackInfo);
	}

	@Test
	public void roleDataCarriesCreateTimeAndServerTime() throws Exception {
		StartTest.start();
		answers.add("12345");
		// A server time 1000 s ahead of the clock shows that roleLevelMTime comes from the game's
		// serverTime, within 2 s, and not from the device clock.
		int serverTime = (int) (System.currentTimeMillis() / 1000) + 1000;
		enterServer(serverTime);
		assertEquals("7", SFOnlineHelper.lastRoleId);
		assertEquals("/client/uc/query?player_id=7&server_id=s1", queries.get(0).replaceFirst("^http://[^/]*", ""));
		JSONObject enter = roleData("enterServer");
		assertEquals(12345, enter.getInt("roleCTime"));
		assertTrue(Math.abs(enter.getInt("roleLevelMTime") - serverTime) <= 2);
		Bundle level = new Bundle();
		level.putInt("level", 6);
		send(20, 0, level);
		assertEquals("6", roleData("levelup").getString("roleLevel"));
		assertEquals(12345, roleData("levelup").getInt("roleCTime"));
		send(21, 0, new Bundle());
		assertEquals("hero", roleData("createrole").getString("roleName"));
		// Level-up and role creation reuse the create time 12345 fetched on entering, so only one
		// query is made.
		assertEquals(1, queries.size());
	}

	@Test
	public void aFailedCreateTimeQueryGivesZeroAndIsAskedAgain() throws Exception {
		StartTest.start();
		// The answer busy is not a number, so the first query gives roleCTime 0 and is not kept.
		// Role creation then asks again and gets 99.
		answers.add("busy");
		answers.add("99");
		enterServer(0);
		assertEquals(0, roleData("enterServer").getInt("roleCTime"));
		send(21, 0, new Bundle());
		assertEquals(99, roleData("createrole").getInt("roleCTime"));
		assertEquals(2, queries.size());
	}

	@Test
	public void switchAccountSignsInAgainAndSwitchOrLoginWaitsForResume() throws Exception {
		MainActivity main = StartTest.start();
		send(10, 0, null);
		String sign = Cocos2dxGLSurfaceView.lastLogin.getString("sign");
		int sdkLogins = ShadowNative.sdkLogins;
		// Message 22 sends the user back to the SDK login, and the next login message carries a
		// new sign.
		send(22, 0, null);
		assertEquals(sdkLogins + 1, ShadowNative.sdkLogins);
		send(10, 0, null);
		assertNotEquals(sign, Cocos2dxGLSurfaceView.lastLogin.getString("sign"));

		// A second activity lets the test pause it. Message 36 sent while it is paused makes no
		// SDK login, and resume then runs the one held back.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.pause();
		send(36, 0, null);
		assertEquals(sdkLogins + 1, ShadowNative.sdkLogins);
		controller.resume();
		assertEquals(sdkLogins + 2, ShadowNative.sdkLogins);
	}
}
