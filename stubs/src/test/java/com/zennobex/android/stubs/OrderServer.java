// Stand-in for the game's order server (the game's, not ours): a loopback HTTP server for the form
// POSTs of JSMainPlatform. model=1 with an itemid and a numeric price stores an order under a new
// payId and answers {"payId": ...}; model=2 answers each of payIds' status: 3 while pending, 4 for
// an unknown id, or what a test's own call put in mStatus (1 paid, 2 failed).
package com.zennobex.android.stubs;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderServer {
	// Every request's form, in the order received.
	public final List<Map<String, String>> mRequests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public final Map<String, Integer> mStatus = new ConcurrentHashMap<String, Integer>();
	private final HttpServer mServer;
	private int mOrderCount = 0;

	/** port 0 takes a free one. */
	public OrderServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] answer = answer(new String(exchange.getRequestBody().readAllBytes(),
						StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, answer.length);
				OutputStream os = exchange.getResponseBody();
				os.write(answer);
				os.close();
			}
		});
		mServer.start();
	}

	public String url() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/order";
	}

	public void stop() {
		mServer.stop(0);
	}

	private synchronized String answer(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		mRequests.add(form);
		try {
			if ("2".equals(form.get("model")) && form.get("payIds") != null) {
				JSONArray statuses = new JSONArray();
				for (String payId : form.get("payIds").split(",")) {
					Integer status = mStatus.get(payId);
					statuses.put(new JSONObject().put("payId", payId).put("status", status == null ? 4 : status));
				}
				return statuses.toString();
			}
			String itemId = form.get("itemid");
			String price = form.get("price");
			if ("1".equals(form.get("model")) && itemId != null && !itemId.isEmpty()
					&& price != null && price.matches("\\d+(\\.\\d+)?")) {
				String payId = "P" + System.currentTimeMillis() + "-" + (++mOrderCount);
				mStatus.put(payId, 3);
				return new JSONObject().put("payId", payId).toString();
			}
			return new JSONObject().put("error", "bad request").toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs the main looper, as the game's frames do, until done or five seconds have passed.
	 */
	public static boolean await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			shadowOf(getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
