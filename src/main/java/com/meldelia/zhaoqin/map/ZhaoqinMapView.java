/*
 * Holds one Baidu map view and its manager as static state shared with the game activity.
 * initBMapManager creates and starts both and adds the view to the activity's content frame; the
 * other methods forward touches, pause, resume, state saving and teardown to them. Each forwarder
 * checks mapView first, so calls before init or after destroy do nothing.
 */
package com.meldelia.zhaoqin.map;

import android.os.Bundle;
import android.view.MotionEvent;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.meldelia.zhaoqin.GameActivity;

/** The map layer beneath the GL view. */
public class ZhaoqinMapView {
	private static BMapManager mapManager;
	private static MapView mapView;

	public static void initBMapManager() {
		GameActivity activity = GameActivity.getGameActivity();
		mapManager = new BMapManager(activity);
		mapManager.start();
		mapView = new MapView(activity);
		// Added at this point, so the map sits beneath any view the frame gets later, such as the
		// GL view.
		activity.getContenViewFrameLayout().addView(mapView);
	}

	public static void onTouchEvent(MotionEvent event) {
		if (mapView != null) {
			mapView.onTouchEvent(event);
		}
	}

	public static void onPause() {
		if (mapView != null) {
			mapView.onPause();
			// The view pauses before its manager stops; onResume restarts them in the reverse
			// order.
			mapManager.stop();
		}
	}

	public static void onResume() {
		if (mapView != null) {
			mapManager.start();
			mapView.onResume();
		}
	}

	public static void destroy() {
		if (mapView != null) {
			mapView.destroy();
			mapManager.destroy();
			// Clearing both makes every later forward a no-op, so touches after destroy no longer
			// reach the map.
			mapView = null;
			mapManager = null;
		}
	}

	public static void onSaveInstanceState(Bundle outState) {
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}

	public static void onRestoreInstanceState(Bundle savedInstanceState) {
		if (mapView != null) {
			mapView.onRestoreInstanceState(savedInstanceState);
		}
	}
}
