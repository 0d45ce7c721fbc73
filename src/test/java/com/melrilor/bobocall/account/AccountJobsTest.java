/*
 * Drives the account screens end to end against the stub server. Each test builds activities with
 * Robolectric, sets field text, clicks views, and checks toasts, stored LocalData values and which
 * screen was started next. click waits for a new toast and returns its text. loginScreen marks the
 * guide as seen so GuideActivity goes straight to LoginActivity. settingsFromMeTab walks from
 * auto-login to the settings screen. The server lives for the whole class, so each test uses its
 * own phone numbers to keep accounts apart.
 */
package com.melrilor.bobocall.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrilor.bobocall.AppTestBase;
import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.main.ForgetPwdActivity;
import com.melrilor.bobocall.activity.main.LoginActivity;
import com.melrilor.bobocall.activity.main.ModifyPwdActivity;
import com.melrilor.bobocall.activity.main.RegisterActivity;
import com.melrilor.bobocall.activity.main.SettingActivity;
import com.melrilor.bobocall.activity.main.StartTheMainActivity;
import com.melrilor.bobocall.activity.welcome.GuideActivity;
import com.melrilor.bobocall.utils.LocalData;
import com.melrilor.bobocall.utils.LoginUtil;
import com.melrilor.bobocall.utils.XmlUtil;
import com.melrilor.bobocall.view.IndicatorsBar;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Start, guide, login, auto-login, register, forgotten password, password change, logout. */
public class AccountJobsTest extends AppTestBase {

	/**
	 * JUnit makes a new instance for each test and Robolectric a new application, so this field
	 * always points at the current test's application.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Consumes the next started intent and returns only its class name, for checks that do not
	 * need the built screen.
	 */
	private static String started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	private static String click(Activity a, int id) {
		// Counting toasts before the click lets a repeated identical message still count as new.
		int n = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		// If no new toast appears, waitFor fails after its limit, so click is used only for
		// actions expected to show one.
		waitFor(() -> ShadowToast.shownToastCount() > n);
		return ShadowToast.getTextOfLatestToast();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private void guideSeen() {
		// Both values are needed: newVersionShowsGuideAgain shows that the introduce flag alone,
		// with an older stored version, still brings the guide back.
		XmlUtil.setIntoduceNeed(app, false);
		XmlUtil.setVersion(app);
	}

	private LoginActivity loginScreen() {
		guideSeen();
		// The built GuideActivity is not kept; only the screen it starts is used.
		Robolectric.buildActivity(GuideActivity.class).setup();
		return next(LoginActivity.class);
	}

	private static String login(LoginActivity a, String phone, String pwd) {
		type(a, R.id.cet_phone_num, phone);
		type(a, R.id.cet_pwd, pwd);
		return click(a, R.id.bt_login);
	}

	private static boolean focused(ImageView dot) {
		// Compares the resource the dot's drawable was made from with the focused image that
		// IndicatorsBar.select sets.
		return shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.page_indicator_focused;
	}

	@Test
	public void firstStartShowsGuideOnceThenLogin() {
		// A fresh application has no guide flags stored, so the first start shows the pager.
		GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// Idles the main looper so work posted during setup has run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) g.findViewById(R.id.guidePages);
		IndicatorsBar bar = (IndicatorsBar) g.findViewById(R.id.indicatorsBar);
		// Two guide pages, and one dot for each.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, bar.getChildCount());
		assertTrue(focused((ImageView) bar.getChildAt(0)));
		assertFalse(focused((ImageView) bar.getChildAt(1)));
		// Moving the pager to page 1 must move the focused dot with it.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(focused((ImageView) bar.getChildAt(0)));
		assertTrue(focused((ImageView) bar.getChildAt(1)));
		// The pager's child order need not match page order, so the two pages are sorted by their
		// left edge before checking which one holds the enter button.
		View first = pager.getChildAt(0), last = pager.getChildAt(1);
		if (first.getLeft() > last.getLeft()) {
			View t = first;
			first = last;
			last = t;
		}
		// Only the last page shows the enter button.
		assertEquals(View.GONE, first.findViewById(R.id.btn_enter).getVisibility());
		assertEquals(View.VISIBLE, last.findViewById(R.id.btn_enter).getVisibility());
		last.findViewById(R.id.btn_enter).performClick();
		assertTrue(g.isFinishing());
		next(LoginActivity.class);

		// A second start, with the flags the first start stored, has no guide layout and finishes
		// straight into LoginActivity.
		GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertNull(again.findViewById(R.id.guidePages));
		assertTrue(again.isFinishing());
		next(LoginActivity.class);
	}

	@Test
	public void newVersionShowsGuideAgain() {
		XmlUtil.setIntoduceNeed(app, false);
		// A stored version of 0.9 brings the guide back even though the introduce flag is off, and
		// showGider reads false afterwards.
		app.getSharedPreferences("AIBOXml", Context.MODE_PRIVATE).edit().putString("version", "0.9").commit();
		GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertNotNull(g.findViewById(R.id.guidePages));
		assertFalse(XmlUtil.showGider(app));
	}

	@Test
	public void autoLoginKeyOpensMainAndRefreshesToken() throws Exception {
		// loggedIn stores a working auto-login key. The token is then overwritten so that the wait
		// below can tell when a fresh one has arrived.
		loggedIn("13900000001", "pw1");
		guideSeen();
		LocalData.setMemberToken(app, "old");
		Robolectric.buildActivity(GuideActivity.class).setup();
		// Waits until the auto-login reply has replaced the token.
		waitFor(() -> !LocalData.getMemberToken(app).equals("old"));
		assertEquals(StartTheMainActivity.class.getName(), started());
		assertEquals("用户登录成功", ShadowToast.getTextOfLatestToast());
		assertFalse(LocalData.getAutoLoginKey(app).isEmpty());
	}

	@Test
	public void deadAutoLoginKeyToastsRefusal() {
		guideSeen();
		// A key the stub never issued, so auto-login must fail, show the refusal toast and fall
		// back to LoginActivity.
		LocalData.setAutoLoginKey(app, "dead");
		Robolectric.buildActivity(GuideActivity.class).setup();
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("Token校验失败", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started());
	}

	@Test
	public void loginCheckSendsOnlyLoggedOutUsersToLogin() {
		// A bare Activity is enough to host the check.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		LoginUtil.logincheck(a);
		assertEquals(app.getString(R.string.plese_login), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started());
		// A stored phone number alone is enough for logincheck to treat the user as logged in.
		LocalData.setLocalPhoneNum(app, "13900000009");
		LoginUtil.logincheck(a);
		// No screen is started the second time.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void loginChecksInputAndPassword() throws Exception {
		register("13900000002", "right");
		LoginActivity a = loginScreen();
		// The checks come in order: empty phone, then empty password, then the server's answer to
		// a wrong password.
		assertEquals(app.getString(R.string.phone_is_null), click(a, R.id.bt_login));
		type(a, R.id.cet_phone_num, "13900000002");
		assertEquals(app.getString(R.string.pwd_is_null), click(a, R.id.bt_login));
		type(a, R.id.cet_pwd, "wrong");
		assertEquals("手机号或密码错误", click(a, R.id.bt_login));
		// After a refused login the screen stays open and nothing is started.
		assertFalse(a.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void loginStoresSessionAndOpensMain() throws Exception {
		register("13900000003", "right");
		assertEquals("用户登录成功", login(loginScreen(), "13900000003", "right"));
		assertEquals("13900000003", LocalData.getLocalPhoneNum(app));
		// Id, token and key come from the stub, so only their presence is checked.
		assertFalse(LocalData.getMemberID(app).isEmpty());
		assertFalse(LocalData.getMemberToken(app).isEmpty());
		assertFalse(LocalData.getAutoLoginKey(app).isEmpty());
		next(StartTheMainActivity.class);
	}

	@Test
	public void backTwiceLeavesLogin() {
		LoginActivity a = loginScreen();
		// The first back press only shows a toast; the second, sent right after it, finishes the
		// screen.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing());
		assertEquals("在按一次退出程序", ShadowToast.getTextOfLatestToast());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void registerWithCodeThenLogin() {
		LoginActivity l = loginScreen();
		l.findViewById(R.id.tv_new_phone).performClick();
		RegisterActivity r = next(RegisterActivity.class);
		type(r, R.id.cet_phone_num, "13900000004");
		// Asking for a code makes the stub record one for this number, which the test reads back
		// in place of an SMS.
		r.findViewById(R.id.btn_check_code).performClick();
		waitFor(() -> StubServer.lastCode("13900000004") != null);
		type(r, R.id.cet_verify_pwd, StubServer.lastCode("13900000004"));
		type(r, R.id.cet_pwd, "newpw");
		assertEquals("用户注册成功", click(r, R.id.bt_register_now));
		// Registration closes RegisterActivity, and the login screen l, still open, is then used
		// to log in.
		assertTrue(r.isFinishing());
		assertEquals("用户登录成功", login(l, "13900000004", "newpw"));
	}

	@Test
	public void registerRefusesBadNumberAndWrongCodeAndCountsDown() throws Exception {
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		Button code = (Button) r.findViewById(R.id.btn_check_code);
		// A ten-digit number starting with 2 gets the same message as an empty phone, and the
		// button keeps its label.
		type(r, R.id.cet_phone_num, "2390000000");
		assertEquals(app.getString(R.string.phone_is_null), click(r, R.id.btn_check_code));
		assertEquals("获取验证码", code.getText().toString());
		type(r, R.id.cet_phone_num, "13900000005");
		code.performClick();
		waitFor(() -> StubServer.lastCode("13900000005") != null);
		// Once a code is sent, the button counts down from 60 and cannot be clicked.
		assertEquals("60后重新发送", code.getText().toString());
		assertFalse(code.isClickable());
		// idleFor advances the main looper's clock, so one second ticks the countdown once without
		// real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59后重新发送", code.getText().toString());
		// The leading x guarantees the typed code cannot match.
		type(r, R.id.cet_verify_pwd, "x" + StubServer.lastCode("13900000005"));
		type(r, R.id.cet_pwd, "pw");
		assertEquals("验证码错误或已过期", click(r, R.id.bt_register_now));
		assertFalse(r.isFinishing());
		// Sixty more seconds run the countdown out and restore the label and clickability.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("获取验证码", code.getText().toString());
		assertTrue(code.isClickable());
		register("13900000011", "pw"); // a code refused for a registered number stops the countdown
		type(r, R.id.cet_phone_num, "13900000011");
		// For an already registered number the code is refused, and the button is ready again at
		// once.
		assertEquals("该手机号已注册", click(r, R.id.btn_check_code));
		assertEquals("获取验证码", code.getText().toString());
		assertTrue(code.isClickable());
	}

	@Test
	public void forgottenPasswordSetsNewOne() throws Exception {
		register("13900000006", "old");
		LoginActivity l = loginScreen();
		l.findViewById(R.id.tv_forget_pwd_).performClick();
		ForgetPwdActivity f = next(ForgetPwdActivity.class);
		// register already issued a code for this number, so the wait compares against it to catch
		// the new one.
		String before = StubServer.lastCode("13900000006");
		type(f, R.id.cet_phone_num, "13900000006");
		f.findViewById(R.id.btn_check_code).performClick();
		waitFor(() -> !StubServer.lastCode("13900000006").equals(before));
		type(f, R.id.cet_verify_pwd, StubServer.lastCode("13900000006"));
		// Checks run in order: empty new password, empty repeat, mismatch. neW differs from new
		// only in case, so the comparison is case-sensitive.
		assertEquals(app.getString(R.string.new_pwd_is_null), click(f, R.id.bt_sure));
		type(f, R.id.cet_input_new_pwd, "new");
		assertEquals(app.getString(R.string.new_pwd_agin_is_null), click(f, R.id.bt_sure));
		type(f, R.id.cet_input_new_pwd_agin, "neW");
		assertEquals(app.getString(R.string.new_pwd_is_not_equal), click(f, R.id.bt_sure));
		type(f, R.id.cet_input_new_pwd_agin, "new");
		assertEquals("修改密码成功", click(f, R.id.bt_sure));
		// Success closes both the forgot-password screen and the login screen it came from, and a
		// fresh login screen is started.
		assertTrue(f.isFinishing() && l.isFinishing());
		l = next(LoginActivity.class);
		// The old password is now refused and the new one accepted.
		assertEquals("手机号或密码错误", login(l, "13900000006", "old"));
		assertEquals("用户登录成功", login(l, "13900000006", "new"));
	}

	@Test
	public void unreachableServerChangesNothing() throws Exception {
		LoginActivity l = loginScreen();
		l.findViewById(R.id.tv_new_phone).performClick();
		RegisterActivity r = next(RegisterActivity.class);
		// All three screens are built while the server still runs, so only the requests sent after
		// stop() fail.
		ModifyPwdActivity m = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
		StubServer.stop();
		try {
			// The login failure toast carries the connection error text, and no token is stored.
			assertTrue(login(l, "13900000010", "pw").contains("Failed to connect"));
			assertFalse(l.isFinishing());
			assertEquals("", LocalData.getMemberToken(app));
			type(r, R.id.cet_phone_num, "13900000010");
			type(r, R.id.cet_verify_pwd, "1");
			type(r, R.id.cet_pwd, "pw");
			assertTrue(click(r, R.id.bt_register_now).contains("Failed to connect"));
			assertFalse(r.isFinishing());
			type(m, R.id.cet_input_old_pwd, "pw");
			type(m, R.id.cet_input_new_pwd, "new");
			type(m, R.id.cet_input_new_pwd_agin, "new");
			// ModifyPwdActivity shows its own failure message instead of the error text.
			assertEquals("修改密码失败", click(m, R.id.bt_sure));
			assertFalse(m.isFinishing());
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			// startServer runs again in finally and sets the proxy port from the new start, so
			// later tests in the class have a server.
			startServer();
		}
	}

	private SettingActivity settingsFromMeTab(String phone) throws Exception {
		// Creates the account with password old, then lets GuideActivity auto-login to reach the
		// main screen.
		loggedIn(phone, "old");
		guideSeen();
		Robolectric.buildActivity(GuideActivity.class).setup();
		waitFor(() -> "用户登录成功".equals(ShadowToast.getTextOfLatestToast()));
		StartTheMainActivity main = next(StartTheMainActivity.class);
		main.findViewById(R.id.btn_me).performClick();
		// The me tab shows a dialog; the wait ends once it is no longer showing, before the
		// settings row is clicked.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		main.findViewById(R.id.me_setting).performClick();
		return next(SettingActivity.class);
	}

	@Test
	public void changePasswordFromSettings() throws Exception {
		SettingActivity s = settingsFromMeTab("13900000007");
		s.findViewById(R.id.rl_on_modify_pwd).performClick();
		ModifyPwdActivity m = next(ModifyPwdActivity.class);
		// The same order of checks as for the forgotten password, starting with the old one. A
		// wrong old password passes every field check and is refused by the server.
		assertEquals(app.getString(R.string.old_pwd_is_null), click(m, R.id.bt_sure));
		type(m, R.id.cet_input_old_pwd, "bad");
		assertEquals(app.getString(R.string.new_pwd_is_null), click(m, R.id.bt_sure));
		type(m, R.id.cet_input_new_pwd, "new");
		assertEquals(app.getString(R.string.new_pwd_agin_is_null), click(m, R.id.bt_sure));
		type(m, R.id.cet_input_new_pwd_agin, "nEw");
		assertEquals(app.getString(R.string.new_pwd_is_not_equal), click(m, R.id.bt_sure));
		type(m, R.id.cet_input_new_pwd_agin, "new");
		assertEquals("修改密码失败", click(m, R.id.bt_sure));
		type(m, R.id.cet_input_old_pwd, "old");
		assertEquals("修改密码成功", click(m, R.id.bt_sure));
		// Success finishes both the modify screen and the settings screen and opens login, where
		// the new password works.
		assertTrue(m.isFinishing() && s.isFinishing());
		assertEquals("用户登录成功", login(next(LoginActivity.class), "13900000007", "new"));
	}

	@Test
	public void versionAndLogoutFromSettings() throws Exception {
		SettingActivity s = settingsFromMeTab("13900000008");
		s.findViewById(R.id.rl_on_check_version).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The version row opens a dialog showing the version string, and its positive button
		// closes it.
		assertEquals(app.getString(R.string.version), ((TextView) d.findViewById(R.id.txt_msg)).getText().toString());
		d.findViewById(R.id.btn_pos).performClick();
		assertFalse(d.isShowing());

		// On this screen btn_recharge_sure starts the logout.
		s.findViewById(R.id.btn_recharge_sure).performClick();
		d = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.isExit), ((TextView) d.findViewById(R.id.txt_msg)).getText().toString());
		d.findViewById(R.id.btn_pos).performClick();
		assertTrue(s.isFinishing());
		// Joining the three values checks in one assert that phone, token and auto-login key are
		// all empty.
		assertEquals("", LocalData.getLocalPhoneNum(app) + LocalData.getMemberToken(app) + LocalData.getAutoLoginKey(app));
		next(LoginActivity.class);
		// With the session cleared, a new start of GuideActivity goes to LoginActivity instead of
		// auto-login.
		Robolectric.buildActivity(GuideActivity.class).setup();
		next(LoginActivity.class);
	}
}
