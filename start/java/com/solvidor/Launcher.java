/*
 * Runs the app's launcher activity under Robolectric with a local WebServer started at the app's
 * url string, follows it to the screen it starts next, then prints that screen's visible texts and
 * renders it to a PNG. main() hands the class to JUnitCore because Robolectric's runner is what
 * sets up the Android environment, and start() is the one test it runs. The server is stopped in
 * finally, so it is released even when a step throws.
 */
package com.solvidor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvidor.activity.MainActivity;
import com.solvidor.stub.WebServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its users start it: the manifest's launcher activity under Robolectric, with the
 * stand-in web server, until the app's first screen shows; prints that screen and its texts and writes
 * target/screen.png. JUnit only hosts Robolectric here: run with main(), not picked up as a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	public static void main(String[] args) {
		JUnitCore.main(Launcher.class.getName());
	}

	@Test
	public void start() throws Exception {
		WebServer server = WebServer.start(RuntimeEnvironment.getApplication().getString(R.string.url));
		try {
			Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			Intent next = null;
			// Polls up to 100 times, 100 ms apart (about 10 seconds), idling the main looper each
			// round so work posted to it runs, and stops as soon as MainActivity has started
			// another activity. If none was started by then, next stays null and MainActivity
			// itself is printed and captured.
			for (int i = 0; i < 100 && next == null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(activity).getNextStartedActivity();
			}
			if (next != null) {
				// Builds the started activity from the class named in the intent and passes the
				// intent on, so its extras arrive. asSubclass makes a class name that is not an
				// Activity fail with ClassCastException.
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				// A fixed 2 seconds (20 rounds of 100 ms) of idling lets the new screen run the
				// work it posts before it is captured. There is no condition to wait for here.
				for (int i = 0; i < 20; i++) {
					Thread.sleep(100);
					shadowOf(Looper.getMainLooper()).idle();
				}
			}
			System.out.println("Screen: " + activity.getClass().getSimpleName());
			View root = activity.getWindow().getDecorView();
			printTexts(root);
			// The decor view is measured and laid out at exactly 480 by 800 pixels, matching the
			// bitmap, so the drawing fills it.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The path is relative to the working directory, and the target folder must already
			// exist or FileOutputStream throws FileNotFoundException.
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: target/screen.png");
		} finally {
			server.stop();
		}
	}

	/**
	 * Depth-first walk that prints each non-empty TextView text. An invisible or gone view is
	 * skipped together with all its children, because the return comes before the recursion.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
