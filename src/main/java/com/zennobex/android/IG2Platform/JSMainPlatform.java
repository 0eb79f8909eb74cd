/*
 * Connects a native game layer to a third-party login and payment SDK reached through
 * GPApiFactory, and to an order server over HTTP. Login, logout, role reports and exit are sent to
 * the SDK on the UI thread. The results set flags and queues that update() hands to the native
 * callbacks on whichever thread calls it. A purchase runs from payPurchase through the handler to
 * doRequestOrderId, which asks the server for a payId. doPay then opens the SDK payment, and
 * mPayObsv starts requestOrderInfo, which polls the server on a timer. Orders live in mOrderList,
 * are saved to a file by save() and are read back by load() when the object is built.
 */
package com.zennobex.android.IG2Platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.Stack;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.zennobex.android.jgxcore.JSONHttpRequest;
import com.zennobex.android.jgxcore.JSONHttpRequestListener;
import com.zennobex.android.jgxcore.JSONHttpRequestStub;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class wraps the actual SDK object, for usage of it see the SDK
 * documentation.
 * 
 */
public class JSMainPlatform {
	/**
	 * Receives loginStatus: 1 after a first login succeeds, 0 after a failure, 2 after a logout or
	 * an account switch. It is called only from update().
	 */
	private native void nativeOnLoginFinish(int status);

	private native void nativeOnPurchaseDone(int status, String transactionID,
			String productID, String toPurchase);

	/**
	 * Receives PayInfo.mStatus: 0 for a failed payment, 1 for a successful one. update() calls it
	 * once for each queued entry.
	 */
	private native void nativeOnPayFinish(int status);
	private native void nativeOnGameExit(int status);

    /**
     * Called as the constructor's last step, after SDK init and load() have run.
     */
    private native void setJavaObject();
    
	private final String TAG = "JSPlatform";
	private Boolean mDebug = false;
	/**
	 * Message codes for mHandler. handleMessage maps each code to its own method.
	 */
	private final int kPay = 2;
	private final int kRequestOrderId = 3;
	private final int kRequestOrderInfo = 4;
	/**
	 * Name of the file under getFilesDir() that save() writes and load() reads.
	 */
	private final String mHistoryFileName = "KuaiFaHistory.dat";

	/**
	 * Used both for order creation (model 1) and for status queries (model 2). The constructor
	 * replaces it when rURL is non-empty.
	 */
	private String mRequestURL = Constants.mRequestURL;
	/**
	 * Sent as the imei parameter when an order is created. The constructor falls back to the Wi-Fi
	 * MAC address when the telephony lookup gives nothing.
	 */
	private String mIMEI = "";
	private String mPackageName = "";
	private String mGVersion = "";
	private Activity mActivity = null;

	/**
	 * The boolean flags below are written by SDK callbacks on the UI thread. update() reads them.
	 */
	private boolean mIsLogined = false;
	/**
	 * Set by logout(). It makes later login() calls use mreLoginUserObsv instead of mUserObsv, and
	 * nothing shown sets it back to false.
	 */
	private boolean mIsLogout = false;
	/**
	 * Value handed to nativeOnLoginFinish: -1 before any result, then 0, 1 or 2 as set by the
	 * login and logout paths.
	 */
	private int loginStatus = -1;
	/**
	 * Raised by each login result that should reach native code. update() clears it and delivers
	 * loginStatus once.
	 */
	private boolean mNeedNotifyLoginStatus = false;
	private boolean mPendingPurchase = false;

	private String APP_GAMEID = Constants.APP_GAMEID;
	private String APP_GAMEKEY = Constants.APP_GAMEKEY;
	private String UserId = "";
	private String OpenId = "";
	/**
	 * Stays null until a login succeeds and goes back to null on logout. getToken() turns null
	 * into "".
	 */
	private String Token = null;

	private JSONHttpRequest mJSONHttpRequest = null;
	/**
	 * Milliseconds between status polls. startPurchase converts its argument from seconds, so 15
	 * becomes 15000.
	 */
	private int mRequestInterval = 20 * 1000;
	/**
	 * Number of polls granted to each stored order by startPurchase.
	 */
	private int mTryRequestCount = 10;
	/**
	 * While false, update() leaves mNotifyList untouched, so payment results build up until
	 * startPurchase.
	 */
	private boolean mStarted = false;

	private ProgressDialog mProgressDialog = null;
	/**
	 * Stub of the pending order-creation request. The listener ignores any reply whose stub is not
	 * this one.
	 */
	private JSONHttpRequestStub mRequestOrder = null;
	/**
	 * One-shot timer for the next poll. It is cancelled and replaced whenever a poll is scheduled
	 * or started.
	 */
	private Timer mRequestScheduleTimer = null;
	/**
	 * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
	 * that built this object. Timer posts therefore land back on that thread.
	 */
	private Handler mHandler = null;

	/**
	 * Orders that have a server payId, keyed by that id. This map is what save() persists.
	 */
	private Hashtable<String, PayInfo> mOrderList = new Hashtable<String, PayInfo>();
	/**
	 * Orders whose status query is in flight. It keeps requestOrderInfo from asking about the same
	 * payId twice at once.
	 */
	private Hashtable<String, PayInfo> mRequestStatusList = new Hashtable<String, PayInfo>();
	/**
	 * Orders with a known outcome, waiting for update() to report them to native code.
	 */
	private Vector<PayInfo> mNotifyList = new Vector<PayInfo>();

	/**
	 * The purchase in progress. payPurchase replaces it, and requestOrderInfo resets it once
	 * payment is confirmed.
	 */
	private PayInfo mCurPayInfo = null;
	/**
	 * Last role data from setInfo. doPay reads it, so setInfo must run before a purchase.
	 */
	private RoleInfo roleInfo = null;

    static {
        // Loads the native library when the class is first used, so the native methods are bound
        // before any instance exists.
        System.loadLibrary("MySDKPlatform");
    }
    
	/**
	 * Must be called on a thread with a Looper because of the Handler. It sets up the device
	 * identity and the handler, starts SDK init (which logs in on success), then loads stored
	 * orders before registering with native code.
	 */
	public JSMainPlatform(Activity activity, boolean debug, String rURL) {

		Log.d(TAG, "===JSMainPlatform///Start");

		if (!TextUtils.isEmpty(rURL)) {
			mRequestURL = rURL;
		}
		mDebug = debug;
		if (mDebug) {
			Log.d(TAG, "===debug");
		}
		
		mActivity = activity;
		mPackageName = mActivity.getPackageName();
		// Takes the device id first. The MAC address is only the fallback when the id is empty.
		TelephonyManager tel = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (tel != null) {
			mIMEI = Stack.getDeviceId(tel);
		}

		if (TextUtils.isEmpty(mIMEI)) {
			WifiManager wm = (WifiManager) mActivity
					.getSystemService(Context.WIFI_SERVICE);
			if (wm != null) {
				mIMEI = wm.getConnectionInfo().getMacAddress();
			}
		}

		// Falls back to "0" when the version name cannot be read.
		try {
			mGVersion = mActivity.getPackageManager().getPackageInfo(
					mPackageName, 0).versionName;
		} catch (Exception e) {
			mGVersion = "0";
		}

		// Routes the message codes so that order creation and polling run on this handler's
		// thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case kPay:
					doPay();
					break;
				case kRequestOrderId:
					doRequestOrderId();
					break;
				case kRequestOrderInfo:
					requestOrderInfo();
					break;
				default:
					break;
				}
			}
		};
		mJSONHttpRequest = new JSONHttpRequest(mActivity, 2);
		// Init is asynchronous; its result arrives in mInitObsv.
		InitSDK();
		load();
		
		setJavaObject();
	}
	
	/**
	 * Uses the game id and key from Constants. The result goes to mInitObsv.
	 */
	private void InitSDK() {
		GPApiFactory.getGPApi().initSdk(mActivity, APP_GAMEID, APP_GAMEKEY, mInitObsv);
	}
	
	/**
	 * On code 0 it starts the first login at once with mUserObsv. Codes 1 to 3 only show a toast,
	 * and other codes are ignored, so native code gets no login status in those cases.
	 */
	private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {

		@Override
		public void onInitFinish(GPSDKInitResult initResult) {
			Log.i(TAG, "GPSDKInitResult mInitErrCode: " + initResult.mInitErrCode);

			switch(initResult.mInitErrCode){
			case 0:
				GPApiFactory.getGPApi().login(mActivity.getApplication(), mUserObsv);
				break;
			case 1:
				Toast.makeText(mActivity, "初始化网络错误", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(mActivity, "初始化配置错误", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(mActivity, "游戏需要更新", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Handles the first login. Success stores the uin, builds Token and sets loginStatus 1. Code 1
	 * sets 0. Any other code changes nothing and queues no notification.
	 */
	private IGPUserObsv mUserObsv = new IGPUserObsv() {

		@Override
		public void onFinish(GPUserResult result) {
			switch(result.mErrCode){
			case 0:
				Log.d(TAG, "===登录成功 ");
				mIsLogined = true;
				loginStatus = 1;
				mNeedNotifyLoginStatus = true;

				UserId = GPApiFactory.getGPApi().getLoginUin();
				// Token is a JSON string built by concatenation, with the app id, SDK login token
				// and uin inserted as they are.
				Token = "{\"type\":\"guopan\",\"appid\":\"" + APP_GAMEID + "\","
						+ "\"token\":\"" + GPApiFactory.getGPApi().getLoginToken() + "\","
						+ "\"game_uin\":\"" + UserId + "\"}";

				Log.d(TAG, "Token===***");
				break;
			case 1:
				Toast.makeText(mActivity, "登录失败", Toast.LENGTH_LONG).show();
				mIsLogined = false;
				loginStatus = 0;
				mNeedNotifyLoginStatus = true;
				break;
			}
		}
	};
	
	/**
	 * Handles login after a logout. Success sets loginStatus 2 and queues a notification. Failure
	 * sets 0, but only success raises mNeedNotifyLoginStatus.
	 */
	private IGPUserObsv mreLoginUserObsv = new IGPUserObsv() {
		
		@Override
		public void onFinish(GPUserResult result) {
			switch(result.mErrCode){
			case 1:
				Log.d(TAG, "===切换帐号登录失败 ");
				mIsLogined = false;
				loginStatus = 0;
				break;
			case 0:
				Log.d(TAG, "===登录成功 ");

				UserId = GPApiFactory.getGPApi().getLoginUin();
				Token = "{\"type\":\"guopan\",\"appid\":\"" + APP_GAMEID + "\","
						+ "\"token\":\"" + GPApiFactory.getGPApi().getLoginToken() + "\","
						+ "\"game_uin\":\"" + UserId + "\"}";
				Log.d(TAG, "===切换账号成功 ");
				mIsLogined = true;
				loginStatus = 2;
				mNeedNotifyLoginStatus = true;

				Log.d(TAG, "Token===***");

				break;
			}
		}
	};
	public void login() {
		Log.d(TAG, "======login///java///string===param");
		// When already logged in, login only repeats the last notification; otherwise the runnable
		// opens the SDK login, answered by mreLoginUserObsv after a logout and by mUserObsv before.
		if (mIsLogined) {
			mNeedNotifyLoginStatus = true;
		} else {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Log.d(TAG, "===doLogin");
					GPApiFactory.getGPApi().login(mActivity.getApplication(),
							mIsLogout ? mreLoginUserObsv : mUserObsv);
				}
			});
		}
	}
	/**
	 * Time of the last call that returned false. Calls that return true leave it unchanged.
	 */
	private static long lastClickTime;

	/**
	 * Returns true when called less than 500 ms after the last accepted call. For calls at t=1000,
	 * 1300 and 1600 the results are false, true, false: the call at 1300 does not move
	 * lastClickTime, so at 1600 the gap is 600. A gap of zero or less, such as after a clock
	 * change, counts as accepted.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	
	/**
	 * Clears the login state on the caller's thread right away. The SDK logout and the loginStatus
	 * 2 notification follow later on the UI thread.
	 */
	public void logout() {
		Log.d(TAG, "===logout");
		mIsLogined = false;
		Token = null;
		mIsLogout = true;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GPApiFactory.getGPApi().logout();
				Log.d(TAG, "===注销成功， 调用sdk的登录 ");
				mIsLogined = false;
				loginStatus = 2;
				mNeedNotifyLoginStatus = true;
			}
		});
	}

	public boolean isLogined() {
		Log.d(TAG, "mIsLogined===" + mIsLogined);
		return mIsLogined;
	}

	public String getToken() {
		Log.d(TAG, "===getToken");
		if (Token != null) {
			Log.d(TAG, "Token===***");
			return Token;
		} else {
			return "";
		}
	}
	
	public void userCenter() {
		Log.d(TAG, "===userCenter");
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

			}
		});
	}

	/**
	 * Overwrites the shared roleInfo and then, on the UI thread, reports by M_id. "enterServer"
	 * goes to uploadPlayerInfo, "createRole" goes to createPlayerInfo, and "levelUp" or any other
	 * value sends nothing. The runnable reads roleInfo when it runs, so a second setInfo before
	 * then changes what is sent. roleCTime is stored but never sent.
	 */
	public void setInfo(String _id, String roleId, String roleName,
			String roleLevel, String serverId, String serverName,
			String balance, String vip, String partyName, String roleCTime) {
		Log.d(TAG, "======setInfo///java_id=" + _id + ";roleId=" + roleId
				+ ";roleName=" + roleName + ";roleLevel=" + roleLevel
				+ ";serverId=" + serverId + ";serverName=" + serverName
				+ ";balance=" + balance + ";vip=" + vip + ";partyName="
				+ partyName + ";roleCTime=" + roleCTime);
		if (roleInfo == null) {
			roleInfo = new RoleInfo();
		}
		roleInfo.M_id = _id;
		roleInfo.ServerId = serverId;
		roleInfo.ServerName = serverName;
		roleInfo.RoleId = roleId;
		roleInfo.RoleName = roleName;
		roleInfo.RoleLevel = roleLevel;
		roleInfo.VipLevel = vip;
		roleInfo.Balance = balance;
		roleInfo.PartyName = partyName;

		roleInfo.RoleCTime = roleCTime;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (roleInfo.M_id.equals("enterServer")) { // 进入游戏服

					GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();

					gpsdkPlayerInfo.mGameLevel = roleInfo.RoleLevel;
					gpsdkPlayerInfo.mPlayerId = roleInfo.RoleId;
					gpsdkPlayerInfo.mPlayerNickName = roleInfo.RoleName;
					gpsdkPlayerInfo.mServerId = roleInfo.ServerId;
					gpsdkPlayerInfo.mServerName = roleInfo.ServerName;
					float balance = 0;
					// An empty or unparsable balance is sent as 0: "12.5" gives 12.5 and "abc"
					// gives 0.
					if (roleInfo.Balance != null && roleInfo.Balance.length() > 0) {
						try {
							balance = Float.parseFloat(roleInfo.Balance);
						} catch (NumberFormatException e) {
						}
					}
					gpsdkPlayerInfo.mBalance = balance;
					gpsdkPlayerInfo.mGameVipLevel = roleInfo.VipLevel;
					gpsdkPlayerInfo.mPartyName = roleInfo.PartyName;
					Log.d(TAG, "上报的信息为:" + gpsdkPlayerInfo.mGameLevel
							+ ";" + gpsdkPlayerInfo.mPlayerId + ";"
							+ gpsdkPlayerInfo.mPlayerNickName + ";"
							+ gpsdkPlayerInfo.mServerId + ";"
							+ gpsdkPlayerInfo.mServerName);

					GPApiFactory.getGPApi().uploadPlayerInfo(gpsdkPlayerInfo,
							mGPUploadPlayerInfoObsv);
				} else if (roleInfo.M_id.equals("createRole")) {  //创建角色

					GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();

					gpsdkPlayerInfo.mGameLevel = roleInfo.RoleLevel;
					gpsdkPlayerInfo.mPlayerId = roleInfo.RoleId;
					gpsdkPlayerInfo.mPlayerNickName = roleInfo.RoleName;
					gpsdkPlayerInfo.mServerId = roleInfo.ServerId;
					gpsdkPlayerInfo.mServerName = roleInfo.ServerName;
					float balance = 0;
					if (roleInfo.Balance != null && roleInfo.Balance.length() > 0) {
						try {
							balance = Float.parseFloat(roleInfo.Balance);
						} catch (NumberFormatException e) {
						}
					}
					gpsdkPlayerInfo.mBalance = balance;
					gpsdkPlayerInfo.mGameVipLevel = roleInfo.VipLevel;
					gpsdkPlayerInfo.mPartyName = roleInfo.PartyName;
					Log.d(TAG, "上报的信息为:" + gpsdkPlayerInfo.mGameLevel
							+ ";" + gpsdkPlayerInfo.mPlayerId + ";"
							+ gpsdkPlayerInfo.mPlayerNickName + ";"
							+ gpsdkPlayerInfo.mServerId + ";"
							+ gpsdkPlayerInfo.mServerName);

					GPApiFactory.getGPApi().createPlayerInfo(gpsdkPlayerInfo,
							mGPUploadPlayerInfoObsv);

				} else if (roleInfo.M_id.equals("levelUp")) {  //玩家升级 
				}
			}
		});
	}

	/**
	 * Only logs whether the upload succeeded. Both the upload and the create-role report use it.
	 */
	private IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {

		@Override
		public void onUploadFinish(GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(gpUploadPlayerInfoResult.mResultCode == 0)
					{
						Log.d(TAG, "上报数据回调:成功");
					}else{
						Log.d(TAG, "上报数据回调:失败");
					}
				}
			});
			
		}
	};

	/**
	 * Only logs its arguments; no SDK call is made.
	 */
	public void share(String title, String desc, String contenturl,
			String imageurl) {
		Log.d(TAG, "===share;title=" + title + ";desc=" + desc + ";contenturl="
				+ contenturl + ";imageurl=" + imageurl);
	}
	
	

	public void startWork() {
		Log.d(TAG, "===startWork");
	}

	public void setTags(String tag) {
		Log.d(TAG, "===setTags;tag=" + tag);
	}

	/**
	 * Opens the SDK exit flow on the UI thread. The outcome arrives in mExitObsv.
	 */
	public void exit() {
		Log.d(TAG, "===exit");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GPApiFactory.getGPApi().exit(mExitObsv);
			}
		});

	}
	/**
	 * Code 1 kills the process at once. Codes 6 and 7 show a toast, and other codes are ignored.
	 */
	private IGPExitObsv mExitObsv = new IGPExitObsv() {

		@Override
		public void onExitFinish(GPExitResult exitResult) {
			switch (exitResult.mResultCode) {
			case 1:
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			case 6:
				Toast.makeText(mActivity, "调用退出弹框失败", Toast.LENGTH_LONG).show();
				break;
			case 7:
				Toast.makeText(mActivity, "调用关闭退出弹框", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shows the code's toast first. Codes 0 and 7 mark the order as awaiting server confirmation
	 * and start polling. Codes 6 and 4 only show a toast. Every other code marks the order failed
	 * and queues a failure notification for update().
	 */
	private IGPPayObsv mPayObsv = new IGPPayObsv() {

		@Override
		public void onPayFinish(GPPayResult payResult) {
			if(payResult != null){
				showPayResult(payResult);
				switch(payResult.mErrCode){
				case 0:
				case 7:
					Log.d(TAG, "===支付成功");
					mCurPayInfo.mServerStatus = 0;
					// Runs after mServerStatus is set to 0, so requestOrderInfo polls this order
					// and replaces mCurPayInfo with a blank one.
					requestOrderInfo();
					break;
				case 6:
					Toast.makeText(mActivity, "后台正在轮循购买", Toast.LENGTH_LONG).show();
					break;
				case 4:
					Toast.makeText(mActivity, "用户取消", Toast.LENGTH_LONG).show();
					break;
				default:
					Log.d(TAG, "===支付失败");
					mCurPayInfo.mServerStatus = 2;
					mCurPayInfo.mStatus = PayInfo.STATUS_FAILED;

					synchronized (mNotifyList) {
						mNotifyList.add(mCurPayInfo);
					}
					break;
				}
			}
			
		}
	};
	
	
	/**
	 * Starts a purchase. It records the order in a new mCurPayInfo and defers the server request
	 * to the handler thread. A non-numeric price throws before any message is sent.
	 */
	public void payPurchase(String productid, String name, String productDesc,
			String count, String price, String uid, String cburl,
			String userdata, String mRate) {
		Log.d(TAG, "===payPurchase;productid=" + productid + ";name=" + name
				+ ";productDesc=" + productDesc + ";count=" + count + ";price="
				+ price + ";uid=" + uid + ";cburl=" + cburl + ";userdata="
				+ userdata + ";mRate=" + mRate);
		mCurPayInfo = new PayInfo();
		mCurPayInfo.mProductId = productid;
		mCurPayInfo.mName = name;
		mCurPayInfo.mDesc = productDesc;
		mCurPayInfo.mCount = count;
		// Integer division by 100, so "650" becomes "6" and "99" becomes "0".
		iPrice = Integer.parseInt(price)/100;
		mCurPayInfo.mPrice = Integer.toString(iPrice);
		mCurPayInfo.mUID = uid;
		mCurPayInfo.mCBURL = cburl;
		mCurPayInfo.mRate = mRate;
		// The game key goes out as mUserData, which doPay passes to the SDK as mReserved.
		mCurPayInfo.mUserData = APP_GAMEKEY;
		mCurPayInfo.mChannelID = Constants.mChannelID;
		mHandler.sendEmptyMessage(kRequestOrderId);
	}
	int iPrice = 0;
	// 【数据】 交易创建---用于生成订单号
	private void doRequestOrderId() {
		// Cancels any earlier order request so that only one is pending. It then sends the model 1
		// parameters with mCurPayInfo as user data and shows the spinner.
		Log.d(TAG, "===doRequestOrderId");
		if (mRequestOrder != null) {
			mJSONHttpRequest.cancel(mRequestOrder);
		}

		List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
		paramPairs.add(new BasicNameValuePair("model", "1"));
		paramPairs.add(new BasicNameValuePair("uid", mCurPayInfo.mUID));
		paramPairs.add(new BasicNameValuePair("pkgid", mActivity.getClass()
				.getPackage().getName()));
		paramPairs.add(new BasicNameValuePair("itemid", mCurPayInfo.mProductId));
		paramPairs.add(new BasicNameValuePair("price", mCurPayInfo.mPrice));
		paramPairs.add(new BasicNameValuePair("cburl", mCurPayInfo.mCBURL));
		paramPairs.add(new BasicNameValuePair("imei", mIMEI));
		paramPairs.add(new BasicNameValuePair("channel", mCurPayInfo.mChannelID));
		paramPairs.add(new BasicNameValuePair("device_type", "ANDK"));
		paramPairs.add(new BasicNameValuePair("device_id", android.os.Build.MODEL));
		paramPairs.add(new BasicNameValuePair("gversion", mGVersion));
		paramPairs.add(new BasicNameValuePair("osversion", android.os.Build.VERSION.SDK));
		paramPairs.add(new BasicNameValuePair("appid", APP_GAMEKEY));
		paramPairs.add(new BasicNameValuePair("subid", Token));
		
		mRequestOrder = mJSONHttpRequest.request(mRequestURL, paramPairs,
				mRequestOrderListener, mCurPayInfo);
		showProgressDialog();
	}

	/**
	 * Handles the order-creation reply. A reply without a usable payId goes to onError. Otherwise
	 * the order is stored and saved, and the SDK payment opens via doPay.
	 */
	private JSONHttpRequestListener mRequestOrderListener = new JSONHttpRequestListener() {

		@Override
		public void OnJSONRequestDone(JSONHttpRequestStub stub) {
			// A reply from a cancelled or superseded request is dropped without side effects.
			if (mRequestOrder != stub) {
				return;
			}
			mRequestOrder = null;
			if (stub.mJSONObject == null || !stub.mJSONObject.has("payId")) {
				onError();
				return;
			}

			try {
				mCurPayInfo.mOrderID = stub.mJSONObject.getString("payId");
				Log.d(TAG, "mOrderID===" + mCurPayInfo.mOrderID);
			} catch (Exception e) {
				onError();
				return;
			}

			// Saves inside the lock so the file matches the map, letting an app restart find this
			// order and poll it.
			synchronized (mOrderList) {
				mOrderList.put(mCurPayInfo.mOrderID, mCurPayInfo);
				save();
			}
			doPay();
			hideProgressDialog();

		}

		@Override
		public void OnJSONRequestError(JSONHttpRequestStub stub, int code) {
			mRequestOrder = null;
			// onError hides the dialog too, toasts, and keeps the order only if it already has a
			// payId.
			hideProgressDialog();
			onError();
		}

		@Override
		public void OnJSONRequestCancel(JSONHttpRequestStub stub) {
			mRequestOrder = null;
			hideProgressDialog();
		}

	};

	// 【请求】 调用SDK平台的支付接口
	private void doPay() {
		
		// Builds the SDK payment from mCurPayInfo and roleInfo on the UI thread. Empty name or
		// description become "", and an empty rate becomes 1. An empty order id or product id is
		// replaced by the current time in milliseconds. Price and count are parsed from their
		// strings.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				GPSDKGamePayment payParam = new GPSDKGamePayment();
				payParam.mItemName = TextUtils.isEmpty(mCurPayInfo.mName) ? "" : mCurPayInfo.mName; // 购买的商品名称
				payParam.mPaymentDes = TextUtils.isEmpty(mCurPayInfo.mDesc) ? "" : mCurPayInfo.mDesc; // 商品描述
				payParam.mItemPrice = Float.valueOf(mCurPayInfo.mPrice); // 单价
				payParam.mItemCount = Integer.valueOf(mCurPayInfo.mCount); // 数量
				payParam.mRate = TextUtils.isEmpty(mCurPayInfo.mRate) ? 1 : Float.valueOf(mCurPayInfo.mRate); // 汇率
				payParam.mCurrentActivity = mActivity; // 当前Activity的实例
				payParam.mSerialNumber = TextUtils.isEmpty(mCurPayInfo.mOrderID) ? (""+System.currentTimeMillis()) : mCurPayInfo.mOrderID; // 支付订单号
				payParam.mItemId = TextUtils.isEmpty(mCurPayInfo.mProductId) ? (""+System.currentTimeMillis()) : mCurPayInfo.mProductId; // 商品ID
				payParam.mReserved = mCurPayInfo.mUserData; // 透传参数
				
				payParam.mPlayerId = roleInfo.RoleId;
				payParam.mPlayerNickName = roleInfo.RoleName;
				payParam.mServerId = roleInfo.ServerId;
				payParam.mServerName = roleInfo.ServerName;
				
				Log.i(TAG, mCurPayInfo.mPrice);
				
				GPApiFactory.getGPApi().buy(payParam, mPayObsv);
			}
		});

	}

	/**
	 * Maps each SDK payment code to a toast. Any code not listed shows the result's toString().
	 */
	void showPayResult(GPPayResult result) {
		switch (result.mErrCode) {
		case 0:
			Toast.makeText(mActivity, "购买成功", Toast.LENGTH_LONG).show();
			break;
		case 4:
			Toast.makeText(mActivity, "用户取消", Toast.LENGTH_LONG).show();
			break;
		case 7:
			Toast.makeText(mActivity, "后台购买成功", Toast.LENGTH_LONG).show();
			break;
		case 8:
			Toast.makeText(mActivity, "后台购买超时", Toast.LENGTH_LONG).show();
			break;
		case 6:
			Toast.makeText(mActivity, "后台正在轮循购买", Toast.LENGTH_LONG).show();
			break;
		case 5:
			Toast.makeText(mActivity, "服务器错误", Toast.LENGTH_LONG).show();
			break;
		case -1:
			Toast.makeText(mActivity, "无登陆", Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(mActivity, "用户被限制", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(mActivity, "余额不足", Toast.LENGTH_LONG).show();
			break;
		case 3:
			Toast.makeText(mActivity, "该订单已经完成", Toast.LENGTH_LONG).show();
			break;
		case -2:
			Toast.makeText(mActivity, "参数错误", Toast.LENGTH_LONG).show();
			break;
		case 1000:
			Toast.makeText(mActivity, "其他错误", Toast.LENGTH_LONG).show();
			break;
		case 9:
			Toast.makeText(mActivity, "登录态失效", Toast.LENGTH_LONG).show();
			break;
		default:
			Toast.makeText(mActivity, "未知错误 "+result.toString(), Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	// 【收据】 查询支付结果
	private void requestOrderInfo() {

		// Ends any pending timer so that only one chain of polls is active.
		if (mRequestScheduleTimer != null) {
			mRequestScheduleTimer.cancel();
		}
		mRequestScheduleTimer = null;
		// Once paid (mServerStatus 0), mCurPayInfo no longer refers to that order. Its mOrderID is
		// then "", so cancel() will not store it. An order still being requested or paid is kept.
		if (mCurPayInfo != null && mCurPayInfo.mServerStatus == 0) {
			mCurPayInfo = new PayInfo();
		}

		// Decides which orders to poll. Count -1 means unlimited. A positive count is decremented
		// on every pass, even when the order is then skipped, and 0 drops the order from polling.
		// Only orders with mServerStatus 0 that are not already in flight are sent. After
		// startPurchase(…, 3), an order is considered on three passes.
		Vector<PayInfo> requestlist = new Vector<PayInfo>();
		synchronized (mOrderList) {
			for (Enumeration<PayInfo> enu = mOrderList.elements(); enu
					.hasMoreElements();) {
				PayInfo payinfo = enu.nextElement();
				if (-1 != payinfo.mRequestCount && payinfo.mRequestCount <= 0) {
					continue;
				}
				if (-1 != payinfo.mRequestCount) {
					payinfo.mRequestCount--;
				}
				if (payinfo.mServerStatus == 0) {
					synchronized (mRequestStatusList) {
						if (mRequestStatusList.get(payinfo.mOrderID) == null) {
							mRequestStatusList.put(payinfo.mOrderID, payinfo);
							requestlist.add(payinfo);
						}
					}
				}
			}
		}

		// Joins the ids with commas, for example "a1,b2". The list goes out as user data so the
		// listener can clear mRequestStatusList. When nothing qualifies, no request is sent and no
		// timer is set, so polling stops until mPayObsv or startPurchase calls this again.
		if (!requestlist.isEmpty()) {
			String orders = "";
			for (int i = 0; i < requestlist.size(); i++) {
				String orderid = requestlist.elementAt(i).mOrderID;
				orders += orderid;
				if (i != requestlist.size() - 1) {
					orders += ",";
				}
			}

			List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
			paramPairs.add(new BasicNameValuePair("model", "2"));
			paramPairs.add(new BasicNameValuePair("payIds", orders));
			mJSONHttpRequest.request(mRequestURL, paramPairs,
					mGetOrdersStatusListener, requestlist);
			return;
		}
	}

	/**
	 * Applies server statuses. Status 3 and unknown values go back to 0 and are polled again.
	 * Status 1 queues success and 2 queues failure, and both stay stored until finishPurchase.
	 * Status 4 removes the order. Ids not found in mOrderList are ignored. A parsing exception
	 * abandons the rest of the array, but the cleanup and rescheduling below still run.
	 */
	private JSONHttpRequestListener mGetOrdersStatusListener = new JSONHttpRequestListener() {
		@Override
		public void OnJSONRequestDone(JSONHttpRequestStub stub) {

			try {
				if (stub.mJSONArray != null) {
					JSONArray jsarray = stub.mJSONArray;
					synchronized (mOrderList) {
						for (int i = 0; i < jsarray.length(); i++) {
							JSONObject item = jsarray.getJSONObject(i);
							if (!item.has("payId") || !item.has("status"))
								continue;
							String orderid = item.getString("payId");
							PayInfo payinfo = mOrderList.get(orderid);
							if (payinfo != null) {
								payinfo.mServerStatus = item.getInt("status");
								Log.d(TAG, "payinfo.mServerStatus==="
										+ payinfo.mServerStatus);
								switch (payinfo.mServerStatus) {
								case 3:
									payinfo.mServerStatus = 0;
									break;

								case 1:
									payinfo.mStatus = PayInfo.STATUS_SUCCESSFUL;

									synchronized (mNotifyList) {
										mNotifyList.add(payinfo);
									}
									break;

								case 2:
									payinfo.mStatus = PayInfo.STATUS_FAILED;

									synchronized (mNotifyList) {
										mNotifyList.add(payinfo);
									}
									break;

								case 4:
									mOrderList.remove(orderid);
									break;

								default:
									payinfo.mServerStatus = 0;
									break;
								}
							}
						}
					}
				}
			} catch (Exception e) {

			}

			// Clears the in-flight marks so that these orders can be queried on the next pass.
			Vector<PayInfo> requestlist = (Vector<PayInfo>) stub.mUserData;
			if (requestlist != null) {
				int n = requestlist.size();
				for (int i = 0; i < n; i++) {
					synchronized (mRequestStatusList) {
						mRequestStatusList
								.remove(requestlist.elementAt(i).mOrderID);
					}
				}
			}

			// Each of the three callbacks reschedules, so a failed or cancelled query does not end
			// polling.
			scheduleNextRequest(mRequestInterval);
		}

		@Override
		public void OnJSONRequestError(JSONHttpRequestStub stub, int code) {

			Vector<PayInfo> requestlist = (Vector<PayInfo>) stub.mUserData;
			if (requestlist != null) {
				int n = requestlist.size();
				for (int i = 0; i < n; i++) {
					synchronized (mRequestStatusList) {
						mRequestStatusList
								.remove(requestlist.elementAt(i).mOrderID);
					}
				}
			}

			scheduleNextRequest(mRequestInterval);
		}

		@Override
		public void OnJSONRequestCancel(JSONHttpRequestStub stub) {

			Vector<PayInfo> requestlist = (Vector<PayInfo>) stub.mUserData;
			if (requestlist != null) {
				int n = requestlist.size();
				for (int i = 0; i < n; i++) {
					synchronized (mRequestStatusList) {
						mRequestStatusList
								.remove(requestlist.elementAt(i).mOrderID);
					}
				}
			}

			scheduleNextRequest(mRequestInterval);
		}

	};

	/**
	 * Each call creates a new Timer whose thread fires once after the given number of
	 * milliseconds. It posts kRequestOrderInfo so requestOrderInfo runs on the handler's thread.
	 */
	private void scheduleNextRequest(int time) {
		if (mRequestScheduleTimer != null) {
			mRequestScheduleTimer.cancel();
		}
		mRequestScheduleTimer = new Timer();
		mRequestScheduleTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(kRequestOrderInfo);
			}
		}, time);
	}

	/**
	 * Enables result delivery and sets the poll interval in seconds and the poll count. Every
	 * stored order gets the count, and any order with a known outcome, including ones from load(),
	 * is queued again for native code. It then polls at once.
	 */
	public void startPurchase(int interval, int count) {
		mStarted = true;
		mRequestInterval = interval * 1000;
		mTryRequestCount = count;
		mNotifyList.clear();
		synchronized (mOrderList) {
			for (Enumeration<PayInfo> enumeration = mOrderList.elements(); enumeration
					.hasMoreElements();) {
				PayInfo payinfo = enumeration.nextElement();
				payinfo.mRequestCount = mTryRequestCount;
				if (-1 != payinfo.mStatus) {
					synchronized (mNotifyList) {
						mNotifyList.add(payinfo);
					}
				}
			}
		}
		requestOrderInfo();
	}

	/**
	 * Removes an order once native code has handled it, and saves. An unknown id does nothing.
	 */
	public void finishPurchase(String orderid) {
		PayInfo payinfo = mOrderList.get(orderid);
		if (payinfo != null) {
			synchronized (mOrderList) {
				mOrderList.remove(orderid);
				save();
			}
		}
	}

	/**
	 * Stops update() from delivering payment results. Polling and queueing go on.
	 */
	public void stopPurchase() {
		mStarted = false;
	}

	/**
	 * Meant to be called repeatedly from the native side's thread. A login status is delivered
	 * once per raised flag. Payment results go out in queue order and the queue is cleared, with
	 * native callbacks made while the mNotifyList lock is held.
	 */
	public void update() {
		if (mNeedNotifyLoginStatus) {
			mNeedNotifyLoginStatus = false;
			nativeOnLoginFinish(loginStatus);
		}
		if (mStarted) {
			synchronized (mNotifyList) {
				for (int i = 0; i < mNotifyList.size(); i++) {
					PayInfo payinfo = mNotifyList.elementAt(i);
					nativeOnPayFinish(payinfo.mStatus);
				}
				mNotifyList.clear();
			}
		}
	}

	/**
	 * Holds the strings from the latest setInfo call.
	 */
	private class RoleInfo {

		/**
		 * enterServer, createRole or levelUp
		 */
		public String M_id = "";
		/**
		 * 游戏对应的服务器id
		 */
		public String ServerId = "";
		/**
		 * 游戏对应的服务器名
		 */
		public String ServerName = "";
		/**
		 * 游戏角色id
		 */
		public String RoleId = "";
		/**
		 * 游戏角色名
		 */
		public String RoleName = "";
		/**
		 * 游戏角色等级
		 */
		public String RoleLevel = "";
		/**
		 * 游戏账号余额
		 */
		public String Balance = "";
		/**
		 * Party name, sent to the SDK as mPartyName.
		 */
		public String PartyName = "";
		/**
		 * VIP等级
		 */
		public String VipLevel = "";

		/**
		 * 角色的創建時間
		 */
		public String RoleCTime = "";

		@Override
		public String toString() {
			return "Info [M_id=" + M_id + ", ServerId=" + ServerId
					+ ", ServerName=" + ServerName + ", RoleId=" + RoleId
					+ ", RoleName=" + RoleName + ", RoleLevel=" + RoleLevel
					+ ", Balance=" + Balance + ", PartyName=" + PartyName
					+ ", VipLevel=" + VipLevel + ", RoleCTime=" + RoleCTime
					+ "]";
		}

	}

	/**
	 * One order. Only the status ints and five strings (product id, order id, callback URL,
	 * channel, user data) survive save() and load().
	 */
	private class PayInfo {
		public static final int STATUS_FAILED = 0; // 支付失败
		public static final int STATUS_SUCCESSFUL = 1; // 支付成功

		/**
		 * -1 while the outcome is unknown, otherwise STATUS_FAILED or STATUS_SUCCESSFUL.
		 * startPurchase re-queues orders whose value is not -1.
		 */
		public int mStatus = -1;
		/**
		 * -1 before payment, 0 while awaiting server confirmation (the only value polled), and 1,
		 * 2 or 4 as set from server replies or an SDK failure.
		 */
		public int mServerStatus = -1;

		public String mOrderID = ""; // 订单号
		public String mProductId = "";
		public String mPrice = "";
		public String mUID = "";
		public String mCBURL = "";
		public String mChannelID = "";
		public String mUserData = "";
		public String mName = "";
		public String mDesc = "";
		public String mCount = "";
		public String mRate = "";
		/**
		 * Polls left. -1 means unlimited until startPurchase sets a count.
		 */
		public int mRequestCount = -1;

		@Override
		public String toString() {
			return "PayInfo [mStatus=" + mStatus + ", mServerStatus="
					+ mServerStatus + ", mOrderID=" + mOrderID
					+ ", mProductId=" + mProductId + ", mPrice=" + mPrice
					+ ", mUID=" + mUID + ", mCBURL=" + mCBURL
					+ ", mChannelID=" + mChannelID + ", mUserData="
					+ mUserData + ", mName=" + mName + ", mDesc=" + mDesc
					+ ",mCount=" + mCount + ", mRequestCount=" + mRequestCount
					+ ", mRate=" + mRate + "]";
		}

	}

	/**
	 * Puts four strings into a JSON object and returns its text. A JSONException is only printed,
	 * and the keys added before it remain.
	 */
	private String getJsonStr(String type, String gamekey, String openid,
			String token) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("type", type);
			jo.put("gamekey", gamekey);
			jo.put("openid", openid);
			jo.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	/**
	 * Reads the layout save() writes: a record count, then for each record two ints and five UTF
	 * strings. A stored mServerStatus of -1 becomes 0, so those orders are polled. A missing file
	 * or a read error ends loading silently, keeping the records already read.
	 */
	private void load() {
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(new FileInputStream(
					new File(mActivity.getFilesDir(), mHistoryFileName)));
			int n = dis.readInt();
			for (int i = 0; i < n; i++) {
				PayInfo payinfo = new PayInfo();
				payinfo.mStatus = dis.readInt();
				payinfo.mServerStatus = dis.readInt();
				if (-1 == payinfo.mServerStatus) {
					payinfo.mServerStatus = 0;
				}

				payinfo.mProductId = dis.readUTF();
				payinfo.mOrderID = dis.readUTF();
				payinfo.mCBURL = dis.readUTF();
				payinfo.mChannelID = dis.readUTF();
				payinfo.mUserData = dis.readUTF();
				mOrderList.put(payinfo.mOrderID, payinfo);
			}
			dis.close();

		} catch (Exception e) {
			if (dis != null) {
				try {
					dis.close();
				} catch (Exception ce) {
				}
			}
		}
	}

	/**
	 * Overwrites the file with the whole map in the field order load() expects. Changing one
	 * requires changing the other. Errors are swallowed.
	 */
	private void save() {
		try {
			DataOutputStream dos = new DataOutputStream(
					new FileOutputStream(new File(mActivity.getFilesDir(),
							mHistoryFileName)));
			dos.writeInt(mOrderList.size());
			for (Enumeration<PayInfo> enumeration = mOrderList.elements(); enumeration
					.hasMoreElements();) {
				PayInfo payinfo = enumeration.nextElement();
				dos.writeInt(payinfo.mStatus);
				dos.writeInt(payinfo.mServerStatus);
				dos.writeUTF(payinfo.mProductId);
				dos.writeUTF(payinfo.mOrderID);
				dos.writeUTF(payinfo.mCBURL);
				dos.writeUTF(payinfo.mChannelID);
				dos.writeUTF(payinfo.mUserData);
			}
			dos.flush();
			dos.close();
		} catch (Exception e) {
		}
	}

	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(mActivity);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	/**
	 * Shows at most one spinner. If the user cancels it, the reference is cleared and cancel()
	 * runs, keeping the current order only if it has a payId and aborting the order request.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mActivity);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage("loading...");
			mProgressDialog.setCancelable(true);
			mProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							mProgressDialog = null;
							cancel();
						}
					});
			mProgressDialog.show();
		}
	}

	private void hideProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	public void ShowToast(final String message) {
		Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shared failure path for order creation: hides the spinner, toasts, then runs cancel().
	 */
	private void onError() {
		hideProgressDialog();
		ShowToast("Network Error...");
		cancel();
	}

	/**
	 * Writes the current order list to the file.
	 */
	public void free() {
		save();
	}

	/**
	 * Stores the current order only when it has a server payId, and aborts any pending order
	 * creation.
	 */
	private void cancel() {
		if (mCurPayInfo != null && !mCurPayInfo.mOrderID.equals("")) {
			synchronized (mOrderList) {
				mOrderList.put(mCurPayInfo.mOrderID, mCurPayInfo);
				save();
			}
		}
		if (mRequestOrder != null) {
			mJSONHttpRequest.cancel(mRequestOrder);
			mRequestOrder = null;
		}
	}
	
	/**
	 * These lifecycle methods forward to the SDK with the held activity. The host activity must
	 * call each one from its matching callback.
	 */
	protected void onResume()
	{
		Log.d(TAG, "===onResume");
		GPApiFactory.getGPApi().onResume(mActivity);
	}
	protected void onRestart()
	{
		Log.d(TAG, "===onRestart");
		GPApiFactory.getGPApi().onRestart(mActivity);
	}
	protected void onPause()
	{
		Log.d(TAG, "===onPause");
		GPApiFactory.getGPApi().onPause(mActivity);
	}
	protected void onStop()
	{
		Log.d(TAG, "===onStop");
		GPApiFactory.getGPApi().onStop(mActivity);
	}
	protected void onStart()  
	{
		Log.d(TAG, "===onStart");
		GPApiFactory.getGPApi().onStart(mActivity);
	}
	protected void onCreate()  
	{
		Log.d(TAG, "===onStart");
		GPApiFactory.getGPApi().onCreate(mActivity);
	}
	protected void onDestroy()
	{
		Log.d(TAG, "===onDestroy");
		GPApiFactory.getGPApi().onDestroy(mActivity);
	}
	
	/**
	 * Only logs, with no SDK call. The same holds for onSaveInstanceState.
	 */
	public void onConfigurationChanged(Configuration newConfig)
	{
		Log.d(TAG, "===onConfigurationChanged");
	}
	protected void onSaveInstanceState(Bundle outState)
	{
		Log.d(TAG, "===onSaveInstanceState");
	}

	protected void onNewIntent(Intent intent) {
		Log.d(TAG, "===onNewIntent");
		GPApiFactory.getGPApi().onNewIntent(mActivity);
	}
	/**
	 * Passes the activity result to the SDK unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "===onActivityResult");
		GPApiFactory.getGPApi().onActivityResult(mActivity, requestCode, resultCode, data);
	}
	


}
