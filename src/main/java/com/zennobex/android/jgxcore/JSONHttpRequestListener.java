/*
 * Receives the single outcome of one JSONHttpRequest.
 */
package com.zennobex.android.jgxcore;

/**
 * Hears how a JSONHttpRequest ended, on the main thread.
 */
public interface JSONHttpRequestListener {
	/** The server answered 200; the stub holds its JSON object or array, or neither. */
	void OnJSONRequestDone(JSONHttpRequestStub stub);

	/** code is the HTTP status, or -1 when the server could not be reached. */
	void OnJSONRequestError(JSONHttpRequestStub stub, int code);

	/**
	 * Called directly inside JSONHttpRequest.cancel, on the caller's thread, and only if the
	 * request had not ended yet.
	 */
	void OnJSONRequestCancel(JSONHttpRequestStub stub);
}
