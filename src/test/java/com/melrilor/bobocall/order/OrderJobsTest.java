/*
 * Drives the recharge, order, payment and order-list screens under Robolectric against StubServer,
 * reaching each screen as a user would: the main activity, its 我 button, then one item. order()
 * builds on that by clicking iv_charge_tv_money1, which gives 30.00, and then the recharge button.
 * Each test logs in its own phone number, so the orders the server holds for that member are not
 * shared with another test. Results are checked both on screen (texts, toasts, the next started
 * activity) and on the server, where serverOrders lists the member's orders with the same
 * encrypted query the app uses and addOrders seeds orders with the same Add request. Tests that
 * stop the server or set PayTask's result undo it in finally, so a failure does not carry over
 * into later tests.
 */
package com.melrilor.bobocall.order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.melrilor.bobocall.AppTestBase;
import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.main.LoginActivity;
import com.melrilor.bobocall.activity.main.OrderActivity;
import com.melrilor.bobocall.activity.main.OrderListActivity;
import com.melrilor.bobocall.activity.main.PaySuccessActivity;
import com.melrilor.bobocall.activity.main.RechargeActivity;
import com.melrilor.bobocall.activity.main.StartTheMainActivity;
import com.melrilor.bobocall.constant.RequestURLConstant;
import com.melrilor.bobocall.custom.xListview.XListView;
import com.melrilor.bobocall.response.AddMobileOrder;
import com.melrilor.bobocall.response.MobileOrder;
import com.melrilor.bobocall.utils.LocalData;
import com.melrilor.bobocall.utils.URLUtils;
import com.melrilor.framework.base.entity.net.InputEntity;
import com.melrilor.framework.base.entity.net.OutputEntity;
import com.melrilor.framework.commonutil.HttpHelp;
import com.melrilor.framework.commonutil.JSONUtil;
import com.melrilor.framework.crypto.util.URLSecurityUntil;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Recharge, order and payment, my orders: each from the main screen's 我 tab. */
public class OrderJobsTest extends AppTestBase {

	@Test
	public void rechargeFillsAmountsAndOpensOrderAndRecord() throws Exception {
		loggedIn("13900000001", "123456");
		RechargeActivity r = fromMeTab(R.id.rl_on_recharge, RechargeActivity.class);
		// Clicking iv_charge_tv_money2 fills both the payment and the actual amount with 50.00,
		// and that same string reaches the order screen as its paymentAmount extra.
		r.findViewById(R.id.iv_charge_tv_money2).performClick();
		assertEquals("50.00", text(r, R.id.tv_card_payment_amount));
		assertEquals("50.00", text(r, R.id.tv_card_actual_amount));
		r.findViewById(R.id.btn_recharge).performClick();
		assertEquals("50.00", next(OrderActivity.class).getIntent().getStringExtra("paymentAmount"));
		// The order record link on the recharge screen opens the order list directly, without
		// going back through the 我 tab.
		r.findViewById(R.id.ll_order_record).performClick();
		next(OrderListActivity.class);
	}

	@Test
	public void rechargeNeedsAnAmountAndShowsThePhoneSpaced() throws Exception {
		loggedIn("13900000002", "123456");
		RechargeActivity r = fromMeTab(R.id.rl_on_recharge, RechargeActivity.class);
		// The bound phone number is shown in groups of 3, 4 and 4 digits.
		assertEquals("139 0000 0002", text(r, R.id.tv_bing_phone_num));
		r.findViewById(R.id.btn_recharge).performClick();
		assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
		// Besides the toast, nothing is started: pressing recharge with no amount chosen leaves
		// the screen as it is.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		r.findViewById(R.id.iv_charge_tv_money6).performClick();
		assertEquals("500.00", text(r, R.id.tv_card_payment_amount));
	}

	@Test
	public void orderByAlipayIsKeptUnpaid() throws Exception {
		loggedIn("13900000003", "123456");
		OrderActivity o = order();
		assertEquals("13900000003", text(o, R.id.tv_to_recharge_num));
		assertEquals("30.00", text(o, R.id.tv_payment_amount));
		assertTrue(((RadioButton) o.findViewById(R.id.rb_payment_ali)).isChecked());
		o.findViewById(R.id.btn_recharge_sure).performClick();
		// Payment fails, yet the order made before paying stays on the server: one unfinished
		// order carrying the pay name and amount, and no finished one.
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		List<MobileOrder> open = serverOrders(0);
		assertEquals(1, open.size());
		assertEquals("支付宝", open.get(0).getPN());
		// compareTo is used rather than equals, because BigDecimal.equals also compares scale: 30
		// and 30.00 are not equal but compare as 0.
		assertEquals(0, new BigDecimal("30").compareTo(open.get(0).getPM()));
		assertTrue(serverOrders(1).isEmpty());
	}

	@Test
	public void orderByWeChatIsRefusedByThePayServer() throws Exception {
		loggedIn("13900000004", "123456");
		OrderActivity o = order();
		// Choosing WeChat unchecks Alipay, which order() leaves checked.
		o.findViewById(R.id.rb_payment_weixin).performClick();
		assertFalse(((RadioButton) o.findViewById(R.id.rb_payment_ali)).isChecked());
		o.findViewById(R.id.btn_recharge_sure).performClick();
		// The refusal message differs from Alipay's failure, but the order is still kept unpaid,
		// with 微信 as its pay name.
		waitFor(() -> "返回错误未支付".equals(ShadowToast.getTextOfLatestToast()));
		List<MobileOrder> open = serverOrders(0);
		assertEquals(1, open.size());
		assertEquals("微信", open.get(0).getPN());
	}

	@Test
	public void orderWithARefusedTokenOpensLogin() throws Exception {
		loggedIn("13900000005", "123456");
		OrderActivity o = order();
		// The real token is kept so it can be put back before serverOrders, which reads the stored
		// token for its query.
		String token = LocalData.getMemberToken(o);
		LocalData.setMemberToken(o, "refused");
		o.findViewById(R.id.btn_recharge_sure).performClick();
		waitFor(() -> "生成订单登录失败".equals(ShadowToast.getTextOfLatestToast()));
		next(LoginActivity.class);
		LocalData.setMemberToken(o, token);
		assertTrue(serverOrders(0).isEmpty());
	}

	@Test
	public void orderThatCannotBeSentKeepsTheOrderScreen() throws Exception {
		loggedIn("13900000010", "123456");
		OrderActivity o = order();
		// With the server down, the same 生成订单登录失败 toast appears as for a refused token, but the
		// order screen stays open.
		StubServer.stop();
		try {
			o.findViewById(R.id.btn_recharge_sure).performClick();
			waitFor(() -> "生成订单登录失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(o.isFinishing());
		} finally {
			// startServer runs in finally, so it happens even when the wait or the assertion
			// fails.
			startServer();
		}
	}

	@Test
	public void paidOrderOpensPaySuccessWhichShowsMeOrHome() throws Exception {
		loggedIn("13900000006", "123456");
		// A non-null result makes the stub PayTask answer with it instead of its default, and the
		// app then toasts 支付成功. The finally sets it back so later tests get the default again.
		PayTask.resultForTests = "resultStatus={9000};memo={};result={success=\"true\"}";
		try {
			order().findViewById(R.id.btn_recharge_sure).performClick();
			waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			PayTask.resultForTests = null;
		}
		PaySuccessActivity s = next(PaySuccessActivity.class);
		assertEquals("已成功为139 0000 0006充值", text(s, R.id.tv_pay_detail));
		s.findViewById(R.id.bt_view_details).performClick();
		assertTrue(s.isFinishing());
		// View details also finishes the recharge screen, reached through its static instance, and
		// leaves the main screen on the 我 tab.
		assertTrue(RechargeActivity.instance.isFinishing());
		assertTab("我");
		// The first success screen is already finishing, so a new one is built to press the other
		// button, which leaves 首页 shown.
		s = Robolectric.buildActivity(PaySuccessActivity.class).setup().get();
		s.findViewById(R.id.bt_return_home).performClick();
		assertTrue(s.isFinishing());
		assertTab("首页");
	}

	@Test
	public void myOrdersListEachStatusAndDeleteFromEither() throws Exception {
		loggedIn("13900000007", "123456");
		// One order is added and turned finished before two more are added, so the lists should
		// hold one finished and two unfinished orders.
		addOrders(1);
		StubServer.finishOrdersForTests("13900000007");
		addOrders(2);
		OrderListActivity l = fromMeTab(R.id.rl_on_my_order, OrderListActivity.class);
		// The finished list is the one shown on opening, and list waits until it is visible and
		// holds one row.
		XListView fin = list(l, R.id.listView_order_finish, 1);
		assertEquals(serverOrders(1).get(0).getC(), ((MobileOrder) adapter(fin).getItem(0)).getC());
		l.findViewById(R.id.tv_order_unfinish).performClick();
		XListView un = list(l, R.id.listView_order_unfinish, 2);
		assertEquals(View.GONE, fin.getVisibility());
		// getView builds the row for position 1, and its delete icon is clicked. The row leaves
		// the adapter at once, before the server's delete toast is awaited.
		adapter(un).getView(1, null, un).findViewById(R.id.iv_del).performClick();
		assertEquals(1, adapter(un).getCount());
		waitFor(() -> "订单删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, serverOrders(0).size());
		l.findViewById(R.id.tv_order_finish).performClick();
		fin = list(l, R.id.listView_order_finish, 1);
		assertEquals(View.GONE, un.getVisibility());
		// Clearing the toasts makes the next wait need a new 订单删除成功 rather than the one already
		// shown.
		ShadowToast.reset();
		adapter(fin).getView(0, null, fin).findViewById(R.id.iv_del).performClick();
		assertEquals(0, adapter(fin).getCount());
		waitFor(() -> "订单删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(serverOrders(1).isEmpty());
	}

	@Test
	public void pullRefreshesAndLoadMorePagesUpToTheLastPage() throws Exception {
		loggedIn("13900000008", "123456");
		addOrders(1);
		OrderListActivity l = fromMeTab(R.id.rl_on_my_order, OrderListActivity.class);
		l.findViewById(R.id.tv_order_unfinish).performClick();
		XListView un = list(l, R.id.listView_order_unfinish, 1);
		// Twenty more orders are added after the list has loaded one, so the server holds 21.
		addOrders(20);
		long t = SystemClock.uptimeMillis();
		// A down, a drag of 390 pixels and an up pull the list down to refresh. It reloads the
		// first page, which shows 20 of the 21 orders, so the page holds 20.
		un.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		un.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		un.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
		list(l, R.id.listView_order_unfinish, 20);
		StubServer.stop(); // a page that can't be had stops loading and comes again on the next
		try {
			un.findViewById(R.id.xlistview_footer_content).performClick();
			waitFor(() -> "获取订单失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			startServer();
		}
		// After the restart the member logs in again and 21 orders are added. One footer click
		// takes the list from 20 to 21, and the next click finds no further page and keeps 21
		// rows.
		loggedIn("13900000008", "123456");
		addOrders(21);
		un.findViewById(R.id.xlistview_footer_content).performClick();
		list(l, R.id.listView_order_unfinish, 21);
		un.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals("已经最后一页了", ShadowToast.getTextOfLatestToast());
		assertEquals(21, adapter(un).getCount());
	}

	@Test
	public void emptyListShowsEmptyAndRefusedTokenExitsToLogin() throws Exception {
		loggedIn("13900000009", "123456");
		OrderListActivity l = fromMeTab(R.id.rl_on_my_order, OrderListActivity.class);
		XListView fin = (XListView) l.findViewById(R.id.listView_order_finish);
		// An empty list can't be awaited by its count, which is 0 from the start, so the header
		// time being filled is taken as the sign that loading finished.
		waitFor(() -> text(fin, R.id.xlistview_header_time).length() > 0);
		assertEquals(0, adapter(fin).getCount());
		assertNull(ShadowToast.getTextOfLatestToast());
		LocalData.setMemberToken(l, "refused");
		l.findViewById(R.id.tv_order_unfinish).performClick();
		waitFor(() -> "获取订单失败".equals(ShadowToast.getTextOfLatestToast()));
		next(LoginActivity.class);
		// Opening login also finishes the list screen.
		assertTrue(l.isFinishing());
	}

	/** The main screen's 我 tab, then the item that opens the given screen. */
	private static <T extends Activity> T fromMeTab(int item, Class<T> screen) {
		StartTheMainActivity main = Robolectric.buildActivity(StartTheMainActivity.class).setup().get();
		main.findViewById(R.id.btn_me).performClick();
		main.findViewById(item).performClick();
		return next(screen);
	}

	/** Recharge with 30 yuan, then the order screen. */
	private static OrderActivity order() {
		RechargeActivity r = fromMeTab(R.id.rl_on_recharge, RechargeActivity.class);
		r.findViewById(R.id.iv_charge_tv_money1).performClick();
		r.findViewById(R.id.btn_recharge).performClick();
		return next(OrderActivity.class);
	}

	private static void assertTab(String tag) {
		for (String tab : new String[] { "首页", "我" }) {
			android.support.v4.app.Fragment f = StartTheMainActivity.instance.getSupportFragmentManager()
					.findFragmentByTag(tab);
			// Each tab fragment must be hidden exactly when it is not the expected one, and the
			// tab name serves as the failure message.
			assertEquals(tab, !tab.equals(tag), f.isHidden());
		}
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static BaseAdapter adapter(XListView v) {
		// The cast relies on XListView's adapter being a HeaderViewListAdapter around the app's
		// own BaseAdapter. Counts and rows are read from the inner adapter, so the header and
		// footer are not counted.
		return (BaseAdapter) ((HeaderViewListAdapter) v.getAdapter()).getWrappedAdapter();
	}

	/** Waits until the shown list of that id holds n orders. */
	private static XListView list(Activity a, int id, int n) {
		waitFor(() -> {
			XListView v = (XListView) a.findViewById(id);
			// The view may be missing or hidden until a tab switch takes effect, so the count only
			// counts once the list is shown.
			return v != null && v.isShown() && adapter(v).getCount() == n;
		});
		return (XListView) a.findViewById(id);
	}

	private static String token() {
		// The token is read anew on each call, so a token changed with setMemberToken goes into
		// the next request.
		return LocalData.getMemberToken(RuntimeEnvironment.getApplication());
	}

	/** Adds n orders of 30 yuan for the logged-in member, as OrderActivity sends Add. */
	private static void addOrders(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			AddMobileOrder a = new AddMobileOrder();
			// This is built as the app's Add request: the order as JSON in D, the command in C and
			// the member's token in T.
			a.setMID(LocalData.getMemberID(RuntimeEnvironment.getApplication()));
			a.setPN("支付宝");
			a.setPM(new BigDecimal("30"));
			InputEntity in = new InputEntity();
			in.setC("Add");
			in.setD(JSONUtil.convertObjectToString(a));
			in.setT(token());
			// Each post must report success in S, or the seeding fails the test.
			assertTrue(post(RequestURLConstant.MOBILE_ORDER_URL, in, new TypeToken<OutputEntity<Object>>() {
			}).getS());
		}
	}

	/** The logged-in member's orders of status s (0 unfinished, 1 finished) on the server. */
	private static List<MobileOrder> serverOrders(int s) throws Exception {
		String url = RequestURLConstant.MOBILE_ORDER_SEARCH_URL;
		// The whole URL with its query is encrypted and sent as the DOPJ parameter. P_SIZE=99 asks
		// for up to 99 orders on page 1, more than any test adds.
		String p = URLSecurityUntil.getNew("W", "b", "T")
				.EncryptUrlParameter(url + "?C=GetListByS&P_NO=1&P_SIZE=99&S=" + s + "&T=" + token());
		OutputEntity<List<MobileOrder>> out = JSONUtil.convertStringToObject(
				new TypeToken<OutputEntity<List<MobileOrder>>>() {
				}.getType(), URLUtils.decodeParam(HttpHelp.HttpGet(url, "DOPJ=" + p)));
		return out.getD();
	}
}
