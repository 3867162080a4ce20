// Stand-in for Baidu's location service: answers from Android's LocationManager (last known
// location, GPS else network) through the main looper, and not at all when there is none.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) { this.option = option; }
	public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }
	public void start() { started = true; }
	public void stop() { started = false; }

	/**
	 * This stub ignores the started flag and the option. Baidu's client sends nothing before
	 * start(), but this one answers from Android's last known fix whenever asked.
	 */
	public void requestLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (last == null) {
			last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		System.out.println("requestLocation last = " + last);
		if (last == null) {
			return;
		}
		final BDLocation location = new BDLocation(last.getLatitude(), last.getLongitude());
		new Handler(Looper.getMainLooper()).post(() -> {
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(location);
			}
		});
	}
}
