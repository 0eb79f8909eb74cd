/*
 * Runs each request on a fixed thread pool: request submits post, which form-encodes the
 * parameters, POSTs them, reads the body only on status 200 and parses it as a JSON object or
 * array by its first character. The outcome is posted to the main looper, where the stub's
 * mFinished flag lets the listener hear exactly one of Done, Error or Cancel. cancel sets that
 * flag itself, so an answer arriving after it is dropped.
 */
package com.zennobex.android.jgxcore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts form-encoded requests on worker threads and hands their JSON answers to the listener on
 * the main thread.
 */
public class JSONHttpRequest {
	private final String TAG = "JSONHttpRequest";
	private ExecutorService mExecutor = null;
	/**
	 * Bound to the main looper, so every listener call runs on the main thread whatever thread
	 * called request.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * maxRequests is how many requests run at once.
	 */
	public JSONHttpRequest(Context context, int maxRequests) {
		// At most maxRequests posts run together and further ones wait in the pool's queue; a
		// maxRequests below 1 makes newFixedThreadPool throw.
		mExecutor = Executors.newFixedThreadPool(maxRequests);
	}

	public JSONHttpRequestStub request(final String url, final List<NameValuePair> params,
			JSONHttpRequestListener listener, Object userData) {
		final JSONHttpRequestStub stub = new JSONHttpRequestStub();
		stub.mListener = listener;
		stub.mUserData = userData;
		stub.mFuture = mExecutor.submit(new Runnable() {
			@Override
			public void run() {
				post(stub, url, params);
			}
		});
		return stub;
	}

	/**
	 * The listener hears Cancel at once, and nothing more for this stub.
	 */
	public void cancel(JSONHttpRequestStub stub) {
		if (stub.mFinished) {
			return;
		}
		stub.mFinished = true;
		// Interrupts a worker still in post; if that worker finishes anyway, its posted answer
		// finds mFinished set and returns.
		stub.mFuture.cancel(true);
		stub.mListener.OnJSONRequestCancel(stub);
	}

	private void post(JSONHttpRequestStub stub, String url, List<NameValuePair> params) {
		int code = -1;
		String body = null;
		try {
			StringBuilder form = new StringBuilder();
			// Builds name=value pairs joined by '&', each part URL-encoded: (a,1) and (b,"x y")
			// give a=1&b=x+y, and a null value gives just a=.
			for (NameValuePair pair : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				if (pair.getValue() != null) {
					form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(form.toString().getBytes("UTF-8"));
			os.close();
			code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = is.read(buffer)) != -1;) {
					bytes.write(buffer, 0, n);
				}
				is.close();
				body = bytes.toString("UTF-8").trim();
			}
			conn.disconnect();
		} catch (Exception e) {
			Log.d(TAG, "request failed: " + e);
			code = -1;
		}
		if (body != null) {
			try {
				// A body that starts with neither brace, or that fails to parse, leaves both
				// fields null while the status stays 200, so the listener still hears Done.
				if (body.startsWith("{")) {
					stub.mJSONObject = new JSONObject(body);
				} else if (body.startsWith("[")) {
					stub.mJSONArray = new JSONArray(body);
				}
			} catch (Exception e) {
				Log.d(TAG, "not JSON: " + body);
			}
		}
		final int status = code;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (stub.mFinished) {
					return;
				}
				stub.mFinished = true;
				if (status == HttpURLConnection.HTTP_OK) {
					stub.mListener.OnJSONRequestDone(stub);
				} else {
					stub.mListener.OnJSONRequestError(stub, status);
				}
			}
		});
	}
}
