/*
 * Hosts the Cocos2d-x game and forwards each activity lifecycle, key and result callback to the
 * platform object that GameManager returns and to ZhaoqinMapView. onCreate builds a full-screen
 * FrameLayout holding the GL surface view, registers a phone-state receiver and cancels reminder
 * alarms left from an earlier run. A picked local picture is scaled to at most 640 pixels per
 * side, saved as a PNG in the external cache and handed to the GL view by its path. onDestroy
 * reads remaining times from Cocos2dxGLSurfaceView and, when isNeedPush is set, sets alarms that
 * broadcast POST_NOTIFICATION to NotifyReceiver, each under its own negative request code that
 * cancleAllAlarms later clears. The static myGameScene set in onCreate lets handler code reach
 * this activity. The isHasCallPlatformDestory flag lets onDestroy skip the platform destroy call
 * that deallocInstance already made.
 */
package com.meldelia.zhaoqin;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.meldelia.zhaoqin.BroadcastReceiver.PhoneStatReceiver;
import com.meldelia.zhaoqin.localpicpath.LocalPicPath;
import com.meldelia.zhaoqin.map.ZhaoqinMapView;
import com.meldelia.zhaoqin.message.ErrorMsgHandler;
import com.meldelia.zhaoqin.message.MyHandler;
import com.meldelia.zhaoqin.notification.NotifyReceiver;
import com.meldelia.zhaoqin.platform.GameManager;
import com.meldelia.zhaoqin.platform.PlatformType;
import com.meldelia.zhaoqin.yunya.YuYaYuYinApi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxGLSurfaceViewListener;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;

/**
 * The base class supplies mGLSurfaceView and mFrameLayout, which onCreate and onCreateView fill in
 * here.
 */
public class GameActivity extends Cocos2dxActivity {
	   /**
	    * Set in onCreate and cleared in deallocInstance; read through getGameActivity, which logs
	    * and returns null while it is unset.
	    */
	   public static GameActivity myGameScene;
	   /**
	    * Returned as-is by checkWXSupport.
	    */
	   public static boolean checkWX = false;
	   /**
	    * Returned as-is by checkCenterNeed.
	    */
	   public static boolean hasCenter = false;
	   /**
	    * Read once in onCreateView, so it must be set before onCreate runs; when true the GL
	    * surface is placed on top of the window's Z order.
	    */
	   public static boolean hasRoom = true;
	   public static boolean bShowLoginScene = false;

	private MyHandler handler;
	private ErrorMsgHandler errorHandler;
	private PhoneStatReceiver receiver = null;
	/**
	 * Gates all alarm scheduling in onDestroy; while it is false, onDestroy sets no alarms and
	 * stores no preferences.
	 */
	private boolean isNeedPush = false;
	/**
	 * Compared with Test.getLoginStatus() in onKeyDown; a status of 2 takes the branch that stores
	 * YOUAILOGIN as true.
	 */
	private int USEYOUAILOGIN = 2;
	/**
	 * Must also be true for the free-card reminder to be scheduled in onDestroy; the time check
	 * alone is not enough.
	 */
	private boolean isNeedFreeCardPush = false;
	private boolean isYouAiLogin = false;
	static {
		// Runs when the class is first loaded, so the native library is bound before onCreate or
		// any native call runs.
		try {
			System.loadLibrary("ZhaoQin_Android");
			System.out.println("end load library===========");
		} catch (Exception e) {
			e.printStackTrace();
			
		}

	}

	/**
	 * Builds PendingIntents with request codes 0 and -1 to -16 and the action that onDestroy
	 * uses, and cancels them. It then clears every notification this app has posted.
	 */
	private void cancleAllAlarms() {

		// PendingIntent matching compares action, component and request code but ignores extras,
		// so this bare intent matches the alarms that onDestroy built with extras.
		Intent intent = new Intent(GameActivity.this, NotifyReceiver.class);
		intent.setAction("POST_NOTIFICATION");
		PendingIntent pushIntent = PendingIntent.getBroadcast(this, 0, intent,
				0);// NOTIFY_NORMAL
		PendingIntent freeCardIntent = PendingIntent.getBroadcast(this, -2 ,
				intent, 0);// NOTIFY_FREE_CARD
		PendingIntent mijiIntent = PendingIntent.getBroadcast(this, -3 ,// NOTIFY_FREE_MIJI
				intent, 0);
		PendingIntent tiliIntent = PendingIntent.getBroadcast(this, -1,// NOTIFY_TILINEILI_FULL 
				intent, 0);
		PendingIntent loginIntent = PendingIntent.getBroadcast(this, -4,// NOTIFY_LOGIN
				intent, 0);
		
		AlarmManager am = (AlarmManager) GameActivity.this
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pushIntent);
		am.cancel(freeCardIntent);
		am.cancel(mijiIntent);
		am.cancel(tiliIntent);
		am.cancel(loginIntent);
		// Covers the 12 codes from -5 through -16: the next-morning greeting (-5) and the event
		// reminders (-6 to -16).
		for (int notifyType = -5; notifyType >= -16; notifyType--) {
			am.cancel(PendingIntent.getBroadcast(this, notifyType, intent, 0));
		}
		
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);// 用完后再游戏，要取消所有通知，以免一直响个不停
		nm.cancel(0);
		nm.cancel(-2);
		nm.cancel(-3);
		nm.cancel(-1);
		nm.cancel(-4);
		// Removes any remaining notifications from this app as well as the five ids cancelled
		// above.
		nm.cancelAll();

	}

	public static boolean checkCenterNeed() {
		return hasCenter;
	}

	public static boolean checkWXSupport() {
		return checkWX;
	}

	/**
	 * Returns null before onCreate and after deallocInstance, so callers such as onAskToExitGame
	 * and onKeyDown check for null before using the handler.
	 */
	public static GameActivity getGameActivity() {
		if (myGameScene == null) {
			System.out.println("myGameScene is null game Activity is not initial yet");
			return null;
		}

		return myGameScene;
	}

	/**
	 * Always asks the platform to destroy. If the platform does not need to wait for its SDK, this
	 * runs onDestroy directly, drops the handler and kills the process. Otherwise it returns right
	 * after the destroy call and leaves the activity running.
	 */
	public void deallocInstance() {
		GameManager.getPlatform().destroy();
		if(!GameManager.getPlatform().getIsNeedWaitForSdk())
		{
		   // Set before onDestroy runs, so that onDestroy does not call the platform destroy a
		   // second time.
		   isHasCallPlatformDestory = true;
		   
		   if (myGameScene != null) {
			  // Called by hand because killing the process below ends the app without further
			  // lifecycle callbacks; this is what schedules the alarms and unregisters the
			  // receiver.
			  myGameScene.onDestroy();
			  myGameScene = null;
		   }
		   handler.deallocMyHandler();
		   // After this, getHandler returns null, so onAskToExitGame does nothing and onKeyDown
		   // falls back to default handling.
		   handler = null;
		   android.os.Process.killProcess(android.os.Process.myPid());
		}
				
	}

	public Cocos2dxGLSurfaceView getCocos2dxGLSurfaceView() {

		return mGLSurfaceView;
	}

	public FrameLayout getContenViewFrameLayout() {
		return mFrameLayout;
	}

	public ErrorMsgHandler getErrorMsgHandler() {
		return errorHandler;
	}

	public MyHandler getHandler() {
		return handler;
	}

	/**
	 * Used in the cached head image file name; it stays 0 until setPlayerId is called.
	 */
	public int getPlayerId() {
		return playerId;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The platform type is only logged here.
		int platformType = GameManager.getPlatform().getPlatformType();
		System.out.println("In onActivityResult platformType=" + platformType + " requestCode=" + requestCode+" requestCode="+requestCode);
		
		super.onActivityResult(requestCode, resultCode, data);
		 // Every result reaches the platform, even the picture result handled below.
		 GameManager.getPlatform().onActivityResult(requestCode, resultCode, data);
		// Only the picture pick with RESULT_OK and non-null data is handled here. The platform
		// sees every result first, on the line above.
		if (requestCode == MyHandler.OPEN_LOCALPIC
				&& resultCode == RESULT_OK && data != null) {
			Uri selectedImage = data.getData();
			if (selectedImage == null) {
				System.out.println("=============== Error: selectedImage");
				Toast.makeText(this, 
						getText(R.string.imageisnotrightformedtips).toString(),
						Toast.LENGTH_SHORT).show();
				return;
			}

			  // Stays empty if getPath throws, so a failed lookup ends at the same toast as an
			  // empty path.
			  String picturePath = "";
			  try{
				  picturePath = LocalPicPath.getPath(GameActivity.getGameActivity(), selectedImage);  
			  }
			  catch(Exception e){
				  e.printStackTrace();
			  }
			  if (picturePath == null || picturePath.equals("")) {
				
				  Toast.makeText(this, 
	            			getText(R.string.imageisnotrightformedtips).toString(),
	            			Toast.LENGTH_SHORT).show();
	            	return;
	            }
	            
			  
			
			System.out.println("picture Path = " + picturePath);
			// The extension includes the dot, e.g. "/a/b.jpg" gives ".jpg", and "" for a
			// path without a dot. It is only logged.
			int dot = picturePath.lastIndexOf(".");
			String extension = dot < 0 ? "" : picturePath.substring(dot,
					picturePath.length());
			System.out.println("surfix = " + extension);
			Bitmap photo = null;
			try {
			  // decodeFile returns null for a file it cannot decode as an image, which the check
			  // below turns into a toast.
			  photo = BitmapFactory.decodeFile(picturePath);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			System.out.println("decodeFile Done");
			if (photo == null) { // 选中的文件无法解码为图片（例如视频）
				try {
					Thread.sleep(100);
					System.out.println("image is not in right form");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Toast.makeText(this,
						getText(R.string.imageisnotrightformedtips).toString(),
						Toast.LENGTH_SHORT).show();
				return;
			}

			int w = photo.getWidth();
			int h = photo.getHeight();
			// The size limit applies to each side on its own.
			int MSIZE = 640;
		    
			// Each axis is scaled to exactly 640, so any picture over the limit ends up 640x640
			// whatever its aspect ratio. For example, 1280x960 scales by 0.5 and about 0.667, and
			// 800x300 scales by 0.8 and about 2.13, which stretches the height up. A 600x400
			// picture is below the limit and is kept as it is.
			float scaleWidth = (float) MSIZE / w;
			float scaleHeight = (float) MSIZE / h;
			Matrix matrix;
			if (w > MSIZE || h > MSIZE) {
				// 取得想要缩放的matrix参数
				matrix = new Matrix();
				matrix.setScale(scaleWidth, scaleHeight);
				// 得到新的图片
				photo = Bitmap.createBitmap(photo, 0, 0, w, h, matrix, true);
			}

			String cachePath = GameActivity.getGameActivity().getExternalCacheDir()
					.getAbsolutePath() + "/playerHead/";

			File fileDir = new File(cachePath);
			// mkdir creates only the last directory and returns false when it already exists; the
			// result is not checked.
			fileDir.mkdir();
			// Example: with playerId 1234 the file is <external cache>/playerHead/head1234.png.
			// Picking again for the same player writes over that file, because FileOutputStream
			// truncates it.
			cachePath += "head" + this.getPlayerId() + ".png";
			System.out.println("cachePath = " + cachePath);
			File file = new File(cachePath);
			try {
				file.createNewFile();
				try (FileOutputStream fos = new FileOutputStream(file)) {
					// The quality value has no effect for lossless PNG. The GL view is told about
					// the new head only when compression succeeds; on failure it keeps its old
					// image.
					if (photo.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
						fos.flush();
						fos.close();

						Cocos2dxGLSurfaceView.getCocos2dxGLSurfaceView()
								.updateHead(cachePath);
					} else {
						System.out.println("can't compress bmp");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts CLOSE_APP with arg1 2, while the back and menu keys post it with arg1 1. Does nothing
	 * when the activity or its handler is gone.
	 */
	public void onAskToExitGame() {
		GameActivity gameScene = GameActivity.getGameActivity();
		MyHandler h = gameScene != null ? gameScene.getHandler() : null;
		if (gameScene != null && h != null) {
			System.out.println("askToExitGame");
			Message msg = new Message();
			msg.what = MyHandler.CLOSE_APP;
			msg.arg1 = 2;
			h.sendMessage(msg);

		}
		
	}
	
	@Override 
	public void onBackPressed() {
		// The default back handling runs before the platform sees the event.
		super.onBackPressed();
		GameManager.getPlatform().onBackPressed();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		GameManager.getPlatform().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) { // game Activity
		super.onCreate(savedInstanceState);
		myGameScene = this;
		System.out
				.println("=========================================onCreate!!!!!!!!!!!!!!");

		// onCreateView also stores the FrameLayout that getContenViewFrameLayout returns.
		mGLSurfaceView = this.onCreateView();
		Cocos2dxHelper.init(this, this);
		errorHandler = new ErrorMsgHandler();
		handler = new MyHandler(this);

		GameManager.setActivity(this);
		System.out
				.println(getText(R.string.app_name).toString()); 
		// The GL view gets the app name from the same string resource that is printed above.
		Cocos2dxGLSurfaceView.setAppName(getText(R.string.app_name).toString());
				
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Portrait is forced from code, after the base onCreate.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		receiver = new PhoneStatReceiver();
		IntentFilter intentFilter = new IntentFilter();// 二种监听方式，代码和xml
														// 现在是代码传递，
														// 所以要在当前
														// 程序使用注册设置，如果用配置文件，
														// 别的程序会用
														// 找到这个程序
		intentFilter.addAction("android.intent.action.PHONE_STATE");
		intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");  
		
		// Registered in code, and unregistered at the end of onDestroy on every path.
		GameActivity.this.registerReceiver(receiver, intentFilter);
		
		// Clears reminders scheduled by the last onDestroy, so they do not fire while the game is
		// open.
		cancleAllAlarms();
		
		Message msg = new Message();
		msg.what = MyHandler.YunYaSdkInit;
		// The YunYa SDK init reaches MyHandler one second after onCreate returns, not during it.
		handler.sendMessageDelayed(msg, 1000);

		
	}

	@Override
	public  Cocos2dxGLSurfaceView onCreateView() {
		// The layout fills its parent and becomes the content view; the GL surface is its only
		// child here.
		ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout layout = new FrameLayout(this);
		layout.setLayoutParams(l);
			
		mFrameLayout = layout;

		// The map manager is set up before the GL view that forwards touches to the map exists.
		ZhaoqinMapView.initBMapManager();
				
		final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// The arguments are red, green, blue, alpha, depth and stencil bits: RGB565 with no alpha,
		// a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		glSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
		glSurfaceView.setId(8192);
		if(hasRoom){
           glSurfaceView.setZOrderOnTop(true);
		}
		layout.addView(glSurfaceView);
		setContentView(layout);
		
		glSurfaceView
		  .setCocos2dxGLSurfaceViewListener(new Cocos2dxGLSurfaceViewListener() {
			
			@Override
			public void onRenderDrawFrame() {
				
			}
			
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				// Every touch on the GL surface is also passed to the map view.
				ZhaoqinMapView.onTouchEvent(event);
				return false;
			}
		});
				
		return glSurfaceView;
	}

	@Override
	protected void onDestroy() {
		// The map is torn down first, whether or not alarms are scheduled below.
		ZhaoqinMapView.destroy();
		// Skipped when deallocInstance has already destroyed the platform.
		if(!isHasCallPlatformDestory){
			GameManager.getPlatform().destroy(); 
			isHasCallPlatformDestory = true;
		}
				
		Cocos2dxGLSurfaceView.getUpdatePushTime();
		// These times are used below as seconds, since each is multiplied by 1000 before being
		// added to the current time in milliseconds.
		int playerLeftTiliTime = Cocos2dxGLSurfaceView.getPlayerLeftTiliTime();
		int playerLeftNeiLiTime = Cocos2dxGLSurfaceView.getPlayerLeftNeiLiTime();
		int firstFreeCardTime = Cocos2dxGLSurfaceView.getFirstFreeCardTime();
		int fastestCombineMijiTime = Cocos2dxGLSurfaceView.getFastestCombineMijiTime();
		int DigCornerSuccTime = Cocos2dxGLSurfaceView.getDigCornerSuccTime();
		int FoodAfternoonTime = Cocos2dxGLSurfaceView.getFoodAfternoonTime(); 
		int FoodAndEscortTime = Cocos2dxGLSurfaceView.getFoodAndEscortTime();
		int SociatyBattleApplyTime = Cocos2dxGLSurfaceView.getSociatyBattleApplyTime(); 
		int SociatyBattleOpenTime = Cocos2dxGLSurfaceView.getSociatyBattleOpenTime();  
		int RapineReciveTime = Cocos2dxGLSurfaceView.getRapineReciveTime(); 
		int TowerOpenTime = Cocos2dxGLSurfaceView.getTowerOpenTime(); 
		int SociatyBossOpenTime = Cocos2dxGLSurfaceView.getSociatyBossOpenTime(); 
		int WorldBossOpenTime = Cocos2dxGLSurfaceView.getWorldBossOpenTime();
		int GardenHarvestTime = Cocos2dxGLSurfaceView.getGardenHarvestTime();
		int EscortArrivalTime = Cocos2dxGLSurfaceView.getEscortArrivalTime();
		
		System.out.println("DigCornerSuccTime = "+DigCornerSuccTime);
		System.out.println("FoodAfternoonTime = "+FoodAfternoonTime);
		System.out.println("FoodAndEscortTime = "+FoodAndEscortTime); 
		System.out.println("SociatyBattleApplyTime = "+SociatyBattleApplyTime); 
		System.out.println("SociatyBattleOpenTime = "+SociatyBattleOpenTime); 
		System.out.println("RapineReciveTime = "+RapineReciveTime); 
		System.out.println("TowerOpenTime = "+TowerOpenTime); 
		System.out.println("SociatyBossOpenTime = "+SociatyBossOpenTime); 
		System.out.println("WorldBossOpenTime = "+WorldBossOpenTime); 
		System.out.println("leftFirstFreeCardTime = "+firstFreeCardTime); 
		System.out.println("leftFirstMijiCombineTime = "+fastestCombineMijiTime); 
		// The URL is read before super.onDestroy, along with every other value from the GL view.
		String postNotifyUrl = Cocos2dxGLSurfaceView.getPostNotifyUrl();
		
		super.onDestroy();
		if(!isHasCallPlatformDestory){
			GameManager.getPlatform().destroy(); 
		}
		if (isNeedPush) {
			// One snapshot of the current time is the base for every alarm set below.
			Calendar c = Calendar.getInstance();
			AlarmManager alarm = (AlarmManager) GameActivity.this
					.getSystemService(Context.ALARM_SERVICE);
			// Version code, notify URL and platform type are written with a blocking commit before
			// any alarm is set.
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GameActivity.this);
			SharedPreferences.Editor editor = prefs.edit();
			int versionCode = Cocos2dxGLSurfaceView.getVersionCode();
			System.out.println("versionCode = "+versionCode);
			editor.putInt("versionCode", versionCode);
			editor.putString("postNotifyURL", postNotifyUrl);
			editor.putInt("PlatformType",GameManager.getPlatform().getPlatformType());
			editor.commit();

			Intent intent = new Intent(GameActivity.this, NotifyReceiver.class);
			
			intent.putExtra("notifyType", 0);
			intent.putExtra("title", getText(R.string.app_name).toString());
			intent.putExtra("content", "contentString");
			
			intent.setAction("POST_NOTIFICATION");
			// A general reminder one hour from now, under request code 0, the same code
			// cancleAllAlarms clears.
			PendingIntent pushIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
			alarm.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis()+60 * 60 * 1000L, pushIntent);

			// A single alarm covers both stamina values and fires one second after the longer of
			// the two runs out. Example: tili 300 and neili 1200 give 1200*1000+1000 = 1,201,000
			// ms from now. The seconds-to-milliseconds product is int arithmetic, widened to long
			// only when it is added to the time, so each time must stay below 2,147,483 seconds.
			if (playerLeftNeiLiTime > 0 || playerLeftTiliTime > 0) {
				                                                      //我的这两个通知，整合到一个通知里了
				Intent intentTiLiNeiLi = new Intent(GameActivity.this,
						NotifyReceiver.class);
				Bundle bundleTili = new Bundle();
			    int notifyType = -1;// 体力和内力都已满，都没有进入游戏
				bundleTili.putInt("notifyType", notifyType);
				bundleTili.putString("title", getText(R.string.app_name).toString());
				bundleTili.putString("content", 
						getText(R.string.tilineilifull).toString());
				intentTiLiNeiLi.putExtras(bundleTili);
				
				intentTiLiNeiLi.setAction("POST_NOTIFICATION");
				int longTime = 0;
				if(playerLeftNeiLiTime > playerLeftTiliTime)
					longTime = playerLeftNeiLiTime;
				else
					longTime = playerLeftTiliTime;
				// The request code equals the notify type, so each reminder replaces its own
				// earlier alarm and cancleAllAlarms can find it.
				PendingIntent tiliPush = PendingIntent.getBroadcast(this, notifyType,
						intentTiLiNeiLi, 0);
			
				alarm.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + longTime*1000 + 1000, tiliPush);
			    
			}

			// Unlike the other reminders, a time of 0 still schedules one, firing one second from
			// now.
			if (firstFreeCardTime >= 0) {// 免费寻访还没到，
				if(isNeedFreeCardPush){
					System.out.println("leftFirstFreeCardTime>=0");
					Intent freeCardIntent = new Intent(GameActivity.this,
							NotifyReceiver.class);
					Bundle bundleFree = new Bundle();
					int notifyType = -2;
					bundleFree.putInt("notifyType", notifyType);
					bundleFree.putString("title", getText(R.string.app_name).toString());
					bundleFree.putString("content", getText(R.string.cangetfreecard).toString());
					freeCardIntent.putExtras(bundleFree);
				
					freeCardIntent.setAction("POST_NOTIFICATION");

					
					PendingIntent pushFreeCardIntent = PendingIntent.getBroadcast(
							this, notifyType, freeCardIntent, 0);
				
					alarm.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + firstFreeCardTime*1000 + 1000, pushFreeCardIntent);
				}
			}
			
			// From here on each reminder follows the same pattern: it is set only for a positive
			// time, fires one second after that time, and uses its notify type (-3, then -6 to
			// -16) as both the extra and the request code.
			if (fastestCombineMijiTime > 0) {
				Intent freeMijiIntent = new Intent(GameActivity.this,
						NotifyReceiver.class);
				Bundle bundleMiji = new Bundle();
				int notifyType = -3;
				bundleMiji.putInt("notifyType", notifyType);
				bundleMiji.putString("title", getText(R.string.app_name).toString());
				bundleMiji.putString("content", getText(R.string.cangetmiji).toString());
				freeMijiIntent.putExtras(bundleMiji);
				
				freeMijiIntent.setAction("POST_NOTIFICATION");

				PendingIntent pushFreeMijiIntent = PendingIntent.getBroadcast(
						this, notifyType, freeMijiIntent, 0);
				alarm.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + fastestCombineMijiTime*1000 + 1000, pushFreeMijiIntent);

			}
			
			if (DigCornerSuccTime > 0) {
				Intent freeDigCornerSuccIntent = new Intent(GameActivity.this,
						NotifyReceiver.class);
				Bundle bundleDigCornerSucc = new Bundle();
				int notifyType = -6;
				bundleDigCornerSucc.putInt("notifyType", notifyType);
				bundleDigCornerSucc.putString("title", getText(R.string.app_name).toString());
				bundleDigCornerSucc.putString("content", getText(R.string.DigCornerSucc).toString());
				freeDigCornerSuccIntent.putExtras(bundleDigCornerSucc);
				
				freeDigCornerSuccIntent.setAction("POST_NOTIFICATION");

				PendingIntent pushFreeDigCornerSuccIntent = PendingIntent.getBroadcast(
						this, notifyType, freeDigCornerSuccIntent, 0);
				// The terms are in a different order but give the same sum as the other reminders.
				alarm.set(AlarmManager.RTC_WAKEUP, DigCornerSuccTime*1000 + c.getTimeInMillis() + 1000, pushFreeDigCornerSuccIntent);

			}
			
			if (FoodAfternoonTime > 0) {
				Intent freeFoodAfternoonIntent = new Intent(GameActivity.this,
						NotifyReceiver.class);
				Bundle bundleFoodAfternoon = new Bundle();
				int notifyType = -7;
				bundleFoodAfternoon.putInt("notifyType", notifyType);
				bundleFoodAfternoon.putString("title", getText(R.string.app_name).toString());
				bundleFoodAfternoon.putString("content", getText(R.string.FoodAfternoon).toString());
				freeFoodAfternoonIntent.putExtras(bundleFoodAfternoon);
				
				freeFoodAfternoonIntent.setAction("POST_NOTIFICATION");

				PendingIntent pushFreeFoodAfternoonIntent = PendingIntent.getBroadcast(
						this, notifyType, freeFoodAfternoonIntent, 0);
				alarm.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + FoodAfternoonTime*1000 + 1000, pushFreeFoodAfternoonIntent);

			}
			
			if (FoodAndEscortTime > 0) {
				Intent freeFoodAndEscortIntent = new Intent(GameActivity.this,
						NotifyReceiver.class);
				Bundle bundleFoodAndEscort = new Bundle();
				int notifyType = -8;
				bundleFoodAndEscort.putInt("notifyType", notifyType);
				bundleFoodAndEscort.putString("title", getText(R.string.app_name).toString());
				bundleFoodAndEscort.putString("content", getText(R.string.FoodAndEscort).toString());
				freeFoodAndEscortIntent.putExtras(bundleFoodAndEscort);
				
				freeFoodAndEscortIntent.setAction("POST_NOTIFICATION");

				PendingIntent pushFreeFoodAndEscortIntent = PendingIntent.getBroadcast(
						this, notifyType, freeFoodAndEscortIntent, 0);
				alarm.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + FoodAndEscortTime*1000 + 1000, pushFreeFoodAndEscortIntent);

			}
			
			if (SociatyBattleApplyTime > 0) {
				Intent freeSociatyBattleApplyTimeIntent = new Intent(GameActivity.this,
						NotifyReceiver.class);
				Bundle bundleSociatyBattleApplyTime = new Bundle();
				int notifyType = -9;
				bundleSociatyBattleApplyTime.putInt("notifyType", notifyType);
				bundleSociatyBattleApplyTime.putString("title", getText(R.string.app_name).toString());
				bundleSociatyBattleApplyTime.putString("content", getText(R.string.SociatyBattleApply).toString());
				freeSociatyBattleApplyTimeIntent.putExtras(bundleSociatyBattleApplyTime);
				
				freeSociatyBattleApplyTimeIntent.setAction("POST_NOTIFICATION");

				PendingIntent pushFreeSociatyBattleApplyIntent = PendingIntent.getBroadcast(
						this, notifyType, freeSociatyBattleApplyTimeIntent, 0);
				alarm.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + SociatyBattleApplyTime*1000 + 1000, pushFreeSociatyBattleApplyIntent);

			}
			
			if (SociatyBattleOpenTime > 0) {
				Intent freeSociatyBattleOpenIntent = new Intent(GameActivity.this,
						NotifyReceiver.class);
				Bundle bundleSociatyBattleOpen = new Bundle();
				int notifyType = -10;
				bundleSociatyBattleOpen.putInt("notifyType", notifyType);
				bundleSociatyBattleOpen.putString("title", getText(R.string.app_name).toString());
				bundleSociatyBattleOpen.putString("content", getText(R.string.SociatyBattleOpen).toString());
				freeSociatyBattleOpenIntent.putExtras(bundleSociatyBattleOpen);
				
				freeSociatyBattleOpenIntent.setAction("POST_NOTIFICATION");

				PendingIntent pushFreeSociatyBattleOpenIntent = PendingIntent.getBroadcast(
						this, notifyType, freeSociatyBattleOpenIntent, 0);
				alarm.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + SociatyBattleOpenTime*1000 + 1000, pushFreeSociatyBattleOpenIntent);

			}
			
			if (RapineReciveTime > 0) {
				Intent freeRapineReciveIntent = new Intent(GameActivity.this,
						NotifyReceiver.class);
				Bundle bundleRapineRecive = new Bundle();
				int notifyType = -11;
				bundleRapineRecive.putInt("notifyType", notifyType);
				bundleRapineRecive.putString("title", getText(R.string.app_name).toString());
				bundleRapineRecive.putString("content", getText(R.string.RapineRecive).toString());
				freeRapineReciveIntent.putExtras(bundleRapineRecive);
				
				freeRapineReciveIntent.setAction("POST_NOTIFICATION");

				PendingIntent pushFreeRapineReciveIntent = PendingIntent.getBroadcast(
						this, notifyType, freeRapineReciveIntent, 0);
				alarm.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + RapineReciveTime*1000 + 1000, pushFreeRapineReciveIntent);

			}
			
			if (TowerOpenTime > 0) {
				Intent freeTowerOpenIntent = new Intent(GameActivity.this,
						NotifyReceiver.class);
				Bundle bundleTowerOpen = new Bundle();
				int notifyType = -12;
				bundleTowerOpen.putInt("notifyType", notifyType);
				bundleTowerOpen.putString("title", getText(R.string.app_name).toString());
				bundleTowerOpen.putString("content", getText(R.string.TowerOpen).toString());
				freeTowerOpenIntent.putExtras(bundleTowerOpen);
				
				freeTowerOpenIntent.setAction("POST_NOTIFICATION");

				PendingIntent pushFreeTowerOpenIntent = PendingIntent.getBroadcast(
						this, notifyType, freeTowerOpenIntent, 0);
				alarm.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + TowerOpenTime*1000 + 1000, pushFreeTowerOpenIntent);

			}
			
			if (SociatyBossOpenTime > 0) {
				Intent freeSociatyBossOpenIntent = new Intent(GameActivity.this,
						NotifyReceiver.class);
				Bundle bundleSociatyBossOpen = new Bundle();
				int notifyType = -13;
				bundleSociatyBossOpen.putInt("notifyType", notifyType);
				bundleSociatyBossOpen.putString("title", getText(R.string.app_name).toString());
				bundleSociatyBossOpen.putString("content", getText(R.string.SociatyBossOpen).toString());
				freeSociatyBossOpenIntent.putExtras(bundleSociatyBossOpen);
				
				freeSociatyBossOpenIntent.setAction("POST_NOTIFICATION");

				PendingIntent pushFreeSociatyBossOpenIntent = PendingIntent.getBroadcast(
						this, notifyType, freeSociatyBossOpenIntent, 0);
				alarm.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + SociatyBossOpenTime*1000 + 1000, pushFreeSociatyBossOpenIntent);

			}
			
			if (WorldBossOpenTime > 0) {
				Intent freeWorldBossOpenIntent = new Intent(GameActivity.this,
						NotifyReceiver.class);
				Bundle bundleWorldBossOpen = new Bundle();
				int notifyType = -14;
				bundleWorldBossOpen.putInt("notifyType", notifyType);
				bundleWorldBossOpen.putString("title", getText(R.string.app_name).toString());
				bundleWorldBossOpen.putString("content", getText(R.string.WorldBossOpen).toString());
				freeWorldBossOpenIntent.putExtras(bundleWorldBossOpen);
				
				freeWorldBossOpenIntent.setAction("POST_NOTIFICATION");

				PendingIntent pushFreeWorldBossOpenIntent = PendingIntent.getBroadcast(
						this, notifyType, freeWorldBossOpenIntent, 0);
				alarm.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + WorldBossOpenTime*1000 + 1000, pushFreeWorldBossOpenIntent);

			}
						
			if (GardenHarvestTime > 0) {
				Intent freeGardenHarvestIntent = new Intent(GameActivity.this,
						NotifyReceiver.class);
				Bundle bundleGardenHarvest = new Bundle();
				int notifyType = -15;
				bundleGardenHarvest.putInt("notifyType", notifyType);
				bundleGardenHarvest.putString("title", getText(R.string.app_name).toString());
				bundleGardenHarvest.putString("content", getText(R.string.GardenHarvest).toString());
				freeGardenHarvestIntent.putExtras(bundleGardenHarvest);
				
				freeGardenHarvestIntent.setAction("POST_NOTIFICATION");

				PendingIntent pushFreeGardenHarvestIntent = PendingIntent.getBroadcast(
						this, notifyType, freeGardenHarvestIntent, 0);
				alarm.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + GardenHarvestTime*1000 + 1000, pushFreeGardenHarvestIntent);

			}
			
			if (EscortArrivalTime > 0) {
				Intent freeEscortArrivalIntent = new Intent(GameActivity.this,
						NotifyReceiver.class);
				Bundle bundleEscortArrival = new Bundle();
				int notifyType = -16;
				bundleEscortArrival.putInt("notifyType", notifyType);
				bundleEscortArrival.putString("title", getText(R.string.app_name).toString());
				bundleEscortArrival.putString("content", getText(R.string.EscortArrival).toString());
				freeEscortArrivalIntent.putExtras(bundleEscortArrival);
				
				freeEscortArrivalIntent.setAction("POST_NOTIFICATION");

				PendingIntent pushFreeEscortArrivalIntent = PendingIntent.getBroadcast(
						this, notifyType, freeEscortArrivalIntent, 0);
				alarm.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + EscortArrivalTime*1000 + 1000, pushFreeEscortArrivalIntent);

			}
			
						// Defaults to false when the key is missing, so the greeting is scheduled
						// only on the first pass through this block. After that the stored true
						// value blocks it.
						boolean isFirstTimeOpen = prefs.getBoolean("isFirstTimeOpen", false);
						System.out.println("isFirstTimeOpen=" + isFirstTimeOpen);
						 	
						if (!isFirstTimeOpen) {
							// 次日早上九点的问候通知
							int  hourOfDay = c.get(Calendar.HOUR_OF_DAY);
							int  minute = c.get(Calendar.MINUTE);
							
							Intent firstTimeintent = new Intent(GameActivity.this, NotifyReceiver.class);
							Bundle bundleFirstTime = new Bundle();
							int notifyType = -5;
							bundleFirstTime.putInt("notifyType", notifyType);
							bundleFirstTime.putString("title", getText(R.string.goodmorning).toString());
							bundleFirstTime.putString("content", getText(R.string.goodmorningtips).toString());
							firstTimeintent.putExtras(bundleFirstTime);
							firstTimeintent.setAction("POST_NOTIFICATION");
				
							PendingIntent firstTimePush = PendingIntent.getBroadcast(this,
									notifyType, firstTimeintent, 0);
							// Adds 33 minus the hour in hours, then subtracts the minutes, which
							// lands on 09:00 the next calendar day, plus the current seconds.
							// Example: at 14:30 the offset is 19 h minus 30 min = 18 h 30 min,
							// giving 09:00 tomorrow. At 00:30 it is 33 h minus 30 min, which also
							// gives 09:00 the next day.
							alarm.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis()+ ((24-hourOfDay)+9) * 60 * 60 * 1000 - minute*60*1000, firstTimePush);
				
							editor.putBoolean("isFirstTimeOpen", true);
							editor.commit();				
						}
			
						Intent loginIntent = new Intent(GameActivity.this, NotifyReceiver.class);
						Bundle bundleLogin = new Bundle();
						int notifyType = -4;
						
						bundleLogin.putInt("notifyType", notifyType);
						bundleLogin.putString("title", getText(R.string.app_name).toString());
						bundleLogin.putString("content", getText(R.string.twodaynologin).toString());
						loginIntent.putExtras(bundleLogin);
						loginIntent.setAction("POST_NOTIFICATION");	
						PendingIntent pushLogin = PendingIntent.getBroadcast(this, notifyType,
								loginIntent, 0);

						// Set whenever pushes are on, with no condition: 48*60*60*1000 =
						// 172,800,000 ms, two days from now.
						alarm.set(AlarmManager.RTC_WAKEUP,48*1000*60*60 + c.getTimeInMillis(), pushLogin); 
		
		}
		// Runs whether or not pushes were scheduled, which pairs with the registration in
		// onCreate.
		unregisterReceiver(receiver);
		YuYaYuYinApi.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {      
		
		// Stays true, meaning the key is consumed, unless one of the paths below hands the key to
		// the default handling.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_BACK:
		{
			Cocos2dxGLSurfaceView glSurfaceView = Cocos2dxGLSurfaceView.getCocos2dxGLSurfaceView();
			// The back and menu keys always reach the game renderer first, before the exit
			// handling below.
			glSurfaceView.getCocos2dxRenderer().handleKeyDown(keyCode);
			GameActivity gameScene = GameActivity.getGameActivity();
			MyHandler h = gameScene != null ? gameScene.getHandler() : null;  
			if (gameScene != null && h != null) {
				System.out.println("Test.getLoginStatus() = "+Test.getLoginStatus());
				// On this path the exit request is sent and the key is consumed without being
				// passed to the platform.
				if(Test.getLoginStatus() == USEYOUAILOGIN ){
					   final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
					   SharedPreferences.Editor editor = prefs.edit();
					   editor.putBoolean("YOUAILOGIN",true);
					   editor.commit();
					   
					   Message msg = new Message();
					   msg.what = MyHandler.CLOSE_APP;
					   msg.arg1 = 1;
					   h.sendMessage(msg);
				}
				else{
				   final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				   SharedPreferences.Editor editor = prefs.edit();
				   editor.putBoolean("YOUAILOGIN",false);
				   editor.commit();
				   
				   int platformType = GameManager.getPlatform().getPlatformType();
				   // For UC and CGamex, the platform SDK gets the key first. Default
				   // handling runs only when the SDK returns false.
				   if(platformType == PlatformType.UC || 
						   platformType == PlatformType.CGamex){
					   if(!GameManager.getPlatform().onKeyDown(keyCode, event)){
					      result = super.onKeyDown(keyCode, event);
					   }
					}else{
						// On other platforms the exit request is sent first, and the platform's
						// return value is ignored, so the key counts as consumed.
						Message msg = new Message();
						msg.what = MyHandler.CLOSE_APP;
						msg.arg1 = 1;
						h.sendMessage(msg);
						GameManager.getPlatform().onKeyDown(keyCode, event);
					}
				}
			}else{
				// Without the activity or its handler, the key falls through to the default
				// handling.
				result = super.onKeyDown(keyCode, event);
			}
			break;
		}
		default : {
			result = super.onKeyDown(keyCode, event);
		}
		}
		return result;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		GameManager.getPlatform().onNewIntent(intent);
		
	}  
	@Override
	protected void onPause() {
		/* 地图的 */
		ZhaoqinMapView.onPause();
		super.onPause();
		GameManager.getPlatform().pause();
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		GameManager.getPlatform().restart();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		/* 地图的 */
		ZhaoqinMapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		/* 地图的 */
		ZhaoqinMapView.onResume();
		super.onResume();
		GameManager.getPlatform().resume();
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		/* 地图的 */
		ZhaoqinMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	    GameManager.getPlatform().start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		GameManager.getPlatform().stop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only gaining focus is passed on; losing focus is not reported to the platform.
		if(hasFocus){
		   GameManager.getPlatform().windowFocusChanged(hasFocus);
		}
	}


	
	/**
	 * Must be called before a picture is picked, because the head file name is built from this
	 * value when the picture result arrives.
	 */
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}
	
	

	private int playerId = 0;
	
	/**
	 * Set by deallocInstance and by the first destroy call in onDestroy.
	 */
	private boolean isHasCallPlatformDestory = false;
}
