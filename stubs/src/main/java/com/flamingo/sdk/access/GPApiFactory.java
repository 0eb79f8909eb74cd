// Stand-in for the channel SDK (sign-in and billing are the channel's, not rebuilt here): see GPApi.
package com.flamingo.sdk.access;

public class GPApiFactory {
	// A test may put a new GPApi here to start from a fresh SDK.
	public static GPApi sApi = new GPApi();

	public static GPApi getGPApi() {
		return sApi;
	}
}
