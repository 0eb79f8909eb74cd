/*
 * The worker fills at most one of the two JSON fields before posting the answer; the main thread
 * then reads them and sets mFinished.
 */
package com.zennobex.android.jgxcore;

import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One request's handle: the caller's user data and, once answered, the JSON body.
 */
public class JSONHttpRequestStub {
	public JSONObject mJSONObject = null;
	public JSONArray mJSONArray = null;
	public Object mUserData = null;

	JSONHttpRequestListener mListener = null;
	Future<?> mFuture = null;
	// Set once the listener has heard the end, so it hears nothing more.
	boolean mFinished = false;
}
