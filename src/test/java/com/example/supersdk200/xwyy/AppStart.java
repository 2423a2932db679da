package com.example.supersdk200.xwyy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the demo app under Robolectric, its host here (see README); not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		Application app = RuntimeEnvironment.getApplication();
		MainActivity.start(app, System.getProperty("appId", "1000"), System.getProperty("signKey", "demo-sign-key"),
				System.getProperty("packetId", "1"), Integer.getInteger("debugMode", 1));
		Intent intent = shadowOf(app).getNextStartedActivity();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		for (Toast toast : shadowOf(app).getShownToasts()) {
			System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
		}
		System.out.println("login button visible: " + visible(activity, R.id.login_btn));
		System.out.println("progress visible: " + visible(activity, R.id.progress_bar_layout));
		System.out.println("content visible: " + visible(activity, R.id.main_content_layout));
	}

	private static boolean visible(MainActivity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
