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
import com.solvidor.component.PullDownListView;
import com.solvidor.model.FormParam;
import com.solvidor.stub.WebServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyListsTest extends AppTestBase {
	private static final int RELEASES = 1, FAVORITES = 2, POINTS = 3;

	@Test
	public void myReleasesListTheMembersListingsAndOpenTheirDetail() {
		logIn();
		MyReleaseActivity screen = fromCenter(RELEASES, MyReleaseActivity.class);
		ListView list = list(screen);
		assertEquals("我的发布", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		assertEquals(3, rows(list));
		assertEquals(0, list.getFooterViewsCount());
		assertEquals("【转让】原装快充充电器", text(list, 0, R.id.goods_title));
		assertEquals("30元", text(list, 0, R.id.goods_price));
		assertEquals("【转让】宜家书桌椅一套", text(list, 1, R.id.goods_title));
		clickRow(list, 1);
		Intent detail = nextStarted(screen);
		assertEquals(InfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1003", detail.getStringExtra("releaseId"));
	}

	@Test
	public void myReleasesPageOnAfterAFailedPageAndPrefixEachSupplyType() {
		LaunchApplication.currentUser = new FormParam("2", "zhangsan", "zhangsan");
		MyReleaseActivity screen = fromCenter(RELEASES, MyReleaseActivity.class);
		ListView list = list(screen);
		assertEquals(10, rows(list));
		server.stop();
		loadMore(list);
		waitFor("the failed page", () -> "加载更多".equals(footer(list).getText().toString()));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.system_exception),
				ShadowToast.getTextOfLatestToast());
		assertEquals(10, rows(list));
		server = WebServer.start(RuntimeEnvironment.getApplication().getString(R.string.url));
		loadMore(list);
		waitFor("the second page", () -> rows(list) == 17);
		assertEquals(0, list.getFooterViewsCount());
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < 17; i++) {
			titles.add(text(list, i, R.id.goods_title));
		}
		assertTrue(titles.toString(), titles.containsAll(Arrays.asList("【义卖】全新未拆封保温饭盒", "【义卖】北欧风落地灯",
				"【捐赠】单人懒人沙发免费送", "【捐赠】小米扫地机器人", "求购折叠餐桌", "儿童自行车16寸")));
		clickRow(list, 16);
		assertEquals("1012", nextStarted(screen).getStringExtra("releaseId"));
	}

	@Test
	public void memberWithoutListingsSeesTheServersMessage() throws Exception {
		post("member/doRegist.action", "basMemberBean.loginName", "lisi", "basMemberBean.password", "111111");
		String id = post("member/doLogin.action", "basMemberBean.loginName", "lisi", "basMemberBean.password", "111111")
				.getJSONObject("data").getString("memberId");
		LaunchApplication.currentUser = new FormParam(id, "lisi", "lisi");
		MyReleaseActivity screen = fromCenter(RELEASES, MyReleaseActivity.class);
		assertEquals(0, rows(list(screen)));
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertShown(screen, "暂无数据");
	}

	@Test
	public void unreachableServerShowsTheSystemErrorOnEachList() {
		logIn();
		server.stop();
		String error = RuntimeEnvironment.getApplication().getString(R.string.system_exception);
		for (Class<? extends Activity> type : new Class[] {MyReleaseActivity.class, MyFavActivity.class,
				MyIntegralActivity.class}) {
			Activity screen = open(type, new Intent());
			waitFor("the failed first page", () -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals(error, ShadowToast.getTextOfLatestToast());
			assertShown(screen, error);
			assertEquals(0, rows(list(screen)));
		}
	}

	@Test
	public void myFavoritesOpenDetailAndDeleteTheCheckedOnes() throws Exception {
		logIn();
		post("member/doFavoriteInfo.action", "membreBean.memberId", "1", "releaseId", "1004");
		MyFavActivity screen = fromCenter(FAVORITES, MyFavActivity.class);
		ListView list = list(screen);
		assertEquals(2, rows(list));
		assertEquals("【转让】不锈钢炒锅", text(list, 0, R.id.goods_title));
		assertEquals(View.GONE, screen.findViewById(R.id.list_bottom).getVisibility());
		clickRow(list, 1);
		assertEquals("1001", nextStarted(screen).getStringExtra("releaseId"));

		TextView edit = (TextView) screen.findViewById(R.id.operat);
		assertEquals("编辑", edit.getText().toString());
		edit.performClick();
		settle();
		assertEquals("完成", edit.getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.list_bottom).getVisibility());
		assertEquals(View.VISIBLE, check(list, 0).getVisibility());
		screen.findViewById(R.id.tx_delete).performClick();
		assertEquals("请选择要删除的记录", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog);

		clickRow(list, 0);
		assertTrue(check(list, 0).isChecked());
		assertFalse(check(list, 1).isChecked());
		assertEquals(null, shadowOf(screen).peekNextStartedActivity());
		screen.findViewById(R.id.tx_delete).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof MessageDialog && ask.isShowing());
		assertTrue(findText(ask.getWindow().getDecorView(), "确定要删除选中的收藏吗？") != null);
		clickInDialog("确定");
		waitFor("the deletion", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, rows(list));
		assertEquals("【转让】九成新布艺三人沙发", text(list, 0, R.id.goods_title));
		assertFalse(check(list, 0).isChecked());

		ListView again = list(fromCenter(FAVORITES, MyFavActivity.class));
		assertEquals(1, rows(again));
		assertEquals("【转让】九成新布艺三人沙发", text(again, 0, R.id.goods_title));
	}

	@Test
	public void selectAllChecksEveryRowAndCancelOrDoneKeepsTheFavorites() throws Exception {
		logIn();
		post("member/doFavoriteInfo.action", "membreBean.memberId", "1", "releaseId", "1004");
		MyFavActivity screen = fromCenter(FAVORITES, MyFavActivity.class);
		ListView list = list(screen);
		CheckBox all = (CheckBox) screen.findViewById(R.id.selectAll);
		TextView edit = (TextView) screen.findViewById(R.id.operat);
		edit.performClick();
		all.performClick();
		settle();
		assertTrue(check(list, 0).isChecked() && check(list, 1).isChecked());
		all.performClick();
		settle();
		assertFalse(check(list, 0).isChecked() || check(list, 1).isChecked());

		all.performClick();
		screen.findViewById(R.id.tx_delete).performClick();
		clickInDialog("取消");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		settle();
		assertEquals(2, rows(list));
		assertTrue(check(list, 1).isChecked());

		edit.performClick();
		settle();
		assertEquals(View.GONE, screen.findViewById(R.id.list_bottom).getVisibility());
		assertFalse(all.isChecked());
		edit.performClick();
		settle();
		assertFalse(check(list, 0).isChecked() || check(list, 1).isChecked());
		screen.findViewById(R.id.tx_delete).performClick();
		assertEquals("请选择要删除的记录", ShadowToast.getTextOfLatestToast());

		all.performClick();
		screen.findViewById(R.id.tx_delete).performClick();
		clickInDialog("确定");
		waitFor("the deletion", () -> rows(list) == 0);
		MyFavActivity again = fromCenter(FAVORITES, MyFavActivity.class);
		assertEquals(0, rows(list(again)));
		assertShown(again, "暂无数据");
	}

	@Test
	public void myFavoritesArePaged() throws Exception {
		logIn();
		for (int id = 1002; id <= 1012; id++) {
			post("member/doFavoriteInfo.action", "membreBean.memberId", "1", "releaseId", String.valueOf(id));
		}
		ListView list = list(fromCenter(FAVORITES, MyFavActivity.class));
		assertEquals(10, rows(list));
		loadMore(list);
		waitFor("the second page", () -> rows(list) == 12);
		assertEquals(0, list.getFooterViewsCount());
		assertEquals("【转让】九成新布艺三人沙发", text(list, 11, R.id.goods_title));
	}

	@Test
	public void myPointsShowTheBalanceAndThePagedRecords() throws Exception {
		logIn();
		for (int i = 0; i < 6; i++) {
			post("process/save.action", "basItemReleaseBean.memberId", "1", "basItemReleaseBean.county", "320102",
					"basItemReleaseBean.road", "32010201", "basItemReleaseBean.itemId", "142711",
					"basItemReleaseBean.title", "沙发" + i, "basItemReleaseBean.price", "10",
					"basItemReleaseBean.linkMan", "测试用户", "basItemReleaseBean.link", "13800000000");
		}
		MyIntegralActivity screen = fromCenter(POINTS, MyIntegralActivity.class);
		ListView list = list(screen);
		assertEquals("我的积分", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		assertEquals("当前积分：50", ((TextView) screen.findViewById(R.id.integral_count)).getText().toString());
		assertEquals(10, rows(list));
		assertEquals("发布信息", text(list, 0, R.id.integral_type));
		assertEquals("+5", text(list, 0, R.id.integral_num));
		assertEquals("积分兑换礼品", text(list, 6, R.id.integral_type));
		assertEquals("-5", text(list, 6, R.id.integral_num));
		assertTrue(text(list, 6, R.id.integral_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		loadMore(list);
		waitFor("the second page", () -> rows(list) == 11);
		assertEquals(0, list.getFooterViewsCount());
		assertEquals("注册赠送", text(list, 10, R.id.integral_type));
		assertEquals("+10", text(list, 10, R.id.integral_num));
	}

	/** Opens the screen as the personal center's menu row does, and waits for its first page. */
	private static <T extends Activity> T fromCenter(int row, Class<T> type) {
		PersonalCenterActivity center = open(PersonalCenterActivity.class, new Intent());
		clickRow((ListView) center.findViewById(R.id.center_menu), row);
		Intent intent = nextStarted(center);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T screen = open(type, intent);
		waitFor("the first page", () -> !ShadowDialog.getLatestDialog().isShowing());
		return screen;
	}

	private static ListView list(Activity screen) {
		return ((PullDownListView) screen.findViewById(R.id.sreach_list)).listView;
	}

	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** The row's view: the shown one when it is on screen. */
	private static View row(ListView list, int position) {
		View shown = list.getChildAt(position - list.getFirstVisiblePosition());
		return shown != null && position >= list.getFirstVisiblePosition() ? shown
				: list.getAdapter().getView(position, null, list);
	}

	private static void clickRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	private static CheckBox check(ListView list, int position) {
		return (CheckBox) row(list, position).findViewById(R.id.goods_check);
	}

	private static TextView footer(ListView list) {
		return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** Taps the list's "load more" row. */
	private static void loadMore(ListView list) {
		assertEquals(1, list.getFooterViewsCount());
		TextView footer = footer(list);
		assertEquals("加载更多", footer.getText().toString());
		footer.performClick();
	}

	private static void assertShown(Activity screen, String message) {
		TextView empty = (TextView) screen.findViewById(R.id.noData);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(message, empty.getText().toString());
	}

	/** Posts a form to the stand-in server, as a second client would. */
	private static JSONObject post(String action, String... pairs) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.url)
				+ action).openConnection();
		c.setDoOutput(true);
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(URLEncoder.encode(pairs[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		JSONObject reply = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		assertEquals(reply.toString(), "1", reply.getString("success"));
		return reply;
	}
}
