/*
 * Robolectric tests of the home screen: the banner of server ads with its dots and automatic
 * scrolling, the category tiles, the city label, the login-gated release and personal buttons, and
 * the exit path. bannerOf() waits until the pager holds its four ads, so later checks can click
 * pages directly. The exit test installs NoExit as the security manager, so the app's System.exit
 * turns into a SecurityException that records the status. It removes the manager again in finally,
 * so the tests after it run without one.
 */
package com.solvidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.solvidor.activity.ActivityInfoActivity;
import com.solvidor.activity.ExitActivity;
import com.solvidor.activity.HomeActivity;
import com.solvidor.activity.ListActivity;
import com.solvidor.activity.LoginActivity;
import com.solvidor.activity.MoreActivity;
import com.solvidor.activity.PersonalCenterActivity;
import com.solvidor.activity.ProvinceListActivity;
import com.solvidor.activity.SelItemTypeActivity;
import com.solvidor.stub.WebServer;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class HomeTest extends AppTestBase {
	private HomeActivity home() {
		return open(HomeActivity.class, new Intent());
	}

	/**
	 * The banner counts as loaded only when the pager is visible and its adapter holds exactly
	 * four ads.
	 */
	private static ViewPager bannerOf(HomeActivity home) {
		ViewPager pager = (ViewPager) home.findViewById(R.id.vp);
		waitFor("banner ads", () -> pager.getVisibility() == View.VISIBLE && pager.getAdapter() != null
				&& pager.getAdapter().getCount() == 4);
		return pager;
	}

	private static int dotOf(HomeActivity home, int index) {
		// Maps page index 0 to 3 to its dot and returns the resource its background was created
		// from; an index above 3 throws ArrayIndexOutOfBoundsException.
		int[] dots = {R.id.v_dot0, R.id.v_dot1, R.id.v_dot2, R.id.v_dot3};
		return shadowOf(home.findViewById(dots[index]).getBackground()).getCreatedFromResId();
	}

	@Test
	public void bannerDotFollowsThePageAndTheBannerMovesOnByItself() {
		HomeActivity home = home();
		ViewPager pager = bannerOf(home);
		for (int id : new int[] {R.id.v_dot0, R.id.v_dot1, R.id.v_dot2, R.id.v_dot3}) {
			assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
		}
		pager.setCurrentItem(1);
		assertEquals(R.drawable.page_indicator_focused, dotOf(home, 1));
		assertEquals(R.drawable.page_indicator_unfocused, dotOf(home, 0));

		// the slow scroll moves the banner every 10 s
		waitFor("the banner to move on", 25, () -> pager.getCurrentItem() != 1);
		// Whichever page it moved to now has the focused dot, and page 1's dot is unfocused.
		int page = pager.getCurrentItem();
		assertEquals(R.drawable.page_indicator_focused, dotOf(home, page));
		assertEquals(R.drawable.page_indicator_unfocused, dotOf(home, 1));
	}

	/**
	 * Page 3's ad opens the activity detail for activity 1 and page 0's ad opens category 1427;
	 * child 0 of the pager is clicked after each page change.
	 */
	@Test
	public void adTapOpensActivityDetailOrCategoryListByAdCode() {
		HomeActivity home = home();
		ViewPager pager = bannerOf(home);
		pager.setCurrentItem(3);
		pager.getChildAt(0).performClick();
		Intent detail = assertStarted(home, ActivityInfoActivity.class);
		assertEquals("1", detail.getStringExtra("activityId"));

		pager.setCurrentItem(0);
		pager.getChildAt(0).performClick();
		Intent list = assertStarted(home, ListActivity.class);
		assertEquals("1427", list.getStringExtra("type1"));
		assertEquals("家居生活", list.getStringExtra("simpeName"));
		assertEquals("家居生活", text(open(ListActivity.class, list), R.id.title));

		// an ad code that is neither of the two opens nothing
		((String[]) ReflectionHelpers.getField(home, "adCodes"))[0] = "KHD_XX";
		// adCodes was read by reflection and its first entry overwritten, so this tap on page 0
		// finds a code matching neither case.
		pager.getChildAt(0).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/**
	 * The first home's banner was moved to page 1; a second HomeActivity must still open its own
	 * first ad, category 1427.
	 */
	@Test
	public void newHomeBannerTapOpensItsFirstAdAfterTheOldOneMovedOn() {
		bannerOf(home()).setCurrentItem(1);
		HomeActivity again = home();
		bannerOf(again).getChildAt(0).performClick();
		assertEquals("1427", assertStarted(again, ListActivity.class).getStringExtra("type1"));
	}

	@Test
	public void bannerLoadsOnItsOwnOnceTheServerAnswers() {
		// With the server stopped before home opens, the banner has no ads and the dots are gone.
		server.stop();
		HomeActivity home = home();
		settle();
		ViewPager pager = (ViewPager) home.findViewById(R.id.vp);
		assertEquals(0, pager.getAdapter() == null ? 0 : pager.getAdapter().getCount());
		assertEquals(View.GONE, home.findViewById(R.id.v_dot0).getVisibility());

		// Restarts the server at the app's configured url; the home already open must then load
		// the banner by itself without being reopened.
		server = WebServer.start(RuntimeEnvironment.getApplication().getString(R.string.url));
		bannerOf(home);
		assertEquals(View.VISIBLE, home.findViewById(R.id.v_dot3).getVisibility());
	}

	@Test
	public void eachTileOpensItsCategoryListAndTheLastOpensTheChooser() {
		HomeActivity home = home();
		// Tiles 1 to 5 map in order to these ids and names, and each tile must also show its name
		// as a label.
		int[] tiles = {R.id.typeLayout1, R.id.typeLayout2, R.id.typeLayout3, R.id.typeLayout4, R.id.typeLayout5};
		String[] ids = {"1427", "1789", "1162", "1963", "1729"};
		String[] names = {"家居生活", "手机通讯", "数码世界", "家用电器", "电脑/配件"};
		Intent list = null;
		for (int i = 0; i < tiles.length; i++) {
			list = clickStarts(home, tiles[i], ListActivity.class);
			assertEquals(ids[i], list.getStringExtra("type1"));
			assertEquals(names[i], list.getStringExtra("simpeName"));
			assertNotNull("tile " + i + " has no label " + names[i], findText(home.findViewById(tiles[i]), names[i]));
		}
		assertEquals("电脑/配件", text(open(ListActivity.class, list), R.id.title));

		// The sixth tile opens the chooser in list mode, and the settings control opens
		// MoreActivity.
		assertEquals("list", clickStarts(home, R.id.typeLayout6, SelItemTypeActivity.class).getStringExtra("type"));
		clickStarts(home, R.id.home_setting, MoreActivity.class);
	}

	@Test
	public void cityLabelShowsTheSavedCityAndOpensTheProvinces() {
		// The city label reads the saved name, not a name looked up from the id.
		prefs().edit().putString("xzqhID", "320500").putString("xzqhName", "苏州市").commit();
		HomeActivity home = home();
		assertEquals("苏州市", text(home, R.id.city));
		clickStarts(home, R.id.city, ProvinceListActivity.class);
	}

	/**
	 * Release and personal go to the login screen while logged out; logging in from the release
	 * intent goes on to the chooser, and afterwards both controls skip the login.
	 */
	@Test
	public void releaseAndPersonalNeedALoginFirst() {
		HomeActivity home = home();
		Intent login = clickStarts(home, R.id.operat, LoginActivity.class);
		assertEquals("release", login.getStringExtra("type"));
		assertEquals("transfer", login.getStringExtra("releaseType"));
		assertEquals("personal", clickStarts(home, R.id.home_personal, LoginActivity.class).getStringExtra("type"));

		// The login screen keeps type and releaseType from its intent and passes them on to the
		// chooser.
		LoginActivity loginScreen = open(LoginActivity.class, login);
		setText(loginScreen, R.id.user_name, "tester");
		setText(loginScreen, R.id.password, "123456");
		Intent chooser = clickStarts(loginScreen, R.id.login, SelItemTypeActivity.class);
		assertEquals("release", chooser.getStringExtra("type"));
		assertEquals("transfer", chooser.getStringExtra("releaseType"));

		// logged in now: straight on
		Intent release = clickStarts(home, R.id.operat, SelItemTypeActivity.class);
		assertEquals("release", release.getStringExtra("type"));
		assertEquals("transfer", release.getStringExtra("releaseType"));
		clickStarts(home, R.id.home_personal, PersonalCenterActivity.class);
	}

	/**
	 * Running the lifecycle through to destroy must remove the home from ExitActivity.activities
	 * and must leave ExitActivity.context not pointing at it.
	 */
	@Test
	public void aDestroyedHomeIsNoLongerKeptForTheExit() {
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
		screen.pause().stop().destroy();
		assertFalse(ExitActivity.activities.contains(screen.get()));
		assertNotSame(screen.get(), ExitActivity.context);
	}

	@Test
	public void backAsksFirstAndOkFinishesEveryScreenAndEndsTheApp() {
		HomeActivity first = home();
		HomeActivity second = home(); // as after choosing a city
		// Each open HomeActivity is registered in ExitActivity.activities.
		assertEquals(2, ExitActivity.activities.size());

		pressBack(second);
		assertTrue(dialogShows("确定要退出吗？"));
		clickInDialog("取消");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(second.isFinishing());

		pressBack(second);
		// OK calls System.exit, which NoExit turns into a SecurityException thrown out of the
		// click; the finally removes the manager even when the assert fails.
		NoExit noExit = new NoExit();
		System.setSecurityManager(noExit);
		try {
			assertThrows(SecurityException.class, () -> clickInDialog("确定"));
		} finally {
			System.setSecurityManager(null);
		}
		// The exit status is 0, and both homes were finished before exit was called.
		assertEquals(Integer.valueOf(0), noExit.status);
		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
	}

	/**
	 * Sends a back key down, runs the main looper so that a posted dialog can show, and checks
	 * that back opened a new showing dialog instead of finishing the home.
	 */
	private static void pressBack(HomeActivity home) {
		Dialog before = ShadowDialog.getLatestDialog();
		assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(home.isFinishing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("no exit question", dialog != before && dialog.isShowing());
	}

	/** Turns the app's System.exit into an exception that the test catches. */
	private static final class NoExit extends SecurityManager {
		/**
		 * Stays null until checkExit runs.
		 */
		Integer status;

		/**
		 * Every other permission check passes, so installing the manager and the rest of the test
		 * are not blocked.
		 */
		@Override
		public void checkPermission(Permission permission) {
		}

		@Override
		public void checkPermission(Permission permission, Object context) {
		}

		/**
		 * Records the exit status and throws, so the process keeps running and the test reads the
		 * status.
		 */
		@Override
		public void checkExit(int status) {
			this.status = status;
			throw new SecurityException("System.exit(" + status + ")");
		}
	}
}
