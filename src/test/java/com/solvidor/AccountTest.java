/*
 * Robolectric tests of the account screens: login with its remember-password and auto-login
 * settings, registration, the terms page, the personal centre, logout and the member's details.
 * Each test types into the real views and clicks. It then waits through AppTestBase helpers,
 * because WebServer replies arrive on background threads and show only after the main looper runs.
 * Outcomes are read from toasts, started intents, the "solvidor" preferences and the static
 * LaunchApplication.currentUser and loggedIn.
 */
package com.solvidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import com.solvidor.activity.HomeActivity;
import com.solvidor.activity.LaunchApplication;
import com.solvidor.activity.LoginActivity;
import com.solvidor.activity.MainActivity;
import com.solvidor.activity.MyFavActivity;
import com.solvidor.activity.MyInfoActivity;
import com.solvidor.activity.MyIntegralActivity;
import com.solvidor.activity.MyReleaseActivity;
import com.solvidor.activity.PersonalCenterActivity;
import com.solvidor.activity.RegistActivity;
import com.solvidor.activity.SelItemTypeActivity;
import com.solvidor.activity.ServiceAgreementActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

	/**
	 * Local checks run on the name first, then the password, and each refusal focuses and shakes
	 * its field. Only after that does a wrong password reach the server, which must leave nobody
	 * logged in, the screen open and its request dialog dismissed.
	 */
	@Test
	public void loginRefusesEmptyFieldsThenShowsTheServersRefusal() {
		LoginActivity login = open(LoginActivity.class, new Intent().putExtra("type", "personal"));
		assertRefused(login, R.id.login, "用户名不能为空", R.id.user_name);
		setText(login, R.id.user_name, "tester");
		assertRefused(login, R.id.login, "密码不能为空", R.id.password);
		setText(login, R.id.password, "wrong");
		// This click passes the local checks, so the refusal toast appears only after the reply is
		// delivered, hence waitForToast.
		login.findViewById(R.id.login).performClick();
		waitForToast("用户名或密码错误");
		assertNull(LaunchApplication.currentUser);
		assertFalse(LaunchApplication.loggedIn);
		assertFalse(login.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Covers the path from the home screen and the auto-login box. The saved settings are then
	 * used both to prefill the form and to log in without the form from MainActivity.
	 */
	@Test
	public void loginWithAutoLoginOpensPersonalCentreAndIsUsedNextTime() {
		Intent toLogin = clickStarts(open(HomeActivity.class, new Intent()), R.id.home_personal, LoginActivity.class);
		LoginActivity login = open(LoginActivity.class, toLogin);
		// Ticking only auto login must leave remember password ticked as well.
		login.findViewById(R.id.auto_login).performClick();
		assertTrue(checked(login, R.id.remember_password));
		logInAs(login, "tester", "123456");
		assertEquals("1", LaunchApplication.currentUser.getMemberId());
		assertTrue(LaunchApplication.loggedIn);
		assertStarted(login, PersonalCenterActivity.class);

		// Clearing the statics while keeping the preferences mimics a later start of the app.
		LaunchApplication.currentUser = null;
		LaunchApplication.loggedIn = false;
		LoginActivity again = open(LoginActivity.class, toLogin);
		assertEquals("tester", text(again, R.id.user_name));
		assertEquals("123456", text(again, R.id.password));
		assertTrue(checked(again, R.id.remember_password) && checked(again, R.id.auto_login));
		// MainActivity logs the saved member in by itself; waiting for its next screen gives the
		// login reply time to arrive.
		nextStarted(open(MainActivity.class, new Intent()));
		assertEquals("1", LaunchApplication.currentUser.getMemberId());
	}

	/**
	 * Starts from both settings saved, so that unticking auto login shows up as a change: the
	 * password stays saved, but MainActivity no longer logs in.
	 */
	@Test
	public void loginForReleaseWithAutoLoginUncheckedKeepsOnlyThePassword() {
		saveBothSettings();
		// as ActivityInfoActivity's release button sends a member who is not logged in
		Intent intent = new Intent().putExtra("type", "release").putExtra("releaseType", "bazaar")
				.putExtra("activityId", "1");
		LoginActivity login = open(LoginActivity.class, intent);
		// The form opens with both boxes ticked from the saved settings, so this click clears auto
		// login alone.
		login.findViewById(R.id.auto_login).performClick();
		assertTrue(checked(login, R.id.remember_password));
		logInAs(login, "tester", "123456");
		Intent next = assertStarted(login, SelItemTypeActivity.class);
		assertEquals("release", next.getStringExtra("type"));
		assertEquals("bazaar", next.getStringExtra("releaseType"));
		assertEquals("1", next.getStringExtra("activityId"));

		LoginActivity again = open(LoginActivity.class, intent);
		assertEquals("123456", text(again, R.id.password));
		assertTrue(checked(again, R.id.remember_password));
		assertFalse(checked(again, R.id.auto_login));
		LaunchApplication.currentUser = null;
		nextStarted(open(MainActivity.class, new Intent()));
		assertNull(LaunchApplication.currentUser);
	}

	/**
	 * For the "info" type, login finishes without starting anything. Unticking remember password
	 * also unticks auto login, and saving then drops both keys and the password while keeping the
	 * user name.
	 */
	@Test
	public void loginForFavoriteWithRememberUncheckedReturnsAndForgetsThePassword() {
		saveBothSettings();
		Intent intent = new Intent().putExtra("type", "info").putExtra("releaseId", "1001");
		LoginActivity login = open(LoginActivity.class, intent);
		login.findViewById(R.id.remember_password).performClick();
		assertFalse(checked(login, R.id.auto_login));
		logInAs(login, "tester", "123456");
		assertNull(shadowOf(login).getNextStartedActivity());
		SharedPreferences prefs = prefs();
		// Unticked settings are removed rather than stored as false, so contains must be false.
		assertFalse(prefs.contains("rememberPasswd") || prefs.contains("autoLogin"));
		assertFalse(prefs.contains("password"));

		LoginActivity again = open(LoginActivity.class, intent);
		assertEquals("tester", text(again, R.id.user_name));
		assertEquals("", text(again, R.id.password));
		assertFalse(checked(again, R.id.remember_password) || checked(again, R.id.auto_login));
	}

	/**
	 * Walks the registration checks in their fixed order, one refusal per click, fixing each field
	 * so the next check can be reached. The last step sends a name the server already has.
	 */
	@Test
	public void registerChecksEachFieldInOrderThenTheServerRefusesATakenName() {
		RegistActivity regist = open(RegistActivity.class, new Intent());
		assertRefused(regist, R.id.regist, "手机号码不能为空", R.id.phone);
		// Ten digits are refused for format even with a valid start, while eleven digits pass.
		setText(regist, R.id.phone, "1390000000");
		assertRefused(regist, R.id.regist, "手机号码格式不正确", R.id.phone);
		setText(regist, R.id.phone, "13900000000");
		assertRefused(regist, R.id.regist, "用户名不能为空", R.id.user_name);
		// Four characters fail the length check; six characters starting with a digit then fail
		// the format check.
		setText(regist, R.id.user_name, "abcd");
		assertRefused(regist, R.id.regist, "用户名不能少于5个字符", R.id.user_name);
		setText(regist, R.id.user_name, "1abcde");
		assertRefused(regist, R.id.regist, "用户名格式不正确", R.id.user_name);
		setText(regist, R.id.user_name, "newbie");
		assertRefused(regist, R.id.regist, "密码不能为空", R.id.password);
		setText(regist, R.id.password, "12345");
		assertRefused(regist, R.id.regist, "密码不能少于6个字符", R.id.password);
		// A space makes the password fail its format check, while "abc_123" with an underscore is
		// accepted.
		setText(regist, R.id.password, "123 456");
		assertRefused(regist, R.id.regist, "密码格式不正确", R.id.password);
		setText(regist, R.id.password, "abc_123");
		setText(regist, R.id.password2, "abc_124");
		assertRefused(regist, R.id.regist, "两次密码不一致", R.id.password2);
		setText(regist, R.id.password2, "abc_123");
		// With every field valid but the terms box unticked, the refusal is a toast with no field
		// to focus, and the absence of any dialog shows no request went out.
		regist.findViewById(R.id.regist).performClick();
		assertEquals("必须接受所有服务条款", ShadowToast.getTextOfLatestToast());
		assertNull("a request was sent", ShadowDialog.getLatestDialog());

		// "tester" is the seed member, so the server answers that the name is taken.
		fillRegistration(regist, "tester");
		regist.findViewById(R.id.regist).performClick();
		waitForToast("用户名已存在");
		assertFalse(regist.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Login starts registration for a result with request code 1. A successful registration
	 * confirms in a dialog and finishes with RESULT_OK, and its result fills login's name and
	 * password so the new member can log in at once.
	 */
	@Test
	public void registerReturnsToLoginWithTheNewAccountFilledIn() {
		LoginActivity login = open(LoginActivity.class, new Intent().putExtra("type", "personal"));
		login.findViewById(R.id.operat).performClick();
		ShadowActivity.IntentForResult toRegist = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(1, toRegist.requestCode);
		RegistActivity regist = open(RegistActivity.class, toRegist.intent);
		fillRegistration(regist, "newbie");
		regist.findViewById(R.id.regist).performClick();
		waitFor("the success dialog", () -> dialogShows("注册成功，请登录"));
		clickInDialog("确定");
		assertTrue(regist.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());

		// The result is handed to login by hand, matched to its request through the intent that
		// started registration.
		shadowOf(login).receiveResult(toRegist.intent, Activity.RESULT_OK, shadowOf(regist).getResultIntent());
		assertEquals("newbie", text(login, R.id.user_name));
		assertEquals("abc_123", text(login, R.id.password));
		login.findViewById(R.id.login).performClick();
		waitFor("the new member logged in", () -> LaunchApplication.currentUser != null);
		assertEquals("newbie", LaunchApplication.currentUser.getUserName());
	}

	/**
	 * Robolectric's WebView records the URL instead of loading the page. So the test checks that
	 * URL, opens the asset to show it is packaged, and calls onPageFinished itself to see the
	 * loading dialog close.
	 */
	@Test
	public void termsLinkShowsTheAgreementPage() throws Exception {
		RegistActivity regist = open(RegistActivity.class, new Intent());
		Intent next = clickStarts(regist, R.id.terms, ServiceAgreementActivity.class);
		ServiceAgreementActivity terms = open(ServiceAgreementActivity.class, next);
		WebView page = (WebView) terms.findViewById(R.id.webView);
		assertEquals("file:///android_asset/serviceAgreement.html", shadowOf(page).getLastLoadedUrl());
		terms.getAssets().open("serviceAgreement.html").close();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		assertFalse(loading.isShowing());
	}

	/**
	 * Needs a member logged in. The two arrays are matched by index, and each title's row must
	 * start the screen at the same index. Rows are found by their visible text, so all four must
	 * be on screen.
	 */
	@Test
	public void personalCentreRowsOpenTheirScreens() {
		logIn();
		PersonalCenterActivity centre = open(PersonalCenterActivity.class, new Intent());
		ListView menu = (ListView) centre.findViewById(R.id.center_menu);
		int[] titles = {R.string.my_info, R.string.my_release, R.string.my_fav, R.string.my_integral};
		Class<?>[] screens = {MyInfoActivity.class, MyReleaseActivity.class, MyFavActivity.class, MyIntegralActivity.class};
		for (int i = 0; i < titles.length; i++) {
			clickRow(menu, centre.getString(titles[i]));
			assertStarted(centre, screens[i]);
		}
	}

	/**
	 * Settings are saved first so that the removal of the auto-login key can be seen. Cancel must
	 * change nothing. Confirming clears the member and the logged-in flag, removes that key, shows
	 * a toast and closes the centre.
	 */
	@Test
	public void logoutAsksFirstThenClearsTheMemberAndAutoLogin() {
		saveBothSettings();
		logIn();
		PersonalCenterActivity centre = open(PersonalCenterActivity.class, new Intent());
		centre.findViewById(R.id.operat).performClick();
		clickInDialog("取消");
		assertEquals("1", LaunchApplication.currentUser.getMemberId());
		assertFalse(centre.isFinishing());
		centre.findViewById(R.id.operat).performClick();
		clickInDialog("确定");
		assertNull(LaunchApplication.currentUser);
		assertFalse(LaunchApplication.loggedIn);
		assertFalse(prefs().contains("autoLogin"));
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		assertTrue(centre.isFinishing());
	}

	/**
	 * Read mode shows the member's details from the server. The edit button swaps the labels for
	 * prefilled fields. Saving returns to read mode with the new values and the button label back
	 * to edit.
	 */
	@Test
	public void myInfoShowsEditsAndKeepsTheDetails() {
		logIn();
		MyInfoActivity info = openMyInfo();
		assertEquals("13800000000", text(info, R.id.tx_phone));
		assertEquals("男", text(info, R.id.tx_sex));
		assertEquals("tester@example.com", text(info, R.id.tx_email));
		assertTrue(((RadioButton) info.findViewById(R.id.male)).isChecked());
		info.findViewById(R.id.operat).performClick();
		assertEquals(View.GONE, info.findViewById(R.id.tx_phone).getVisibility());
		assertEquals(View.VISIBLE, info.findViewById(R.id.modify).getVisibility());
		assertEquals("13800000000", text(info, R.id.phone));
		assertEquals("tester@example.com", text(info, R.id.email));

		setText(info, R.id.phone, "15011112222");
		setText(info, R.id.email, "new.mail@example.com");
		info.findViewById(R.id.female).performClick();
		info.findViewById(R.id.modify).performClick();
		waitForToast("修改成功");
		assertEquals(View.GONE, info.findViewById(R.id.phone).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.modify).getVisibility());
		assertEquals("15011112222", text(info, R.id.tx_phone));
		assertEquals("女", text(info, R.id.tx_sex));
		assertEquals("编辑", text(info, R.id.operat));

		// A new screen fetches the details again, so the changes must have been stored by the
		// server, not only shown.
		MyInfoActivity again = openMyInfo();
		assertEquals("15011112222", text(again, R.id.tx_phone));
		assertEquals("女", text(again, R.id.tx_sex));
		assertEquals("new.mail@example.com", text(again, R.id.tx_email));
		assertTrue(((RadioButton) again.findViewById(R.id.female)).isChecked());
	}

	/**
	 * Phone is checked before email, and empty before format. Pressing the edit button again while
	 * editing leaves edit mode and restores the old values without sending them.
	 */
	@Test
	public void myInfoChecksPhoneAndEmailAndDoneDropsTheEdits() {
		logIn();
		MyInfoActivity info = openMyInfo();
		info.findViewById(R.id.operat).performClick();
		setText(info, R.id.phone, "");
		assertRefused(info, R.id.modify, "手机号码不能为空", R.id.phone);
		setText(info, R.id.phone, "1501111222");
		assertRefused(info, R.id.modify, "手机号码格式不正确", R.id.phone);
		setText(info, R.id.phone, "15011112222");
		setText(info, R.id.email, "");
		assertRefused(info, R.id.modify, "邮箱不能为空", R.id.email);
		setText(info, R.id.email, "new@mail");
		assertRefused(info, R.id.modify, "邮箱格式不正确", R.id.email);
		info.findViewById(R.id.operat).performClick();
		assertEquals(View.GONE, info.findViewById(R.id.phone).getVisibility());
		assertEquals("13800000000", text(info, R.id.tx_phone));
		assertEquals("tester@example.com", text(info, R.id.tx_email));
		// A fresh screen still shows the old phone, so nothing reached the server.
		assertEquals("13800000000", text(openMyInfo(), R.id.tx_phone));
	}

	/**
	 * The user name label showing "tester" is the sign that the details reply has arrived.
	 */
	private MyInfoActivity openMyInfo() {
		MyInfoActivity info = open(MyInfoActivity.class, new Intent());
		waitFor("the member's details", () -> "tester".equals(text(info, R.id.user_name)));
		return info;
	}

	/**
	 * Every caller expects login to finish its screen on success, and the request dialog must be
	 * closed afterwards.
	 */
	private static void logInAs(LoginActivity login, String name, String password) {
		setText(login, R.id.user_name, name);
		setText(login, R.id.password, password);
		login.findViewById(R.id.login).performClick();
		waitFor("the login", login::isFinishing);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Fills in values that pass every local check above, and ticks the terms box directly rather
	 * than by a click.
	 */
	private static void fillRegistration(RegistActivity regist, String name) {
		setText(regist, R.id.phone, "13900000000");
		setText(regist, R.id.user_name, name);
		setText(regist, R.id.password, "abc_123");
		setText(regist, R.id.password2, "abc_123");
		((CheckBox) regist.findViewById(R.id.agree)).setChecked(true);
	}

	/**
	 * Stores both settings ticked, with the seed member's name and password; commit writes
	 * synchronously, so a screen opened next reads them.
	 */
	private static void saveBothSettings() {
		prefs().edit().putBoolean("rememberPasswd", true).putBoolean("autoLogin", true)
				.putString("userName", "tester").putString("password", "123456").commit();
	}

	/**
	 * The view must be a CheckBox, or the cast fails.
	 */
	private static boolean checked(Activity activity, int id) {
		return ((CheckBox) activity.findViewById(id)).isChecked();
	}
}
