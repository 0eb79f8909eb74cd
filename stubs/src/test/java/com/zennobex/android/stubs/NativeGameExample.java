// The example: the host's part only. Under Robolectric it starts the order server stand-in on
// Constants' port, starts JSMainActivity, plays the game's native side through the object it was
// handed, and prints what the native side received. Started by the README's start command.
package com.zennobex.android.stubs;

import android.os.Process;

import com.flamingo.sdk.access.GPApiFactory;
import com.zennobex.android.IG2Platform.Constants;
import com.zennobex.android.IG2Platform.JSMainActivity;
import com.zennobex.android.IG2Platform.JSMainPlatform;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class NativeGameExample {
	@Test
	public void play() throws Exception {
		OrderServer server = new OrderServer(new URL(Constants.mRequestURL).getPort());
		try {
			Robolectric.buildActivity(JSMainActivity.class).setup();
			JSMainPlatform game = ShadowJSMainPlatform.sJavaObject;
			OrderServer.await(game::isLogined);
			game.update();
			game.setInfo("enterServer", "role1", "Hero", "10", "s1", "Server 1", "100", "1", "Guild", "0");
			game.payPurchase("gem60", "60 Gems", "A pile of gems", "1", "600", "uid1",
					"http://127.0.0.1/callback", "", "");
			OrderServer.await(() -> GPApiFactory.getGPApi().mPayment != null);
			game.startPurchase(20, 10);
			game.update();
			game.exit();
			OrderServer.await(() -> ShadowProcess.wasKilled(Process.myPid()));
			System.out.println("order server received: " + server.mRequests);
			for (String line : ShadowJSMainPlatform.sReceived) {
				System.out.println("native side received: " + line);
			}
			System.out.println("process ended by exit(): " + ShadowProcess.wasKilled(Process.myPid()));
		} finally {
			server.stop();
		}
	}
}
