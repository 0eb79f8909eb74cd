/*
 * Each test starts a local order server on a free port, builds JSMainActivity, then builds a
 * second JSMainPlatform aimed at that server, which becomes the native side's object. An order
 * goes out from payPurchase as a model 1 form, and its payId is saved in KuaiFaHistory.dat and
 * given to GPApi.buy as the serial number. startPurchase then polls with model 2 forms, and update
 * hands each outcome as nativeOnPayFinish.
 */
package com.zennobex.android.jobs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.flamingo.sdk.access.GPApi;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.zennobex.android.IG2Platform.Constants;
import com.zennobex.android.IG2Platform.JSMainActivity;
import com.zennobex.android.IG2Platform.JSMainPlatform;
import com.zennobex.android.stubs.OrderServer;
import com.zennobex.android.stubs.ShadowJSMainPlatform;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The purchase jobs, with the order server stand-in on a free port passed as the constructor's rURL.
 */
public class PurchaseTest extends JobTest {
	private OrderServer mServer;
	private Activity mActivity;
	private JSMainPlatform mGame;
	private GPApi mSdk;

	@Before
	public void startWithOrderServer() throws Exception {
		mServer = new OrderServer(0);
		mActivity = Robolectric.buildActivity(JSMainActivity.class).setup().get();
		mSdk = GPApiFactory.getGPApi();
		mGame = platform();
		// Gives the platform the role whose id, name and server the payment then carries.
		mGame.setInfo("enterServer", "r1", "Hero", "10", "s1", "Server 1", "0", "1", "", "0");
	}

	@After
	public void stopOrderServer() {
		mServer.stop();
	}

	/** A platform on the Activity's files, signed in, that the native side now holds. */
	private JSMainPlatform platform() {
		new JSMainPlatform(mActivity, false, mServer.url());
		// Idling lets GPApi finish init and sign-in; update then hands the login status, which is
		// cleared so that tests see only pay results.
		shadowOf(getMainLooper()).idle();
		ShadowJSMainPlatform.sJavaObject.update();
		mReceived.clear();
		return ShadowJSMainPlatform.sJavaObject;
	}

	/** Buys one item as the game does and waits until the SDK was asked to pay; returns the payId. */
	private String pay(String item) throws InterruptedException {
		mSdk.mPayment = null;
		// Price 12800 reaches both the order form and the payment as 128, so that argument is in
		// hundredths; the count 2 becomes the payment's mItemCount.
		mGame.payPurchase(item, "Gems", "60 gems", "2", "12800", "uid1", "http://127.0.0.1/cb", "", "");
		// Waits until GPApi.buy has stored a payment, then reads its serial number, which is the
		// payId.
		assertTrue(OrderServer.await(() -> mSdk.mPayment != null));
		return mSdk.mPayment.mSerialNumber;
	}

	private int polls(String payId, int from) {
		int n = 0;
		// Copies mRequests before reading it, since the server may still be adding forms; a model
		// 2 form counts when payId is among its comma-separated payIds.
		for (Map<String, String> form : new ArrayList<Map<String, String>>(mServer.mRequests).subList(from,
				mServer.mRequests.size())) {
			if ("2".equals(form.get("model")) && Arrays.asList(form.get("payIds").split(",")).contains(payId)) {
				n++;
			}
		}
		return n;
	}

	private List<String> sortedReceived() {
		List<String> received = new ArrayList<String>(mReceived);
		// Sorted because the outcomes of several orders reach update in no fixed order.
		Collections.sort(received);
		return received;
	}

	private String history() throws Exception {
		return new String(Files.readAllBytes(new File(mActivity.getFilesDir(), "KuaiFaHistory.dat").toPath()), "UTF-8");
	}

	@Test
	public void payPurchaseOrdersSavesAndPaysUnpaid() throws Exception {
		String payId = pay("gem60");
		Map<String, String> order = mServer.mRequests.get(0);
		// The order form: model 1, the package name as pkgid, price 128, the channel, device type
		// ANDK, the game key as appid and the sign-in token as subid.
		assertEquals(Arrays.asList("1", "uid1", "com.zennobex.android.IG2Platform", "gem60", "128",
				"http://127.0.0.1/cb", Constants.mChannelID, "ANDK", Constants.APP_GAMEKEY, mGame.getToken()),
				Arrays.asList(order.get("model"), order.get("uid"), order.get("pkgid"), order.get("itemid"),
						order.get("price"), order.get("cburl"), order.get("channel"), order.get("device_type"),
						order.get("appid"), order.get("subid")));
		assertFalse(order.get("imei").isEmpty());
		assertTrue(mServer.mStatus.containsKey(payId));
		assertTrue(history().contains(payId));

		GPSDKGamePayment payment = mSdk.mPayment;
		assertEquals(Arrays.asList("Gems", "60 gems", payId, "gem60", "r1", "Hero", "s1", "Server 1"),
				Arrays.asList(payment.mItemName, payment.mPaymentDes, payment.mSerialNumber, payment.mItemId,
						payment.mPlayerId, payment.mPlayerNickName, payment.mServerId, payment.mServerName));
		assertEquals(128f, payment.mItemPrice, 0);
		assertEquals(2, payment.mItemCount);
		assertEquals(1f, payment.mRate, 0);

		// With GPApi's default buy result of 2, nothing is handed before startPurchase; once it is
		// started, the next update hands 0 for the failed order.
		mGame.update();
		assertTrue(mReceived.isEmpty());
		mGame.startPurchase(20, 10);
		mGame.update();
		assertEquals(Arrays.asList("nativeOnPayFinish 0"), mReceived);
	}

	@Test
	public void paidOrderIsPolledAndHandsOne() throws Exception {
		// Started with no orders while the order is still requested (the server's lock holds its answer
		// back), nothing polls until the paid answer does; pending answers are polled again at once.
		mSdk.mBuyResult = 0;
		synchronized (mServer) {
			mGame.payPurchase("gem60", "Gems", "60 gems", "1", "600", "uid1", "", "", "");
			shadowOf(getMainLooper()).idle();
			mGame.startPurchase(0, 10);
		}
		// Waits until the server has issued a payId, which it can do only once the lock above is
		// released.
		assertTrue(OrderServer.await(() -> !mServer.mStatus.isEmpty()));
		// Marks the only order paid; the polling that is already running sees status 1, and an
		// update then hands 1.
		mServer.mStatus.put(mServer.mStatus.keySet().iterator().next(), 1);
		assertTrue(OrderServer.await(() -> {
			mGame.update();
			return !mReceived.isEmpty();
		}));
		assertEquals(Arrays.asList("nativeOnPayFinish 1"), mReceived);
	}

	@Test
	public void orderErrorsPayNothing() throws Exception {
		// An answer without payId.
		mGame.payPurchase("", "Gems", "60 gems", "1", "600", "uid1", "", "", "");
		assertTrue(OrderServer.await(() -> "Network Error...".equals(ShadowToast.getTextOfLatestToast())));
		// The progress dialog shown during the order is dismissed after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Cancelling the progress dialog cancels the order request, and its answer is ignored.
		// Holding the server's lock keeps its answer back until the cancel has run.
		synchronized (mServer) {
			mGame.payPurchase("gem60", "Gems", "60 gems", "1", "600", "uid1", "", "", "");
			shadowOf(getMainLooper()).idle();
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress.isShowing());
			progress.cancel();
			shadowOf(getMainLooper()).idle();
		}
		// Once the server has the second order, the sleep and the idle let its late answer reach
		// the main thread, where it must be ignored.
		assertTrue(OrderServer.await(() -> mServer.mRequests.size() == 2));
		Thread.sleep(200);
		shadowOf(getMainLooper()).idle();

		// No server.
		mServer.stop();
		// Clears the earlier Network Error toast so that only the failure to reach the server can
		// satisfy the next wait.
		ShadowToast.reset();
		mGame.payPurchase("gem60", "Gems", "60 gems", "1", "600", "uid1", "", "", "");
		assertTrue(OrderServer.await(() -> "Network Error...".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(mSdk.mPayment);
	}

	@Test
	public void pollingByServerStatusWithinCount() throws Exception {
		// Orders whose payment is still running (6) are polled once loaded by a new platform.
		mSdk.mBuyResult = 6;
		List<String> payIds = new ArrayList<String>();
		int[] statuses = { 1, 2, 3, 4, 9 };
		for (int i = 0; i < 5; i++) {
			payIds.add(pay("item" + i));
			// Each payId gets its own server status: item0 gets 1, and so on up to 9 for item4.
			mServer.mStatus.put(payIds.get(i), statuses[i]);
		}
		mGame = platform();
		int before = mServer.mRequests.size();

		// Results arrive while stopped: none is handed.
		mGame.startPurchase(0, 2);
		// Stopped at once, yet polling still runs: the wait below sees the orders with statuses 2
		// and 9 polled twice each.
		mGame.stopPurchase();
		assertTrue(OrderServer.await(() -> {
			mGame.update();
			return polls(payIds.get(2), before) == 2 && polls(payIds.get(4), before) == 2;
		}));
		Thread.sleep(200);
		shadowOf(getMainLooper()).idle();
		mGame.update();
		assertTrue(mReceived.isEmpty());
		// Orders with statuses 1, 3 and 4 are polled once, while those with 2 and 9 are polled
		// twice, the count passed to startPurchase.
		assertEquals(Arrays.asList(1, 1, 2, 1, 2), Arrays.asList(polls(payIds.get(0), before),
				polls(payIds.get(1), before), polls(payIds.get(2), before), polls(payIds.get(3), before),
				polls(payIds.get(4), before)));

		// Started: each known result once.
		mGame.startPurchase(0, 2);
		mGame.update();
		mGame.update();
		assertEquals(Arrays.asList("nativeOnPayFinish 0", "nativeOnPayFinish 1"), sortedReceived());

		mGame.finishPurchase(payIds.get(0));
		String history = history();
		// Finishing payIds[0] drops it from the history; the status 4 order is gone without being
		// finished, while the status 2 order remains.
		assertFalse(history.contains(payIds.get(0)));
		assertFalse(history.contains(payIds.get(3)));
		assertTrue(history.contains(payIds.get(1)));
	}

	@Test
	public void savedOrdersLoadInNewPlatform() throws Exception {
		String failed = pay("gem60");
		// The first order failed with the default buy result of 2; this second one ends with 6,
		// payment still running, and its server status is then set to 1.
		mSdk.mBuyResult = 6;
		String pending = pay("gem120");
		mServer.mStatus.put(pending, 1);
		// Frees the old platform so that only the new one, which loads the saved history, can hand
		// results.
		mGame.free();

		mGame = platform();
		int before = mServer.mRequests.size();
		mGame.startPurchase(0, 1);
		assertTrue(OrderServer.await(() -> {
			mGame.update();
			return mReceived.size() == 2;
		}));
		assertEquals(Arrays.asList("nativeOnPayFinish 0", "nativeOnPayFinish 1"), sortedReceived());
		assertEquals(1, polls(pending, before));
		// The failed order is handed 0 without any poll, and the pending one is polled once and
		// handed 1.
		assertEquals(0, polls(failed, before));
	}
}
