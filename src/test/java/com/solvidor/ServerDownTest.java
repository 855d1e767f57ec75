/*
 * Stops the test server before opening ListActivity for one category, then checks the failed load:
 * the system_exception string appears as a toast and in the noData view, and the latest dialog,
 * taken as a ProgressDialog, is no longer showing.
 */
package com.solvidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.ProgressDialog;
import android.content.Intent;

import com.solvidor.activity.ListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A request that gets no answer reaches the screen's own error branch instead of hanging. */
public class ServerDownTest extends AppTestBase {

	@Test
	public void listWithoutServerSaysSystemException() {
		server.stop();
		Intent intent = new Intent().putExtra("type1", "1789").putExtra("simpeName", "家居生活");
		ListActivity list = open(ListActivity.class, intent);
		String exception = list.getString(R.string.system_exception);
		waitForToast(exception);
		assertEquals(exception, text(list, R.id.noData));
		assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
	}
}
