package com.solvidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvidor.activity.ExitActivity;
import com.solvidor.activity.LaunchApplication;
import com.solvidor.component.PullDownListView;
import com.solvidor.model.FormParam;
import com.solvidor.stub.WebServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test against a fresh stand-in web server, with nobody logged in, and lets the app's own
 * threads answer through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Static, so it outlives each test instance; every screen that open builds is added here, and
	 * closeScreens drains it after each test so that no screen's timers run on into the next test.
	 */
	private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
	protected WebServer server;

	@Before
	public void startServer() {
		// Started at the app's own base URL so that the app's requests, and post, reach this
		// server.
		server = WebServer.start(RuntimeEnvironment.getApplication().getString(R.string.url));
		// These are statics that outlive a test, so each test starts logged out and with no
		// screens recorded by an earlier test.
		LaunchApplication.currentUser = null;
		LaunchApplication.loggedIn = false;
		ExitActivity.activities.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Pauses, stops and destroys the screens that open built, so that their timers end with the test. */
	@After
	public void closeScreens() {
		while (!opened.isEmpty()) {
			// Tears down in lifecycle order (pause, stop, destroy), taking screens in the order
			// they were opened.
			opened.remove(0).pause().stop().destroy();
		}
	}

	/** Logs the seed member "tester" (memberId 1) in, as a successful login does. */
	protected static void logIn() {
		LaunchApplication.currentUser = new FormParam("1", "tester", "tester");
		LaunchApplication.loggedIn = true;
	}

	/** Idles the main looper while real time passes, until the condition holds (10 s at most). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		waitFor(what, 10, condition);
	}

	/** Idles the main looper while real time passes, until the condition holds (the given seconds at most). */
	protected static void waitFor(String what, int seconds, BooleanSupplier condition) {
		// Each round idles, sleeps about 50 ms and then checks, so 20 rounds make roughly one
		// second: 10 s gives 200 rounds. The condition is never checked before a first idle.
		for (int i = 0; i < seconds * 20; i++) {
			idleAndPause();
			if (condition.getAsBoolean()) {
				return;
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Lets the app's requests finish: idles for a short while. */
	protected static void settle() {
		for (int i = 0; i < 10; i++) {
			idleAndPause();
		}
	}

	private static void idleAndPause() {
		// Idling runs what the app's own threads have posted to the main looper so far; the 50 ms
		// sleep then gives those threads real time to post their next result.
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the screen through create, start and resume; the controller is kept so
		// that closeScreens can end it.
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		opened.add(screen);
		return screen.get();
	}

	/** The next screen that the activity started, waiting for it. */
	protected static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		// A one-element array lets the lambda hand the intent out. Robolectric removes each intent
		// it returns, so every call takes the next started screen, and a later call cannot see
		// this one again.
		waitFor("a started activity", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The visible view under root whose text is the given text. */
	protected static TextView findText(View root, CharSequence text) {
		// A view that is not VISIBLE hides its whole subtree. The search is depth-first in child
		// order and the first match wins; with no match it returns null.
		if (root.getVisibility() == View.VISIBLE) {
			// Compared as strings so that styled or spanned text still matches plain text.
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
		// Lets what the click posted to the main looper run before the caller's next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the latest dialog shows, with that text in it. */
	protected static boolean dialogShows(CharSequence text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
	}

	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The app's settings ("solvidor"). */
	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("solvidor", Context.MODE_PRIVATE);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void setText(Activity activity, int id, CharSequence text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The next screen that the activity started, checked to be that screen. */
	protected static Intent assertStarted(Activity from, Class<?> screen) {
		Intent next = nextStarted(from);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Clicks the view and checks that this starts that screen; the screen's intent. */
	protected static Intent clickStarts(Activity activity, int viewId, Class<?> screen) {
		activity.findViewById(viewId).performClick();
		return assertStarted(activity, screen);
	}

	/** Clicks the button and checks the toast that refuses it. */
	protected static void assertRefused(Activity activity, int button, String toast) {
		// Reset first so that an earlier toast cannot pass the check; a click that shows no toast
		// leaves null and fails.
		ShadowToast.reset();
		activity.findViewById(button).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** Clicks the button and checks the toast, and that the field got focus and a shake (cleared after). */
	protected static void assertRefused(Activity activity, int button, String toast, int field) {
		View input = activity.findViewById(field);
		// Cleared first so that a non-null animation afterwards proves this click started it.
		input.clearAnimation();
		assertRefused(activity, button, toast);
		assertTrue("focus on the field for " + toast, input.hasFocus());
		assertNotNull("shake for " + toast, input.getAnimation());
		input.clearAnimation();
	}

	/** The list of a screen's PullDownListView (R.id.sreach_list). */
	protected static ListView listOf(Activity activity) {
		return ((PullDownListView) activity.findViewById(R.id.sreach_list)).listView;
	}

	/** The rows, without the "load more" footer. */
	protected static int rowCount(ListView list) {
		// The adapter's count includes footer rows, so they are taken off; with no adapter yet,
		// the list counts as empty.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** The row's view: the shown one when it is on screen. */
	protected static View row(ListView list, int position) {
		// Rows on screen are the attached children, indexed from the first visible position; any
		// other row is built afresh from the adapter with no view to reuse.
		View shown = list.getChildAt(position - list.getFirstVisiblePosition());
		return shown != null && position >= list.getFirstVisiblePosition() ? shown
				: list.getAdapter().getView(position, null, list);
	}

	protected static String rowText(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/** Taps a row as the list does. */
	protected static void clickRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
	}

	/** Taps the shown row that holds that text. */
	protected static void clickRow(ListView list, CharSequence label) {
		TextView text = findText(list, label);
		assertNotNull("no row " + label, text);
		// findText sees only rows that are attached and visible, so the label must be on screen.
		clickRow(list, list.getPositionForView(text));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The "load more" footer row, the list's only footer. */
	protected static TextView footer(ListView list) {
		assertEquals(1, list.getFooterViewsCount());
		return (TextView) shadowOf(list).getFooterViews().get(0);
	}

	/**
	 * Posts a form (names and values in turn) to the stand-in server's action, as a second client would,
	 * and checks that it succeeded; its reply.
	 */
	protected static JSONObject post(String action, String... pairs) throws Exception {
		URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.url) + action);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		StringBuilder form = new StringBuilder();
		// Pairs run name, value, name, value, so the array must be of even length. Each part is
		// URL-encoded as UTF-8, for example "a b" becomes "a+b".
		for (int i = 0; i < pairs.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(URLEncoder.encode(pairs[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			// Fails with the whole reply as the message unless "success" is "1"; if the field is
			// missing, getString throws.
			assertEquals(reply.toString(), "1", reply.getString("success"));
			return reply;
		}
	}
}
