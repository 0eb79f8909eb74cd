// Stand-in for the channel SDK (sign-in and billing are the channel's, not rebuilt here). Each
// answer comes later on the main thread, as after the SDK's own screen. It answers unpaid: only a
// test's own call changes mLoginResult, mBuyResult or mExitResult.
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Answers each SDK call by posting its result to the main looper, so callbacks run only when that
 * looper is run. Login, buy and exit codes come from the public mLoginResult, mBuyResult and
 * mExitResult; init gives 2 when gameId or gameKey is empty; player-info calls always give 0.
 * Payments, player infos and lifecycle calls are only recorded.
 */
public class GPApi {
	public int mLoginResult = 0;
	public int mBuyResult = 2;
	public int mExitResult = 1;

	// What the SDK received: the lifecycle calls in order, the last payment and player infos.
	public final List<String> mLifecycleCalls = new ArrayList<String>();
	public GPSDKGamePayment mPayment = null;
	public GPSDKPlayerInfo mUploadedInfo = null;
	public GPSDKPlayerInfo mCreatedInfo = null;

	private String mLoginUin = null;
	private String mLoginToken = null;
	private int mLoginCount = 0;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public void initSdk(Context context, String gameId, String gameKey, final IGPSDKInitObsv obsv) {
		final GPSDKInitResult result = new GPSDKInitResult();
		result.mInitErrCode = TextUtils.isEmpty(gameId) || TextUtils.isEmpty(gameKey) ? 2 : 0;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				obsv.onInitFinish(result);
			}
		});
	}

	public void login(Context context, final IGPUserObsv obsv) {
		final GPUserResult result = new GPUserResult();
		result.mErrCode = mLoginResult;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (result.mErrCode == 0) {
					mLoginCount++;
					mLoginUin = "uin" + mLoginCount;
					mLoginToken = UUID.randomUUID().toString();
				}
				obsv.onFinish(result);
			}
		});
	}

	public String getLoginUin() {
		return mLoginUin;
	}

	public String getLoginToken() {
		return mLoginToken;
	}

	public void logout() {
		mLoginUin = null;
		mLoginToken = null;
	}

	public void buy(GPSDKGamePayment payment, final IGPPayObsv obsv) {
		mPayment = payment;
		final GPPayResult result = new GPPayResult();
		result.mErrCode = mBuyResult;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				obsv.onPayFinish(result);
			}
		});
	}

	public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
		mUploadedInfo = info;
		answerPlayerInfo(obsv);
	}

	public void createPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
		mCreatedInfo = info;
		answerPlayerInfo(obsv);
	}

	private void answerPlayerInfo(final IGPUploadPlayerInfoObsv obsv) {
		final GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
		result.mResultCode = 0;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				obsv.onUploadFinish(result);
			}
		});
	}

	public void exit(final IGPExitObsv obsv) {
		final GPExitResult result = new GPExitResult();
		result.mResultCode = mExitResult;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				obsv.onExitFinish(result);
			}
		});
	}

	public void onCreate(Activity activity) {
		mLifecycleCalls.add("onCreate");
	}

	public void onStart(Activity activity) {
		mLifecycleCalls.add("onStart");
	}

	public void onRestart(Activity activity) {
		mLifecycleCalls.add("onRestart");
	}

	public void onResume(Activity activity) {
		mLifecycleCalls.add("onResume");
	}

	public void onPause(Activity activity) {
		mLifecycleCalls.add("onPause");
	}

	public void onStop(Activity activity) {
		mLifecycleCalls.add("onStop");
	}

	public void onDestroy(Activity activity) {
		mLifecycleCalls.add("onDestroy");
	}

	public void onNewIntent(Activity activity) {
		mLifecycleCalls.add("onNewIntent");
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		mLifecycleCalls.add("onActivityResult");
	}
}
