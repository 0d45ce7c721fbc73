/*
 * Robolectric tests that drive the phone tab of StartTheMainActivity and CallActivity through
 * their views: the dial pad, contact filtering, the call log, call modes, callbacks through the
 * stub server, and SMS intents. device() registers the Contacts provider. Each of its queries
 * blocks on a latch until loaded() has put an observer on the call-log adapter, so the end of the
 * load cannot be missed. loaded() also sets the root field that tap, text, log and the other view
 * helpers read, so it must run before any of them. Calls and messages are checked through the
 * intents the app starts, and the log through its adapter and DBUtil's stored records.
 */
package com.melrilor.bobocall.call;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.melrilor.bobocall.AppTestBase;
import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.call.bean.Record;
import com.melrilor.bobocall.activity.call.fragment.MineFragment;
import com.melrilor.bobocall.activity.call.utils.DBUtil;
import com.melrilor.bobocall.activity.call.utils.Dfine;
import com.melrilor.bobocall.activity.main.CallActivity;
import com.melrilor.bobocall.activity.main.StartTheMainActivity;
import com.melrilor.bobocall.constant.RequestURLConstant;
import com.melrilor.bobocall.response.TalkRecordRemark;
import com.melrilor.bobocall.utils.CallUtilDialog;
import com.melrilor.bobocall.utils.LocalData;
import com.melrilor.framework.base.entity.net.InputEntity;
import com.melrilor.framework.base.entity.net.OutputEntity;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The 电话 tab and CallActivity: dial pad, contacts, call log, calls and messages. */
public class PhoneTabTest extends AppTestBase {

	/** The device's contacts provider; it answers once the test is ready to see the load end. */
	public static class Contacts extends ContentProvider {
		/**
		 * Returned by every query. device() resets it before each test, and a test may replace it
		 * before the screen opens.
		 */
		static String[][] rows;
		/**
		 * A fresh latch for each test. The query waits on it, and loaded() counts it down.
		 */
		static CountDownLatch gate;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			try {
				// A timed await returns false instead of throwing when the time runs out, so the
				// rows are still returned after 5 s even if the latch is never released.
				gate.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			// Projection, selection, arguments and order are ignored, so every query returns all
			// rows, in the order given, with these three columns.
			MatrixCursor c = new MatrixCursor(new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER });
			for (String[] r : rows) {
				c.addRow(r);
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Indexed by digit through KEYS[c - '0'], so '0' presses layout_zero_add, the key whose long
	 * press adds '+'.
	 */
	private static final int[] KEYS = { R.id.layout_zero_add, R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4,
			R.id.layout5, R.id.layout6, R.id.layout7, R.id.layout8, R.id.layout9 };
	/**
	 * Static, so it keeps counting across the test instances JUnit creates. The first member is
	 * 13911110000, the next 13911110001, and so on.
	 */
	private static int members;
	private final Context app = RuntimeEnvironment.getApplication();
	private View root;
	private ActivityController<StartTheMainActivity> main;

	@Before
	public void device() {
		// Static state that is emptied before each test so it starts from nothing.
		Dfine.localUser.clear();
		Contacts.gate = new CountDownLatch(1);
		// Two numbers carry spaces or dashes. The tests expect them matched and shown as plain
		// digits, e.g. "138-0000-1111" as 13800001111.
		Contacts.rows = new String[][] { { "1", "张三", "139 1234 5678" }, { "2", "李四", "138-0000-1111" },
				{ "3", "Bob", "13700001234" } };
		// Registered under the contacts authority, so the app's contact queries reach Contacts
		// instead of the device.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	/** A new member, logged in as LoginActivity leaves it. */
	private static void member() throws Exception {
		// Post-increment, so each call logs in a number no earlier call in this run has used.
		loggedIn(String.valueOf(13911110000L + members++), "123456");
	}

	/** Logged in, opens the 电话 tab of the main screen once the call log and contacts have loaded. */
	private StartTheMainActivity openPhoneTab() throws Exception {
		member();
		// setup() runs create, start and resume before the tab is clicked.
		main = Robolectric.buildActivity(StartTheMainActivity.class).setup();
		StartTheMainActivity a = main.get();
		a.findViewById(R.id.btn_phone).performClick();
		loaded(a.getSupportFragmentManager().findFragmentByTag("电话").getView());
		return a;
	}

	/** Waits for the dial pad's signal that the log and the contacts are loaded. */
	private void loaded(View view) {
		// Runs queued main-looper work first, so the log list and its adapter exist before the
		// observer is attached.
		idle();
		root = view;
		// A one-element array, because the anonymous observer can only write through an
		// effectively final reference.
		final boolean[] done = { false };
		log().getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				done[0] = true;
			}
		});
		// Released only after the observer is in place. The contacts query blocks until here, so
		// the change that ends the load always reaches the observer.
		Contacts.gate.countDown();
		waitFor(() -> done[0]);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(int id) {
		root.findViewById(id).performClick();
		idle();
	}

	/** A view of an open popup (the keypad, the call-mode menu), or null. */
	private static View key(int id) {
		// Popups such as the keypad and the call-mode menu live in their own windows, outside
		// root. Every window root is therefore searched, and the first view with the id wins.
		WindowManagerGlobal g = WindowManagerGlobal.getInstance();
		for (String name : g.getViewRootNames()) {
			View v = g.getRootView(name).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	private static void type(String digits) {
		for (char c : digits.toCharArray()) {
			// Digits only: any other character gives an index outside KEYS, e.g. '+' - '0' is
			// negative.
			key(KEYS[c - '0']).performClick();
		}
		// One idle after all presses, so the contact filter sees the whole number typed.
		idle();
	}

	private String text() {
		return ((EditText) root.findViewById(R.id.fragment_tv)).getText().toString();
	}

	private ListView log() {
		return (ListView) root.findViewById(R.id.call_log_listview);
	}

	/**
	 * Position 0 is the newest record, as the call-log tests assert.
	 */
	private String logNumber(int i) {
		return ((Record) log().getAdapter().getItem(i)).getUserTelNumber();
	}

	private static View row(ListView list, int i) {
		// A null convertView makes the adapter build a fresh row, independent of what the ListView
		// has laid out.
		return list.getAdapter().getView(i, null, list);
	}

	private static String rowText(ListView list, int i, int id) {
		return ((TextView) row(list, i).findViewById(id)).getText().toString();
	}

	/** The call mode, set through the menu of the dial pad. */
	private void mode(int radio) {
		// The menu opens in a popup window, so its radio is found through key() rather than root.
		tap(R.id.call_setting);
		key(radio).performClick();
		idle();
	}

	private static void dialog(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		idle();
	}

	/** The last intent sent to the device, as "action data". */
	private String sent() {
		// getNextStartedActivity removes the intent it returns, so each call yields a different
		// one and null once none are left.
		Intent i = shadowOf((android.app.Application) app).getNextStartedActivity();
		// For example "android.intent.action.CALL tel:13500001111", or
		// "android.intent.action.SENDTO smsto:5".
		return i == null ? null : i.getAction() + " " + i.getData();
	}

	/** The numbers the server's switch has called back for this member this month. */
	private List<TalkRecordRemark> talks() throws Exception {
		InputEntity in = new InputEntity();
		in.setC("GetListRByM");
		in.setT(LocalData.getMemberToken(app));
		// Calendar.MONTH counts from zero, hence the + 1 below: March gives 2 + 1 = 3.
		Calendar now = Calendar.getInstance();
		in.SetFV("Y", String.valueOf(now.get(Calendar.YEAR)));
		in.SetFV("M", String.valueOf(now.get(Calendar.MONTH) + 1));
		// The anonymous TypeToken subclass keeps the full generic type, so Gson can build the
		// nested list of TalkRecordRemark.
		return post(RequestURLConstant.TALK_RECORD_SEARCH_URL, in, new TypeToken<OutputEntity<List<TalkRecordRemark>>>() {
		}).getD();
	}

	@Test
	public void dialPadOfPhoneTab() throws Exception {
		StartTheMainActivity a = openPhoneTab();
		// The keypad popup opens only once btn_mail_list is tapped.
		assertNull(key(R.id.layout1));
		tap(R.id.btn_mail_list);
		type("1390");
		// A long press on the 0 key adds '+' instead of '0'.
		key(R.id.layout_zero_add).performLongClick();
		assertEquals("1390+", text());
		tap(R.id.delNumber);
		assertEquals("1390", text());
		tap(R.id.keybordBtn);
		assertNull(key(R.id.layout1));
		tap(R.id.keybordBtn);
		key(R.id.layout_past).performClick();
		// With an empty clipboard, paste only shows a toast and leaves the field as it was.
		assertEquals("没有可复制的文本", ShadowToast.getTextOfLatestToast());
		((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, " 12 "));
		key(R.id.layout_past).performClick();
		// " 12 " is appended without its spaces, turning "1390" into "139012".
		assertEquals("139012", text());
		// Six deletes empty the six-digit field before the tab is switched.
		for (int i = 0; i < 6; i++) {
			tap(R.id.delNumber);
		}
		tap(R.id.btn_book);
		assertNull(key(R.id.layout1));
		assertTrue(root.findViewById(R.id.country_lvcountry).isShown());
		assertFalse(root.findViewById(R.id.fragment_tv).isShown());
		tap(R.id.btn_mine);
		MineFragment mine = null;
		// MineFragment lives in the platform fragment manager, not the support one used for "电话".
		// The last match found is kept.
		for (android.app.Fragment f : a.getFragmentManager().getFragments()) {
			if (f instanceof MineFragment) {
				mine = (MineFragment) f;
			}
		}
		assertTrue(mine.isVisible());
		assertFalse(root.findViewById(R.id.country_lvcountry).isShown());
		// The centre call button reopens the keypad and hides the mine screen again.
		tap(R.id.ibtn_center_call);
		assertNotNull(key(R.id.layout1));
		assertTrue(root.findViewById(R.id.fragment_tv).isShown());
		assertFalse(mine.isVisible());
	}

	@Test
	public void dialPadOfCallActivity() throws Exception {
		member();
		CallActivity a = Robolectric.buildActivity(CallActivity.class).setup().get();
		loaded(a.getWindow().getDecorView());
		tap(R.id.btn_mail_list);
		type("135");
		key(R.id.layout_zero_add).performLongClick();
		// Removes the '+' added by the long press, leaving "135".
		tap(R.id.delNumber);
		key(R.id.layout_past).performClick();
		assertEquals("没有可复制的文本", ShadowToast.getTextOfLatestToast());
		assertEquals("135", text());
		mode(R.id.radion_default_common);
		// Appended to "135", making the eleven digits 13500001111.
		type("00001111");
		tap(R.id.call_btn);
		assertEquals(Intent.ACTION_CALL + " tel:13500001111", sent());
		assertEquals("13500001111", logNumber(0));
	}

	@Test
	public void contactsNarrowAsDigitsAreTyped() throws Exception {
		openPhoneTab();
		ListView contacts = (ListView) root.findViewById(R.id.contacts_listview);
		tap(R.id.btn_mail_list);
		// Only 李四's number contains 138 once its dashes are dropped.
		type("138");
		assertEquals(1, contacts.getAdapter().getCount());
		assertEquals("李四", rowText(contacts, 0, R.id.contacts_name_tv));
		assertEquals("13800001111", rowText(contacts, 0, R.id.contacts_photo_number_tv));
		contacts.performItemClick(row(contacts, 0), 0, 0);
		// The item click opens a dialog, and btn2 places the ordinary call.
		dialog(R.id.btn2);
		assertEquals(Intent.ACTION_CALL + " tel:13800001111", sent());
		assertEquals("13800001111", logNumber(0));
		assertEquals("李四", ((Record) log().getAdapter().getItem(0)).getUserName());
	}

	@Test
	public void searchMatchesNumbersAndKeypadSpellings() throws Exception {
		openPhoneTab();
		ListView contacts = (ListView) root.findViewById(R.id.contacts_listview);
		tap(R.id.btn_mail_list);
		// On a phone keypad B is 2 and O is 6, so only "Bob" is spelled by these digits.
		type("262"); // B-O-B
		assertEquals(1, contacts.getAdapter().getCount());
		assertEquals("Bob", rowText(contacts, 0, R.id.contacts_name_tv));
		for (int i = 0; i < 3; i++) {
			tap(R.id.delNumber);
		}
		type("94264726"); // ZHANG SAN
		assertEquals(1, contacts.getAdapter().getCount());
		assertEquals("张三", rowText(contacts, 0, R.id.contacts_name_tv));
		for (int i = 0; i < 8; i++) {
			tap(R.id.delNumber);
		}
		// 7 holds S, the letter that starts the syllables San and Si. Name matches come before
		// number matches, so Bob, matched through 137…, is third at index 2.
		type("7"); // a name initial (Zhang San, Li Si) before a number (Bob's 137...)
		assertEquals(3, contacts.getAdapter().getCount());
		assertEquals("Bob", rowText(contacts, 2, R.id.contacts_name_tv));
		tap(R.id.delNumber);
		// No name or number contains 426, so the list empties and the message view shows.
		type("426"); // in no name or number
		assertEquals(0, contacts.getAdapter().getCount());
		assertTrue(root.findViewById(R.id.load_system_message_view).isShown());
	}

	@Test
	public void callLogKeepsOneRecordPerNumberNewestFirst() throws Exception {
		openPhoneTab();
		mode(R.id.radion_default_common);
		tap(R.id.btn_mail_list);
		// The same number is called three times. Each call empties the field and puts that number
		// at the top of the log.
		for (String n : new String[] { "13912345678", "13500000000", "13500000000", "13500000000" }) {
			type(n);
			tap(R.id.call_btn);
			assertEquals(Intent.ACTION_CALL + " tel:" + n, sent());
			assertEquals("", text());
			assertEquals(n, logNumber(0));
		}
		// 135… was called last, so 139… sits below it.
		assertEquals("13912345678", logNumber(1));
		type("13912345678");
		tap(R.id.call_btn);
		assertEquals("13912345678", logNumber(0));
		// Calling 139… again moves it back to the top instead of adding a row, so both the list
		// and the database hold one record per number.
		assertEquals(2, log().getAdapter().getCount());
		assertEquals(2, new DBUtil().getRecordData(app).size());
		// In hand-choose mode a log row opens the call dialog. Its ordinary call moves that number
		// to the top without adding a record.
		mode(R.id.radio_hand_choose);
		log().performItemClick(row(log(), 1), 1, 1);
		dialog(R.id.btn2);
		assertEquals(Intent.ACTION_CALL + " tel:13500000000", sent());
		assertEquals("13500000000", logNumber(0));
		assertEquals(2, new DBUtil().getRecordData(app).size());
	}

	@Test
	public void storedLogListsTheLatestDayFirst() throws Exception {
		// Stored before the screen opens, in date-and-time fields. 03/07 sorts first, then the two
		// 03/06 records, latest time first: 23:10 before 08:00.
		for (String[] r : new String[][] { { "13900000001", "03/06", "23:10", "localData" },
				{ "13900000002", "03/07", "09:05", "vip" }, { "13900000003", "03/06", "08:00", null } }) {
			Record rec = new Record();
			rec.setUserTelNumber(r[0]);
			rec.setCustomerType(r[3]);
			rec.setGoData(r[1]);
			rec.setGoTime(r[2]);
			new DBUtil().setObj(rec, app);
		}
		openPhoneTab();
		assertEquals("13900000002", logNumber(0));
		assertEquals("13900000001", logNumber(1));
		assertEquals("13900000003", logNumber(2));
		View v = row(log(), 1);
		// A customerType of "localData" is labelled 本机号码.
		assertEquals("本机号码", ((TextView) v.findViewById(R.id.log_custom_class_txt)).getText().toString());
		// Row 1's view is reused for row 0, whose type is "vip". The label comes back empty, so a
		// recycled row does not keep its old text.
		v = log().getAdapter().getView(0, v, log());
		assertEquals("", ((TextView) v.findViewById(R.id.log_custom_class_txt)).getText().toString());
	}

	@Test
	public void freeCallbackGoesThroughTheServer() throws Exception {
		openPhoneTab();
		mode(R.id.radio_default_free);
		tap(R.id.btn_mail_list);
		// Five digits are refused with the call_un_norm toast.
		type("13912");
		tap(R.id.call_btn);
		assertEquals(app.getString(R.string.call_un_norm), ShadowToast.getTextOfLatestToast());
		// Appended to the kept "13912", making 13912345678.
		type("345678");
		tap(R.id.call_btn);
		waitFor(() -> "连接成功，正在回拔,请等待3-5秒...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13912345678", logNumber(0));
		// The server holds exactly one callback, for the number just dialled.
		List<TalkRecordRemark> talks = talks();
		assertEquals(1, talks.size());
		assertEquals("13912345678", talks.get(0).getCNUM());
		// An invalid token makes the server refuse the call. The log stays at one record.
		LocalData.setMemberToken(app, "not-a-token");
		type("13800001111");
		tap(R.id.call_btn);
		waitFor(() -> "波波电话拨打呼叫失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, log().getAdapter().getCount());
		// With the server down the call fails the same way and nothing is logged.
		StubServer.stop();
		try {
			// Cleared so the wait below sees a new failure toast, not the earlier one with the
			// same text.
			ShadowToast.reset();
			tap(R.id.call_btn);
			waitFor(() -> "波波电话拨打呼叫失败！".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(1, log().getAdapter().getCount());
			// No idle after this click, so the reply is still pending when the screen is
			// destroyed.
			root.findViewById(R.id.call_btn).performClick();
			main.pause().stop().destroy(); // left before the reply comes
			// Waits up to 250 × 20 ms = 5 s for the late reply to be posted to the main looper,
			// then runs it against the destroyed screen.
			for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
				Thread.sleep(20);
			}
			idle();
		} finally {
			// Restarted even if an assertion fails, so later tests still reach a server.
			startServer();
		}
	}

	@Test
	public void messagesGoToTheDeviceSmsApp() throws Exception {
		openPhoneTab();
		tap(R.id.load_system_message_view);
		// With an empty field, only a toast is shown and no SMS intent is started.
		assertEquals("电话号码不能为空！", ShadowToast.getTextOfLatestToast());
		assertNull(sent());
		tap(R.id.btn_mail_list);
		type("5");
		tap(R.id.load_system_message_view);
		assertEquals(Intent.ACTION_SENDTO + " smsto:5", sent());
		tap(R.id.delNumber);
		type("138");
		ListView contacts = (ListView) root.findViewById(R.id.contacts_listview);
		// The row's arrow opens a dialog, and ibtn3 sends a message to that contact.
		row(contacts, 0).findViewById(R.id.arrow_imageview).performClick();
		dialog(R.id.ibtn3);
		assertEquals(Intent.ACTION_SENDTO + " smsto:13800001111", sent());
	}

	@Test
	public void enterpriseBookListsSortsSearchesCallsAndMessages() throws Exception {
		// 24 contacts, enough rows for the side letter bar to scroll the list.
		String[][] rows = new String[24][];
		rows[0] = new String[] { "1", "张三", "13912345678" };
		rows[1] = new String[] { "2", "李四", "13800001111" };
		rows[2] = new String[] { "3", "Bob", "13700001234" };
		rows[3] = new String[] { "4", "110", "110" };
		for (int i = 4; i < rows.length; i++) {
			// For example, i = 4 gives M4 with 13600000014, and i = 23 gives M23 with 13600000033.
			rows[i] = new String[] { "" + i, "M" + i, "136000000" + (10 + i) };
		}
		Contacts.rows = rows;
		openPhoneTab();
		tap(R.id.btn_book);
		ListView list = (ListView) root.findViewById(R.id.country_lvcountry);
		assertEquals(24, list.getAdapter().getCount());
		// Sorted by name: Bob, 李四, the twenty M rows at 2 to 21, 张三 at 22, and the name without
		// letters, "110", last at 23.
		assertEquals("Bob", rowText(list, 0, R.id.tv_name_name));
		assertEquals("李四", rowText(list, 1, R.id.tv_name_name));
		assertEquals("张三", rowText(list, 22, R.id.tv_name_name));
		assertEquals("110", rowText(list, 23, R.id.tv_name_name));
		View bar = root.findViewById(R.id.sidrbar);
		// The middle of slot 12 of 27 equal slots down the bar. The list jumps to the first M
		// contact, at position 2.
		float y = bar.getHeight() * (12.5f / 27); // M
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		assertEquals(2, list.getFirstVisiblePosition());
		((EditText) root.findViewById(R.id.search_et)).setText("1380");
		tap(R.id.search_ibtn);
		assertEquals(1, list.getAdapter().getCount());
		row(list, 0).findViewById(R.id.im_name_message).performClick();
		assertEquals(Intent.ACTION_SENDTO + " smsto:13800001111", sent());
		row(list, 0).findViewById(R.id.im_name_phone).performClick();
		dialog(R.id.btn2);
		idle();
		assertEquals(Intent.ACTION_CALL + " tel:13800001111", sent());
		assertEquals("李四", ((Record) log().getAdapter().getItem(0)).getUserName());
		// The one call made through the dialog is the only stored record.
		assertEquals(1, new DBUtil().getRecordData(app).size());
	}

	@Test
	public void callerWithoutACallLogStillCallsAndRecords() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Record r = new Record();
		r.setUserTelNumber("02112345678");
		for (int i = 0; i < 2; i++) { // as ServicesActivity's list does: a new number, then a known one
			// The nulls stand where a screen would pass its log list and adapters. The call must
			// still be placed and recorded without them.
			CallUtilDialog.showRelDialog(r, a, null, null, null, null, null, null, null);
			dialog(R.id.btn2);
			assertEquals(Intent.ACTION_CALL + " tel:02112345678", sent());
		}
		// The second call, to the known number, does not add a second record.
		assertEquals(1, new DBUtil().getRecordData(app).size());
	}
}
