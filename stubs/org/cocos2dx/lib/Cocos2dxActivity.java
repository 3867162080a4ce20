// Stand-in for the cocos2d-x engine's activity: holds the frame layout and the GL view.
package org.cocos2dx.lib;

import android.app.Activity;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity implements Cocos2dxHelper.Cocos2dxHelperListener {
	protected Cocos2dxGLSurfaceView mGLSurfaceView;
	protected FrameLayout mFrameLayout;

	public Cocos2dxGLSurfaceView onCreateView() {
		mFrameLayout = new FrameLayout(this);
		Cocos2dxGLSurfaceView view = new Cocos2dxGLSurfaceView(this);
		mFrameLayout.addView(view);
		setContentView(mFrameLayout);
		return view;
	}
}
