package com.meldelia.zhaoqin;

/**
 * The bridge into the game's native library, which GameActivity loads.
 */
public class Test {
	public static native int getLoginStatus();

	public static native boolean changeAccount();

	public static native void gotoSDKLogIn();

	public static native void changeAccountOrGotoSDKLogin();
}
