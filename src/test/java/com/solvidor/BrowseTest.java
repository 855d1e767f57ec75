/*
 * Robolectric tests of the browsing screens, run against the web server the tests start: picking a
 * province and city from home, choosing a category, paging a category list, switching it to nearby
 * mode, and searching. Each test opens an activity with the intent extras its caller would send
 * and waits for the server's rows to fill a ListView. It then clicks rows or controls and checks
 * the intent that each click starts. Screens pass the chosen region only through the shared
 * preferences, which hold its id and name, and the release controls act differently once logIn()
 * has run.
 */
package com.solvidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvidor.activity.CityListActivity;
import com.solvidor.activity.HomeActivity;
import com.solvidor.activity.InfoActivity;
import com.solvidor.activity.ListActivity;
import com.solvidor.activity.LoginActivity;
import com.solvidor.activity.ProvinceListActivity;
import com.solvidor.activity.ReleaseActivity;
import com.solvidor.activity.SearchActivity;
import com.solvidor.activity.SearchResultActivity;
import com.solvidor.activity.SelItemTypeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BrowseTest extends AppTestBase {
	/**
	 * Title of listing 1001, the row that opens release id 1001 below; the city list, the nearby
	 * list and the search matches all expect it, so one constant keeps those checks in step.
	 */
	private static final String SOFA = "【转让】九成新布艺三人沙发";

	/**
	 * Walks home, then province list, then city list, then back to home, and checks that the
	 * picked city both labels home and filters the category list.
	 */
	@Test
	public void regionPickedFromHomeIsSavedShownAndUsedByLists() {
		HomeActivity home = open(HomeActivity.class, new Intent());
		ProvinceListActivity provinces = open(ProvinceListActivity.class,
				clickStarts(home, R.id.city, ProvinceListActivity.class));
		ListView list = listOf(provinces);
		waitFor("provinces", () -> texts(list).equals(Arrays.asList("江苏省", "浙江省", "安徽省")));
		// Row 1 is the second province, so the city screen must receive its code, 330000, as
		// xzqhID.
		clickRow(list, 1);
		Intent cityIntent = assertStarted(provinces, CityListActivity.class);
		assertEquals("330000", cityIntent.getStringExtra("xzqhID"));
		CityListActivity cities = open(CityListActivity.class, cityIntent);
		ListView cityList = listOf(cities);
		waitFor("cities", () -> texts(cityList).equals(Arrays.asList("杭州市", "宁波市")));
		// Once the city rows are in, the latest dialog must no longer be showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		clickRow(cityList, 0);
		// Clicking a city stores both its id and its name; the id is what the category list below
		// filters on.
		SharedPreferences prefs = prefs();
		assertEquals("330100", prefs.getString("xzqhID", null));
		assertEquals("杭州市", prefs.getString("xzqhName", null));
		// The city screen leaves by starting a new HomeActivity, whose city label must come from
		// the saved name.
		HomeActivity back = open(HomeActivity.class, assertStarted(cities, HomeActivity.class));
		assertEquals("杭州市", text(back, R.id.city));
		// The same category that fills a ten-row page elsewhere in these tests now shows the
		// single listing of the picked city.
		ListView rows = listOf(openList("1427", "家居生活"));
		waitFor("the Hangzhou listing", () -> titles(rows).equals(Arrays.asList("【转让】皮质沙发转让")));
	}

	/**
	 * The chooser lists five categories and sends a click to ListActivity in list mode and to
	 * ReleaseActivity in release mode.
	 */
	@Test
	public void categoryChooserOpensTheListOrTheReleaseForm() {
		HomeActivity home = open(HomeActivity.class, new Intent());
		SelItemTypeActivity chooser = open(SelItemTypeActivity.class,
				clickStarts(home, R.id.typeLayout6, SelItemTypeActivity.class));
		ListView list = listOf(chooser);
		waitFor("categories", () -> texts(list).equals(Arrays.asList("家居生活", "手机通讯", "数码世界", "家用电器", "电脑/配件")));
		// Row 1 is the second category, whose id 1789 and name go on as type1 and simpeName.
		clickRow(list, 1);
		Intent listIntent = assertStarted(chooser, ListActivity.class);
		assertEquals("1789", listIntent.getStringExtra("type1"));
		assertEquals("手机通讯", listIntent.getStringExtra("simpeName"));

		// release mode, as the activity screen's release buttons open it
		SelItemTypeActivity release = open(SelItemTypeActivity.class, new Intent().putExtra("type", "release")
				.putExtra("releaseType", "bazaar").putExtra("activityId", "1"));
		ListView types = listOf(release);
		// Only the count is checked here, so the rows are taken to be in the order asserted above,
		// and row 0 is category 1427.
		waitFor("categories", () -> texts(types).size() == 5);
		clickRow(types, 0);
		// In release mode releaseType and activityId from the opening intent must reach the form
		// unchanged, next to the picked category.
		Intent form = assertStarted(release, ReleaseActivity.class);
		assertEquals("1427", form.getStringExtra("type1"));
		assertEquals("家居生活", form.getStringExtra("simpeName"));
		assertEquals("bazaar", form.getStringExtra("releaseType"));
		assertEquals("1", form.getStringExtra("activityId"));
	}

	/**
	 * Checks the first page of a category list and where its row, search and release controls
	 * lead, before and after a login.
	 */
	@Test
	public void listShowsCityListingsAndItsControlsLeadOn() {
		ListActivity activity = openList("1427", "家居生活");
		ListView list = listOf(activity);
		waitFor("first page", () -> titles(list).size() == 10);
		assertEquals("家居生活", text(activity, R.id.title));
		assertEquals(Arrays.asList("【义卖】全新未拆封保温饭盒", SOFA), titles(list).subList(0, 2));
		assertEquals("【捐赠】单人懒人沙发免费送", titles(list).get(8));
		// Row 1 is SOFA, whose price view must read 800元.
		assertEquals("800元", rowText(list, 1, R.id.goods_price));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		clickRow(list, 1);
		// Row 1 is SOFA, so its detail screen is asked for release id 1001.
		assertEquals("1001", assertStarted(activity, InfoActivity.class).getStringExtra("releaseId"));
		((View) findText(activity.getWindow().getDecorView(), "搜索").getParent()).performClick();
		// The search control was clicked through the parent view of its 搜索 label, and it must hand
		// on the list's category id and name.
		Intent search = assertStarted(activity, SearchActivity.class);
		assertEquals("1427", search.getStringExtra("itemId"));
		assertEquals("家居生活", search.getStringExtra("simpeName"));
		// Before logIn() the release control goes to the login screen, carrying type and
		// releaseType for the release flow; after it, the same control goes straight to the
		// category chooser with releaseType transfer.
		Intent login = clickStarts(activity, R.id.operat, LoginActivity.class);
		assertEquals("release", login.getStringExtra("type"));
		assertEquals("transfer", login.getStringExtra("releaseType"));
		logIn();
		Intent release = clickStarts(activity, R.id.operat, SelItemTypeActivity.class);
		assertEquals("transfer", release.getStringExtra("releaseType"));
	}

	/**
	 * Guards against loading the second page twice when the list end is reached.
	 */
	@Test
	public void listLoadsTheNextPageOnceWhenScrolledToTheEnd() {
		ListView list = listOf(openList("1427", "家居生活"));
		waitFor("first page", () -> titles(list).size() == 10);
		assertEquals("加载更多", footer(list).getText().toString());
		// Selecting the last of the ten rows brings the list end into view, which must load the
		// next page without a footer click.
		list.setSelection(9);
		// The second page brings two more rows, 12 in all, and the footer goes away since no
		// further page exists.
		waitFor("second page", () -> titles(list).size() >= 12 && list.getFooterViewsCount() == 0);
		// settle() gives any extra load a chance to run, so a second page loaded twice would show
		// as more than 12 rows or as repeated titles.
		settle();
		assertEquals(12, titles(list).size());
		// A set as large as the list proves that no title appears twice.
		assertEquals(12, new HashSet<>(titles(list)).size());
		assertEquals("儿童自行车16寸", titles(list).get(11));
	}

	/**
	 * An empty category must show the server's message in place of rows, with no footer and no
	 * dialog left showing.
	 */
	@Test
	public void categoryWithoutListingsShowsTheServerMessage() {
		// Region 340100 has no listings in category 1427, so the server answers with its no-data
		// message, which shows both in the noData view and as a toast.
		prefs().edit().putString("xzqhID", "340100").commit();
		ListActivity activity = openList("1427", "家居生活");
		TextView noData = (TextView) activity.findViewById(R.id.noData);
		waitFor("no-data text", () -> noData.getVisibility() == View.VISIBLE);
		assertEquals("暂无数据", noData.getText().toString());
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, titles(listOf(activity)).size());
		assertEquals(0, listOf(activity).getFooterViewsCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Nearby mode lists only the listings near the planted GPS fix, and city mode brings back the
	 * paged city list.
	 */
	@Test
	public void nearbyModeListsListingsWithin1000mAndCityModeReturns() {
		// The last known GPS location is set before the list opens, so nearby mode has a fix at
		// once.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(118.782);
		fix.setLatitude(32.043);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		ListActivity activity = openList("1427", "家居生活");
		ListView list = listOf(activity);
		waitFor("first page", () -> titles(list).size() == 10);
		activity.findViewById(R.id.list_nearby).performClick();
		List<String> nearby = Arrays.asList(SOFA, "儿童自行车16寸", "【转让】1.8米实木床带床垫", "【转让】宜家书桌椅一套");
		// Nearby results are these four, SOFA first, with no footer, so they are not paged.
		waitFor("nearby listings", () -> titles(list).equals(nearby));
		assertEquals(0, list.getFooterViewsCount());
		activity.findViewById(R.id.list_city).performClick();
		// Back in city mode the first page of ten returns, SOFA in row 1, and the footer is added
		// again.
		waitFor("city listings", () -> titles(list).size() == 10 && titles(list).get(1).equals(SOFA));
		assertEquals(1, list.getFooterViewsCount());
	}

	/**
	 * Without a last known location, nearby mode must show a progress dialog, close it when the
	 * wait ends and report the failure in a toast.
	 */
	@Test
	public void nearbyWithoutAFixSaysSoAndFreesTheScreen() {
		ListActivity activity = openList("1427", "家居生活");
		waitFor("first page", () -> titles(listOf(activity)).size() == 10);
		activity.findViewById(R.id.list_nearby).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// the wait for a fix gives up after 10 s
		waitFor("the progress to close", 20, () -> !progress.isShowing());
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The key holds a space, and the single match must contain the whole phrase, both from the
	 * search box and as the keyword extra of SearchResultActivity.
	 */
	@Test
	public void searchKeyWithASpaceIsSentWhole() {
		SearchActivity activity = open(SearchActivity.class, new Intent().putExtra("itemId", "1789"));
		setText(activity, R.id.searchText, "iPhone 12");
		activity.findViewById(R.id.searchButton).performClick();
		waitFor("the match", () -> titles(listOf(activity)).size() == 1 && titles(listOf(activity)).get(0).contains("iPhone 12"));
		SearchResultActivity result = open(SearchResultActivity.class,
				new Intent().putExtra("itemId", "1789").putExtra("keyword", "12 128G"));
		waitFor("the result", () -> titles(listOf(result)).size() == 1 && titles(listOf(result)).get(0).contains("iPhone 12"));
	}

	/**
	 * Checks the search box states, a search by a Chinese key, the switch to the result layout and
	 * opening a match.
	 */
	@Test
	public void searchFindsListingsByAChineseKeyAndOpensOne() {
		SearchActivity activity = openSearch();
		assertEquals("搜索家居生活", text(activity, R.id.title));
		TextView button = (TextView) activity.findViewById(R.id.searchButton);
		TextView box = (TextView) activity.findViewById(R.id.searchText);
		// With an empty box the button reads 取消 and the box has no end drawable, index 2 of
		// getCompoundDrawables; typing a key turns the button into 搜索 and shows the drawable.
		assertEquals("取消", button.getText().toString());
		assertNull(box.getCompoundDrawables()[2]);
		box.setText("沙发");
		assertEquals("搜索", button.getText().toString());
		assertNotNull(box.getCompoundDrawables()[2]);
		button.performClick();
		ListView list = listOf(activity);
		waitFor("matches", () -> titles(list).equals(Arrays.asList(SOFA, "【捐赠】单人懒人沙发免费送")));
		// A search hides the search layout, shows the result layout and echoes the key in
		// resultText.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.resultLayout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.searchLayout).getVisibility());
		assertEquals("沙发", text(activity, R.id.resultText));
		// Row 1 of the matches is listing 1008.
		clickRow(list, 1);
		assertEquals("1008", assertStarted(activity, InfoActivity.class).getStringExtra("releaseId"));
	}

	/**
	 * Guards against a doubled second page when the footer is clicked again before the first
	 * click's page arrives.
	 */
	@Test
	public void searchPagesOnOnceWhileTheNextPageLoads() {
		SearchActivity activity = openSearch();
		// The full-width comma matches eleven listings, which makes a full first page of ten and a
		// second page of one.
		setText(activity, R.id.searchText, "，");
		activity.findViewById(R.id.searchButton).performClick();
		ListView list = listOf(activity);
		waitFor("first page", () -> titles(list).size() == 10);
		TextView footer = footer(list);
		// Two quick clicks on the footer must still load the second page once, giving eleven
		// distinct titles.
		footer.performClick();
		footer.performClick();
		waitFor("second page", () -> list.getFooterViewsCount() == 0);
		settle();
		assertEquals(11, titles(list).size());
		assertEquals(11, new HashSet<>(titles(list)).size());
	}

	/**
	 * The button's action depends on state: with an empty box and no search yet it closes the
	 * screen, after a search it returns to the results.
	 */
	@Test
	public void emptyBoxClosesBeforeASearchAndReturnsToResultsAfterOne() {
		SearchActivity first = openSearch();
		first.findViewById(R.id.searchButton).performClick();
		// With nothing typed and no search done, the button acts as cancel and finishes the
		// screen.
		assertTrue(first.isFinishing());

		SearchActivity activity = openSearch();
		TextView box = (TextView) activity.findViewById(R.id.searchText);
		box.setText("手表");
		activity.findViewById(R.id.searchButton).performClick();
		TextView noData = (TextView) activity.findViewById(R.id.noData);
		waitFor("no-match text", () -> activity.findViewById(R.id.resultLayout).getVisibility() == View.VISIBLE
				&& noData.getVisibility() == View.VISIBLE);
		assertEquals("暂无数据", noData.getText().toString());
		assertEquals(0, titles(listOf(activity)).size());
		// Tapping the echoed key goes back to the search layout with the box emptied.
		activity.findViewById(R.id.resultText).performClick();
		assertEquals("", box.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.searchLayout).getVisibility());
		// An empty box after a search no longer finishes the screen; it shows the earlier results
		// again.
		activity.findViewById(R.id.searchButton).performClick();
		assertFalse(activity.isFinishing());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.resultLayout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.searchLayout).getVisibility());
	}

	/**
	 * SearchResultActivity takes its keyword from the intent, echoes it and pages on by a footer
	 * click.
	 */
	@Test
	public void searchResultListsMatchesAndPagesOn() {
		SearchResultActivity activity = open(SearchResultActivity.class,
				new Intent().putExtra("itemId", "1427").putExtra("keyword", "，"));
		assertEquals("，", text(activity, R.id.searchText));
		ListView list = listOf(activity);
		waitFor("first page", () -> titles(list).size() == 10);
		// Titles here come without the bracketed prefix that the list screen shows.
		assertEquals("全新未拆封保温饭盒", titles(list).get(0));
		footer(list).performClick();
		waitFor("second page", () -> titles(list).size() == 11 && list.getFooterViewsCount() == 0);
		// Row 10 is the single row of the second page, listing 1012.
		clickRow(list, 10);
		assertEquals("1012", assertStarted(activity, InfoActivity.class).getStringExtra("releaseId"));
	}

	// ------------------------------------------------------------------ helpers

	/** ListActivity as Home's category tiles open it. */
	private static ListActivity openList(String type, String name) {
		// Sends the category id as type1 and its name as simpeName, the name that becomes the
		// screen title.
		return open(ListActivity.class, new Intent().putExtra("type1", type).putExtra("simpeName", name));
	}

	/** SearchActivity as ListActivity's search control opens it. */
	private static SearchActivity openSearch() {
		// Opens the search inside category 1427, whose name the title shows after 搜索.
		return open(SearchActivity.class, new Intent().putExtra("itemId", "1427").putExtra("simpeName", "家居生活"));
	}

	/** The listing titles that the rows show. */
	private static List<String> titles(ListView list) {
		// Reads the goods_title view of each listing row.
		return rowTexts(list, R.id.goods_title);
	}

	/** The names that the region / category rows show. */
	private static List<String> texts(ListView list) {
		// Reads android.R.id.text1 of each region or category row.
		return rowTexts(list, android.R.id.text1);
	}

	/**
	 * Collects the view with this id from rows 0 up to rowCount(list), in row order; a list with
	 * no rows gives an empty list.
	 */
	private static List<String> rowTexts(ListView list, int id) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rowCount(list); i++) {
			out.add(rowText(list, i, id));
		}
		return out;
	}
}
