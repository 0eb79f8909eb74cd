/*
 * Checks sign-in, sign-out, role reporting, exit and the double-click guard on the JSMainPlatform
 * that the native side was handed. GPApi answers on the main looper, so each step idles it before
 * asserting. Statuses reach the native side only through update, which records them in mReceived.
 */
package com.zennobex.android.jobs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;
import android.os.SystemClock;

import com.flamingo.sdk.access.GPApi;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.zennobex.android.IG2Platform.Constants;
import com.zennobex.android.IG2Platform.JSMainPlatform;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends JobTest {
	@Test
	public void loginRepeatsStatusAndSignsInAgainAfterLogout() {
		JSMainPlatform game = start();
		game.update();
		// Signing in again while already signed in hands status 1 a second time.
		game.login();
		game.update();
		game.logout();
		// Logout, then login, with no update between: after idling, the platform is signed in, yet
		// the next update hands only 2.
		game.login();
		shadowOf(getMainLooper()).idle();
		assertTrue(game.isLogined());
		game.update();
		assertEquals(Arrays.asList("nativeOnLoginFinish 1", "nativeOnLoginFinish 1", "nativeOnLoginFinish 2"),
				mReceived);
	}

	@Test
	public void logoutClearsTokenAndHandsTwo() {
		JSMainPlatform game = start();
		GPApi sdk = GPApiFactory.getGPApi();
		// The token is JSON built from the channel id, APP_GAMEID, and the token and uin that
		// GPApi set on sign-in.
		assertEquals("{\"type\":\"guopan\",\"appid\":\"" + Constants.APP_GAMEID + "\",\"token\":\""
				+ sdk.getLoginToken() + "\",\"game_uin\":\"" + sdk.getLoginUin() + "\"}", game.getToken());
		game.logout();
		shadowOf(getMainLooper()).idle();
		assertFalse(game.isLogined());
		assertEquals("", game.getToken());
		game.update();
		assertEquals(Arrays.asList("nativeOnLoginFinish 2"), mReceived);
	}

	@Test
	public void setInfoReportsRoleByStep() {
		JSMainPlatform game = start();
		GPApi sdk = GPApiFactory.getGPApi();
		// Arguments in order: step, role id, name, level, server id, server name, balance, VIP
		// level, party, then one more value. enterServer uploads the info and creates none.
		game.setInfo("enterServer", "r1", "Hero", "12", "s1", "Server 1", "100.5", "3", "Guild", "0");
		shadowOf(getMainLooper()).idle();
		GPSDKPlayerInfo info = sdk.mUploadedInfo;
		assertEquals(Arrays.asList("12", "r1", "Hero", "s1", "Server 1", "3", "Guild"), Arrays.asList(info.mGameLevel,
				info.mPlayerId, info.mPlayerNickName, info.mServerId, info.mServerName, info.mGameVipLevel,
				info.mPartyName));
		assertEquals(100.5f, info.mBalance, 0);
		assertNull(sdk.mCreatedInfo);

		// createRole goes to createPlayerInfo instead; a balance that is not a number, here abc
		// and below the empty string, becomes 0.
		game.setInfo("createRole", "r2", "Mage", "1", "s2", "Server 2", "abc", "0", "", "0");
		shadowOf(getMainLooper()).idle();
		assertEquals("r2", sdk.mCreatedInfo.mPlayerId);
		assertEquals(0f, sdk.mCreatedInfo.mBalance, 0);
		game.setInfo("createRole", "r3", "Mage", "1", "s2", "Server 2", "", "0", "", "0");
		shadowOf(getMainLooper()).idle();
		assertEquals("r3", sdk.mCreatedInfo.mPlayerId);
		assertEquals(0f, sdk.mCreatedInfo.mBalance, 0);

		// Cleared so that only a new report could fill them; levelUp fills neither.
		sdk.mUploadedInfo = null;
		sdk.mCreatedInfo = null;
		game.setInfo("levelUp", "r3", "Mage", "2", "s2", "Server 2", "5", "0", "", "0");
		shadowOf(getMainLooper()).idle();
		assertNull(sdk.mUploadedInfo);
		assertNull(sdk.mCreatedInfo);
	}

	@Test
	public void exitEndsProcessOnlyWhenConfirmed() {
		JSMainPlatform game = start();
		// Exit result 7 keeps the process alive and shows the toast asserted here; result 1 kills
		// it.
		GPApiFactory.getGPApi().mExitResult = 7;
		game.exit();
		shadowOf(getMainLooper()).idle();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals("调用关闭退出弹框", ShadowToast.getTextOfLatestToast());
		GPApiFactory.getGPApi().mExitResult = 1;
		game.exit();
		shadowOf(getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void fastDoubleClickWindowAndToast() {
		JSMainPlatform game = start();
		SystemClock.setCurrentTimeMillis(1000);
		assertFalse(JSMainPlatform.isFastDoubleClick());
		// A call 300 ms after an accepted click counts as fast; a call 600 ms after it, with a
		// fast one between, does not.
		ShadowSystemClock.advanceBy(Duration.ofMillis(300));
		assertTrue(JSMainPlatform.isFastDoubleClick());
		ShadowSystemClock.advanceBy(Duration.ofMillis(300));
		assertFalse(JSMainPlatform.isFastDoubleClick());
		game.ShowToast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}
}
