// Stand-in for the channel SDK (sign-in and billing are the channel's, not rebuilt here): see GPApi.
package com.flamingo.sdk.access;

public class GPSDKInitResult {
	public int mInitErrCode;
}
