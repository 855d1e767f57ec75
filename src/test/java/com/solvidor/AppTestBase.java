package com.solvidor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvidor.activity.ExitActivity;
import com.solvidor.activity.LaunchApplication;
import com.solvidor.model.FormParam;
import com.solvidor.stub.WebServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs each test against a fresh stand-in web server, with nobody logged in, and lets the app's own
 * threads answer through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected WebServer server;

	@Before
	public void startServer() {
		server = WebServer.start(RuntimeEnvironment.getApplication().getString(R.string.url));
		LaunchApplication.currentUser = null;
		LaunchApplication.debugMode = false;
		ExitActivity.activities.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs the seed member "tester" (memberId 1) in, as a successful login does. */
	protected static void logIn() {
		LaunchApplication.currentUser = new FormParam("1", "tester", "tester");
		LaunchApplication.debugMode = true;
	}

	/** Idles the main looper while real time passes, until the condition holds (10 s at most). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Lets the app's requests finish: idles for a short while. */
	protected static void settle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next screen that the activity started, waiting for it. */
	protected static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		waitFor("a started activity", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The visible view under root whose text is the given text. */
	protected static TextView findText(View root, CharSequence text) {
		if (root.getVisibility() == View.VISIBLE) {
			if (root instanceof TextView && text.toString().equals(((TextView) root).getText().toString())) {
				return (TextView) root;
			}
			if (root instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
					TextView found = findText(((ViewGroup) root).getChildAt(i), text);
					if (found != null) {
						return found;
					}
				}
			}
		}
		return null;
	}

	/** Clicks the visible button with that text in the latest dialog. */
	protected static void clickInDialog(CharSequence text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		TextView button = findText(dialog.getWindow().getDecorView(), text);
		assertNotNull("no button " + text, button);
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
