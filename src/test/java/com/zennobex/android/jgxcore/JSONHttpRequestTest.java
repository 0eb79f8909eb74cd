/*
 * Drives JSONHttpRequest against an in-process JDK HttpServer on a free loopback port, whose
 * handler answers the two bytes ok, with 404 for /missing and 200 for any other path. The listener
 * writes each outcome into mHeard as a string, so a test can check the exact sequence heard.
 */
package com.zennobex.android.jgxcore;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zennobex.android.stubs.OrderServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The answers the order jobs rest on besides a JSON body: an HTTP error status, a body that is not
 * JSON, and a cancelled request.
 */
@RunWith(RobolectricTestRunner.class)
public class JSONHttpRequestTest {
	private HttpServer mServer;
	/**
	 * Two threads, so two requests could run together; the tests wait for each answer before
	 * sending the next, which keeps the order in mHeard fixed.
	 */
	private JSONHttpRequest mRequest = new JSONHttpRequest(RuntimeEnvironment.getApplication(), 2);
	private final List<String> mHeard = new ArrayList<String>();
	private final JSONHttpRequestListener mListener = new JSONHttpRequestListener() {
		@Override
		public void OnJSONRequestDone(JSONHttpRequestStub stub) {
			mHeard.add("done " + stub.mJSONObject + " " + stub.mJSONArray);
		}

		@Override
		public void OnJSONRequestError(JSONHttpRequestStub stub, int code) {
			mHeard.add("error " + code);
		}

		@Override
		public void OnJSONRequestCancel(JSONHttpRequestStub stub) {
			mHeard.add("cancel");
		}
	};

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, and url reads the chosen one back.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", exchange -> {
			boolean missing = exchange.getRequestURI().getPath().equals("/missing");
			exchange.sendResponseHeaders(missing ? 404 : 200, 2);
			exchange.getResponseBody().write("ok".getBytes());
			exchange.close();
		});
		mServer.start();
	}

	@After
	public void stopServer() {
		mServer.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + path;
	}

	@Test
	public void errorStatusAndNonJsonBody() throws Exception {
		mRequest.request(url("/missing"), new ArrayList<NameValuePair>(), mListener, null);
		assertTrue(OrderServer.await(() -> mHeard.size() == 1));
		mRequest.request(url("/text"), new ArrayList<NameValuePair>(), mListener, null);
		assertTrue(OrderServer.await(() -> mHeard.size() == 2));
		assertEquals("error 404", mHeard.get(0));
		// ok starts with neither brace, so the 200 answer arrives as Done with both JSON fields
		// null.
		assertEquals("done null null", mHeard.get(1));
	}

	@Test
	public void cancelHearsCancelAtOnceAndNothingMore() throws Exception {
		JSONHttpRequestStub stub = mRequest.request(url("/text"), new ArrayList<NameValuePair>(), mListener, null);
		// The answer is heard on the main thread, which runs only when the looper is idled.
		Thread.sleep(300);
		// cancel reports synchronously, before the looper runs again.
		mRequest.cancel(stub);
		assertEquals("[cancel]", mHeard.toString());
		// Idling runs the worker's queued answer, which finds mFinished set and returns, so mHeard
		// still holds only cancel.
		shadowOf(getMainLooper()).idle();
		assertEquals("[cancel]", mHeard.toString());
	}
}
