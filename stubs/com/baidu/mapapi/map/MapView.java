// Stand-in for Baidu's map view: a plain View, nothing is drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class MapView extends View {
	public MapView(Context context) {
		super(context);
	}

	public void onPause() {}
	public void onResume() {}
	public void destroy() {}
	public void onSaveInstanceState(Bundle outState) {}
	public void onRestoreInstanceState(Bundle savedInstanceState) {}
}
