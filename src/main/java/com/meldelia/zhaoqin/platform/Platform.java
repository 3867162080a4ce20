/*
 * The calls the game activity and MyHandler make on a channel platform: activity lifecycle and
 * input callbacks, login and server choice, payment, role events, account switching and channel
 * pages. AbstractPlatform gives each a default, so a channel implements only what its SDK needs.
 * The lifecycle methods are called in the activity's own order, as GameActivityTest records.
 */
package com.meldelia.zhaoqin.platform;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * What the game activity and MyHandler ask of a channel platform.
 */
public interface Platform {
	int getPlatformType();

	boolean getIsNeedWaitForSdk();

	/**
	 * The AbstractPlatform default returns false.
	 */
	boolean onKeyDown(int keyCode, KeyEvent event);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onBackPressed();

	void onConfigurationChanged(Configuration newConfig);

	void onNewIntent(Intent intent);

	void start();

	void restart();

	/**
	 * The AbstractPlatform versions of resume and pause keep SDKHelper's resumed flag in step;
	 * overrides must call them.
	 */
	void resume();

	void pause();

	void stop();

	void destroy();

	void windowFocusChanged(boolean hasFocus);

	void showLoginScene();

	void showOldLoginScene();

	void comeBackSDKLogIn();

	/**
	 * The five showPayScene overloads differ only in which of server, role, pay code, amount and
	 * product the channel's payment needs.
	 */
	void showPayScene(String serverId);

	void showPayScene(int amount);

	void showPayScene(String payCode, int amount);

	void showPayScene(String payCode, int amount, String productId);

	void showPayScene(String serverId, String roleId, int amount);

	/**
	 * The loginGame overloads pass more player details as a channel asks for them, up to the
	 * server time.
	 */
	void loginGame(String serverId);

	void loginGame(String serverId, String serverName, String playerLevel, String playerId);

	void loginGame(String serverId, String serverName, String playerLevel, String playerId,
			String playerName, String extra);

	void loginGame(String serverId, String serverName, String playerLevel, String playerId,
			String playerName, String extra, int serverTime);

	void loginServer(String serverId, String serverName);

	void chooseServer(String serverId, String serverName);

	void onRoleCreate(String role);

	void onRoleLevelUp(int level);

	void switchAccount();

	void upgradVersions();

	void enterChannelCenter();

	void enterChannelHomePage();

	void enterChannelBBSUrl();

	void enterChannelAccountCenter();

	void enterSdkFanKui(String url);

	void playVideo();

	void CheckAntiAddictedStatus();

	void GotoRealNameScene();

	void GotoKakaoLink();

	void showWeiXinScene(boolean isUseShareToFriends, String msg, String pic);
}
