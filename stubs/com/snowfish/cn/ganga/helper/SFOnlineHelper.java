// Stand-in for the channel's sign-in and billing SDK: signs in one local user, prints and keeps
// role data and payments, and answers a payment unpaid unless a test called setPaid(true).
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SFOnlineHelper {
	public static final String CHANNEL_USER_ID = UUID.randomUUID().toString();
	public static final String CHANNEL_ID = "stub-channel";

	public static String lastRoleId, lastRoleName, lastRoleLevel, lastZoneId, lastZoneName;
	public static final Map<String, String> data = new LinkedHashMap<String, String>();
	public static int lastPrice, lastCount;
	public static String lastItemName, lastCallBackInfo, lastCallBackUrl;

	private static SFOnlineLoginListener loginListener;
	private static boolean paid;

	public static void setPaid(boolean pay) {
		paid = pay;
	}

	public static void onCreate(Activity activity, SFOnlineInitListener listener) {
		listener.onResponse("success", "stub SDK ready");
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		loginListener = listener;
	}

	public static void login(Activity activity, Object customParams) {
		// Each sign-in hands a new user object whose id is a new string, as if read from the SDK's server.
		SFOnlineUser user = new SFOnlineUser(new String(CHANNEL_USER_ID), UUID.randomUUID().toString(), CHANNEL_ID);
		System.out.println("login channelUserId = " + user.getChannelUserId() + " token = " + user.getToken());
		if (loginListener != null) {
			loginListener.onLoginSuccess(user, customParams);
		}
	}

	/**
	 * This stub always reports that no exit dialog exists, so the game's own exit path runs. A
	 * real channel may show its dialog and answer through onSDKExit instead.
	 */
	public static void exit(Activity activity, SFOnlineExitListener listener) {
		listener.onNoExiterProvide();
	}

	public static void setRoleData(Activity activity, String roleId, String roleName,
			String roleLevel, String zoneId, String zoneName) {
		System.out.println("setRoleData roleId = " + roleId + " roleName = " + roleName + " roleLevel = "
				+ roleLevel + " zoneId = " + zoneId + " zoneName = " + zoneName);
		lastRoleId = roleId;
		lastRoleName = roleName;
		lastRoleLevel = roleLevel;
		lastZoneId = zoneId;
		lastZoneName = zoneName;
	}

	public static void setData(Activity activity, String key, String value) {
		System.out.println("setData key = " + key + " value = " + value);
		data.put(key, value);
	}

	public static void pay(Activity activity, int price, String itemName, int count,
			String callBackInfo, String callBackUrl, SFOnlinePayResultListener listener) {
		System.out.println("pay price = " + price + " itemName = " + itemName + " count = " + count
				+ " callBackInfo = " + callBackInfo + " callBackUrl = " + callBackUrl + " paid = " + paid);
		lastPrice = price;
		lastItemName = itemName;
		lastCount = count;
		lastCallBackInfo = callBackInfo;
		lastCallBackUrl = callBackUrl;
		if (paid) {
			listener.onSuccess("stub: paid");
		} else {
			listener.onFailed("stub: not paid");
		}
	}

	public static void onDestroy(Activity activity) {}
	public static void onPause(Activity activity) {}
	public static void onResume(Activity activity) {}
	public static void onRestart(Activity activity) {}
	public static void onStop(Activity activity) {}
}
