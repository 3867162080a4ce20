/*
 * Passes the first non-null location fix's latitude and longitude to the GL view, then stops the
 * location client and clears the handler's flag marking a fix as being fetched. The client is the
 * one this listener was registered with, so it is given at construction.
 */
package com.meldelia.zhaoqin.gps;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.meldelia.zhaoqin.GameActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/** Hands one location to the game and stops the client. */
public class MyLocationListener implements BDLocationListener {
	private LocationClient client;

	public MyLocationListener(LocationClient client) {
		this.client = client;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix is ignored, and the client keeps running until a real one arrives.
		if (location == null) {
			return;
		}
		Cocos2dxGLSurfaceView.getCocos2dxGLSurfaceView().returnGPSInfo(location.getLatitude(),
				location.getLongitude());
		client.stop();
		GameActivity.getGameActivity().getHandler().setGettingGPSInfo(false);
	}
}
