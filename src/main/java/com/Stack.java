/*
 * Wraps TelephonyManager.getDeviceId so callers always get a string, turning a null id or a
 * refused permission into the empty string.
 */
package com;

import android.telephony.TelephonyManager;

public class Stack {
	/**
	 * The device id, or "" when the device gives none or does not let this app read it; the
	 * caller then falls back to the Wi-Fi MAC address.
	 */
	public static String getDeviceId(TelephonyManager tel) {
		try {
			String id = tel.getDeviceId();
			return id == null ? "" : id;
		} catch (SecurityException e) {
			return "";
		}
	}
}
