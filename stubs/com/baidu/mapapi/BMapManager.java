// Stand-in for Baidu's map SDK manager: nothing to start or stop.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {}

	public boolean start() { return true; }
	public boolean stop() { return true; }
	public void destroy() {}
}
