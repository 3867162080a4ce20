/*
 * Sends MyHandler the messages the game sends and checks the results. These cover the notice web
 * view, the update page and APK download with progress, notification and error, and the settings,
 * browser, payment page, SMS and video-end messages. They also cover GPS requests and the
 * no-SD-card and not-enough-space exit dialogs.
 */
package com.meldelia.zhaoqin.message;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static velrilio.com.mox.bt.yxmc.StartTest.send;
import static velrilio.com.mox.bt.yxmc.StartTest.start;

import android.app.*;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import com.meldelia.zhaoqin.R;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import velrilio.com.mox.bt.yxmc.MainActivity;

/** MyHandler's jobs as the game sends them. */
@RunWith(RobolectricTestRunner.class)
public class MyHandlerTest {
	static Bundle b(String... kv) {
		Bundle d = new Bundle();
		// Takes key and value pairs in turn; an odd count throws.
		for (int i = 0; i < kv.length; i += 2) d.putString(kv[i], kv[i + 1]);
		return d;
	}

	static void await(BooleanSupplier c) throws Exception {
		// Polls up to 500 times 20 ms, about 10 s, running the main looper each time so messages
		// from the download thread are handled.
		for (int i = 0; i < 500 && !c.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(c.getAsBoolean());
	}

	static Notification note(Activity a) {
		// Id 0 is the download notification.
		return shadowOf(a.getSystemService(NotificationManager.class)).getNotification(0);
	}

	@Test
	public void noticeWebViewOpensAndCloses() {
		MainActivity m = start();
		Bundle d = b("URL", "http://127.0.0.1/notice");
		d.putInt("width", 300);
		d.putInt("height", 200);
		send(1, 0, d);
		WebView w = m.getHandler().webView;
		assertEquals("http://127.0.0.1/notice", shadowOf(w).getLastLoadedUrl());
		assertTrue(w.isAttachedToWindow());
		send(2, 0, null);
		assertNull(m.getHandler().webView);
		// Message 2 removes the web view and clears the handler's field.
		assertFalse(w.isAttachedToWindow());
	}

	@Test
	public void updatePageAndApkDownload() throws Exception {
		MainActivity m = start();
		// Message 4 opens the update page in a browser.
		send(4, 0, b("URL", "http://127.0.0.1/up"));
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://127.0.0.1/up", i.getDataString());
		byte[] apk = new byte[10000];
		// A non-zero last byte shows whether the saved copy is complete.
		apk[9999] = 7;
		CompletableFuture<Void> rest = new CompletableFuture<>();
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", x -> {
			// A known length of 10000, so after the first 5000 bytes DownLoadThread reports
			// 5000*100/10000 = 50.
			x.sendResponseHeaders(200, apk.length);
			x.getResponseBody().write(apk, 0, 5000);
			x.getResponseBody().flush();
			rest.join(); // the second half waits until the test has seen the dialog and half the progress
			x.getResponseBody().write(apk, 5000, 5000);
			x.close();
		});
		s.start();
		try {
			send(5, 0, b("URL", "http://127.0.0.1:" + s.getAddress().getPort() + "/a.apk"));
			ProgressDialog bar = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertTrue(bar.isShowing());
			assertNotNull(note(m));
			await(() -> bar.getProgress() == 50);
			assertTrue(bar.isShowing());
			rest.complete(null);
			// Completion marks the notification to cancel itself when tapped.
			await(() -> (note(m).flags & Notification.FLAG_AUTO_CANCEL) != 0);
		} finally {
			// Releases the server thread even if an assertion failed.
			rest.complete(null);
			s.stop(0);
		}
		File f = new File(Environment.getExternalStorageDirectory(), "Zhaoqin.apk");
		assertArrayEquals(apk, Files.readAllBytes(f.toPath()));
		// The progress dialog closes when the download ends.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		i = shadowOf(note(m).contentIntent).getSavedIntent();
		// Tapping the notification installs the saved APK.
		assertEquals("application/vnd.android.package-archive", i.getType());
		assertEquals(Uri.fromFile(f), i.getData());
	}

	@Test
	public void failedDownloadShowsError() throws Exception {
		MainActivity m = start();
		// Binding and closing gives a port with no listener, so the connection fails and
		// DownLoadThread sends -1.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		send(5, 0, b("URL", "http://127.0.0.1:" + closed.getLocalPort() + "/a.apk"));
		ProgressDialog bar = (ProgressDialog) ShadowDialog.getLatestDialog();
		await(() -> !bar.isShowing());
		assertEquals(m.getString(R.string.DownLoadError) + "\n" + m.getString(R.string.PleaseCheckNet),
				shadowOf(bar).getMessage().toString());
		// On failure the notification does not cancel itself.
		assertEquals(0, note(m).flags & Notification.FLAG_AUTO_CANCEL);
	}

	@Test
	public void settingsBrowserTenpaySmsAndVideoEnd() {
		MainActivity m = start();
		send(8, 0, null);
		assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(m).getNextStartedActivity().getAction());
		send(14, 0, b("url", "http://127.0.0.1/b"));
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1/b", i.getAction() + " " + i.getDataString());
		send(35, 0, b("url", "http://127.0.0.1/t", "tokenId", "42"));
		// The token is appended as the token_id query parameter.
		assertEquals("http://127.0.0.1/t?token_id=42", shadowOf(m).getNextStartedActivity().getDataString());
		send(34, 0, b("Data", "hi"));
		i = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO + " smsto: hi", i.getAction() + " " + i.getDataString() + " " + i.getStringExtra("sms_body"));
		int c = Cocos2dxGLSurfaceView.cantSendMessageCount;
		// Makes starting an activity with no handler throw, so the SMS fails and the GL view is
		// told it could not send.
		shadowOf(m.getApplication()).checkActivities(true);
		send(34, 0, b("Data", "hi"));
		shadowOf(m.getApplication()).checkActivities(false);
		assertEquals(c + 1, Cocos2dxGLSurfaceView.cantSendMessageCount);
		c = Cocos2dxGLSurfaceView.playVideoEndCount;
		send(31, 0, null);
		// Message 31 tells the GL view once that the video ended.
		assertEquals(c + 1, Cocos2dxGLSurfaceView.playVideoEndCount);
	}

	@Test
	public void gpsLocatesOneRequestAtATime() {
		MainActivity m = start();
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(31.5);
		l.setLongitude(120.25);
		shadowOf(m.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		int c = Cocos2dxGLSurfaceView.gpsInfoCount;
		// The first request is queued and the second sent directly, so two requests arrive while
		// one is in progress.
		m.getHandler().sendEmptyMessage(25);
		send(25, 0, null);
		// Only one location came back from the two requests.
		assertEquals(c + 1, Cocos2dxGLSurfaceView.gpsInfoCount);
		assertEquals(31.5, Cocos2dxGLSurfaceView.lastLatitude, 0);
		assertEquals(120.25, Cocos2dxGLSurfaceView.lastLongitude, 0);
		send(25, 0, null);
		// Once the first finished, a new request gets its own location.
		assertEquals(c + 2, Cocos2dxGLSurfaceView.gpsInfoCount);
	}

	@Test
	public void noSdCardAndNotEnoughSpaceExitDialogs() {
		MainActivity m = start();
		send(29, 0, null);
		exitDialog(m, m.getString(R.string.NoSdCard));
		Bundle d = new Bundle();
		// 5 MiB in bytes, shown in the message as 5M.
		d.putDouble("needSpace", 5 * 1024 * 1024);
		send(32, 0, d);
		exitDialog(m, m.getString(R.string.NotEnoughSpace1) + "5M" + m.getString(R.string.NotEnoughSpace2));
	}

	static void exitDialog(Activity m, String msg) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(m.getString(R.string.SureToExitTitle), shadowOf(d).getTitle().toString());
		assertEquals(msg, shadowOf(d).getMessage().toString());
		// Both disk dialogs cannot be dismissed, leaving exit as the only way out.
		assertFalse(shadowOf(d).isCancelable());
	}
}
