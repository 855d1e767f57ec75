/*
 * Drives the release form from the category chooser through to submit. Before each test a content
 * provider is registered under the media store authority and external storage is mounted. Pictures
 * are added by answering the form's camera, crop and gallery requests with a small JPEG written
 * into the output file each request names, and the returned bytes are later compared with what the
 * server stores. The tests cover the spinners that load counties, roads and item types, the
 * supply-type groups and price row, the submit checks in order, failures that keep the form, and
 * how a listing appears in my releases, the detail and the city list.
 */
package com.solvidor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.solvidor.activity.InfoActivity;
import com.solvidor.activity.LaunchApplication;
import com.solvidor.activity.LoginActivity;
import com.solvidor.activity.MyReleaseActivity;
import com.solvidor.activity.ReleaseActivity;
import com.solvidor.activity.SelItemTypeActivity;
import com.solvidor.model.FormParam;
import com.solvidor.util.MultipartUploader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ReleaseTest extends AppTestBase {
	/**
	 * Labels of the two choices in the picture source dialog, which clickInDialog taps by text.
	 */
	private static final String CAMERA = "拍照";
	private static final String GALLERY = "从相册选择";

	/**
	 * The system media provider, which a camera request asks to scan its file:// output (Android
	 * converts it for apps targeting below R); it answers with the file itself.
	 */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Puts the path given in arg under EXTRA_STREAM as a file Uri, so a scan of a file output
		 * comes back as that same file.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		// @formatter:off
		@Override public boolean onCreate() { return true; }
		/**
		 * The remaining provider methods answer empty.
		 */
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		// @formatter:on
	}

	@Before
	public void deviceWithStorage() {
		// Registering before each test puts this provider at the media store authority.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		// Pictures can only be added with mounted storage; one test removes it to see the refusal.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void releaseWithPictureShowsInMyReleasesDetailAndCityList() throws Exception {
		logIn();
		ReleaseActivity release = openRelease("transfer");
		fillForm(release, "小牛电动车九成新");
		byte[] removed = addPicture(release, GALLERY, Color.BLUE);
		byte[] picture = addPicture(release, CAMERA, Color.RED);
		// The different colours make the two JPEGs differ. The next line taps child 1 of the first
		// strip entry, its remove control, which drops the blue gallery picture, so only the red
		// one is released; that matches the detail's single page and the stored bytes.
		assertFalse(Arrays.equals(removed, picture));
		((ViewGroup) ((ViewGroup) release.findViewById(R.id.addPicLayout)).getChildAt(0)).getChildAt(1).performClick();
		release.findViewById(R.id.release).performClick();
		// The success dialog must be confirmed before the form finishes.
		waitFor("the success dialog", () -> dialogShows("发布成功"));
		clickInDialog("确定");
		assertTrue(release.isFinishing());

		MyReleaseActivity mine = open(MyReleaseActivity.class, new Intent());
		ListView rows = listOf(mine);
		// The new listing is found by its prefixed title instead of a fixed row, because the
		// member also has other listings.
		waitFor("my new listing", () -> position(rows, "title", "【转让】小牛电动车九成新") >= 0);
		int row = position(rows, "title", "【转让】小牛电动车九成新");
		clickRow(rows, row);
		InfoActivity info = open(InfoActivity.class, nextStarted(mine));
		waitFor("the detail", () -> "【转让】小牛电动车九成新".equals(text(info, R.id.tx_title)));
		// The detail repeats the chosen category path and the county joined with the road.
		assertEquals("家居生活 > 自行车 > 电动车", text(info, R.id.tx_itemType));
		assertEquals("玄武区中山路", text(info, R.id.tx_location));
		assertEquals(1, ((ViewPager) info.findViewById(R.id.viewpager)).getAdapter().getCount());

		// Each row's item is a map, and its releaseId is used to query the detail straight from
		// the server.
		Object releaseId = ((Map<?, ?>) rows.getItemAtPosition(row)).get("releaseId");
		JSONObject detail = post("process/queryInfo.action", "releaseId", String.valueOf(releaseId));
		String path = detail.getJSONArray("images").getJSONObject(0).getString("smallPath");
		// The small image served at R.string.ADURL plus smallPath matches the uploaded JPEG byte
		// for byte, so it is stored unchanged.
		assertArrayEquals(picture, get(RuntimeEnvironment.getApplication().getString(R.string.ADURL) + path));
		// The city list query returns the new listing first, marked as having a picture.
		JSONArray city = post("list/recommendList.action?itemId=1427", "count", "320100", "type1", "1427")
				.getJSONArray("data");
		assertEquals("小牛电动车九成新", city.getJSONObject(0).getString("title"));
		assertEquals("1", city.getJSONObject(0).getString("isPicture"));
	}

	@Test
	public void otherReleaseTypesShowCharityGroupAndPostWithoutPictures() throws Exception {
		logIn();
		// With no release type the form shows the charity group instead of the transfer group.
		ReleaseActivity release = openRelease(null);
		assertEquals(View.GONE, release.findViewById(R.id.supplyTypeGroup).getVisibility());
		assertEquals(View.VISIBLE, release.findViewById(R.id.bazaarTypeGroup).getVisibility());
		// Supply type 6 hides the price row and type 5 shows it; going back to 6 empties a price
		// already typed.
		release.findViewById(R.id.supplyType6).performClick();
		assertPriceRow(release, View.GONE);
		release.findViewById(R.id.supplyType5).performClick();
		assertPriceRow(release, View.VISIBLE);
		setText(release, R.id.releasePrice, "80");
		release.findViewById(R.id.supplyType6).performClick();
		assertEquals("", text(release, R.id.releasePrice));
		fillForm(release, "儿童绘本一箱");
		release.findViewById(R.id.release).performClick();
		// A charity release ends with its own thank-you message.
		waitFor("the charity message", () -> dialogShows("发布成功，感谢您的爱心"));
		clickInDialog("确定");
		assertTrue(release.isFinishing());
		// The member's own list shows the posted row with supply type 6 and no picture.
		JSONObject row = post("member/selfSservice/toList.action?memberId=1", "type1", "1").getJSONArray("data")
				.getJSONObject(0);
		assertEquals("儿童绘本一箱", row.getString("title"));
		assertEquals("6", row.getString("supplyType"));
		assertEquals("0", row.getString("isPicture"));
	}

	@Test
	public void formLoadsSavedCitysCountiesAndFollowsCountyAndTypeChoices() {
		// The city id saved in preferences decides which counties load; the first entry of the
		// county list and of the road list is a placeholder.
		prefs().edit().putString("xzqhID", "320500").commit();
		ReleaseActivity release = openRelease("transfer");
		assertEquals("家居生活", text(release, R.id.title));
		assertEquals(Arrays.asList("区域", "姑苏区", "吴中区"), labels(release, R.id.spinner_county));
		assertEquals(Arrays.asList("街道"), labels(release, R.id.spinner_road));
		assertEquals(Arrays.asList("家具", "日用百货", "自行车"), labels(release, R.id.spinner_type2));
		assertEquals(Arrays.asList("沙发", "床/床垫", "桌椅"), labels(release, R.id.spinner_type3));

		choose(release, R.id.spinner_county, "姑苏区");
		waitFor("the county's roads", () -> labels(release, R.id.spinner_road).equals(Arrays.asList("街道", "人民路", "干将路")));
		// Picking a sub-type and then changing the type reloads the sub-types and falls back to
		// the first one, so the earlier pick is lost.
		choose(release, R.id.spinner_type3, "床/床垫");
		choose(release, R.id.spinner_type2, "日用百货");
		waitFor("the type's sub-types", () -> labels(release, R.id.spinner_type3).equals(Arrays.asList("厨具", "灯具")));
		assertEquals("厨具", ((Spinner) release.findViewById(R.id.spinner_type3)).getSelectedItem().toString());
	}

	@Test
	public void aTypeWithoutSubTypesLeavesTheSubTypeListEmpty() {
		// This category's first type has no sub-types, so the sub-type list starts empty, fills
		// for a type that has sub-types and empties again.
		ReleaseActivity release = openRelease("transfer", "手机通讯");
		assertEquals(Arrays.asList("其他", "手机", "手机配件"), labels(release, R.id.spinner_type2));
		assertTrue(labels(release, R.id.spinner_type3).isEmpty());
		choose(release, R.id.spinner_type2, "手机");
		waitFor("the type's sub-types", () -> labels(release, R.id.spinner_type3).equals(Arrays.asList("苹果", "华为", "小米")));
		choose(release, R.id.spinner_type2, "其他");
		waitFor("no sub-types", () -> labels(release, R.id.spinner_type3).isEmpty());
		// No loading dialog stays open after an empty reply.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void transferGroupShowsAndPriceRowFollowsSupplyType() {
		ReleaseActivity transfer = openRelease("transfer");
		assertEquals(View.VISIBLE, transfer.findViewById(R.id.supplyTypeGroup).getVisibility());
		assertEquals(View.GONE, transfer.findViewById(R.id.bazaarTypeGroup).getVisibility());
		// Supply type 3 hides the price row and empties the price; type 1 shows the row again.
		setText(transfer, R.id.releasePrice, "100");
		transfer.findViewById(R.id.supplyType3).performClick();
		assertPriceRow(transfer, View.GONE);
		assertEquals("", text(transfer, R.id.releasePrice));
		transfer.findViewById(R.id.supplyType1).performClick();
		assertPriceRow(transfer, View.VISIBLE);

	}

	@Test
	public void picturesComeFromCameraOrGalleryUpToSixEachRemovable() throws IOException {
		ReleaseActivity release = openRelease("transfer");
		View add = release.findViewById(R.id.addImageView);
		ViewGroup strip = (ViewGroup) release.findViewById(R.id.addPicLayout);
		// The add control is disabled while the source dialog is open, so a second tap cannot open
		// another; cancelling enables it again once the main looper runs.
		add.performClick();
		assertFalse(add.isEnabled());
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(add.isEnabled());
		add.performClick();
		clickInDialog(CAMERA);
		// A cancelled camera result adds nothing and enables the control again.
		IntentForResult shot = shadowOf(release).getNextStartedActivityForResult();
		shadowOf(release).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
		assertTrue(add.isEnabled());
		assertEquals(0, strip.getChildCount());

		// Six pictures fill the strip; the add control is visible before each one is added.
		addPicture(release, CAMERA, Color.RED);
		for (int i = 0; i < 5; i++) {
			assertEquals(View.VISIBLE, add.getVisibility());
			addPicture(release, GALLERY, Color.GREEN);
		}
		assertEquals(6, strip.getChildCount());
		ImageView thumbnail = (ImageView) ((ViewGroup) strip.getChildAt(0)).getChildAt(0);
		// The thumbnail holds the 8-pixel-wide bitmap that addPicture wrote.
		assertEquals(8, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
		// The add control hides at six; removing the second entry on the next line frees a place
		// and brings the control back.
		assertEquals(View.GONE, add.getVisibility());
		((ViewGroup) strip.getChildAt(1)).getChildAt(1).performClick();
		assertEquals(5, strip.getChildCount());
		assertEquals(View.VISIBLE, add.getVisibility());

		// With storage removed, a tap warns with a toast and opens no dialog, since the latest
		// dialog is still the earlier one, and the control stays enabled.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Dialog sourceDialog = ShadowDialog.getLatestDialog();
		add.performClick();
		assertEquals("SD卡不可用", ShadowToast.getTextOfLatestToast());
		assertSame(sourceDialog, ShadowDialog.getLatestDialog());
		assertTrue(add.isEnabled());
	}

	@Test
	public void uploaderUsesNoJavaApiThatAndroidLacksAtTheMinSdk() throws IOException {
		try (InputStream in = MultipartUploader.class.getResourceAsStream("MultipartUploader.class")) {
			// ISO-8859-1 maps each byte to one character, so any reference to a java.nio.file type
			// shows up as that internal name prefix in the class file's constant pool.
			assertFalse(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).contains("java/nio/file/"));
		}
	}

	@Test
	public void submitChecksRunInOrderAndAGuestIsSentToLogin() {
		ReleaseActivity release = openRelease("transfer");
		assertRefused(release, R.id.release, "请选择区域");
		choose(release, R.id.spinner_county, "玄武区");
		waitFor("roads", () -> labels(release, R.id.spinner_road).contains("中山路"));
		assertRefused(release, R.id.release, "请选择街道");
		choose(release, R.id.spinner_road, "中山路");
		assertRefused(release, R.id.release, "请填写标题");
		setText(release, R.id.releaseTitle, "<沙发>");
		assertRefused(release, R.id.release, "标题不能输入特殊字符");
		setText(release, R.id.releaseTitle, "旧沙发");
		assertRefused(release, R.id.release, "请填写价格");
		// Supply type 3 has no price, which moves the checks on to the contact name.
		release.findViewById(R.id.supplyType3).performClick();
		assertRefused(release, R.id.release, "请填写联系人");
		setText(release, R.id.linkMan, "李四");
		assertRefused(release, R.id.release, "请填写联系电话");
		// Five digits are refused as a phone number, while the eleven-digit number passes.
		setText(release, R.id.link, "12345");
		assertRefused(release, R.id.release, "联系电话格式不正确");
		setText(release, R.id.link, "13800000000");
		assertRefused(release, R.id.release, "请填写描述");
		setText(release, R.id.describe, "免费送");
		// With every field valid but nobody logged in, the form sends the user to login with the
		// release-mode extras and stays open.
		assertRefused(release, R.id.release, "请重新登录");
		Intent login = assertStarted(release, LoginActivity.class);
		assertEquals("release", login.getStringExtra("type"));
		assertEquals("transfer", login.getStringExtra("releaseType"));
		assertFalse(release.isFinishing());
	}

	@Test
	public void refusedOrFailedReleaseKeepsTheForm() throws IOException {
		// Member 99 is marked logged in but the server answers with the please-log-in toast, and
		// the form stays.
		LaunchApplication.currentUser = new FormParam("99", "gone", "gone");
		LaunchApplication.loggedIn = true;
		ReleaseActivity release = openRelease("transfer");
		fillForm(release, "旧书架");
		release.findViewById(R.id.release).performClick();
		waitForToast("请先登录");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// After a real login and with a picture added, a stopped server makes the submit fail with
		// the system exception toast; the dialog closes and the form stays.
		logIn();
		addPicture(release, GALLERY, Color.GREEN);
		server.stop();
		release.findViewById(R.id.release).performClick();
		String exception = release.getString(R.string.system_exception);
		waitForToast(exception);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(release.isFinishing());
	}

	@Test
	public void backAsksBeforeLeavingTheForm() {
		ReleaseActivity release = openRelease("transfer");
		// Back asks first: cancel keeps the form, and confirm finishes it.
		release.findViewById(R.id.back).performClick();
		clickInDialog("取消");
		assertFalse(release.isFinishing());
		release.findViewById(R.id.back).performClick();
		clickInDialog("确定");
		assertTrue(release.isFinishing());
	}

	/** Opens the chooser in release mode as the app does, taps the category and opens the form it starts. */
	private ReleaseActivity openRelease(String releaseType) {
		// The default category holds the types and sub-types that fillForm picks.
		return openRelease(releaseType, "家居生活");
	}

	private ReleaseActivity openRelease(String releaseType, String category) {
		// Starts the chooser in release mode and passes the release type on, so the form can show
		// the matching group.
		Intent chooser = new Intent().putExtra("type", "release").putExtra("releaseType", releaseType);
		SelItemTypeActivity sel = open(SelItemTypeActivity.class, chooser);
		ListView list = listOf(sel);
		// The categories load asynchronously, so the test waits until a row with the wanted
		// simpeName appears.
		waitFor("the categories", () -> position(list, "simpeName", category) >= 0);
		clickRow(list, position(list, "simpeName", category));
		ReleaseActivity release = open(ReleaseActivity.class, assertStarted(sel, ReleaseActivity.class));
		// The form is ready when the counties go past the placeholder, at least one type has
		// loaded and no loading dialog shows.
		waitFor("counties and types", () -> labels(release, R.id.spinner_county).size() > 1
				&& labels(release, R.id.spinner_type2).size() > 0 && !ShadowDialog.getLatestDialog().isShowing());
		return release;
	}

	private static void fillForm(ReleaseActivity release, String title) {
		// Roads and sub-types load after their parent choice, so each is awaited before it is
		// chosen.
		choose(release, R.id.spinner_county, "玄武区");
		waitFor("roads", () -> labels(release, R.id.spinner_road).contains("中山路"));
		choose(release, R.id.spinner_road, "中山路");
		choose(release, R.id.spinner_type2, "自行车");
		waitFor("sub-types", () -> labels(release, R.id.spinner_type3).contains("电动车"));
		choose(release, R.id.spinner_type3, "电动车");
		setText(release, R.id.releaseTitle, title);
		// The price is filled in only when its row shows, since some supply types hide it.
		if (release.findViewById(R.id.releasePriceLayout).getVisibility() == View.VISIBLE) {
			setText(release, R.id.releasePrice, "300");
		}
		setText(release, R.id.linkMan, "李四");
		setText(release, R.id.link, "13800000000");
		setText(release, R.id.describe, "九成新，带充电器");
	}

	/**
	 * Taps the add control and the source, then answers the camera (request 1) and the crop (request 2),
	 * or the gallery's crop (request 2), with a picture written into the output the form names.
	 */
	private static byte[] addPicture(ReleaseActivity release, String source, int color) throws IOException {
		release.findViewById(R.id.addImageView).performClick();
		clickInDialog(source);
		IntentForResult started = shadowOf(release).getNextStartedActivityForResult();
		// The form names the file the picture must go to, and the camera and the crop share it.
		Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes an 8 by 8 single-colour bitmap, compressed as JPEG at quality 90, to that file
		// before the result is delivered.
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		try (OutputStream out = new FileOutputStream(new File(output.getPath()))) {
			out.write(jpeg.toByteArray());
		}
		if (CAMERA.equals(source)) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
			assertEquals(1, started.requestCode);
			// Answering the camera request makes the form start the crop on the same output.
			shadowOf(release).receiveResult(started.intent, Activity.RESULT_OK, null);
			started = shadowOf(release).getNextStartedActivityForResult();
			assertEquals("com.android.camera.action.CROP", started.intent.getAction());
			assertEquals(output, started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		}
		assertEquals(2, started.requestCode);
		shadowOf(release).receiveResult(started.intent, Activity.RESULT_OK, null);
		// Idling the main looper lets the form add the thumbnail before the caller checks the
		// strip.
		shadowOf(Looper.getMainLooper()).idle();
		return jpeg.toByteArray();
	}

	private static void assertPriceRow(ReleaseActivity release, int visibility) {
		// The price line and the price layout must show or hide together.
		assertEquals(visibility, release.findViewById(R.id.releasePriceLine).getVisibility());
		assertEquals(visibility, release.findViewById(R.id.releasePriceLayout).getVisibility());
	}

	private static int position(ListView list, String key, String value) {
		Adapter adapter = list.getAdapter();
		// A missing adapter or no matching key gives -1, so waitFor can keep polling until the
		// rows load.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof Map && value.equals(((Map<?, ?>) item).get(key))) {
				return i;
			}
		}
		return -1;
	}

	private static List<String> labels(Activity activity, int spinnerId) {
		Adapter adapter = ((Spinner) activity.findViewById(spinnerId)).getAdapter();
		List<String> labels = new ArrayList<String>();
		// Each spinner item's toString is used as its label, and a spinner without an adapter
		// gives an empty list.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			labels.add(adapter.getItem(i).toString());
		}
		return labels;
	}

	private static void choose(Activity activity, int spinnerId, String label) {
		int index = labels(activity, spinnerId).indexOf(label);
		assertTrue(label, index >= 0);
		// with animate false the spinner tells its listener once, as a tap does; the one-argument form
		// also calls the listener directly here, and a listener that sends a request then sends two
		((Spinner) activity.findViewById(spinnerId)).setSelection(index, false);
		// Idling runs the selection listener and any reply posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static byte[] get(String url) throws IOException {
		// Fetches a served file over plain HTTP; here it is the stored picture.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
