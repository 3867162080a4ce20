/*
 * Integer codes for the platform kinds a game build can run on: 0 and 200 to 209, all distinct.
 * YiJiePlatform reports MoXian.
 */
package com.meldelia.zhaoqin.platform;

public class PlatformType {
	public static final int VELRILIO = 200;
	public static final int Youai = 0;
	public static final int CommonSDK = 201;
	public static final int XiaoMi = 202;
	public static final int UC = 203;
	public static final int HuaWei = 204;
	public static final int Vivo = 205;
	public static final int OPPO = 206;
	public static final int YiJie = 207;
	public static final int CGamex = 208;
	public static final int MoXian = 209;
}
