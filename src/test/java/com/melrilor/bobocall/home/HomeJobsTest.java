/*
 * Robolectric tests of the main screen: its tab bar, the home tab's banner and service grid, the
 * services list, the community and city pickers, and recharge amounts. Most tests log in first
 * through the base class's loggedIn, and the last one runs logged out. Activities are built with
 * start(). nextIntent() reads back the screen the app opened and checks its class, so a test
 * follows the app by starting the next screen itself from that intent. Location comes from
 * ShadowLocationManager: located() sets a last known fix before the main screen is created, and
 * simulateLocation later moves the phone.
 */
package com.melrilor.bobocall.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melrilor.bobocall.AppTestBase;
import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.main.LoginActivity;
import com.melrilor.bobocall.activity.main.OrderActivity;
import com.melrilor.bobocall.activity.main.SelectCityActivity;
import com.melrilor.bobocall.activity.main.SelectCommunityActivity;
import com.melrilor.bobocall.activity.main.ServicesActivity;
import com.melrilor.bobocall.activity.main.StartTheMainActivity;
import com.melrilor.bobocall.fragment.HomeFragment;
import com.melrilor.bobocall.fragment.MeFragment;
import com.melrilor.bobocall.fragment.MoveCarFragment;
import com.melrilor.bobocall.fragment.PhoneFragment;
import com.melrilor.bobocall.home.ad.view.CycleViewPager;
import com.melrilor.bobocall.utils.LocalData;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

public class HomeJobsTest extends AppTestBase {
	/**
	 * Each tab's label, which is also its fragment tag, at the same index as its button in
	 * TAB_IDS.
	 */
	private static final String[] TABS = { "首页", "电话", "挪车", "我" };
	private static final int[] TAB_IDS = { R.id.btn_home, R.id.btn_phone, R.id.btn_movecar, R.id.btn_me };

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The next screen the app started, checked for its class. */
	private static Intent nextIntent(Class<?> c) {
		Intent i = shadowOf(app()).getNextStartedActivity();
		// If nothing was started the intent is null and getComponent() throws, so the test fails
		// there too.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The phone's last fix, as its device reports it; the main screen stores it. */
	private static ShadowLocationManager located() {
		ShadowLocationManager lm = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
		// Set before the main screen is created, so the screen finds a fix when it starts.
		lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(31.8206, 117.2271));
		return lm;
	}

	private static Location fix(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	private static Intent services(String type) {
		// service_name is passed as a string resource id, not as text.
		return new Intent(app(), ServicesActivity.class).putExtra("service_type", type)
				.putExtra("service_name", R.string.menu_guide_breakfast);
	}

	/** Tabs drawn as selected, then tabs whose fragment shows. */
	private static String tabs(StartTheMainActivity a) {
		// Builds "marked/shown": for example "电话/电话" when only the phone tab is drawn orange and
		// only its fragment is visible.
		String marked = "", shown = "";
		for (int i = 0; i < 4; i++) {
			TextView t = (TextView) a.findViewById(TAB_IDS[i]).findViewById(R.id.text_iamge_text);
			assertEquals(TABS[i], t.getText().toString());
			// A tab counts as selected when its label is drawn in update_deep_orange.
			if (t.getCurrentTextColor() == a.getResources().getColor(R.color.update_deep_orange)) {
				marked += TABS[i];
			}
			Fragment f = a.getSupportFragmentManager().findFragmentByTag(TABS[i]);
			// Null for a tab never opened, since its fragment has not been added yet.
			if (f != null && f.isVisible()) {
				shown += TABS[i];
			}
		}
		return marked + "/" + shown;
	}

	private static String names(AdapterView<?> v, int textId) {
		String s = "";
		ListAdapter ad = (ListAdapter) v.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			// Each row is built fresh through getView. Its texts are joined with spaces, and the
			// last space is trimmed.
			s += ((TextView) ad.getView(i, null, v).findViewById(textId)).getText() + " ";
		}
		return s.trim();
	}

	@Test
	public void tabsShowTheirFragmentsAndHomeIconsReturn() throws Exception {
		loggedIn("13800138001", "123456");
		located();
		ActivityController<StartTheMainActivity> c = Robolectric.buildActivity(StartTheMainActivity.class).setup();
		StartTheMainActivity a = c.get();
		assertEquals("首页/首页", tabs(a));
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("首页") instanceof HomeFragment);
		a.findViewById(R.id.btn_phone).performClick();
		assertEquals("电话/电话", tabs(a));
		a.findViewById(R.id.btn_movecar).performClick();
		assertEquals("挪车/挪车", tabs(a));
		a.findViewById(R.id.btn_me).performClick();
		assertEquals("我/我", tabs(a));
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("电话") instanceof PhoneFragment);
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("挪车") instanceof MoveCarFragment);
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("我") instanceof MeFragment);

		// a screen on top: the main screen is stopped (its state saved) when the home icon is tapped
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the 我 tab's GetMM
		ServicesActivity s = start(ServicesActivity.class, services("10000"));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Saves state and stops the main screen, as happens when another screen covers it.
		c.pause().saveInstanceState(new Bundle()).stop();
		s.getTopNavigation().getRightLayout().performClick();
		assertTrue(s.isFinishing());
		// After the restart, the main screen shows the 首页 tab again.
		c.restart().start().resume();
		assertEquals("首页/首页", tabs(a));
		StartTheMainActivity.instance.setDefaultFirstFragment("我");
		assertEquals("我/我", tabs(a));
	}

	@Test
	public void homeShowsPhoneAndCyclesBanner() throws Exception {
		loggedIn("13800138000", "123456");
		StartTheMainActivity a = start(StartTheMainActivity.class, null);
		// The logged-in number is shown grouped 3-4-4.
		assertEquals("138 0013 8000", ((TextView) a.findViewById(R.id.tv_bing_phone_num)).getText().toString());
		CycleViewPager banner = (CycleViewPager) a.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		ViewPager pager = (ViewPager) banner.getView().findViewById(R.id.viewPager);
		assertEquals(4, pager.getAdapter().getCount()); // banner2, banner1, banner2, banner1
		int[] drawn = new int[4];
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView page = (ImageView) pager.getChildAt(i);
			// A page's left edge divided by the pager width gives its position, e.g. left = 2 ×
			// width means page 2.
			drawn[page.getLeft() / pager.getWidth()] = shadowOf(page.getDrawable()).getCreatedFromResId();
		}
		assertArrayEquals(new int[] { R.drawable.banner2, R.drawable.banner1, R.drawable.banner2, R.drawable.banner1 }, drawn);
		// the first turn comes within 2000 ms of the start; each next one 2000 ms after it
		String seen = "" + dot(banner);
		// Steps one millisecond at a time, up to 2000 ms, until the first turn moves the marked
		// dot off 0.
		for (int ms = 0; ms < 2000 && dot(banner) == 0; ms++) {
			idle(1);
		}
		seen += dot(banner);
		// 1999 ms after the first turn the dot has not moved. One more millisecond makes the
		// second turn, and 2000 ms later comes the third, giving "01101".
		idle(1999);
		seen += dot(banner);
		idle(1);
		seen += dot(banner);
		idle(2000);
		seen += dot(banner);
		assertEquals("01101", seen);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The indicator that is marked, checked against the page that shows. */
	private static int dot(CycleViewPager banner) {
		View v = banner.getView();
		ViewGroup ind = (ViewGroup) v.findViewById(R.id.layout_viewpager_indicator);
		int marked = -1;
		for (int i = 0; i < ind.getChildCount(); i++) {
			View dot = ind.getChildAt(i).findViewById(R.id.image_indicator);
			if (shadowOf(dot.getBackground()).getCreatedFromResId() == R.drawable.icon_point_pre) {
				// At most one dot may be marked.
				assertEquals(-1, marked);
				marked = i;
			}
		}
		int item = ((ViewPager) v.findViewById(R.id.viewPager)).getCurrentItem();
		// Two images repeat over four pages, so the marked dot is (item + 1) % 2: item 1 gives dot
		// 0, item 2 gives dot 1.
		assertEquals(marked, (item + 1) % 2);
		return marked;
	}

	@Test
	public void servicesListPagesAndCalls() throws Exception {
		loggedIn("13800138002", "123456");
		ShadowLocationManager lm = located();
		StartTheMainActivity a = start(StartTheMainActivity.class, null);
		GridView grid = (GridView) a.findViewById(R.id.my_gridview);
		assertEquals("早餐 小吃 超市 蔬菜 洗衣 宠物 家政 更多", names(grid, R.id.tv_adapter_grid_pic));
		for (int i = 0; i < 8; i++) {
			// Position i opens ServicesActivity with type (i + 1) × 10000, e.g. the third item
			// gives "30000".
			grid.performItemClick(null, i, i);
			assertEquals((i + 1) * 10000 + "", nextIntent(ServicesActivity.class).getStringExtra("service_type"));
		}
		// Position 7, 更多, whose type is "80000".
		grid.performItemClick(null, 7, 7);
		ServicesActivity s = start(ServicesActivity.class, nextIntent(ServicesActivity.class));
		ListView lv = (ListView) s.findViewById(R.id.listView_services);
		final ListAdapter list = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// Page 1 holds 20 providers.
		waitFor(() -> list.getCount() == 20);
		View row = list.getView(0, null, lv);
		assertEquals("便民维修", ((TextView) row.findViewById(R.id.tv_service_name)).getText().toString());
		assertEquals("290.28", ((TextView) row.findViewById(R.id.tv_distance)).getText().toString());
		assertEquals(0, lv.getChildAt(0).getHeight()); // the idle pull-to-refresh header takes no room

		// pull down: the list empties and page 1 comes again
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 400, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// A 300 px pull, from y 100 to 400, opens the header to 300 / 1.8 ≈ 166.7 px, within one
		// pixel.
		assertEquals(300 / 1.8f, lv.getChildAt(0).getHeight(), 1); // open as far as pulled
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 400, 0));
		// Releasing the pull empties the list before page 1 arrives again.
		assertEquals(0, list.getCount());
		waitFor(() -> list.getCount() == 20);
		assertEquals(0, lv.getChildAt(0).getHeight());

		// load more: a refused page stops loading and comes again on the next; page 2 holds the 21st
		View footer = lv.findViewById(R.id.xlistview_footer_content);
		String token = LocalData.getMemberToken(app());
		// With a stale token the page is refused. The token is then restored, so the same page is
		// asked for again.
		LocalData.setMemberToken(app(), "stale");
		footer.performClick();
		waitFor(() -> "获取服务商失败".equals(ShadowToast.getTextOfLatestToast()));
		LocalData.setMemberToken(app(), token);
		footer.performClick();
		waitFor(() -> list.getCount() == 21);
		assertEquals("药店", ((TextView) list.getView(20, null, lv).findViewById(R.id.tv_service_name)).getText().toString());
		footer.performClick();
		// Page 2 was the last, so another tap only shows this toast and the count stays at 21.
		assertEquals("已经最后一页了", ShadowToast.getTextOfLatestToast());
		assertEquals(21, list.getCount());

		// a provider's phone icon, then the dialog's ordinary call
		list.getView(0, null, lv).findViewById(R.id.iv_call).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
		Intent call = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:05510000801", call.getDataString());

		// the phone moves while the app runs
		lm.simulateLocation(fix(31.83, 117.25));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("31.83", LocalData.getLocalLatitude(app()));
		assertEquals("117.25", LocalData.getLocalLongitude(app()));
	}

	@Test
	public void communityAndCitySelection() throws Exception {
		loggedIn("13800138004", "123456");
		StartTheMainActivity a = start(StartTheMainActivity.class, null);
		TextView title = (TextView) a.findViewById(R.id.tv_community_name);
		// The picker is opened twice, and both times it lists the same single community.
		for (int round = 0; round < 2; round++) { // the list is the same each time it opens
			a.findViewById(R.id.home_title_layout).performClick();
			ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
			SelectCommunityActivity c = start(SelectCommunityActivity.class, r.intent);
			ListView lv = (ListView) c.findViewById(R.id.listView_community);
			assertEquals("鸿翔花园", names(lv, R.id.tv_community_name));
			EditText search = (EditText) c.findViewById(R.id.et_search);
			View clear = c.findViewById(R.id.layout_clear_search_text);
			search.setText("鸿翔");
			assertEquals(View.VISIBLE, clear.getVisibility());
			c.findViewById(R.id.btn_clear_search_text).performClick();
			assertEquals("", search.getText().toString());
			assertEquals(View.GONE, clear.getVisibility());
			lv.getAdapter().getView(0, null, lv).findViewById(R.id.rb_select).performClick();
			c.findViewById(R.id.bt_select).performClick();
			assertTrue(c.isFinishing());
			// Robolectric does not pass results back between activities here, so the picker's
			// result code is handed to the main screen by hand.
			shadowOf(a).receiveResult(r.intent, shadowOf(c).getResultCode(), null);
			assertEquals("鸿翔花园", title.getText().toString());
		}

		a.findViewById(R.id.home_title_layout).performClick();
		SelectCommunityActivity c = start(SelectCommunityActivity.class, nextIntent(SelectCommunityActivity.class));
		// The right-hand button of the community picker opens the city picker.
		c.getTopNavigation().getRightLayout().performClick();
		assertTrue(c.isFinishing());
		SelectCityActivity city = start(SelectCityActivity.class, nextIntent(SelectCityActivity.class));
		ListView provinces = (ListView) city.findViewById(R.id.listView);
		ListView cities = (ListView) city.findViewById(R.id.listView2);
		assertEquals("北京市 上海市 广东省 浙江省 江苏省 四川省", names(provinces, R.id.area_txt));
		// Position 2, 广东省, fills the second list with its cities.
		provinces.performItemClick(null, 2, 2);
		assertEquals("广州市 深圳市 珠海市 佛山市 东莞市", names(cities, R.id.area_txt));
		cities.performItemClick(null, 1, 1);
		// The location fields are separate from the chosen province and city, which stay 广东省 and
		// 深圳市.
		LocalData.setLocalProvince(app(), "安徽省"); // where the phone is doesn't change the choice
		LocalData.setLocalCity(app(), "合肥市");
		assertEquals("广东省", LocalData.getSelectProvince(app()));
		assertEquals("深圳市", LocalData.getselectCity(app()));
		city.getTopNavigation().setLeftContent("返回");
		assertEquals(city.getString(R.string.bt_sure_), city.getTopNavigation().getRightTxt().getText().toString());
		city.getTopNavigation().getRightLayout().performClick();
		assertTrue(city.isFinishing());
		// Confirming the city reopens the community picker.
		nextIntent(SelectCommunityActivity.class);
	}

	@Test
	public void rechargeAmountOpensOrder() throws Exception {
		loggedIn("13800138005", "123456");
		StartTheMainActivity a = start(StartTheMainActivity.class, null);
		View recharge = a.findViewById(R.id.btn_recharge);
		recharge.performClick();
		// With no amount chosen, only a toast is shown and no screen opens.
		assertEquals(a.getString(R.string.tv_select_amount), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app()).getNextStartedActivity());
		((RadioButton) a.findViewById(R.id.iv_charge_tv_money3)).performClick();
		// The third amount sets both the payment and the actual amount to 100.00.
		assertEquals("100.00", ((TextView) a.findViewById(R.id.tv_card_payment_amount)).getText().toString());
		assertEquals("100.00", ((TextView) a.findViewById(R.id.tv_card_actual_amount)).getText().toString());
		recharge.performClick();
		assertEquals("100.00", nextIntent(OrderActivity.class).getStringExtra("paymentAmount"));
	}

	@Test
	public void rechargeLoggedOutGoesToLoginFirst() throws Exception {
		StartTheMainActivity a = start(StartTheMainActivity.class, null);
		assertEquals(a.getString(R.string.bing_phone_num), ((TextView) a.findViewById(R.id.tv_bing_phone_num)).getText().toString());
		((RadioButton) a.findViewById(R.id.iv_charge_tv_money1)).performClick();
		((RadioButton) a.findViewById(R.id.iv_charge_tv_money5)).performClick();
		// Picking the fifth amount unchecks the first.
		assertFalse(((RadioButton) a.findViewById(R.id.iv_charge_tv_money1)).isChecked());
		a.findViewById(R.id.btn_recharge).performClick();
		assertEquals("300.00", nextIntent(OrderActivity.class).getStringExtra("paymentAmount")); // most recent first
		// The login screen was started before the order screen, so it is read second.
		nextIntent(LoginActivity.class);
	}
}
