// Stand-in for the cocos2d-x engine's GL view and the native game behind it: no rendering;
// it prints and keeps what the Java side tells the game, and the game's timers all answer 0.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import org.json.JSONObject;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public static JSONObject lastLogin;
	public static boolean lastLoginSuccess;
	public static String lastHead;
	public static int playVideoEndCount;
	public static int cantSendMessageCount;
	public static double lastLatitude;
	public static double lastLongitude;
	public static int gpsInfoCount;
	public static String appName;

	private static Cocos2dxGLSurfaceView instance;
	private Cocos2dxRenderer renderer;
	private Cocos2dxGLSurfaceViewListener listener;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		instance = this;
	}

	public static Cocos2dxGLSurfaceView getCocos2dxGLSurfaceView() {
		return instance;
	}

	/**
	 * This stub only stores the renderer. In cocos2d-x this method also passes it to
	 * GLSurfaceView.setRenderer, which starts the GL thread, so here no frame is ever drawn.
	 */
	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		this.renderer = renderer;
	}

	public Cocos2dxRenderer getCocos2dxRenderer() {
		return renderer;
	}

	public void setCocos2dxGLSurfaceViewListener(Cocos2dxGLSurfaceViewListener listener) {
		this.listener = listener;
	}

	/**
	 * cocos2d-x queues touches to the renderer on the GL thread. This stub only forwards them to
	 * the listener, if one is set, and always reports them consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener != null) {
			listener.onTouchEvent(event);
		}
		return true;
	}

	public void returnLogin(JSONObject obj, boolean success) {
		System.out.println("returnLogin obj = " + obj + " success = " + success);
		lastLogin = obj;
		lastLoginSuccess = success;
	}

	public void updateHead(String path) {
		System.out.println("updateHead path = " + path);
		lastHead = path;
	}

	public void returnPlayVideoEnd() {
		System.out.println("returnPlayVideoEnd");
		playVideoEndCount++;
	}

	public void cantSendMessageInfo() {
		System.out.println("cantSendMessageInfo");
		cantSendMessageCount++;
	}

	public void returnGPSInfo(double latitude, double longitude) {
		System.out.println("returnGPSInfo latitude = " + latitude + " longitude = " + longitude);
		lastLatitude = latitude;
		lastLongitude = longitude;
		gpsInfoCount++;
	}

	public static void setAppName(String name) {
		System.out.println("setAppName name = " + name);
		appName = name;
	}

	public static int getUpdatePushTime() { return 0; }
	public static int getPlayerLeftTiliTime() { return 0; }
	public static int getPlayerLeftNeiLiTime() { return 0; }
	public static int getFirstFreeCardTime() { return 0; }
	public static int getFastestCombineMijiTime() { return 0; }
	public static int getDigCornerSuccTime() { return 0; }
	public static int getFoodAfternoonTime() { return 0; }
	public static int getFoodAndEscortTime() { return 0; }
	public static int getSociatyBattleApplyTime() { return 0; }
	public static int getSociatyBattleOpenTime() { return 0; }
	public static int getRapineReciveTime() { return 0; }
	public static int getTowerOpenTime() { return 0; }
	public static int getSociatyBossOpenTime() { return 0; }
	public static int getWorldBossOpenTime() { return 0; }
	public static int getGardenHarvestTime() { return 0; }
	public static int getEscortArrivalTime() { return 0; }
	public static int getVersionCode() { return 0; }
	public static String getPostNotifyUrl() { return ""; }
}
