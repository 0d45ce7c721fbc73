/*
 * Tests for the history bill screen under Robolectric, which reuse MeTabTest's helpers to log in,
 * book calls and open the screen from the 我 tab. The main test places 21 calls and then checks
 * several things in turn: the month total, the first 20-row page, the load-more footer (including
 * a refused token), pull-to-refresh, and switching to an earlier month with the wheel dialog. A
 * second test shows that a refused token at start sends the user to login, and a third checks how
 * BillUtil.cal formats call lengths.
 */
package com.melrilor.bobocall.me;

import static com.melrilor.bobocall.me.MeTabTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melrilor.bobocall.AppTestBase;
import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.main.HistoryBill;
import com.melrilor.bobocall.activity.main.LoginActivity;
import com.melrilor.bobocall.custom.xListview.XListView;
import com.melrilor.bobocall.utils.BillUtil;
import com.melrilor.bobocall.utils.LocalData;
import com.melrilor.bobocall.view.wheel.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HistoryBillTest extends AppTestBase {

	/**
	 * XListView wraps the bill adapter in a HeaderViewListAdapter, so this unwraps it. Counts and
	 * positions then cover bill rows only, without the header or footer.
	 */
	static ListAdapter bills(HistoryBill h) {
		XListView list = (XListView) h.findViewById(R.id.listView_history_bills);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Builds a fresh row view with no recycled view and no parent, then reads one TextView from
	 * it.
	 */
	static String row(HistoryBill h, int position, int id) {
		View v = bills(h).getView(position, null, null);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 400, 0));
	}

	@Test
	public void billShowsMonthTotalAndCallsPagedRefreshedAndByMonth() throws Exception {
		loggedIn("13800138011", "123456");
		for (int i = 0; i < 21; i++) {
			call(String.format("139000000%02d", i));
		}
		final HistoryBill h = start(click(meTab().get(), R.id.rl_on_history_bill));
		// Twenty-one calls at 0.10 each sum to 2.10, but the first page holds only 20 rows. Both
		// conditions must hold, so the test waits for the total and the list together.
		waitFor(() -> text(h, R.id.tv_call_fee).equals("2.10") && bills(h).getCount() == 20);
		// Rows are newest first, so the last call placed (index 20, "13900000020") comes at the
		// top.
		assertEquals("13900000020", row(h, 0, R.id.tv_to_phone));
		assertEquals("1分0秒", row(h, 0, R.id.tv_call_time));
		assertEquals("0.10", row(h, 0, R.id.tv_call_fee));
		// The calls were just placed, so the row date is today's date in MM-dd form.
		assertEquals(new SimpleDateFormat("MM-dd").format(new Date()), row(h, 0, R.id.tv_bill_data));

		XListView list = (XListView) h.findViewById(R.id.listView_history_bills);
		// The full header-wrapped adapter ends with the footer, so its last position yields the
		// load-more view.
		View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		String token = LocalData.getMemberToken(app());
		// The stored token is swapped for "stale" so the next-page request is refused and shows
		// "获取账单失败". The real token is restored before retrying.
		LocalData.setMemberToken(app(), "stale");
		more.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> "获取账单失败".equals(ShadowToast.getTextOfLatestToast()));
		LocalData.setMemberToken(app(), token);
		more.findViewById(R.id.xlistview_footer_content).performClick();
		// The second page adds the one remaining call, so the oldest, "13900000000", lands at
		// index 20.
		waitFor(() -> bills(h).getCount() == 21);
		assertEquals("13900000000", row(h, 20, R.id.tv_to_phone));
		// All 21 rows are already loaded, so the toast is checked straight away with no waitFor.
		more.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals("已经最后一页了", ShadowToast.getTextOfLatestToast());

		call("13911111111");
		// After one more call, the refresh reloads only the first page. The count drops back to
		// 20, with the new call on top.
		pull(list);
		waitFor(() -> bills(h).getCount() == 20 && row(h, 0, R.id.tv_to_phone).equals("13911111111"));

		h.findViewById(R.id.ll_bill).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.id_year)).setCurrentItem(99);
		((WheelView) d.findViewById(R.id.id_month)).setCurrentItem(0);
		// Year item 99 and month item 0 give last year and month 1, because the year wheel starts
		// 100 years back (see MoveCarTest's month dialog test). That month has no calls, so the
		// total reads 0.00 and the list is empty.
		d.findViewById(R.id.txt_sure).performClick();
		String lastYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
		assertEquals(lastYear, text(h, R.id.tv_bill_year));
		assertEquals("1", text(h, R.id.tv_bill_yue));
		waitFor(() -> text(h, R.id.tv_call_fee).equals("0.00") && bills(h).getCount() == 0);
	}

	@Test
	public void refusedTokenExitsToLogin() throws Exception {
		loggedIn("13800138012", "123456");
		Intent open = click(meTab().get(), R.id.rl_on_history_bill);
		// The token is replaced after the click but before the screen starts, so both its requests
		// (month total and bill list) are refused.
		LocalData.setMemberToken(app(), "stale");
		final HistoryBill h = start(open);
		waitFor(() -> ShadowToast.showedToast("获取当月账单总数失败") && ShadowToast.showedToast("获取账单失败"));
		assertTrue(h.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void callLengthReads() {
		// Under 60 seconds only seconds show. From 60 up minutes are added, and from 3600 hours
		// too, as in 3605 = 1 hour, 0 minutes, 5 seconds.
		assertEquals("0秒", BillUtil.cal(0));
		assertEquals("59秒", BillUtil.cal(59));
		assertEquals("1分15秒", BillUtil.cal(75));
		assertEquals("1时0分5秒", BillUtil.cal(3605));
	}
}
