/*
 * Streams the file at url into a fixed file on external storage on its own thread, reporting
 * progress to the game activity's handler as UPDATE_PROGRESS_BAR messages. Only whole-percent
 * gains are sent, a finished download always ends with 100, and any exception ends with -1,
 * possibly after some progress.
 */
package com.meldelia.zhaoqin.dowload;

import android.os.Environment;
import android.os.Message;

import com.meldelia.zhaoqin.GameActivity;
import com.meldelia.zhaoqin.message.MyHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/** Downloads the update APK and reports its progress to MyHandler. */
public class DownLoadThread extends Thread {
	private String url;

	public DownLoadThread(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		File apk = new File(Environment.getExternalStorageDirectory(), MyHandler.ApkPosition);
		try {
			URLConnection conn = new URL(url).openConnection();
			// Is -1 when the server sends no length; intermediate progress is then skipped and
			// only the final 100 is sent.
			long length = conn.getContentLength();
			try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(apk)) {
				byte[] buffer = new byte[4096];
				long count = 0;
				int percent = 0;
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					count += len;
					// Computed in long so large files do not overflow; with length 10000, reaching
					// count 5000 gives 5000*100/10000 = 50, sent once because percent becomes 50.
					if (length > 0 && count * 100 / length > percent) {
						percent = (int) (count * 100 / length);
						sendProgress(percent);
					}
				}
				// Covers downloads of unknown length, where percent stayed 0, so the handler still
				// sees completion.
				if (percent < 100) {
					sendProgress(100);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Sent for connection, read and write failures alike, including after the stream was
			// partly saved.
			sendProgress(-1);
		}
	}

	private void sendProgress(int percent) {
		Message msg = new Message();
		msg.what = MyHandler.UPDATE_PROGRESS_BAR;
		msg.arg1 = percent;
		GameActivity.getGameActivity().getHandler().sendMessage(msg);
	}
}
