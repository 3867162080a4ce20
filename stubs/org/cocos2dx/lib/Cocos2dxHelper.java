// Stand-in for the cocos2d-x engine's helper: init does nothing, there is no native engine.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {
	public interface Cocos2dxHelperListener {
	}

	public static void init(Context context, Cocos2dxHelperListener listener) {
		System.out.println("Cocos2dxHelper.init");
	}
}
