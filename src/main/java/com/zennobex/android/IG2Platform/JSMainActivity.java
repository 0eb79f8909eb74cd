/*
 * Hosts the game: onCreate builds one JSMainPlatform on this Activity, and each later framework
 * callback runs the superclass first, then passes the same arguments to that platform. StartTest
 * expects GPApi to record the lifecycle calls in the order the framework makes them.
 */
package com.zennobex.android.IG2Platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game's Activity: it creates the platform and passes every lifecycle call on to it.
 */
public class JSMainActivity extends Activity {
	/**
	 * Null until onCreate; the framework calls onCreate before every other callback here, so they
	 * always find it set.
	 */
	private JSMainPlatform mPlatform = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The third argument is the order server address; PurchaseTest builds a second platform
		// with its local server in that place.
		mPlatform = new JSMainPlatform(this, false, null);
		mPlatform.onCreate();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mPlatform.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mPlatform.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPlatform.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPlatform.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mPlatform.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPlatform.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mPlatform.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mPlatform.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mPlatform.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mPlatform.onSaveInstanceState(outState);
	}
}
