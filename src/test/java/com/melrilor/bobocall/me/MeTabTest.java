/*
 * Helpers for driving the app in Robolectric, also used by HistoryBillTest through static import,
 * together with tests of the 我 tab and the screens it opens. meTab builds the main screen and
 * switches tabs, call books a call through the mobile URL with the stored token, and click returns
 * the intent a click started. start then launches that intent's activity, and pick and find choose
 * a dialog entry by its text. The tests cover member details, navigation with and without login,
 * gender choice, avatar capture through gallery or camera plus crop, and screens that close back
 * to the home tab. AiboStaticData's statics are reset after each test because tests write them.
 */
package com.melrilor.bobocall.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.melrilor.bobocall.AppTestBase;
import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.main.HistoryBill;
import com.melrilor.bobocall.activity.main.IntroductionActivity;
import com.melrilor.bobocall.activity.main.LoginActivity;
import com.melrilor.bobocall.activity.main.MyInfoActivity;
import com.melrilor.bobocall.activity.main.OrderListActivity;
import com.melrilor.bobocall.activity.main.RechargeActivity;
import com.melrilor.bobocall.activity.main.SettingActivity;
import com.melrilor.bobocall.activity.main.StartTheMainActivity;
import com.melrilor.bobocall.activity.main.UnbingPhoneNumActivity;
import com.melrilor.bobocall.constant.RequestURLConstant;
import com.melrilor.bobocall.data.AiboStaticData;
import com.melrilor.bobocall.utils.LocalData;
import com.melrilor.framework.base.entity.net.InputEntity;
import com.melrilor.framework.base.entity.net.OutputEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MeTabTest extends AppTestBase {
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The app's start, then the 我 tab; waits for GetMM's reply (its dialog closes). */
	static ActivityController<StartTheMainActivity> meTab() {
		// setup() takes the activity through create, start and resume, so the tab buttons are
		// live.
		ActivityController<StartTheMainActivity> c = Robolectric.buildActivity(StartTheMainActivity.class).setup();
		c.get().findViewById(R.id.btn_me).performClick();
		// This assumes the tab showed a dialog. getLatestDialog returns null if none was shown,
		// and the check would then throw.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return c;
	}

	/** A callback call as CallActivity places it; the server's switch stand-in books it. */
	static void call(String to) throws Exception {
		// The request carries command "CB", the current member token and the callee in field "M".
		// The assert requires the reply's success flag, so a refused token fails the test here.
		InputEntity in = new InputEntity();
		in.setC("CB");
		in.setT(LocalData.getMemberToken(app()));
		in.SetFV("M", to);
		assertTrue(post(RequestURLConstant.MOBILE_URL, in, new TypeToken<OutputEntity<Object>>() {
		}).getS());
	}

	/**
	 * Robolectric's getNextStartedActivity removes the intent it returns. It gives null if the
	 * click started nothing, and later calls see only intents started afterwards.
	 */
	static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * The dialog must be showing before the click and dismissed after it. If no view has that
	 * text, find returns null and performClick throws.
	 */
	static void pick(String item) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		find(d.getWindow().getDecorView(), item).performClick();
		assertFalse(d.isShowing());
	}

	/**
	 * Searches depth-first in child order and returns the first TextView (Buttons included) whose
	 * text matches exactly, or null.
	 */
	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Starts the screen an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent i) throws Exception {
		// The intent must name an explicit component. The class is loaded by name, and the intent
		// itself is passed on so its extras reach the activity. An unknown name throws
		// ClassNotFoundException.
		return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@After
	public void staticDataBack() {
		AiboStaticData.remain_call_time = 0;
		AiboStaticData.remain_call_amount = new BigDecimal("0.00");
	}

	@Test
	public void meTabShowsMemberAndOpensEachEntry() throws Exception {
		loggedIn("13800138001", "123456");
		call("13912345678");
		// Setting these before the tab opens shows that the tab displays the server's reply (0 and
		// -0.10 below), not these stale values.
		AiboStaticData.remain_call_time = 5; // values from before the reply
		AiboStaticData.remain_call_amount = new BigDecimal("9.99");
		StartTheMainActivity a = meTab().get();
		assertEquals("0", text(a, R.id.tv_remain_call_time));
		assertEquals("-0.10", text(a, R.id.tv_remain_call_amount));
		// The bound number is shown in groups of 3, 4 and 4 digits: "13800138001" becomes "138
		// 0013 8001".
		assertEquals("138 0013 8001", text(a, R.id.tv_on_bing_phone_num));
		assertEquals(View.GONE, a.findViewById(R.id.line_view).getVisibility());
		assertNull(click(a, R.id.tv_on_bing_phone_num));
		int[] ids = { R.id.iv_on_my_info, R.id.rl_on_recharge, R.id.rl_on_my_order, R.id.rl_on_history_bill,
				R.id.rl_on_unbing_phone_num, R.id.rl_on_function_introduction, R.id.me_setting };
		Class<?>[] screens = { MyInfoActivity.class, RechargeActivity.class, OrderListActivity.class, HistoryBill.class,
				UnbingPhoneNumActivity.class, IntroductionActivity.class, SettingActivity.class };
		// ids and screens are parallel arrays. Each click must start exactly its matching screen,
		// and the assertNull checks that nothing else was queued behind it.
		for (int i = 0; i < ids.length; i++) {
			assertEquals(screens[i].getName(), click(a, ids[i]).getComponent().getClassName());
			assertNull(shadowOf(a).getNextStartedActivity());
		}
	}

	@Test
	public void withoutLoginTheTabExitsToLoginAndEntriesAskForIt() {
		// No one is logged in, so the member fetch fails and the tab queues LoginActivity while
		// finishing.
		StartTheMainActivity a = meTab().get();
		assertTrue(ShadowToast.showedToast("获取用户信息失败"));
		assertTrue(a.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.VISIBLE, a.findViewById(R.id.line_view).getVisibility());
		assertEquals(LoginActivity.class.getName(), click(a, R.id.tv_on_bing_phone_num).getComponent().getClassName());
		shadowOf(a).clearNextStartedActivities();
		// Logged out, the bill entry still starts HistoryBill first. It then toasts "请先登录" and
		// queues LoginActivity right after.
		assertEquals(HistoryBill.class.getName(), click(a, R.id.rl_on_history_bill).getComponent().getClassName());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// the introduction needs no login
		assertEquals(IntroductionActivity.class.getName(), click(a, R.id.rl_on_function_introduction).getComponent().getClassName());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void myInfoGenderIsChosenShownAndKept() throws Exception {
		loggedIn("13800138002", "123456");
		Intent open = click(meTab().get(), R.id.iv_on_my_info);
		MyInfoActivity a = start(open);
		assertEquals("138 0013 8002", text(a, R.id.tv_bing_phone));
		// Each choice is picked in turn and must show at once in tv_sex.
		for (String g : new String[] { "女", "男", "保密" }) {
			a.findViewById(R.id.rl_sex).performClick();
			pick(g);
			assertEquals(g, text(a, R.id.tv_sex));
		}
		a.findViewById(R.id.rl_sex).performClick();
		// Cancelling keeps the last choice. That choice is stored locally and read back when the
		// screen is rebuilt from the same intent.
		pick("取消");
		assertEquals("保密", LocalData.getLocalGender(app()));
		assertEquals("保密", text(start(open), R.id.tv_sex));
	}

	/** The device's picker or crop writes the picture where the app asked (EXTRA_OUTPUT). */
	static Uri cropRequest(Intent i) {
		// The crop must be square (1:1 at 600×600), output JPEG, and return-data false, so the
		// result comes back through the EXTRA_OUTPUT file rather than in the reply intent.
		assertEquals("true", i.getStringExtra("crop"));
		assertEquals(1, i.getIntExtra("aspectX", 0));
		assertEquals(1, i.getIntExtra("aspectY", 0));
		assertEquals(600, i.getIntExtra("outputX", 0));
		assertEquals(600, i.getIntExtra("outputY", 0));
		assertFalse(i.getBooleanExtra("return-data", true));
		assertEquals("JPEG", i.getStringExtra("outputFormat"));
		return i.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	}

	static void devicePicture(Uri out) throws Exception {
		// A 40×40 solid red picture. Later checks recognise it by its width of 40.
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		// Writes to the Uri's path, so it expects a file Uri.
		FileOutputStream f = new FileOutputStream(new File(out.getPath()));
		b.compress(Bitmap.CompressFormat.PNG, 100, f);
		f.close();
	}

	static Bitmap shown(Activity a, int id) {
		// Expects the ImageView to hold a BitmapDrawable, otherwise the cast throws.
		return ((BitmapDrawable) ((android.widget.ImageView) a.findViewById(id)).getDrawable()).getBitmap();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void myInfoGalleryPictureShowsRoundHereAndOnTheTab() throws Exception {
		loggedIn("13800138003", "123456");
		ActivityController<StartTheMainActivity> main = meTab();
		MyInfoActivity a = start(click(main.get(), R.id.iv_on_my_info));
		a.findViewById(R.id.rl_update_icon).performClick();
		pick("选取本地");
		// The gallery pick asks for image content through ACTION_GET_CONTENT with the crop extras,
		// all in a single request.
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, r.intent.getAction());
		assertEquals("image/*", r.intent.getType());
		Uri out = cropRequest(r.intent);
		devicePicture(out);
		// The result intent is null. The app must then load the picture from the output file it
		// asked for and store that Uri as the local icon.
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
		assertEquals(out.toString(), LocalData.getLocalIcon(app()));
		assertEquals(40, shown(a, R.id.circleImageView).getWidth());
		// Pausing and resuming the main screen makes the tab show the new icon as well.
		main.pause().resume();
		assertEquals(40, shown(main.get(), R.id.iv_on_my_info).getWidth());
		// drawn round: the picture fills a circle inside the 2dp white border
		View v = a.findViewById(R.id.circleImageView);
		// On a 50-pixel view the picture circle has radius 25 minus the 2dp border, which is 23 at
		// the density these tests run with. The second circle drawn is the white border.
		v.layout(0, 0, 50, 50);
		Canvas canvas = new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
		v.draw(canvas);
		ShadowCanvas.CirclePaintHistoryEvent pic = shadowOf(canvas).getDrawnCircle(0);
		assertEquals(23f, pic.radius, 0);
		assertTrue(pic.paint.getShader() instanceof BitmapShader);
		assertEquals(Color.WHITE, shadowOf(canvas).getDrawnCircle(1).paint.getColor());
	}

	@Test
	public void myInfoCameraPictureGoesThroughCrop() throws Exception {
		loggedIn("13800138004", "123456");
		MyInfoActivity a = start(click(meTab().get(), R.id.iv_on_my_info));
		a.findViewById(R.id.rl_update_icon).performClick();
		pick("拍摄照片");
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		// A cancelled capture must not lead on to a crop request.
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null); // no picture, no crop
		assertNotEquals("com.android.camera.action.CROP", shadowOf(a).getNextStartedActivityForResult().intent.getAction());
		a.findViewById(R.id.rl_update_icon).performClick();
		pick("拍摄照片");
		r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
		Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A successful capture is followed by a CROP request whose data and output are both the
		// Uri the camera was asked to write.
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
		r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", r.intent.getAction());
		assertEquals(out, r.intent.getData());
		assertEquals(out, cropRequest(r.intent));
		devicePicture(out);
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
		assertEquals(40, shown(a, R.id.circleImageView).getWidth());
	}

	/**
	 * The main screen's tab fragments are tagged with their tab titles, such as "首页" and "我".
	 */
	static Fragment tab(StartTheMainActivity m, String tag) {
		return m.getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Test
	public void unbindAndIntroductionCloseAndGoHome() throws Exception {
		loggedIn("13800138005", "123456");
		StartTheMainActivity m = meTab().get();
		// Both entries run through the same steps. Unbind closes on its confirm button and the
		// introduction on nav_left, while nav_right closes either one and shows the home tab.
		for (int entry : new int[] { R.id.rl_on_unbing_phone_num, R.id.rl_on_function_introduction }) {
			Intent open = click(m, entry);
			Activity s = start(open);
			s.findViewById(entry == R.id.rl_on_unbing_phone_num ? R.id.btn_recharge_sure : R.id.nav_left).performClick();
			assertTrue(s.isFinishing());
			s = start(open);
			assertTrue(tab(m, "首页").isHidden());
			s.findViewById(R.id.nav_right).performClick();
			assertTrue(s.isFinishing());
			assertFalse(tab(m, "首页").isHidden());
			assertTrue(tab(m, "我").isHidden());
			m.setDefaultFirstFragment("我");
		}
	}
}
