/*
 * Checks start-up: the Activity's setup leaves the platform signed in through GPApi, and update
 * hands the resulting status once.
 */
package com.zennobex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.flamingo.sdk.access.GPApiFactory;
import com.zennobex.android.IG2Platform.JSMainActivity;
import com.zennobex.android.IG2Platform.JSMainPlatform;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends JobTest {
	@Test
	public void startInitsSignsInAndHandsStatusOnce() {
		JSMainPlatform game = start();
		assertTrue(game.isLogined());
		game.update();
		// A second update hands nothing, because each status is handed only once.
		game.update();
		assertEquals(Arrays.asList("nativeOnLoginFinish 1"), mReceived);
	}

	@Test
	public void failedLoginHandsZeroWithToast() {
		// A nonzero login result marks sign-in as failed.
		GPApiFactory.getGPApi().mLoginResult = 1;
		JSMainPlatform game = start();
		assertFalse(game.isLogined());
		game.update();
		assertEquals(Arrays.asList("nativeOnLoginFinish 0"), mReceived);
		// The failure also shows the toast asserted here.
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lifecycleReachesSdkInOrder() {
		// Each transition the controller drives must reach GPApi, in the same order.
		Robolectric.buildActivity(JSMainActivity.class).setup().pause().stop().restart().resume()
				.pause().stop().destroy();
		assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
				"onStart", "onResume", "onPause", "onStop", "onDestroy"), GPApiFactory.getGPApi().mLifecycleCalls);
	}
}
