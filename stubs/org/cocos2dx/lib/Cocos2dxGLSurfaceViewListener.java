// Stand-in for the cocos2d-x engine's listener of the GL view's frames and touches.
package org.cocos2dx.lib;

import android.view.MotionEvent;

public interface Cocos2dxGLSurfaceViewListener {
	void onRenderDrawFrame();

	boolean onTouchEvent(MotionEvent event);
}
