/*
 * Robolectric tests of the screens reached from a listing or an ad: the listing detail, the
 * large-picture viewer, the map of the listing's address and the activity detail. detail() opens
 * InfoActivity for a release id and returns once the loading dialog has closed, so tests can read
 * the filled views straight away. dots() and firstPage() read a screen's indicator strip and
 * picture pager. Tests that need a listing with a given contact number create it first with
 * publish(), and the map test sets the geocoder's answer through reflection before
 * LocationActivity opens.
 */
package com.solvidor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.BMapManager;
import com.solvidor.activity.ActivityInfoActivity;
import com.solvidor.activity.InfoActivity;
import com.solvidor.activity.LaunchApplication;
import com.solvidor.activity.LocationActivity;
import com.solvidor.activity.LoginActivity;
import com.solvidor.activity.SelItemTypeActivity;
import com.solvidor.activity.ViewPicActivity;
import com.solvidor.util.image.ImageLoader;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DetailTest extends AppTestBase {
	/**
	 * Prefix that every picture URL in the pics extras is expected to start with.
	 */
	private static final String ADURL = "http://127.0.0.1:18080/";

	/** The listing's detail screen as a list row opens it, once its details have loaded. */
	private static InfoActivity detail(String releaseId) {
		// The latest dialog is taken to be the loading dialog; its closing marks the reply as
		// handled, whether the server gave details or refused, as the 9999 test relies on.
		InfoActivity info = open(InfoActivity.class, new Intent().putExtra("releaseId", releaseId));
		waitFor("the detail reply", () -> !((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
		return info;
	}

	/** For each dot under R.id.ll, whether it shows as focused. */
	private static boolean[] dots(Activity activity) {
		// Each dot counts as focused when its drawable was created from page_indicator_focused, so
		// the array is true only at the current page; an empty strip gives an empty array.
		ViewGroup strip = (ViewGroup) activity.findViewById(R.id.ll);
		boolean[] focused = new boolean[strip.getChildCount()];
		for (int i = 0; i < focused.length; i++) {
			focused[i] = shadowOf(((ImageView) strip.getChildAt(i)).getDrawable()).getCreatedFromResId()
					== R.drawable.page_indicator_focused;
		}
		return focused;
	}

	private static ImageView firstPage(Activity activity) {
		// A ViewPager adds page views only once its adapter has built them, so this waits for one
		// child and returns child 0.
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		waitFor("the first picture page", () -> pager.getChildCount() > 0);
		return (ImageView) pager.getChildAt(0);
	}

	/**
	 * Checks every field of listing 1001, the picture pager and dots, the picture cache and the
	 * view count rising on a second opening.
	 */
	@Test
	public void detailShowsTheListingAndCountsEachOpening() {
		InfoActivity info = detail("1001");
		assertEquals("【转让】九成新布艺三人沙发", text(info, R.id.tx_title));
		assertEquals("浏览36次", text(info, R.id.tx_viewCount));
		assertEquals("价格：800元", text(info, R.id.tx_price));
		assertEquals("家居生活 > 家具 > 沙发", text(info, R.id.tx_itemType));
		assertEquals("玄武区中山路", text(info, R.id.tx_location));
		assertEquals("张先生", text(info, R.id.tx_linkMan));
		assertEquals("13912345678", text(info, R.id.tx_link));
		assertEquals("搬家转让，布艺沙发可拆洗，九成新，限自提。", text(info, R.id.tx_describe));
		assertFalse(text(info, R.id.tx_createTime).isEmpty());

		ViewPager pager = (ViewPager) info.findViewById(R.id.viewpager);
		assertEquals(View.VISIBLE, pager.getVisibility());
		// Two pictures give two pages and two dots; clicking dot 1 moves the pager there and moves
		// the focus with it.
		assertEquals(2, pager.getAdapter().getCount());
		assertArrayEquals(new boolean[] {true, false}, dots(info));
		((ViewGroup) info.findViewById(R.id.ll)).getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertArrayEquals(new boolean[] {false, true}, dots(info));
		// ImageLoader: the server's picture lands on the page, and in the cache.
		ImageView picture = firstPage(info);
		waitFor("the picture's bitmap", () -> picture.getDrawable() instanceof BitmapDrawable);
		// The cache must hold two files, one per picture, even though only page 0 was waited on.
		waitFor("both pictures cached", () -> ImageLoader.getCacheDir(info).list().length == 2);

		// A second opening of the same listing reads one view more, 37 against 36.
		assertEquals("浏览37次", text(detail("1001"), R.id.tx_viewCount));
	}

	/**
	 * Listings 1011 and 1008 get different bracketed prefixes and 1010 shows its title bare; 1008
	 * has no pictures, so the pager is hidden and the strip is empty.
	 */
	@Test
	public void titlePrefixFollowsTheSupplyTypeAndNoPicturesLeaveNoStrip() {
		assertEquals("【义卖】全新未拆封保温饭盒", text(detail("1011"), R.id.tx_title));
		assertEquals("求购折叠餐桌", text(detail("1010"), R.id.tx_title));
		InfoActivity info = detail("1008");
		assertEquals("【捐赠】单人懒人沙发免费送", text(info, R.id.tx_title));
		assertEquals(View.GONE, info.findViewById(R.id.viewpager).getVisibility());
		assertEquals(0, ((ViewGroup) info.findViewById(R.id.ll)).getChildCount());
	}

	/**
	 * Clicking a picture starts ViewPicActivity with every picture URL in order, and there the
	 * dots follow pager.setCurrentItem as well.
	 */
	@Test
	public void pictureOpensTheLargePicturesWithDots() {
		InfoActivity info = detail("1001");
		firstPage(info).performClick();
		Intent next = assertStarted(info, ViewPicActivity.class);
		assertArrayEquals(new String[] {ADURL + "pics/1.png", ADURL + "pics/2.png"}, next.getStringArrayExtra("pics"));

		ViewPicActivity pics = open(ViewPicActivity.class, next);
		ViewPager pager = (ViewPager) pics.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertArrayEquals(new boolean[] {true, false}, dots(pics));
		pager.setCurrentItem(1);
		assertArrayEquals(new boolean[] {false, true}, dots(pics));
		ImageView large = firstPage(pics);
		waitFor("the large picture", () -> large.getDrawable() instanceof BitmapDrawable);
	}

	/**
	 * The phone control opens the dialer with a tel: URI and places no call; the SMS control opens
	 * the composer type with the number in the address extra.
	 */
	@Test
	public void phoneAndSmsOpenTheDialerAndComposer() {
		InfoActivity info = detail("1001");
		info.findViewById(R.id.tx_toPhone).performClick();
		Intent dial = nextStarted(info);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13912345678", dial.getDataString());
		info.findViewById(R.id.tx_toMsg).performClick();
		Intent sms = nextStarted(info);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("13912345678", sms.getStringExtra("address"));
	}

	/**
	 * A number with a hyphen is shown as it is but refused by both the phone and the SMS control.
	 */
	@Test
	public void numberWithOtherThanDigitsIsNotDialled() throws Exception {
		InfoActivity info = detail(publish("025-84001234"));
		assertEquals("025-84001234", text(info, R.id.tx_link));
		info.findViewById(R.id.tx_toPhone).performClick();
		assertEquals("没有电话号码", ShadowToast.getTextOfLatestToast());
		// Clears the first toast so that the next check sees a toast raised by the SMS click.
		ShadowToast.reset();
		info.findViewById(R.id.tx_toMsg).performClick();
		assertEquals("没有电话号码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	/**
	 * For an unknown id the screen stays empty, so the phone and location controls report missing
	 * data and start nothing.
	 */
	@Test
	public void unknownListingShowsTheRefusalAndOffersNoContact() {
		InfoActivity info = detail("9999");
		waitForToast("信息不存在或已删除");
		assertEquals(View.GONE, info.findViewById(R.id.viewpager).getVisibility());
		info.findViewById(R.id.tx_toPhone).performClick();
		assertEquals("没有电话号码", ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.tx_toLocation).performClick();
		assertEquals("没有位置信息", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	/**
	 * The location control passes the listing's city and address, and the map, given a geocoder
	 * answer, shows the listing's title.
	 */
	@Test
	public void locationGeocodesTheAddressAndShowsTheTitleOnTheMap() throws Exception {
		InfoActivity info = detail("1001");
		Intent next = clickStarts(info, R.id.tx_toLocation, LocationActivity.class);
		assertEquals("南京市", next.getStringExtra("city"));
		assertEquals("玄武区中山路", next.getStringExtra("address"));

		Address found = new Address(Locale.CHINA);
		found.setLatitude(32.043);
		found.setLongitude(118.782);
		// The geocoder's shadow answers any lookup with this one address, so the map can place the
		// listing.
		shadowOf(geocoder()).setFromLocation(Collections.singletonList(found));
		LocationActivity map = open(LocationActivity.class, next);
		View mapView = map.findViewById(R.id.bmapView);
		waitFor("the title on the map", () -> findText(mapView, "【转让】九成新布艺三人沙发") != null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * A not-found address gives the not-found toast and leaves the map view without children; an
	 * empty address fails at once, so its toast is read right after open with no wait.
	 */
	@Test
	public void locationSaysSoWhenTheAddressIsNotFoundOrMissing() throws Exception {
		Intent intent = new Intent().putExtra("city", "南京市").putExtra("title", "宜家书桌椅一套");
		LocationActivity map = open(LocationActivity.class, new Intent(intent).putExtra("address", "无此路"));
		waitForToast("未找到该地址，定位失败");
		assertEquals(0, ((ViewGroup) map.findViewById(R.id.bmapView)).getChildCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		open(LocationActivity.class, new Intent(intent).putExtra("address", ""));
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Favorite asks for a login first; once logged in, the first click saves it and the second
	 * gets the already-saved reply, with no dialog left showing and no screen started.
	 */
	@Test
	public void favoriteAsksForLoginThenIsKeptOnceOnTheServer() {
		InfoActivity info = detail("1002");
		View favorite = info.findViewById(R.id.operat);
		favorite.performClick();
		Intent login = assertStarted(info, LoginActivity.class);
		// The login intent carries type info and the listing's release id.
		assertEquals("info", login.getStringExtra("type"));
		assertEquals("1002", login.getStringExtra("releaseId"));

		logIn();
		favorite.performClick();
		waitForToast("收藏成功");
		favorite.performClick();
		waitForToast("您已经收藏过该信息");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void activityDetailShowsItsContentAndItsButtonsStartARelease() {
		// The home banner opens the activity with its id (ad "id" 1).
		ActivityInfoActivity activity = open(ActivityInfoActivity.class, new Intent().putExtra("activityId", "1"));
		// The activity detail is ready once the latest dialog has closed.
		waitFor("the activity reply", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("旧物义卖周末市集", text(activity, R.id.tx_title));
		assertEquals("本周六上午九点至下午五点，在玄武湖公园南门举办旧物义卖市集，义卖所得全部用于社区公益。欢迎发布义卖或捐赠信息参与。",
				text(activity, R.id.tx_describe));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertArrayEquals(new boolean[] {true, false}, dots(activity));
		firstPage(activity).performClick();
		assertArrayEquals(new String[] {ADURL + "pics/act1.png", ADURL + "pics/act2.png"},
				nextStarted(activity).getStringArrayExtra("pics"));

		// Both release buttons go to the login screen first, each with type release and the
		// activity id; after logIn() the donation button goes on to the category chooser.
		for (int button : new int[] {R.id.bazaar, R.id.donation}) {
			Intent next = clickStarts(activity, button, LoginActivity.class);
			assertEquals("release", next.getStringExtra("type"));
			assertEquals("1", next.getStringExtra("activityId"));
		}
		logIn();
		assertEquals("1", clickStarts(activity, R.id.donation, SelItemTypeActivity.class).getStringExtra("activityId"));
	}

	/**
	 * An unknown activity id gives the server's refusal as a toast and leaves no dialog showing.
	 */
	@Test
	public void unknownActivityShowsTheRefusal() {
		open(ActivityInfoActivity.class, new Intent().putExtra("activityId", "99"));
		waitForToast("活动不存在");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The geocoder of the application's map manager, which LocationActivity's search asks. */
	private static Geocoder geocoder() throws Exception {
		// Reads the private mapManager field of the application instance by reflection and returns
		// that manager's Geocoder; a renamed field makes getDeclaredField throw
		// NoSuchFieldException.
		Field manager = LaunchApplication.class.getDeclaredField("mapManager");
		manager.setAccessible(true);
		return ((BMapManager) manager.get(LaunchApplication.getInstance())).getGeocoder();
	}

	/** Publishes a listing of tester's with this contact number, as the release screen sends it; its id. */
	private static String publish(String link) throws Exception {
		// Posts the release form's fields, each under the basItemReleaseBean. prefix, to
		// process/save.action for member 1, and returns releaseId from the reply.
		String k = "basItemReleaseBean.";
		return post("process/save.action", k + "memberId", "1", k + "county", "320102", k + "road", "32010201",
				k + "itemId", "142713", k + "supplyType", "0", k + "title", "旧书桌", k + "price", "50",
				k + "linkMan", "测试用户", k + "link", link).getString("releaseId");
	}
}
