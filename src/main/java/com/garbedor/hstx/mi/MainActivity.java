/*
 * Hosts the Egret game launcher, starts the Xiaomi game SDK and bridges the two through named
 * external interfaces the game can call. onCreate sets up the launcher views, initializes the SDK,
 * registers the "callLogin", "callPlatName" and "pay" handlers, installs a progress callback and
 * only then starts loading the runtime. Login results go back to the game as a JSON string through
 * "loginSuc", and platform info goes back through "getPlatName". Payment requests arrive as JSON
 * text, are turned into a Xiaomi order by charge, and their outcome is only logged.
 */
package com.garbedor.hstx.mi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

import java.util.UUID;

import org.egret.launcher.egret_android_launcher.NativeActivity;
import org.egret.launcher.egret_android_launcher.NativeCallback;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends NativeActivity {
	/**
	 * Set to the current instance in onCreate; nothing in this class reads it.
	 */
	static Activity thisActivitty;
	/**
	 * Sent to the game as the "isDevlop" field of the getPlatName reply, as a string rather than a
	 * boolean.
	 */
	public static String isDevlop = "0";
	public static String platName = "xiaomi";
	/**
	 * Used for the first loadRuntime call and again for every delayed retry.
	 */
	private final String token = "YOUR_EGRET_TOKEN";

    /**
     * 设置是否显示FPS。
     */
    private final boolean showFPS = false;

    private FrameLayout rootLayout = null;

    private Handler handler = new Handler();

	@Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
		thisActivitty = this;
        //设置布局
        setContentView(R.layout.activity_main);

        //初始化加载项
        rootLayout = findViewById(R.id.rootLayout);
        launcher.initViews(rootLayout, R.drawable.gamebg, 8000);

        //初始化小米SDK
		Log.d("miLog", "initBefore");
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId("YOUR_MI_APP_ID");
		appInfo.setAppKey("YOUR_MI_APP_KEY");
		appInfo.setAppType(MiAppType.online); 
		// The SDK is initialized before the external interfaces are registered, so any login or
		// pay request from the game reaches an initialized SDK.
		MiCommplatform.Init(this, appInfo);
		Log.d("miLog", "initAfter");
        setExternalInterfaces();
        launcher.closeLoadingViewAutomatically = 1;//设置加载完成后是否自动关闭启动页面
        launcher.clearGameCache = 0;//设置启动前是否清理游戏/runtime缓存

        launcher.logLevel = 0;//设置log等级

        //监听加载进度
        progressCallback = new NativeCallback() {
            @Override
            public void onCallback(String message, int code) {
                switch (message) {
                    case "requestingRuntime":
                        break;
                    case "loadingRuntime":
                        break;
                    case "loadRuntimeFailed":
                        break;
                    // Each "retryRequestingRuntime" message schedules one more loadRuntime with
                    // the same token after 1000 ms on the handler.
                    case "retryRequestingRuntime": {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                launcher.loadRuntime(token);
                            }
                        }, 1000);
                    }
                    break;
                    case "loadingGame":
                        // The runtime is started only once the launcher reports it is loading the
                        // game; showFPS is false, so no FPS display is requested.
                        launcher.startRuntime(showFPS);
                        break;
                    case "gameStarted":
                        break;
                    default:
                        break;
                }
            }
        };

        //加载runtime
        launcher.loadRuntime(token);
    }
	/**
	 * Runs when the game calls "callLogin". Only result code 0 sends anything back to the game;
	 * every other code is just logged, so the game gets no reply in those cases.
	 */
	public void loginToServer() {
		Log.d("miLog", "callLoginBeforeRun");
		MiCommplatform.getInstance().miLogin(this, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				Log.d("miLog", "callLoginBeforeSwitch");
				switch (code) {
					case 0:
						long uid= accountInfo.getUid();
						String session=accountInfo.getSessionId();
						// For a uid of 123 and a session of "abc", the game receives
						// {"uid":123,"session":"abc"}. If a put throws, the partly filled object
						// is still sent.
						JSONObject obj = new JSONObject();
						try {
							obj.put("uid", uid);
							obj.put("session", session);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						launcher.callExternalInterface("loginSuc", obj.toString());
						Log.d("miLog", "xiaomiLoginSuc");
						break;
					case -102:
						Log.d("miLog", "xiaomiLoginFalied");
						break;
					case -12:
						Log.d("miLog", "xiaomiLoginCancle");
						break;
					case -18006:
						Log.d("miLog", "xiaomiLoginHandler");
						break;
					default:
						Log.d("miLog", "xiaomiLoginFailed default");
				}
			}
		});
	}
	
	/**
	 * Each call gets a fresh random UUID as its order id, so repeated pay requests with the same
	 * JSON still create distinct orders. The required keys are callBackInfo, MiBi, balance, vip,
	 * lv, partyName, roleName, roleId and serverName.
	 */
	public void charge(JSONObject pPayObject){
		MiBuyInfoOnline mMiBuyInfo = new MiBuyInfoOnline();
		Bundle mBundle = new Bundle();
		// If a key is missing or has the wrong type, the error is logged and no purchase is sent.
		try {
			mMiBuyInfo.setCpOrderId(UUID.randomUUID().toString());//订单号唯一
			mMiBuyInfo.setCpUserInfo(pPayObject.getString("callBackInfo"));//透传信息
			mMiBuyInfo.setMiBi(pPayObject.getInt("MiBi"));//价格
			mBundle.putString("balance", pPayObject.getString("balance"));  //账户余额
			mBundle.putString("vip", pPayObject.getString("vip")); //用户VIP等级
			mBundle.putString("lv", pPayObject.getString("lv")); //用户等级
			mBundle.putString("partyName", pPayObject.getString("partyName")); //帮派
			mBundle.putString("roleName", pPayObject.getString("roleName")); //角色名
			mBundle.putString("roleId", pPayObject.getString("roleId")); //角色ID
			mBundle.putString("serverName", pPayObject.getString("serverName")); //区服名称
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
        // The payment result is only logged here; no message goes back to the game for any code.
        MiCommplatform.getInstance().miUniPayOnline(this, mMiBuyInfo, mBundle, new OnPayProcessListener() {
        	@Override
            public void finishPayProcess(int code) {
        		switch (code) {
				case 0:
					Log.d("miLog", "xiaomiPaySuc");
					break;
				case -18004:
					Log.d("miLog", "xiaomiLoginCancle");
					break;
				case -18003:
					Log.d("miLog", "xiaomiLoginFailed");
					break;
				case -18006:
					Log.d("miLog", "xiaomiLoginHandler");
					break;
				default:
					Log.d("miLog", "xiaomiLoginFailed default");
				}
			}
		});
	}

    /**
     * 设置接口供白鹭引擎调用
     */
    private void setExternalInterfaces() {
        launcher.setExternalInterface("callLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
				Log.d("callLogin",message);
				loginToServer();
            }
        });
		// The incoming message is only logged. The reply is always
		// {"plat":"xiaomi","isDevlop":"0"} unless the static fields are changed.
		launcher.setExternalInterface("callPlatName", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				Log.d("callPlatName",message);
				JSONObject obj = new JSONObject();
				try {
					obj.put("plat", platName);
					obj.put("isDevlop", isDevlop);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				launcher.callExternalInterface("getPlatName", obj.toString());
			}
		});
		// The message must be a JSON object text; a parse failure is logged and charge is not
		// called.
		launcher.setExternalInterface("pay", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				Log.d("payKejin",message);
				try {
					JSONObject pPayObject = new JSONObject(message);
					charge(pPayObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
    }
}
