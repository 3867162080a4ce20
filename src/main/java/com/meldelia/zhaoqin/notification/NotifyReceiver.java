/*
 * On a POST_NOTIFICATION broadcast, posts a notification titled and worded from the intent's title
 * and content extras, which cancels itself when tapped and opens the app's launch activity. The
 * notifyType extra is the notification id, defaulting to 0, so a later post with the same type
 * replaces the earlier one.
 */
package com.meldelia.zhaoqin.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldelia.zhaoqin.R;

/** Posts the reminder notifications GameActivity schedules. */
public class NotifyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions are ignored, so nothing is posted for them.
		if (!"POST_NOTIFICATION".equals(intent.getAction())) {
			return;
		}
		// The launch intent is what the app icon would start, so tapping the notification opens
		// the app at its usual entry point.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Notification notification = new Notification.Builder(context)
				.setContentTitle(intent.getStringExtra("title"))
				.setContentText(intent.getStringExtra("content"))
				.setSmallIcon(R.drawable.icon)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, launch, 0))
				.build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Negative ids work too; any int extra is accepted as the id.
		manager.notify(intent.getIntExtra("notifyType", 0), notification);
	}
}
