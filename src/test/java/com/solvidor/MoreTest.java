/*
 * Drives the More menu and the screens it opens through Robolectric, against the stub web server
 * kept in the shared server field. It covers the feedback checks and sending, the version check
 * with its download-and-install path from both the More menu and MainActivity, cache clearing, and
 * the About and Contact links. Tests that stop the server put a new one at the app's url before
 * they end. The private helpers turn a menu title into a tap, read the server's stored feedback
 * back by reflection, and compare an install request's file with the package the server serves.
 */
package com.solvidor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvidor.activity.AboutActivity;
import com.solvidor.activity.ContactActivity;
import com.solvidor.activity.FeedbackActivity;
import com.solvidor.activity.LaunchApplication;
import com.solvidor.activity.MainActivity;
import com.solvidor.activity.MoreActivity;
import com.solvidor.activity.WelcomeActivity;
import com.solvidor.stub.WebServer;
import com.solvidor.util.image.ImageLoader;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MoreTest extends AppTestBase {
	/** The update text of the seed version row. */
	private static final String UPDATE_TEXT = "修复了若干问题，提升了稳定性。";

	@Test
	public void moreRowsOpenTheirJobs() {
		// Each of the three rows starts an activity, and openRow returns the intent it started, so
		// only the target class name is compared.
		MoreActivity more = open(MoreActivity.class, new Intent());
		assertEquals(FeedbackActivity.class.getName(), openRow(more, R.string.feedback).getComponent().getClassName());
		assertEquals(AboutActivity.class.getName(), openRow(more, R.string.about).getComponent().getClassName());
		assertEquals(ContactActivity.class.getName(), openRow(more, R.string.contact_us).getComponent().getClassName());
		// The version check answers with a toast at once; with the server's version left unchanged
		// it ends on the up-to-date toast instead of the update dialog.
		clickRow(more, R.string.check_ver);
		assertTrue(ShadowToast.showedToast("检查中..."));
		waitForToast("已是最新版本");
		// Here clearing the cache is only shown to ask first; the deletion itself is covered by
		// the clear-cache test.
		clickRow(more, R.string.clear_cache);
		assertTrue(dialogShows(more.getString(R.string.clear_info)));
	}

	@Test
	public void feedbackRefusesEmptyOpinionAndSpecialCharacters() throws Exception {
		// Going through the More row opens the form with the same intent the app builds.
		FeedbackActivity feedback = open(FeedbackActivity.class, openRow(open(MoreActivity.class, new Intent()), R.string.feedback));
		View opinion = feedback.findViewById(R.id.opinion);
		View link = feedback.findViewById(R.id.link);

		// An empty opinion is refused first, and the link field gets no animation, so the refusal
		// marks only the opinion.
		assertRefused(feedback, R.id.submit, "请留下您的宝贵意见", R.id.opinion);
		assertNull(link.getAnimation());
		// An angle bracket counts as a special character even after valid text.
		setText(feedback, R.id.opinion, "好用<b>");
		assertRefused(feedback, R.id.submit, "意见不能输入特殊字符", R.id.opinion);
		assertNull(link.getAnimation());
		setText(feedback, R.id.opinion, "好用");
		// Once the opinion is valid, the check moves on to the link, where an apostrophe is
		// refused.
		setText(feedback, R.id.link, "a'b");
		assertRefused(feedback, R.id.submit, "联系方式不能输入特殊字符", R.id.link);
		assertNull(opinion.getAnimation());
		// After the queued work runs, no progress dialog has appeared and the server holds no
		// feedback, so none of the three refusals sent a request.
		settle();
		assertNull("nothing sent", ShadowDialog.getLatestDialog());
		assertTrue(keptFeedback().isEmpty());

		// With the server down the form stays and the spinner goes.
		setText(feedback, R.id.link, "13800000000");
		// Stopping the server makes the next submit fail on the network.
		server.stop();
		feedback.findViewById(R.id.submit).performClick();
		// Right after the click the latest dialog is the progress spinner, so waiting for it to
		// hide waits for the failed request to end.
		Dialog spinner = ShadowDialog.getLatestDialog();
		waitFor("the error", () -> !spinner.isShowing());
		assertEquals(feedback.getString(R.string.system_exception), ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		// Puts a running server at the app's url back in the shared field before the test ends.
		server = WebServer.start(feedback.getString(R.string.url));
	}

	@Test
	public void permissionsThatTheAppNeverAsksForAreGrantedAtInstall() {
		// Below API 23 Android grants every declared permission at install and has no runtime
		// prompt, so the app never has to request one.
		assertTrue(RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M);
	}

	@Test
	public void feedbackIsSentWithVersionAndDeviceAndCloses() throws Exception {
		// Logging in first makes the logged-in name the stored provider, which is checked below.
		logIn();
		FeedbackActivity feedback = open(FeedbackActivity.class, openRow(open(MoreActivity.class, new Intent()), R.string.feedback));
		setText(feedback, R.id.opinion, "希望增加夜间模式");
		setText(feedback, R.id.link, "13800000000");
		feedback.findViewById(R.id.submit).performClick();
		// A ProgressDialog covers the request until the server answers.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		waitFor("the screen to close", feedback::isFinishing);
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The app keeps the title's, the provider's and the description's labels only as escaped strings:
		// they are not spelt here; the parts around them are checked instead.
		List<String[]> kept = keptFeedback();
		// Exactly one row is stored, so the submit sent one request.
		assertEquals(1, kept.size());
		String title = kept.get(0)[0];
		String version = feedback.getPackageManager().getPackageInfo(feedback.getPackageName(), 0).versionName;
		assertTrue(title, title.startsWith(feedback.getString(R.string.app_name)) && title.contains(version));
		assertEquals("tester", kept.get(0)[1]);
		// The -1 limit keeps trailing empty parts, so a stray final newline would change the count
		// of 5; the first line is not checked.
		String[] desc = kept.get(0)[2].split("\n", -1);
		assertEquals(kept.get(0)[2], 5, desc.length);
		assertTrue(desc[1], desc[1].endsWith(Build.MODEL));
		assertTrue(desc[2], desc[2].endsWith(Build.VERSION.SDK));
		assertTrue(desc[3], desc[3].endsWith(Build.VERSION.RELEASE));
		assertTrue(desc[4], desc[4].endsWith("希望增加夜间模式"));
		assertEquals("13800000000", kept.get(0)[3]);
	}

	@Test
	public void moreUpdateDownloadsThePackageAndInstallsIt() throws Exception {
		// A server version of 2.0 is newer than the installed one, so the check offers the update,
		// and mounted storage lets the download go ahead.
		server.setVersion("2.0");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MoreActivity more = open(MoreActivity.class, new Intent());
		clickRow(more, R.string.check_ver);
		waitFor("the update dialog", () -> dialogShows(UPDATE_TEXT));
		// Taps the update-now button, which replaces the update dialog with the download progress
		// dialog.
		clickInDialog("立即更新");
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		// assertInstalls compares the file byte for byte, which shows the installer is started
		// only after the whole package is written.
		assertInstalls(nextStarted(more));
		assertFalse(progress.isShowing());
		// progress counts whole KB of the package
		assertTrue(((ProgressDialog) progress).getMax() > 0);
		// At the end the progress equals its maximum, so every counted unit was reported.
		assertEquals(((ProgressDialog) progress).getMax(), ((ProgressDialog) progress).getProgress());
	}

	@Test
	public void newerVersionComparesNumberByNumberAndCancelKeepsTheApp() {
		// Sets the installed version to 1.9 while the server reports 1.10. Compared as text, 1.10
		// sorts before 1.9, but number by number 10 beats 9, so the update dialog showing proves
		// the numeric comparison.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
		MoreActivity more = open(MoreActivity.class, new Intent());
		server.setVersion("1.10");
		clickRow(more, R.string.check_ver);
		waitFor("the update dialog", () -> dialogShows(UPDATE_TEXT));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The later button closes the dialog and starts nothing, so the More screen stays.
		clickInDialog("以后再说");
		settle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(more).getNextStartedActivity());
	}

	@Test
	public void startUpdateDownloadsThePackageAndInstallsIt() throws Exception {
		server.setVersion("2.0");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// MainActivity runs the version check by itself at start, with no menu tap.
		MainActivity main = open(MainActivity.class, new Intent());
		waitFor("the update dialog", () -> dialogShows(UPDATE_TEXT));
		clickInDialog("立即更新");
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertInstalls(nextStarted(main));
		// Once the package is handed to the installer, the start screen finishes.
		assertTrue(main.isFinishing());
	}

	@Test
	public void startCancelGoesOnToAutoLoginAndTheNextScreen() {
		server.setVersion("2.0");
		// The saved auto-login values let the start screen log in after the update is declined;
		// commit writes them before the activity reads them.
		prefs().edit().putBoolean("autoLogin", true).putString("userName", "tester").putString("password", "123456")
				.commit();
		MainActivity main = open(MainActivity.class, new Intent());
		waitFor("the update dialog", () -> dialogShows(UPDATE_TEXT));
		Dialog dialog = ShadowDialog.getLatestDialog();
		clickInDialog("以后再说");
		assertFalse(dialog.isShowing());
		assertEquals(WelcomeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		// Member id 1 is the id the other tests post for the tester account, so the auto-login
		// reached the server.
		assertEquals("1", LaunchApplication.currentUser.getMemberId());
	}

	@Test
	public void startUpdateWithoutStorageGoesOnToTheNextScreen() {
		server.setVersion("2.0");
		// With storage removed the package cannot be downloaded, so the app warns with a toast and
		// goes on to the welcome screen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		MainActivity main = open(MainActivity.class, new Intent());
		waitFor("the update dialog", () -> dialogShows(UPDATE_TEXT));
		clickInDialog("立即更新");
		assertEquals(WelcomeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		assertEquals("SD卡不可用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearCacheAsksFirstThenDeletesTheCachedPictures() throws Exception {
		MoreActivity more = open(MoreActivity.class, new Intent());
		// Puts a three-byte file in the image loader's cache directory, so the test can see
		// whether clearing deletes it.
		File dir = ImageLoader.getCacheDir(more);
		dir.mkdirs();
		File picture = new File(dir, "cached1");
		Files.write(picture.toPath(), new byte[] {1, 2, 3});

		clickRow(more, R.string.clear_cache);
		assertTrue(dialogShows(more.getString(R.string.clear_info)));
		// Cancel closes the dialog and leaves the file in place.
		clickInDialog(more.getString(R.string.cancel));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(picture.exists());

		clickRow(more, R.string.clear_cache);
		clickInDialog(more.getString(R.string.ok));
		assertFalse(picture.exists());
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsTheVersionAndOpensTheWebsite() {
		AboutActivity about = open(AboutActivity.class, openRow(open(MoreActivity.class, new Intent()), R.string.about));
		assertEquals("V1.0 for Android", text(about, R.id.tx_version));
		TextView website = (TextView) about.findViewById(R.id.website);
		website.performClick();
		Intent browser = nextStarted(about);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The browser intent carries the link exactly as the view shows it.
		assertEquals(Uri.parse(website.getText().toString()), browser.getData());
	}

	@Test
	public void contactOpensTheDialerAndTheMailComposer() {
		ContactActivity contact = open(ContactActivity.class, openRow(open(MoreActivity.class, new Intent()), R.string.contact_us));
		TextView phone = (TextView) contact.findViewById(R.id.phone_num);
		phone.performClick();
		Intent dial = nextStarted(contact);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Both links use the view's own text behind the tel: and mailto: schemes; ACTION_DIAL and
		// ACTION_SENDTO open the dialer and composer without calling or sending.
		assertEquals("tel:" + phone.getText(), dial.getData().toString());
		TextView email = (TextView) contact.findViewById(R.id.email_num);
		email.performClick();
		Intent mail = nextStarted(contact);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:" + email.getText(), mail.getData().toString());
	}

	/** Taps the shown row of the More menu with that title. */
	private static void clickRow(MoreActivity more, int title) {
		// Finds the row by its title text in the menu list, so the tap follows the label wherever
		// the row sits.
		clickRow((ListView) more.findViewById(R.id.more_menu), more.getString(title));
	}

	/**
	 * Taps the row and returns the intent the More screen started, which callers then open or
	 * inspect.
	 */
	private static Intent openRow(MoreActivity more, int title) {
		clickRow(more, title);
		return nextStarted(more);
	}

	/** The install request: the package downloaded from the server, to be viewed as an apk. */
	private static void assertInstalls(Intent install) throws Exception {
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The data Uri holds the path of the downloaded package file.
		File apk = new File(install.getData().getPath());
		// Reads the package resource the stub server serves from the classpath and compares it
		// byte for byte with the downloaded file.
		try (InputStream served = WebServer.class.getResourceAsStream("/apk/solvidor.apk")) {
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
	}

	/** The feedback rows that the server kept (title, provider, desc, link, time). */
	@SuppressWarnings("unchecked")
	private List<String[]> keptFeedback() throws Exception {
		// Reads the server's private board object and then its feedback list, both through
		// reflection.
		Field boardField = WebServer.class.getDeclaredField("board");
		boardField.setAccessible(true);
		Object board = boardField.get(server);
		Field feedback = board.getClass().getDeclaredField("feedback");
		feedback.setAccessible(true);
		// Copies while holding the board's monitor, so a server thread locking the same object
		// cannot change the list mid-copy, and the caller gets its own snapshot.
		synchronized (board) {
			return new ArrayList<>((List<String[]>) feedback.get(board));
		}
	}
}
