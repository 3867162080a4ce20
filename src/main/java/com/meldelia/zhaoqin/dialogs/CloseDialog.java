/*
 * Builds the game's exit confirmation dialogs as unshown builders that the caller must show. Every
 * variant goes through createExitDialog, whose OK button tears down the game through the current
 * game activity. createNoDisMissDialog adds the standard exit title with no message and stays
 * non-cancelable; createDisMissDialog starts from that and adds back-key cancelling and a Cancel
 * button that only closes the dialog.
 */
package com.meldelia.zhaoqin.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import com.meldelia.zhaoqin.GameActivity;
import com.meldelia.zhaoqin.R;

/** Exit dialogs; OK exits the game. */
public class CloseDialog extends AlertDialog.Builder {

	private CloseDialog(Activity activity) {
		super(activity);
	}

	public static CloseDialog createDisMissDialog(Activity activity) {
		CloseDialog dialog = createNoDisMissDialog(activity);
		// Overrides the false set in createExitDialog, so this variant can be dismissed with BACK.
		dialog.setCancelable(true);
		dialog.setNegativeButton(android.R.string.cancel, null);
		return dialog;
	}

	public static CloseDialog createNoDisMissDialog(Activity activity) {
		return createExitDialog(activity, activity.getText(R.string.SureToExitTitle).toString(), null);
	}

	public static CloseDialog createExitDialog(Activity activity, String title, String message) {
		CloseDialog dialog = new CloseDialog(activity);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.setPositiveButton(android.R.string.ok,
				(d, which) -> GameActivity.getGameActivity().deallocInstance());
		return dialog;
	}
}
