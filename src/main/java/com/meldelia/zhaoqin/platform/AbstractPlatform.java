/*
 * Base for channel platforms: every Platform method has a do-nothing default here except
 * getPlatformType, which each channel must supply. A channel overrides only what its SDK offers.
 * The resume and pause defaults are not empty: they keep SDKHelper's resumed flag in step with the
 * activity, so SDK work queued through SDKHelper.runAfterResume runs on the next resume. A
 * subclass that overrides resume or pause must call super, or queued work is held back or runs
 * while paused.
 */
package com.meldelia.zhaoqin.platform;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.meldelia.zhaoqin.message.SDKHelper;

/**
 * The base of every channel platform: a channel overrides what its SDK offers, the rest does
 * nothing.
 */
public abstract class AbstractPlatform implements Platform {
	@Override
	public abstract int getPlatformType();

	@Override
	public boolean getIsNeedWaitForSdk() {
		// By default the game does not wait for an SDK before going on.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// False reports the key as not handled by the platform.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void start() {
	}

	@Override
	public void restart() {
	}

	@Override
	public void resume() {
		// Sets the resumed flag and runs, in order, the work queued while the activity was not
		// resumed.
		SDKHelper.onActivityResume();
	}

	@Override
	public void pause() {
		// Clears the flag, so SDK work asked for from now on is queued until the next resume.
		SDKHelper.onActivityPause();
	}

	@Override
	public void stop() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void windowFocusChanged(boolean hasFocus) {
	}

	@Override
	public void showLoginScene() {
	}

	@Override
	public void showOldLoginScene() {
	}

	@Override
	public void comeBackSDKLogIn() {
	}

	@Override
	public void showPayScene(String serverId) {
	}

	@Override
	public void showPayScene(int amount) {
	}

	@Override
	public void showPayScene(String payCode, int amount) {
	}

	@Override
	public void showPayScene(String payCode, int amount, String productId) {
	}

	@Override
	public void showPayScene(String serverId, String roleId, int amount) {
	}

	@Override
	public void loginGame(String serverId) {
	}

	@Override
	public void loginGame(String serverId, String serverName, String playerLevel, String playerId) {
	}

	@Override
	public void loginGame(String serverId, String serverName, String playerLevel, String playerId, String playerName, String extra) {
	}

	@Override
	public void loginGame(String serverId, String serverName, String playerLevel, String playerId, String playerName, String extra, int serverTime) {
	}

	@Override
	public void loginServer(String serverId, String serverName) {
	}

	@Override
	public void chooseServer(String serverId, String serverName) {
	}

	@Override
	public void onRoleCreate(String role) {
	}

	@Override
	public void onRoleLevelUp(int level) {
	}

	@Override
	public void switchAccount() {
	}

	@Override
	public void upgradVersions() {
	}

	@Override
	public void enterChannelCenter() {
	}

	@Override
	public void enterChannelHomePage() {
	}

	@Override
	public void enterChannelBBSUrl() {
	}

	@Override
	public void enterChannelAccountCenter() {
	}

	@Override
	public void enterSdkFanKui(String url) {
	}

	@Override
	public void playVideo() {
	}

	@Override
	public void CheckAntiAddictedStatus() {
	}

	@Override
	public void GotoRealNameScene() {
	}

	@Override
	public void GotoKakaoLink() {
	}

	@Override
	public void showWeiXinScene(boolean isUseShareToFriends, String msg, String pic) {
	}
}
