/*
 * Base for the job tests: start builds JSMainActivity through its full setup, then idles the main
 * looper so that GPApi's init and sign-in answers run before a test looks.
 */
package com.zennobex.android.jobs;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.flamingo.sdk.access.GPApi;
import com.flamingo.sdk.access.GPApiFactory;
import com.zennobex.android.IG2Platform.JSMainActivity;
import com.zennobex.android.IG2Platform.JSMainPlatform;
import com.zennobex.android.stubs.ShadowJSMainPlatform;

import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each job starts from a fresh SDK stand-in and a native side that has received nothing.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
	/**
	 * The same static list the shadow appends to, so clearing it also clears what the next test
	 * reads.
	 */
	protected List<String> mReceived = ShadowJSMainPlatform.sReceived;

	@Before
	public void freshSdk() {
		// Replaces the static GPApi before any Activity is built, so results and records from an
		// earlier test cannot carry over.
		GPApiFactory.sApi = new GPApi();
		mReceived.clear();
	}

	/** Starts the Activity as the host does and returns the object the native side was handed. */
	protected JSMainPlatform start() {
		Robolectric.buildActivity(JSMainActivity.class).setup();
		shadowOf(getMainLooper()).idle();
		return ShadowJSMainPlatform.sJavaObject;
	}
}
