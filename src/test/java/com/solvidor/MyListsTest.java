/*
 * Checks the three lists reached from the personal center: the member's releases, favorites with
 * their edit-and-delete mode, and points with their balance. Each screen is opened by tapping the
 * center's menu row and waiting for the first page's loading dialog to close; rows are then read
 * through the list's adapter views. Paging is driven through the list's load-more footer, and a
 * complete list shows no footer. Some tests post favorites or releases straight to the stub server
 * before opening a screen, and some stop the server to see the error each list shows.
 */
package com.solvidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.solvidor.activity.InfoActivity;
import com.solvidor.activity.LaunchApplication;
import com.solvidor.activity.MyFavActivity;
import com.solvidor.activity.MyIntegralActivity;
import com.solvidor.activity.MyReleaseActivity;
import com.solvidor.activity.PersonalCenterActivity;
import com.solvidor.component.MessageDialog;
import com.solvidor.model.FormParam;
import com.solvidor.stub.WebServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyListsTest extends AppTestBase {
	/**
	 * Positions of the three rows in the personal center menu, passed to clickRow by index.
	 */
	private static final int RELEASES = 1, FAVORITES = 2, POINTS = 3;

	@Test
	public void myReleasesListTheMembersListingsAndOpenTheirDetail() {
		logIn();
		MyReleaseActivity screen = fromCenter(RELEASES, MyReleaseActivity.class);
		ListView list = listOf(screen);
		assertEquals("我的发布", text(screen, R.id.title));
		// Three listings fit on one page, so no load-more footer is added.
		assertEquals(3, rowCount(list));
		assertEquals(0, list.getFooterViewsCount());
		assertEquals("【转让】原装快充充电器", rowText(list, 0, R.id.goods_title));
		assertEquals("30元", rowText(list, 0, R.id.goods_price));
		assertEquals("【转让】宜家书桌椅一套", rowText(list, 1, R.id.goods_title));
		clickRow(list, 1);
		// Tapping row 1 opens the detail with that listing's id as the releaseId extra.
		Intent detail = assertStarted(screen, InfoActivity.class);
		assertEquals("1003", detail.getStringExtra("releaseId"));
	}

	@Test
	public void myReleasesPageOnAfterAFailedPageAndPrefixEachSupplyType() {
		// Member 2 has more listings than fit on a page, so the first load shows 10 rows.
		LaunchApplication.currentUser = new FormParam("2", "zhangsan", "zhangsan");
		MyReleaseActivity screen = fromCenter(RELEASES, MyReleaseActivity.class);
		ListView list = listOf(screen);
		assertEquals(10, rowCount(list));
		// With the server stopped the next page fails: the footer returns to its load-more text
		// and the 10 rows stay.
		server.stop();
		loadMore(list);
		waitFor("the failed page", () -> "加载更多".equals(footer(list).getText().toString()));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.system_exception),
				ShadowToast.getTextOfLatestToast());
		assertEquals(10, rowCount(list));
		server = WebServer.start(RuntimeEnvironment.getApplication().getString(R.string.url));
		// The retry after the restart fetches the 7 remaining listings, 10 + 7 = 17, and the
		// footer is removed.
		loadMore(list);
		waitFor("the second page", () -> rowCount(list) == 17);
		assertEquals(0, list.getFooterViewsCount());
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < 17; i++) {
			titles.add(rowText(list, i, R.id.goods_title));
		}
		// The titles are checked as a set, not in order: some carry a bracketed supply-type prefix
		// and two have none, so each title form is covered.
		assertTrue(titles.toString(), titles.containsAll(Arrays.asList("【义卖】全新未拆封保温饭盒", "【义卖】北欧风落地灯",
				"【捐赠】单人懒人沙发免费送", "【捐赠】小米扫地机器人", "求购折叠餐桌", "儿童自行车16寸")));
		// The last row, index 16, opens release 1012.
		clickRow(list, 16);
		assertEquals("1012", nextStarted(screen).getStringExtra("releaseId"));
	}

	@Test
	public void memberWithoutListingsSeesTheServersMessage() throws Exception {
		// Registers a new member and logs in through the server to get its id, so this member has
		// no listings.
		post("member/doRegist.action", "basMemberBean.loginName", "lisi", "basMemberBean.password", "111111");
		String id = post("member/doLogin.action", "basMemberBean.loginName", "lisi", "basMemberBean.password", "111111")
				.getJSONObject("data").getString("memberId");
		LaunchApplication.currentUser = new FormParam(id, "lisi", "lisi");
		MyReleaseActivity screen = fromCenter(RELEASES, MyReleaseActivity.class);
		assertEquals(0, rowCount(listOf(screen)));
		// An empty first page shows the server's no-data message both as a toast and in the noData
		// view.
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertShown(screen, "暂无数据");
	}

	@Test
	public void unreachableServerShowsTheSystemErrorOnEachList() {
		logIn();
		// With the server stopped, each list fails on its first page.
		server.stop();
		String error = RuntimeEnvironment.getApplication().getString(R.string.system_exception);
		for (Class<? extends Activity> type : new Class[] {MyReleaseActivity.class, MyFavActivity.class,
				MyIntegralActivity.class}) {
			Activity screen = open(type, new Intent());
			// The loading dialog closing marks the end of the failed first request.
			waitFor("the failed first page", () -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals(error, ShadowToast.getTextOfLatestToast());
			assertShown(screen, error);
			assertEquals(0, rowCount(listOf(screen)));
		}
	}

	@Test
	public void myFavoritesOpenDetailAndDeleteTheCheckedOnes() throws Exception {
		logIn();
		// Adds release 1004 to member 1's favorites on the server, which gives two rows with the
		// newest first.
		post("member/doFavoriteInfo.action", "membreBean.memberId", "1", "releaseId", "1004");
		MyFavActivity screen = fromCenter(FAVORITES, MyFavActivity.class);
		ListView list = listOf(screen);
		assertEquals(2, rowCount(list));
		assertEquals("【转让】不锈钢炒锅", rowText(list, 0, R.id.goods_title));
		// The delete bar stays hidden until edit mode.
		assertEquals(View.GONE, screen.findViewById(R.id.list_bottom).getVisibility());
		clickRow(list, 1);
		assertEquals("1001", nextStarted(screen).getStringExtra("releaseId"));

		TextView edit = (TextView) screen.findViewById(R.id.operat);
		assertEquals("编辑", edit.getText().toString());
		edit.performClick();
		settle();
		// Edit mode turns the button into its done text and shows the delete bar and each row's
		// checkbox.
		assertEquals("完成", edit.getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.list_bottom).getVisibility());
		assertEquals(View.VISIBLE, check(list, 0).getVisibility());
		// Deleting with nothing checked only warns; no confirm dialog opens.
		screen.findViewById(R.id.tx_delete).performClick();
		assertEquals("请选择要删除的记录", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog);

		// In edit mode a row tap toggles its checkbox and starts no activity.
		clickRow(list, 0);
		assertTrue(check(list, 0).isChecked());
		assertFalse(check(list, 1).isChecked());
		assertEquals(null, shadowOf(screen).peekNextStartedActivity());
		screen.findViewById(R.id.tx_delete).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof MessageDialog && dialogShows("确定要删除选中的收藏吗？"));
		// Confirming deletes the checked favorite on the server; after the toast the list shows
		// the one left, unchecked.
		clickInDialog("确定");
		waitForToast("删除成功");
		assertEquals(1, rowCount(list));
		assertEquals("【转让】九成新布艺三人沙发", rowText(list, 0, R.id.goods_title));
		assertFalse(check(list, 0).isChecked());

		// Opening the list again loads it from the server, which shows the deletion was stored.
		ListView again = listOf(fromCenter(FAVORITES, MyFavActivity.class));
		assertEquals(1, rowCount(again));
		assertEquals("【转让】九成新布艺三人沙发", rowText(again, 0, R.id.goods_title));
	}

	@Test
	public void selectAllChecksEveryRowAndCancelOrDoneKeepsTheFavorites() throws Exception {
		logIn();
		post("member/doFavoriteInfo.action", "membreBean.memberId", "1", "releaseId", "1004");
		MyFavActivity screen = fromCenter(FAVORITES, MyFavActivity.class);
		ListView list = listOf(screen);
		CheckBox all = (CheckBox) screen.findViewById(R.id.selectAll);
		TextView edit = (TextView) screen.findViewById(R.id.operat);
		edit.performClick();
		// Select-all checks every row, and a second tap clears them all.
		all.performClick();
		settle();
		assertTrue(check(list, 0).isChecked() && check(list, 1).isChecked());
		all.performClick();
		settle();
		assertFalse(check(list, 0).isChecked() || check(list, 1).isChecked());

		// Cancelling the confirm dialog keeps both rows and their checks.
		all.performClick();
		screen.findViewById(R.id.tx_delete).performClick();
		clickInDialog("取消");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		settle();
		assertEquals(2, rowCount(list));
		assertTrue(check(list, 1).isChecked());

		// Leaving edit mode hides the bar and clears select-all; entering it again starts with
		// every row unchecked, so delete warns again.
		edit.performClick();
		settle();
		assertEquals(View.GONE, screen.findViewById(R.id.list_bottom).getVisibility());
		assertFalse(all.isChecked());
		edit.performClick();
		settle();
		assertFalse(check(list, 0).isChecked() || check(list, 1).isChecked());
		screen.findViewById(R.id.tx_delete).performClick();
		assertEquals("请选择要删除的记录", ShadowToast.getTextOfLatestToast());

		// Select-all then confirm deletes both favorites, so the reopened list is empty and shows
		// the no-data text.
		all.performClick();
		screen.findViewById(R.id.tx_delete).performClick();
		clickInDialog("确定");
		waitFor("the deletion", () -> rowCount(list) == 0);
		MyFavActivity again = fromCenter(FAVORITES, MyFavActivity.class);
		assertEquals(0, rowCount(listOf(again)));
		assertShown(again, "暂无数据");
	}

	@Test
	public void myFavoritesArePaged() throws Exception {
		logIn();
		// The eleven favorites 1002 to 1012, plus the one the member already had, make 12 rows: a
		// page of 10 and a second page of 2, with the earlier favorite last.
		for (int id = 1002; id <= 1012; id++) {
			post("member/doFavoriteInfo.action", "membreBean.memberId", "1", "releaseId", String.valueOf(id));
		}
		ListView list = listOf(fromCenter(FAVORITES, MyFavActivity.class));
		assertEquals(10, rowCount(list));
		loadMore(list);
		waitFor("the second page", () -> rowCount(list) == 12);
		assertEquals(0, list.getFooterViewsCount());
		assertEquals("【转让】九成新布艺三人沙发", rowText(list, 11, R.id.goods_title));
	}

	@Test
	public void myPointsShowTheBalanceAndThePagedRecords() throws Exception {
		logIn();
		// Each posted release earns points, giving rows 0 to 5 with +5 each, ahead of the older
		// records.
		for (int i = 0; i < 6; i++) {
			post("process/save.action", "basItemReleaseBean.memberId", "1", "basItemReleaseBean.county", "320102",
					"basItemReleaseBean.road", "32010201", "basItemReleaseBean.itemId", "142711",
					"basItemReleaseBean.title", "沙发" + i, "basItemReleaseBean.price", "10",
					"basItemReleaseBean.linkMan", "测试用户", "basItemReleaseBean.link", "13800000000");
		}
		MyIntegralActivity screen = fromCenter(POINTS, MyIntegralActivity.class);
		ListView list = listOf(screen);
		assertEquals("我的积分", text(screen, R.id.title));
		assertEquals("当前积分：50", text(screen, R.id.integral_count));
		assertEquals(10, rowCount(list));
		assertEquals("发布信息", rowText(list, 0, R.id.integral_type));
		assertEquals("+5", rowText(list, 0, R.id.integral_num));
		assertEquals("积分兑换礼品", rowText(list, 6, R.id.integral_type));
		assertEquals("-5", rowText(list, 6, R.id.integral_num));
		// Times show as year-month-day hour:minute, without seconds.
		assertTrue(rowText(list, 6, R.id.integral_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		loadMore(list);
		// The second page holds one row, the registration bonus, which is the oldest record.
		waitFor("the second page", () -> rowCount(list) == 11);
		assertEquals(0, list.getFooterViewsCount());
		assertEquals("注册赠送", rowText(list, 10, R.id.integral_type));
		assertEquals("+10", rowText(list, 10, R.id.integral_num));
	}

	/** Opens the screen as the personal center's menu row does, and waits for its first page. */
	private static <T extends Activity> T fromCenter(int row, Class<T> type) {
		PersonalCenterActivity center = open(PersonalCenterActivity.class, new Intent());
		clickRow((ListView) center.findViewById(R.id.center_menu), row);
		// The center must start exactly the wanted screen, and that intent is then opened as a new
		// activity.
		T screen = open(type, assertStarted(center, type));
		// Each list shows a loading dialog for its first page, so waiting for it to hide waits for
		// that request, whether it worked or failed.
		waitFor("the first page", () -> !ShadowDialog.getLatestDialog().isShowing());
		return screen;
	}

	private static CheckBox check(ListView list, int position) {
		// The row's checkbox, which is shown only in edit mode.
		return (CheckBox) row(list, position).findViewById(R.id.goods_check);
	}

	/** Taps the list's "load more" row. */
	private static void loadMore(ListView list) {
		TextView footer = footer(list);
		// The footer must be in its idle load-more state before the tap, since its text changes
		// while a page loads.
		assertEquals("加载更多", footer.getText().toString());
		footer.performClick();
	}

	private static void assertShown(Activity screen, String message) {
		// The noData view must be visible and hold the given message, either the no-data text or
		// the error.
		TextView empty = (TextView) screen.findViewById(R.id.noData);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(message, empty.getText().toString());
	}
}
