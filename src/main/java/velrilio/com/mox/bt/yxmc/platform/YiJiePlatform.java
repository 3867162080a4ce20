/*
 * Connects the game's platform hooks to SFOnlineHelper. showLoginScene acts as a small state
 * machine: it initialises the SDK first, then asks for login, then hands the logged-in channel
 * user's id, token and channel id to the Cocos2dx view. Role events send a JSON role record to the
 * SDK. That record carries a creation time, fetched once per login over HTTP, and a device clock
 * corrected by the server offset from loginGame. Pay requests for the same player and pay code are
 * refused within 120 seconds of the last accepted one. Lifecycle calls reach the SDK before the
 * base class.
 */
package velrilio.com.mox.bt.yxmc.platform;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.meldelia.zhaoqin.GameActivity;
import com.meldelia.zhaoqin.Test;
import com.meldelia.zhaoqin.message.MyHandler;
import com.meldelia.zhaoqin.message.SDKHelper;
import com.meldelia.zhaoqin.platform.AbstractPlatform;
import com.meldelia.zhaoqin.platform.PlatformType;
import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineInitListener;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class YiJiePlatform extends AbstractPlatform {
	/**
	 * Becomes true only after a success response to initSDK; until then showLoginScene keeps
	 * calling initSDK.
	 */
	public boolean isSDKInit = false;
	private String serverName = "";
	private String playerId = "";
	private String playerName = "";
	private String serverId = "";
	private String playerLevel = "";
	/**
	 * Seconds to add to the device clock to get server time, set in loginGame.
	 */
	private int diffSecond = 0;
	/**
	 * Null means no logged-in SDK user. Its channel user id is compared on each login success to
	 * detect an account switch.
	 */
	private SFOnlineUser channelUser = null;
	private Double mStepTime = 120.0;
	/**
	 * Maps playerId plus payCode to the epoch second of the last accepted pay request for that
	 * pair.
	 */
	private HashMap<String, Double> mMap = new HashMap<String, Double>();
	private String mPayCode;
	/**
	 * Cached role creation time; 0 means not fetched yet, and loginGame resets it for each new
	 * role.
	 */
	private int timeInSeconds = 0;

	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 1 is posted by the payment timer and shows the long recharge notice on this
			// handler's thread; other codes are ignored.
			switch (msg.what) {
			case 1:
				Toast toast = Toast.makeText(
						GameActivity.getGameActivity(),
						"充值成功，到账可能略有延迟，请稍等片刻！",
						Toast.LENGTH_LONG);
				toast.show();
				break;
			default:
				break;
			}
		}
	};

	private void SDKExit() {
        // If the SDK shows its own exit dialog and the user confirms, the scene is freed and the
        // SDK destroyed once SDKHelper reports the activity resumed.
        SFOnlineHelper.exit(GameActivity.getGameActivity(), new SFOnlineExitListener() {

            @Override
            public void onSDKExit(boolean isSDKExit) {
                if (isSDKExit) {
                    SDKHelper.runAfterResume(new Runnable() {
                        @Override
                        public void run() {
                            GameActivity.myGameScene.deallocInstance();
                            SFOnlineHelper.onDestroy(GameActivity.getGameActivity());

                        }
                    });
                }

            }

            @Override
            public void onNoExiterProvide() {

                // With no SDK exit dialog, the game's own handler gets CLOSE_APP with arg1 1.
                MyHandler mHandler = GameActivity.getGameActivity().getHandler();
                Message msg = new Message();
                msg.what = MyHandler.CLOSE_APP;
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
            }
        });
	}
	@Override
	public void destroy() {
		// The SDK is told before the base class tears down.
		SFOnlineHelper.onDestroy(GameActivity.getGameActivity());
		super.destroy();
	}

	public int getCreateTime(String userId, String zoneId) {
		// Returns the cached value without network access. Only a non-zero result is cached, so a
		// failed lookup is retried on the next call.
		if (timeInSeconds != 0) {
			System.out.println("timeInSeconds=" + timeInSeconds);
			return timeInSeconds;		
		}
		String murl = "http://game-server.example/client/uc/query?player_id=" +userId+ "&server_id=" + zoneId;
		// A blocking GET with a 5 s connect timeout on the caller's thread. The first response
		// line is parsed as an integer. A network error, an empty body or a non-numeric line
		// returns 0.
		try {
			URL url = new URL(murl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			conn.connect();
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String result = reader.readLine();
			reader.close();
			conn.disconnect();
			System.out.println("result=" + result);
			timeInSeconds = Integer.parseInt(result);	
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		System.out.println("timeInSeconds=" + timeInSeconds);
		return timeInSeconds;
	}

	public int getCurrentTime() {

		// Example: with server time 1000 at login and a device clock of 990, diffSecond is 10.
		// When the device later shows 995, this returns 1005.
		return (int) (System.currentTimeMillis() / 1000) + diffSecond;
	}

	@Override
	public int getPlatformType() {
		return PlatformType.MoXian;
	}

	public void initSDK() {
		SFOnlineHelper.onCreate(GameActivity.getGameActivity(), new SFOnlineInitListener() {

			@Override
			public void onResponse(String statusCode, String message) {
				// The status is matched case-insensitively. On success, the login listener is
				// registered and isSDKInit set, so the showLoginScene call then requests a login.
				// On fail, isSDKInit stays false and showLoginScene initialises again. Any other
				// status does nothing.
				if (statusCode.equalsIgnoreCase("success")) {
					SFOnlineHelper.setLoginListener(
							GameActivity.getGameActivity(),
							new SFOnlineLoginListener() {

								@Override
								public void onLoginSuccess(SFOnlineUser user,
										Object customParams) {
									// First login stores the user and passes it to the game. The
									// same channel user id again is ignored. A different id
									// replaces the user and sends the game to account switching.
									if (channelUser == null) {
										channelUser = user;
										setUserInfo();
									} else if (!channelUser.getChannelUserId().equals(user
											.getChannelUserId())) {
										channelUser = user;
                                        Test.changeAccountOrGotoSDKLogin();
									}
								}

								@Override
								public void onLoginFailed(String message,
										Object customParams) {
									// A failed login clears the user and asks for login again
									// through showLoginScene.
									channelUser = null;
									showLoginScene();
									Log.e("loginInfo", "loginFailed!!!");
								}

								@Override
								public void onLogout(Object customParams) {
									channelUser = null;
									Test.changeAccountOrGotoSDKLogin();
								}

							});
					isSDKInit = true;
					showLoginScene();

				} else if (statusCode
						.equalsIgnoreCase("fail")) {
					channelUser = null;
					showLoginScene();
					Log.e("loginInfo", "loginFailed!!!");
				}
			}
		});
	}
	@Override
	public void loginGame(String serverId, String serverName, String playerLevel, String playerId,
			String playerName, String extra, int serverTime) {
		this.serverName = serverName;
		this.playerId = playerId;
		this.playerName = playerName;
		this.serverId = serverId;
		// Cleared so the new role's creation time is fetched, not the previous role's.
		timeInSeconds = 0;
		this.playerLevel = playerLevel;
		diffSecond = serverTime - (int) (System.currentTimeMillis() / 1000);

		SFOnlineHelper.setRoleData(GameActivity.getGameActivity(), this.playerId,
				this.playerName, this.playerLevel, this.serverId, this.serverName);

		// sendRoleData may block on the HTTP lookup in getCreateTime.
		sendRoleData("enterServer");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu both open the exit flow and are consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU)) {
			SDKExit();
			return true;
		}
		return false;
	}
	@Override
	public void onRoleCreate(String role) {
		sendRoleData("createrole");
	}
	@Override
	public void onRoleLevelUp(int level) {
		// Stored as text so sendRoleData sends it like the other role fields.
		playerLevel = level + "";
		sendRoleData("levelup");
	}
	@Override
	public void pause() {
		SFOnlineHelper.onPause(GameActivity.getGameActivity());
		super.pause();
	}
	@Override
	public void restart() {
		SFOnlineHelper.onRestart(GameActivity.getGameActivity());
		super.restart();
	}
	@Override
	public void resume() {
		SFOnlineHelper.onResume(GameActivity.getGameActivity());
		super.resume();
	}

	public void sendRoleData(String dataType) {
		JSONObject obj;

		try {
			obj = new JSONObject();
			obj.put("roleId", this.playerId);
			obj.put("roleName", this.playerName);
			obj.put("roleLevel", playerLevel);
			obj.put("zoneId", this.serverId);
			obj.put("zoneName", this.serverName);
			// Balance, VIP level and party name are always sent as these fixed values.
			obj.put("balance", "0");
			obj.put("vip", "1");
			obj.put("partyName", "无帮派");
			// 0 when the creation-time lookup failed.
			obj.put("roleCTime", getCreateTime(playerId, serverId)); // unix时间戳
			obj.put("roleLevelMTime", getCurrentTime()); // unix时间戳
			SFOnlineHelper.setData(GameActivity.getGameActivity(), dataType,
					obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs a non-null channelUser. showLoginScene and onLoginSuccess call this only after it is
	 * set. The timestamp key carries the channel id.
	 */
	public void setUserInfo() {
		JSONObject obj;

		try {
			obj = new JSONObject();
			obj.put("openid", channelUser.getChannelUserId());
			obj.put("sign", channelUser.getToken());
			obj.put("timestamp", channelUser.getChannelId());
			Cocos2dxGLSurfaceView.getCocos2dxGLSurfaceView().returnLogin(obj, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void showLoginScene() {
		GameActivity.bShowLoginScene = true;
		if (!isSDKInit) {
			initSDK();
		} else {
			if (channelUser == null) {
				SFOnlineHelper.login(GameActivity.getGameActivity(), "Login");
			} else {
				setUserInfo();
			}
		}
	}
	@Override
	public void showPayScene(String payCode, final int price, String extraInfo) {
		// Fields are joined with a pipe: server s1, player p9, extra x and pay code c give
		// s1|p9|x|c.
		String info = serverId + "|" + playerId + "|" + extraInfo + "|" + payCode;
		boolean isCheckTimeStamp = true;
		mPayCode = payCode;
		String orderKey = playerId + mPayCode;
		// An empty pay code is never blocked. Example: the same key 50 s after an accepted request
		// is refused, since 50 < 120, and the stored time is not renewed. After 130 s the request
		// goes through and the time is replaced.
		if (mMap.containsKey(orderKey) && mPayCode.length() > 0) {
			Double tmp = mMap.get(orderKey);
			// Integer division truncates to whole seconds before the value becomes a double.
			Double tmpTime = 1.0 * (System.currentTimeMillis() / 1000);
			if ((tmpTime - tmp) < mStepTime) {
				isCheckTimeStamp = false;
				Toast toast = Toast.makeText(GameActivity.getGameActivity(),
						"订单正在处理，请勿重复操作...", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		if (isCheckTimeStamp) {
			// Stored before the SDK answers, so a failed payment also blocks a retry of the same
			// key for 120 s.
			mMap.put(orderKey, 1.0 * (System.currentTimeMillis() / 1000));
			// The SDK amount is price times 100, so a price of 6 is sent as 600.
			SFOnlineHelper.pay(GameActivity.getGameActivity(), price * 100,
					"钻石", 1, info,
					"http://game-server.example/service/confirm/moxian",
					new SFOnlinePayResultListener() {

						@Override
						public void onSuccess(String message) {
							Toast.makeText(GameActivity.getGameActivity(),
									message, Toast.LENGTH_SHORT).show();

							 // The success notice is posted through the static handler after 3 s; the timer then ends.
							 Timer timer = new Timer();
							 // Do something after some time
							 TimerTask timerTask = new TimerTask() {
							 @Override
							 public void run() {
							 Message msg = new Message();
							 msg.what = 1;
							 handler.sendMessage(msg);
							 // Cancelling after the single run lets the timer's thread end.
							 timer.cancel();
							 }
							 };
							 // Start the timer
							 timer.schedule(timerTask,3 * 1000);
						}

						@Override
						public void onOderNo(String message) {

						}

						@Override
						public void onFailed(String message) {
							Toast.makeText(GameActivity.getGameActivity(),
									message, Toast.LENGTH_SHORT).show();
						}

					});
		}
	}

	@Override
	public void stop() {
		SFOnlineHelper.onStop(GameActivity.getGameActivity());
		super.stop();
	}

	@Override
	public void switchAccount()
	{
		// Clearing the user makes the next showLoginScene ask the SDK to log in, instead of
		// reusing the old account.
		channelUser = null;
        Test.gotoSDKLogIn();
	}
}
