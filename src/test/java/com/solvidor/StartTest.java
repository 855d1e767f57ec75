/*
 * Opens the entry screen, MainActivity, and checks which screen it starts next and what login
 * state it leaves in LaunchApplication, depending on the preferences written before it opens. Each
 * test calls start(), which opens MainActivity and returns the intent it launched. Tests that set
 * preferences must write them before calling start(). On a first launch the guide leads to
 * HomeActivity, whose ads pager and city text are then checked.
 */
package com.solvidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.solvidor.activity.HomeActivity;
import com.solvidor.activity.LaunchApplication;
import com.solvidor.activity.MainActivity;
import com.solvidor.activity.WelcomeActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

	/**
	 * Returns the intent MainActivity started when it opened, so every preference a test relies on
	 * has to be committed before this call.
	 */
	private static Intent start() {
		return nextStarted(open(MainActivity.class, new Intent()));
	}

	@Test
	public void firstLaunchShowsGuideThenHomeWithAdsAndCity() {
		Intent next = start();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		WelcomeActivity welcome = open(WelcomeActivity.class, next);
		ViewPager pages = (ViewPager) welcome.findViewById(R.id.guidePages);
		assertEquals(3, pages.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) welcome.findViewById(R.id.viewGroup)).getChildCount());
		// The click is made on the last page (index 2 of the 3 checked above), as a user finishing
		// the guide would reach it.
		pages.setCurrentItem(2);
		HomeActivity home = open(HomeActivity.class, clickStarts(welcome, R.id.startBtn, HomeActivity.class));
		// Polled with waitFor rather than asserted at once, because the pager is shown and filled
		// only some time after HomeActivity opens.
		waitFor("banner ads", () -> home.findViewById(R.id.vp).getVisibility() == View.VISIBLE
				&& ((ViewPager) home.findViewById(R.id.vp)).getAdapter().getCount() == 4);
		assertEquals(View.VISIBLE, home.findViewById(R.id.v_dot3).getVisibility());
		assertEquals("南京市", text(home, R.id.city));
	}

	@Test
	public void guideSeenGoesStraightHome() {
		prefs().edit().putBoolean("first", false).commit();
		assertEquals(HomeActivity.class.getName(), start().getComponent().getClassName());
		assertNull(LaunchApplication.currentUser);
	}

	@Test
	public void savedAutoLoginLogsTheMemberIn() {
		saveLogin("123456");
		start();
		assertEquals("1", LaunchApplication.currentUser.getMemberId());
		assertTrue(LaunchApplication.loggedIn);
	}

	@Test
	public void wrongSavedPasswordLeavesNobodyLoggedIn() {
		saveLogin("wrong");
		start();
		assertNull(LaunchApplication.currentUser);
		assertFalse(LaunchApplication.loggedIn);
	}

	/**
	 * commit() rather than apply() writes synchronously, so the three values are in place before
	 * start() opens MainActivity.
	 */
	private static void saveLogin(String password) {
		prefs().edit().putBoolean("autoLogin", true).putString("userName", "tester").putString("password", password)
				.commit();
	}
}
