// Stand-in for the game's native library (libMySDKPlatform, the game's, not ours): a Robolectric
// shadow that takes JSMainPlatform's natives. It keeps the object it is handed, as the game does to
// call it, and notes what the native side received.
package com.zennobex.android.stubs;

import com.zennobex.android.IG2Platform.JSMainPlatform;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(JSMainPlatform.class)
public class ShadowJSMainPlatform {
	public static JSMainPlatform sJavaObject = null;
	public static final List<String> sReceived = new ArrayList<String>();

	@RealObject
	private JSMainPlatform mRealObject;

	@Implementation
	protected void setJavaObject() {
		sJavaObject = mRealObject;
	}

	@Implementation
	protected void nativeOnLoginFinish(int status) {
		sReceived.add("nativeOnLoginFinish " + status);
	}

	@Implementation
	protected void nativeOnPayFinish(int status) {
		sReceived.add("nativeOnPayFinish " + status);
	}
}
