/*
 * Turns a picked image URI into a file system path: a file URI gives its path directly, and a
 * content URI is looked up in the media DATA column. Any other scheme, a null cursor or a cursor
 * with no row gives null.
 */
package com.meldelia.zhaoqin.localpicpath;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** File path of a picked image. */
public class LocalPicPath {

	public static String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		if ("content".equals(uri.getScheme())) {
			try (Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, null, null, null)) {
				// query() may return null, and moveToFirst() is false for an empty result.
				if (cursor != null && cursor.moveToFirst()) {
					return cursor.getString(0);
				}
			}
		}
		return null;
	}
}
