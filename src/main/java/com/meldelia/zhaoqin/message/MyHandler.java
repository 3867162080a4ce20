/*
 * Turns numbered messages into Android UI and platform actions for the game, with handleMessage
 * switching on msg.what and reading each case's arguments from arg1 or named Bundle keys. Most
 * cases hand straight off to the platform object from GameManager, while a few keep state on this
 * handler between messages. The notice web view lives in webView, weblayout and wm from
 * OPEN_NOTICE_WEB until CLOSE_NOTICE_WEB. The APK update flow shares manager, notif and pBar:
 * UPDATE_APK sets them up and starts the download, and UPDATE_PROGRESS_BAR moves them along. The
 * isGettingGPSInfo flag makes sure only one location client is started until setGettingGPSInfo
 * clears it.
 */
package com.meldelia.zhaoqin.message;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.meldelia.zhaoqin.GameActivity;
import com.meldelia.zhaoqin.R;
import com.meldelia.zhaoqin.Test;
import com.meldelia.zhaoqin.dialogs.CloseDialog;
import com.meldelia.zhaoqin.dowload.DownLoadThread;
import com.meldelia.zhaoqin.gps.MyLocationListener;
import com.meldelia.zhaoqin.platform.GameManager;
import com.meldelia.zhaoqin.platform.PlatformType;
import com.meldelia.zhaoqin.yunya.YuYaYuYinApi;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MyHandler extends Handler {

	/**
	 * handleMessage has no cases for these two dialog codes. Values 1 and 2 are also held by
	 * OPEN_NOTICE_WEB and CLOSE_NOTICE_WEB, and those are the cases the switch matches for those
	 * numbers.
	 */
	public static final int CLOSEDIALOGWITHOUTKEYEVENT = 1;
	public static final int CLOSEDIALOGWITHKEYEVENT = 2;
	public static final int CLOSE_APP = 3;
	public static final int OPEN_NOTICE_WEB = 1;
	public static final int CLOSE_NOTICE_WEB = 2;
	public static final int OPEN_UPDATE_WEB = 4;
	public static final int UPDATE_APK = 5;
	public static final int UPDATE_PROGRESS_BAR = 6;
	public static final int APPLY_ALIY_PAY = 7;
	public static final int OPEN_SETTING = 8;
	public static final int OPEN_LOCALPIC = 9;
	public static final int OPEN_PLATFORM_LOGIN_PANEL = 10;
	public static final int OPEN_SDK_PAY = 11;
	public static final int END_LOGIN_PART = 12;
	public static final int Enter_Channel_Center = 13;
	public static final int Show_Browser = 14;
	public static final int Upgrad_Versions = 15;
	public static final int CHOOSE_SERVER = 16;
	public static final int Exit_App = 17;
	public static final int Enter_Channel_HomePage = 18;
	public static final int Enter_Channel_BBS_Url = 19;
	public static final int Notify_Role_LevelUp = 20;
	public static final int Notify_Role_Create = 21;
	public static final int Switch_Account = 22;
	public static final int OPEN_PLATFORM_ACCOUNT_CENTER = 23;
	public static final int LOGIN_SERVER = 24;

	public static final int START_DETACT_GPS = 25;
	
	public static final int SDK_FANKUI = 26;
	
	public static final int Anti_Addicted_Message = 27;
	
	public static final int Real_Name_Status = 28;
	
	public static final int No_SDCard_Notify = 29;
	
	public static final int SDK_PLAY_VIDEO = 30;
	
	public static final int FinishPlayedVideo = 31;
	public static final int NOT_ENOUGH_SPACE = 32;
	public static final int KakaoLink = 33;
	public static final int Send_Message_Type = 34;
	
	public static final int showTenpayWapPay = 35;
	
	public static final int SDKSwitchOrLogin = 36;
	
	public static final int androidpnType = 37;
	public static final int ComeBackSDKLogIn = 38;
	
	public static final int YunYaSdkInit = 39;
	
	public static final int ShareToWeiXin = 40;
	
	public static final int OPEN_PLATFORM_OLD_LOGIN_PANEL = 41;

	/**
	 * Used as the notification id in every notify call and in the cancel inside deallocMyHandler,
	 * so the download only ever has one status-bar entry, which each call updates in place.
	 */
	public static final int DownloadNotificationTag = 0;
	public static final int DownloadNotificationVeiwTag = 200;
	/**
	 * The install intents look for a file with this name directly under the external storage root.
	 */
	public static final String ApkPosition = "Zhaoqin.apk";
	/**
	 * Set once START_DETACT_GPS has started a location client, so later messages of that type
	 * don't start another one; it goes back to false only through setGettingGPSInfo.
	 */
	private boolean isGettingGPSInfo = false;
	
	private Activity activity;
	/**
	 * activity stays null with this constructor, so cases that touch activity need the Activity
	 * constructor.
	 */
	public MyHandler(Looper looper) {
		super(looper);
	}

	/**
	 * The default Handler constructor is used here, so this handler runs on the looper of the
	 * thread that builds it.
	 */
	public MyHandler(Activity _activity) {
		activity = _activity;
	}
	
	/**
	 * Used as the web view's id and also as the overlay window's type in OPEN_NOTICE_WEB.
	 */
	private static final int webViewId = 1000;
	/**
	 * manager and notif are built on the first UPDATE_APK by initNotification, then reused by
	 * UPDATE_PROGRESS_BAR.
	 */
	private NotificationManager manager;
	private Notification notif;

	private LinearLayout weblayout;
	private WindowManager wm = null;

	/**
	 * Null means no download is under way or the last one failed. After a finished download it is
	 * cancelled but kept, and its progress of 100 tells UPDATE_APK to go straight to the
	 * installer.
	 */
	private ProgressDialog pBar;
	public WebView webView;
	
	/**
	 * Removes the download notification, if one was ever set up.
	 */
	public void deallocMyHandler(){
		if(manager!=null){
			manager.cancel(DownloadNotificationTag);
		}
	}
	/**
	 * Builds the notification on the custom notification layout. Until the download finishes,
	 * tapping it reopens the game activity with that activity's own intent. It uses
	 * GameActivity.getGameActivity() rather than the activity field.
	 */
	private void initNotification() {
		GameActivity tempGameActivity = GameActivity.getGameActivity();
		manager = (NotificationManager) tempGameActivity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notif = new Notification();
		notif.icon = R.drawable.icon; // 消息栏显示的图标
		notif.tickerText = tempGameActivity.getText(R.string.UpdateTitle); // 开始更新
		notif.when = System.currentTimeMillis(); // 更新时间
		RemoteViews contentv = new RemoteViews(tempGameActivity
				.getPackageName(), R.layout.notification);
		notif.contentView = contentv;

		// 设置当用户点击消息时激活的对话框
		PendingIntent pd = PendingIntent.getActivity(tempGameActivity, 0,
				tempGameActivity.getIntent(), 0);

		notif.contentIntent = pd;
	}
	/**
	 * Each case reads its own keys. A missing int or double key comes back as 0, and a missing
	 * string key as null.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle data;
		switch (msg.what) {
		case OPEN_NOTICE_WEB: {
			String url = msg.getData().getString("URL");
			int width = msg.getData().getInt("width");
			int height = msg.getData().getInt("height");

			System.out.println("set url: " + url + "width: " + width
					+ "height: " + height);
			// The view and its overlay window are made only once. Later messages just load the new
			// URL, so the width and height they carry are ignored until CLOSE_NOTICE_WEB clears
			// webView.
			if (webView == null) {
				webView = new WebView(activity);
				webView.getSettings().setJavaScriptEnabled(true);
				// Every link the page opens loads inside this same view instead of handing off to
				// a browser.
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(final WebView view,
							final String url) {
						view.loadUrl(url);
						return true;
					}
				});
				webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

				// The view and its window get the size from the message, in pixels. For example,
				// width 600 and height 400 give a centred 600 by 400 overlay.
				FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
						width, height);
				lp1.gravity = Gravity.CENTER;
				webView.setLayoutParams(lp1);
				webView.setId(webViewId);

				weblayout = new LinearLayout(activity);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				weblayout.setLayoutParams(lp);
				weblayout.addView(webView, lp1);
				WindowManager.LayoutParams lp2 = new WindowManager.LayoutParams();
				lp2.width = width;
				lp2.height = height;
				lp2.type = webViewId;
				lp2.format = PixelFormat.RGBA_8888;
				lp2.gravity = Gravity.CENTER;
				// With NOT_TOUCH_MODAL, touches outside the overlay go on to the game window
				// behind it.
				lp2.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
				lp2.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;

				wm = (WindowManager) activity
						.getSystemService(Context.WINDOW_SERVICE);
				wm.addView(weblayout, lp2);

				System.out.println("setDefaultFontSize");
				webView.setInitialScale(99);
			}
			webView.requestFocus();
			webView.loadUrl(url);
		}
			break;
			
		// Hides the page, hands focus back to the activity view with id 8192 and takes the overlay
		// window off the screen. Nulling webView makes the next OPEN_NOTICE_WEB build a fresh view
		// and window.
		case CLOSE_NOTICE_WEB: 
			if (webView != null) {
				webView.setVisibility(View.GONE);
				webView.clearFocus();
				webView.clearView();
				activity.findViewById(8192).requestFocus();
				wm.removeView(weblayout);
				webView = null;
			}
			break;
		case Anti_Addicted_Message:
			GameManager.getPlatform().CheckAntiAddictedStatus();
			break;
			
			
		case Real_Name_Status:
			GameManager.getPlatform().GotoRealNameScene();
			break;
		case CLOSE_APP: {
			int dialogType=msg.arg1;
			CloseDialog dialog;
			// An arg1 of 2 picks the dialog that does not dismiss. Any other value, including the
			// default of 0, picks the one that does.
			if(dialogType==2){
				dialog =CloseDialog.createNoDisMissDialog(activity);
			}else{
				dialog =CloseDialog.createDisMissDialog(activity);
			}
			// If showing the dialog fails, the error is printed and the message is dropped.
			try {
				dialog.create().show();
				System.out.println("dialog.create().show");
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("e.printStackTrace() error");
			}
		}
			break;
		case OPEN_UPDATE_WEB: {

			// 下面代码就是浏览器的开启方式
			Uri uri = Uri.parse(msg.getData().getString("URL"));
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		}
			break;

		case UPDATE_APK: {
			data = msg.getData();
			String updateUrl = data.getString("URL");

			System.out.println(updateUrl);
			// A pBar that still exists means a download was started and has not failed. The dialog
			// is shown again and no second DownLoadThread is started.
			if (pBar != null && pBar.getProgress() >= 0) {
				System.out.println("pBar.getProgress() = " + pBar.getProgress());
				pBar.show();
				// A finished download skips the download and opens the package installer on the
				// saved APK.
				if (pBar.getProgress() >= 100) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(
							Uri.fromFile(new File(Environment.getExternalStorageDirectory(), ApkPosition)),
							"application/vnd.android.package-archive");
					activity.startActivity(intent);
				}
				// This break leaves the whole switch, not just the if.
				break;
			}
			if(manager ==null){
				initNotification();
			}
			if (pBar == null) {
				pBar = new ProgressDialog(activity);
			}
			// Resets the notification to 0% before the download starts, so a retry after an error
			// doesn't show the earlier error text.
			notif.contentView.setImageViewResource(R.id.imageView, R.drawable.icon);
			notif.contentView.setTextViewText(R.id.text, activity.getText(
					R.string.UpdateText).toString()
					+ "0%");
			notif.contentView.setProgressBar(R.id.progress_horizontal, 100, 0, false);
			manager.notify(DownloadNotificationTag, notif);
			pBar.setTitle(activity.getText(R.string.UpdateTitle));
			pBar.setMessage(activity.getText(R.string.PleaseWait));
			pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pBar.show();

			// Downloads from updateUrl on a separate thread. The case below updates both progress
			// displays from the arg1 values it receives.
			new DownLoadThread(updateUrl).start();
		}

			break;
		case UPDATE_PROGRESS_BAR: {
			// arg1 is a percentage from 0 to 100, and any value of -1 or below means the download
			// failed.
			int prograssNum = msg.arg1;
			if (pBar == null) {
				System.out.println("pBar is null");
				break;
			}
			// On failure the notification shows the error text, and pBar is dismissed and nulled
			// so the next UPDATE_APK starts the download again.
			if (prograssNum <= -1) {
				notif.contentView.setTextViewText(R.id.text, activity.getText(
						R.string.DownLoadError).toString());
				notif.contentView.setProgressBar(R.id.progress_horizontal, 100, -1, false);
				manager.notify(DownloadNotificationTag, notif);
				pBar.setMessage(activity.getText(
						R.string.DownLoadError).toString()
						+ "\n"
						+ activity.getText(R.string.PleaseCheckNet)
								.toString());
				pBar.dismiss();
				pBar = null;
				break;
			}
			pBar.setProgress(prograssNum);
			// The notification is redrawn only at multiples of 5, to keep notify calls down. For
			// example, 37 updates only the dialog, 40 updates both, and 100 is left to the
			// completion block below.
			if (prograssNum % 5 == 0 && prograssNum != 100) {
				notif.contentView.setTextViewText(R.id.text, ""
						+ activity.getText(R.string.UpdateText).toString()
						+ prograssNum + "%");
				notif.contentView.setProgressBar(R.id.progress_horizontal, 100, prograssNum, false);
				manager.notify(DownloadNotificationTag, notif);
			}
			// On completion the notification's tap action becomes the installer intent and
			// auto-cancel is set, so one tap installs and clears it. cancel hides the dialog but
			// keeps pBar for the next UPDATE_APK check.
			if (prograssNum >= 100) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(
						Uri.fromFile(new File(Environment.getExternalStorageDirectory(), ApkPosition)),
						"application/vnd.android.package-archive");
				PendingIntent pending = PendingIntent.getActivity(activity, 0, intent, 0);
				notif.contentIntent = pending;
				notif.contentView.setTextViewText(R.id.text, ""
						+ activity.getText(R.string.UpdateText).toString()
						+ prograssNum + "%\n"
						+ activity.getText(R.string.UpdateTextEnd).toString());
				notif.contentView.setProgressBar(R.id.progress_horizontal, 100, prograssNum, false);
				notif.flags |= Notification.FLAG_AUTO_CANCEL;
				manager.notify(DownloadNotificationTag, notif);
				pBar.cancel();
			}
			break;
		}
		case OPEN_SETTING: {
			// Opens the wireless settings screen. If starting it throws, the error is printed and
			// nothing else happens.
			Intent openSetting = new Intent("android.settings.WIRELESS_SETTINGS");
			try {
				activity.startActivity(openSetting);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case OPEN_LOCALPIC: {
			try {
				// Blocks this handler's thread for 100 ms before opening the picker. The login and
				// pay cases below do the same.
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
			// Opens the gallery picker limited to local images. The chosen image comes back to the
			// activity under request code OPEN_LOCALPIC, which is 9.
			activity.startActivityForResult(intent, OPEN_LOCALPIC);
		}
			break;
		case SDK_PLAY_VIDEO:
			GameManager.getPlatform().playVideo();
			break;
		case FinishPlayedVideo:
			Cocos2dxGLSurfaceView.getCocos2dxGLSurfaceView().returnPlayVideoEnd();
			break;
		case OPEN_PLATFORM_LOGIN_PANEL:
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			GameManager.getPlatform().showLoginScene();
			break;
		case	OPEN_PLATFORM_OLD_LOGIN_PANEL:
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			GameManager.getPlatform().showOldLoginScene();
			break;
		case OPEN_SDK_PAY:
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			data = msg.getData();
			// The platform type picks both the showPayScene overload and the Bundle keys it reads.
			// For example, Vivo passes payCode and amountCount, CommonSDK passes only amountCount,
			// and any unlisted platform passes only serverId.
			if ((GameManager.getPlatform().getPlatformType() == PlatformType.HuaWei)||
					(GameManager.getPlatform().getPlatformType() == PlatformType.XiaoMi)||
					(GameManager.getPlatform().getPlatformType() == PlatformType.VELRILIO)||
					(GameManager.getPlatform().getPlatformType() == PlatformType.UC)||
					(GameManager.getPlatform().getPlatformType() == PlatformType.OPPO)||
					(GameManager.getPlatform().getPlatformType() == PlatformType.YiJie)) {
				GameManager.getPlatform().showPayScene(
						data.getString("serverId"),data.getString("roleId"),
						data.getInt("amountCount"));
			}else if (GameManager.getPlatform().getPlatformType() == PlatformType.Vivo){
				GameManager.getPlatform().showPayScene(
						data.getString("payCode"), data.getInt("amountCount"));
			}else if((GameManager.getPlatform().getPlatformType() == PlatformType.CGamex)||
					(GameManager.getPlatform().getPlatformType() == PlatformType.MoXian)){
				GameManager.getPlatform().showPayScene(
						data.getString("payCode"), data.getInt("amountCount"),data.getString("productId"));
			}else if(GameManager.getPlatform().getPlatformType() == PlatformType.CommonSDK){
				GameManager.getPlatform().showPayScene(
						data.getInt("amountCount"));
			}else {
				GameManager.getPlatform().showPayScene(
						data.getString("serverId"));
			}
			break;
		case END_LOGIN_PART:
			// Every field is read up front, but each platform branch passes on only its own
			// subset. For example, VELRILIO gets the first four strings, and unlisted platforms
			// get only serverId.
			data = msg.getData();
			String serverId = data.getString("serverId");
			String serverName = data.getString("serverName");
			String playerLevel = data.getString("playerLevel");
			String playerId = data.getString("playerId");
			String playerName = data.getString("playerName");
			String playerGender = data.getString("playerSex");
			int serverTime=data.getInt("serverTime");
			if((GameManager.getPlatform().getPlatformType() == PlatformType.CommonSDK)||
					(GameManager.getPlatform().getPlatformType() == PlatformType.OPPO)||
					(GameManager.getPlatform().getPlatformType() == PlatformType.HuaWei)||
					(GameManager.getPlatform().getPlatformType() == PlatformType.CGamex)){
				GameManager.getPlatform().loginGame(serverId, serverName,
						playerLevel, playerId, playerName, playerGender);
			}else if((GameManager.getPlatform().getPlatformType() == PlatformType.UC)||
					(GameManager.getPlatform().getPlatformType() == PlatformType.YiJie)||
					(GameManager.getPlatform().getPlatformType() == PlatformType.MoXian)){
				GameManager.getPlatform().loginGame(serverId, serverName,
						playerLevel, playerId, playerName, playerGender,serverTime);
			}else if (GameManager.getPlatform().getPlatformType() == PlatformType.VELRILIO) {
				GameManager.getPlatform().loginGame(serverId, serverName,
						playerLevel,playerId);
			}else{
				GameManager.getPlatform().loginGame(serverId);
			}
			break;
		case Enter_Channel_Center:
			GameManager.getPlatform().enterChannelCenter();
			break;
		case Show_Browser:
			data = msg.getData();
			String url=data.getString("url");
			Uri uri = Uri.parse(url);
			Intent it = new Intent();
			it.setAction("android.intent.action.VIEW");
			it.setData(uri);
			// Starts the browser through GameManager's activity, not through the activity field.
			GameManager.getActivity().startActivity(it);
			break;
		case CHOOSE_SERVER:
			data = msg.getData();
			String chosenServerId = data.getString("serverId");
			String chosenServerName = data.getString("serverName");
			GameManager.getPlatform().chooseServer(chosenServerId,chosenServerName);
			break;
			case Upgrad_Versions:
				GameManager.getPlatform().upgradVersions();
				break;
			case Exit_App:
				// Does nothing if the game activity is already gone.
				GameActivity tempGameActivity = GameActivity.getGameActivity();
				if(tempGameActivity!=null){
					tempGameActivity.deallocInstance();
				}break;
				case Enter_Channel_HomePage:
					GameManager.getPlatform().enterChannelHomePage();
				break;
				case Enter_Channel_BBS_Url:
					GameManager.getPlatform().enterChannelBBSUrl();
					break;
			case Notify_Role_LevelUp:
				data =msg.getData();
				int roleLevel = data.getInt("level");
				GameManager.getPlatform().onRoleLevelUp(roleLevel);
				break;
			case Notify_Role_Create:
				data=msg.getData();
				String roleName= data.getString("roleName");
				GameManager.getPlatform().onRoleCreate(roleName);
				break;
				case Switch_Account:
					GameManager.getPlatform().switchAccount();
					break;
				case OPEN_PLATFORM_ACCOUNT_CENTER:
					GameManager.getPlatform().enterChannelAccountCenter();
					break;
				case LOGIN_SERVER:
					data = msg.getData();
					String loginServerId = data.getString("serverId");
					String loginServerName = data.getString("serverName");
					GameManager.getPlatform().loginServer(loginServerId,loginServerName);
					break;
				case START_DETACT_GPS:
					System.out.println("START_DETACT_GPS=================");
					 GameActivity gameActivity = GameActivity.getGameActivity();
					// Only one client is started while the flag is set. It asks for a location
					// every 3000 ms without GPS or cached fixes, and the listener gets the client
					// itself.
					if(isGettingGPSInfo==false){
						//定位框架
						final LocationClient client = new LocationClient(gameActivity);
						LocationClientOption option = new LocationClientOption();
				        option.setOpenGps(false);//是否打开GPS
				        option.setProdName(gameActivity.getText(R.string.app_name).toString());
				        option.setServiceName("com.baidu.location.service_v2.9");
				        option.setScanSpan(3000);//设置发起定位请求的间隔时间为3000ms
				        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度 GPS坐标 国测局经纬度 bd09ll,bd09,gcj02,wgs84
				        option.disableCache(true);//禁止启用缓存定位
				        client.setLocOption(option);
				        client.registerLocationListener(new MyLocationListener(client));//注册监听函数
				        client .start();
				        client .requestLocation();
				        isGettingGPSInfo = true;
					}
					break;
				case SDK_FANKUI:
					data=msg.getData();
					GameManager.getPlatform().enterSdkFanKui(data.getString("url"));
					break;
				case No_SDCard_Notify:
					System.out.println("NoSdcard in My Handler");
					// Shows the exit dialog with the missing-storage text, taking every string
					// from the current game activity.
					CloseDialog.createExitDialog(GameActivity.getGameActivity(),GameActivity.getGameActivity().getText(R.string.SureToExitTitle).toString(), GameActivity.getGameActivity().getText(R.string.NoSdCard).toString()).show();
					break;
					
				case NOT_ENOUGH_SPACE:
					System.out.println("not enough space in in My Handler");
					Bundle tempBundle = msg.getData();
					// needSpace is in bytes and is turned into megabytes, then cut down to a whole
					// number for the text. For example, 52428800 gives 50, and 1572864 gives 1.5
					// and is shown as 1M.
					double mNeedSpaceLength = tempBundle.getDouble("needSpace") /1024.0/1024.0;
					String tempStr = GameActivity.getGameActivity().getText(R.string.NotEnoughSpace1).toString()+(int)mNeedSpaceLength+"M"+GameActivity.getGameActivity().getText(R.string.NotEnoughSpace2).toString();
					CloseDialog.createExitDialog(GameActivity.getGameActivity(),GameActivity.getGameActivity().getText(R.string.SureToExitTitle).toString(), tempStr).show();
					break;
				case KakaoLink:
					GameManager.getPlatform().GotoKakaoLink();
					break;
					
				case Send_Message_Type:
					// Opens an SMS composer with the Data string as its body. If starting it
					// throws, the GL view is told that the message could not be sent.
					try{
						data=msg.getData();
						String mMessageData = data.getString("Data");
						Uri mUri = Uri.parse("smsto:");
						Intent mIntent = new Intent(Intent.ACTION_SENDTO, mUri);
						mIntent.putExtra("sms_body", mMessageData);
						activity.startActivity(mIntent);
					}
					catch(Exception e)
					{
						Cocos2dxGLSurfaceView.getCocos2dxGLSurfaceView().cantSendMessageInfo();
					}
					
					
					break;
					
				case showTenpayWapPay:
					Bundle tempData = msg.getData();
					String mUrl = tempData.getString("url");
					String mTokenID = tempData.getString("tokenId");
					// The token is added as a single query parameter. For example, url P and
					// tokenId T give P?token_id=T, which is then opened in an outside viewer.
					String wholeUrl = mUrl+"?token_id="+mTokenID;
					System.out.println(wholeUrl);
					Intent intent = new Intent();     
			        intent.setAction("android.intent.action.VIEW");    
			        Uri content_url = Uri.parse(wholeUrl);   
			        intent.setData(content_url);  
					GameActivity.getGameActivity().startActivity(intent);
					
					break;
				case SDKSwitchOrLogin:
					// Waits until the activity resumes, then tries an account change and falls
					// back to the SDK login only when changeAccount returns false.
					SDKHelper.runAfterResume(new Runnable() {
						
						@Override
						public void run() {
							if(!Test.changeAccount()){
								Test.gotoSDKLogIn();
							}
						}
					});
					break;
				case androidpnType:
					msg.getData().getString("url");
					break;
							
				case YunYaSdkInit:
					YuYaYuYinApi.initYuYaYuYin();
					break;
					case ShareToWeiXin:
						System.out.println("-------------------------------------sharedToWeiXin----------------------------");
							Bundle tempDatas  = msg.getData();
							// The send flag defaults to false when it is missing, and msg and pic
							// are passed through as they are, possibly null.
							boolean isUseShareToFriends = tempDatas.getBoolean("send", false);
								GameManager.getPlatform().showWeiXinScene(isUseShareToFriends,tempDatas.getString("msg"),tempDatas.getString("pic"));
					
					break;
					
				case ComeBackSDKLogIn:
					GameManager.getPlatform().comeBackSDKLogIn();
					
					break;
			default:
				break;
				
		}
	}

	/**
	 * Clearing the flag lets the next START_DETACT_GPS build and start a new location client.
	 */
	public void setGettingGPSInfo(boolean bool){
		this.isGettingGPSInfo = bool;
	}
}
