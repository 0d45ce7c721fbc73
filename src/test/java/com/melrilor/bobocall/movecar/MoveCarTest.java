/*
 * Robolectric tests for the 挪车 tab's camera, the photo screen it opens, the plate-region wheel
 * dialog, the month dialog and WheelView itself. DeviceCamera shadows Camera, and its static
 * fields choose the picture taken, the supported flash modes and whether opening fails. These
 * fields persist between tests, so the @Before method resets them. Robolectric creates no real
 * preview surface, so surface() calls the holder callbacks by hand, drag() moves a wheel by whole
 * item heights, and the second shown() reads the text of a wheel's visible rows.
 */
package com.melrilor.bobocall.movecar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrilor.bobocall.AppTestBase;
import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.main.PhotoProcessActivity;
import com.melrilor.bobocall.activity.main.StartTheMainActivity;
import com.melrilor.bobocall.view.ActionTimeDialog;
import com.melrilor.bobocall.view.wheel.widget.OnWheelChangedListener;
import com.melrilor.bobocall.view.wheel.widget.WheelView;
import com.melrilor.bobocall.view.wheel.widget.adapter.ArrayWheelAdapter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The shadow is registered for every test in this class, so each Camera.open and takePicture here
 * goes through it.
 */
@Config(shadows = MoveCarTest.DeviceCamera.class)
public class MoveCarTest extends AppTestBase {

	/** The device's camera: the picture it takes, its flash, whether it opens. */
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		/**
		 * The bytes handed to the jpeg callback on each takePicture.
		 */
		static byte[] picture;
		/**
		 * Set on each opened camera's parameters as its supported flash modes. Empty means no
		 * flash.
		 */
		static String[] flashModes = {};
		/**
		 * When true, open() throws instead of returning a camera.
		 */
		static boolean busy;
		/**
		 * The camera most recently opened, kept so tests can inspect its parameters, preview and
		 * autofocus.
		 */
		static Camera last;

		@Implementation
		protected static Camera open() {
			if (busy) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			// Opens ShadowCamera's camera 0, then writes the flash modes into its parameters.
			// Setting them back is what lets later getParameters calls see them.
			last = ShadowCamera.open(0);
			Camera.Parameters p = last.getParameters();
			((ShadowParameters) Shadow.extract(p)).setSupportedFlashModes(flashModes);
			last.setParameters(p);
			return last;
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			// Preview stops before the jpeg callback runs, synchronously with the configured
			// bytes. The shutter and raw callbacks are never called.
			last.stopPreview();
			jpeg.onPictureTaken(picture, last);
		}
	}

	@Before
	public void device() {
		// A single byte is not a decodable image. Only the first test replaces it with a real
		// JPEG.
		DeviceCamera.picture = new byte[] { 1 };
		DeviceCamera.flashModes = new String[0];
		DeviceCamera.busy = false;
	}

	/** Opens the 挪车 tab from the app's main screen; the device then creates the preview surface. */
	private static Activity moveCarTab() {
		Activity main = Robolectric.buildActivity(StartTheMainActivity.class).setup().get();
		main.findViewById(R.id.btn_movecar).performClick();
		// The tab's camera opens only once its preview surface reports being created.
		surface(main, true);
		return main;
	}

	private static void surface(Activity main, boolean created) {
		SurfaceView view = (SurfaceView) main.findViewById(R.id.surfaceView);
		// Calls every callback registered on the fake holder, in registration order.
		for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			if (created) {
				c.surfaceCreated(view.getHolder());
			} else {
				c.surfaceDestroyed(view.getHolder());
			}
		}
	}

	private static byte[] jpeg(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Encodes a blank w×h RGB image to JPEG, so the photo screen can decode it back to these
		// dimensions.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	@Test
	public void takenPhotoOpensPhotoProcessWhichShowsItAndGoesBack() throws Exception {
		DeviceCamera.picture = jpeg(64, 48);
		Activity main = moveCarTab();
		main.findViewById(R.id.iv_take_photo).performClick();
		main.findViewById(R.id.iv_camera_sure).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PhotoProcessActivity.class.getName(), next.getComponent().getClassName());
		String path = next.getStringExtra("photo_path");
		// The saved file must hold exactly the bytes the camera delivered.
		assertArrayEquals(DeviceCamera.picture, Files.readAllBytes(new File(path).toPath()));

		PhotoProcessActivity photo = Robolectric.buildActivity(PhotoProcessActivity.class, next).setup().get();
		BitmapDrawable shown = (BitmapDrawable) photo.findViewById(R.id.iv_call_photo).getBackground();
		assertEquals(64, shown.getBitmap().getWidth());
		assertEquals(48, shown.getBitmap().getHeight());
		photo.findViewById(R.id.iv_phone_back).performClick();
		assertTrue(photo.isFinishing());
	}

	@Test
	public void plateRegionChosenOnTheWheelsBecomesThePlateText() {
		// No file exists at this path, so this test exercises only the plate picker.
		Intent shot = new Intent().putExtra("photo_path", "/no/photo.jpg");
		PhotoProcessActivity a = Robolectric.buildActivity(PhotoProcessActivity.class, shot).setup().get();
		TextView place = (TextView) a.findViewById(R.id.tv_car_place);
		a.findViewById(R.id.rl_select_province).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Confirming without turning either wheel gives the defaults "粤B".
		d.findViewById(R.id.txt_sure).performClick();
		assertEquals("粤B", place.getText().toString());
		assertFalse(d.isShowing());

		a.findViewById(R.id.rl_select_province).performClick();
		d = ShadowDialog.getLatestDialog();
		// Moving the region wheel one item later gives 闽. Moving the letter wheel two back from B
		// wraps past A to Z, so that wheel is cyclic.
		drag(d.findViewById(R.id.id_year), 1);
		drag(d.findViewById(R.id.id_month), -2);
		d.findViewById(R.id.txt_sure).performClick();
		assertEquals("闽Z", place.getText().toString());
	}

	@Test
	public void monthDialogHandsBackTheChosenMonthWithinTwoHundredYears() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> got = new ArrayList<>();
		ActionTimeDialog dialog = new ActionTimeDialog(a, new ActionTimeDialog.OnTimeClickListener() {
			@Override
			public void onClick(String year, String month) {
				got.add(year + month);
			}
		}).builder().setTitle("选项查看时间").setCancelable(true).setCanceledOnTouchOutside(true);
		dialog.show();
		Dialog d = ShadowDialog.getLatestDialog();
		WheelView year = (WheelView) d.findViewById(R.id.id_year);
		WheelView month = (WheelView) d.findViewById(R.id.id_month);
		View sure = d.findViewById(R.id.txt_sure);
		Calendar now = Calendar.getInstance();
		int y = now.get(Calendar.YEAR);
		int m = now.get(Calendar.MONTH) + 1;
		// The first confirm, with no turning, hands back the current year and month.
		sure.performClick();
		dialog.show();
		// A year back and a month forward. In December the month wraps to 1 (m % 12 + 1) while the
		// year stays one back.
		drag(year, -1);
		drag(month, 1);
		sure.performClick();
		// Item 0 of the year wheel is 100 years back. Setting -1 wraps to the last item, 99 years
		// ahead, so the wheel holds 200 years.
		year.setCurrentItem(0);
		month.setCurrentItem(11);
		sure.performClick();
		year.setCurrentItem(-1);
		// Month item 12 wraps to the first item, month 1.
		month.setCurrentItem(12);
		sure.performClick();
		assertEquals(List.of(y + "年" + m + "月", (y - 1) + "年" + (m % 12 + 1) + "月", (y - 100) + "年12月",
				(y + 99) + "年1月"), got);
	}

	@Test
	public void wheelStopsAtItsEndsUnlessCyclic() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		WheelView w = new WheelView(a, null);
		a.setContentView(w);
		final List<String> changes = new ArrayList<>();
		w.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				changes.add(oldValue + ">" + newValue);
			}
		});
		w.setVisibleItems(3);
		w.setViewAdapter(new ArrayWheelAdapter<String>(a, new String[] { "a", "b", "c" }));
		// With three rows visible and not cyclic, the slot above the first item is empty.
		assertEquals("|a|b", shown(w));
		// Out-of-range items are ignored on a non-cyclic wheel. The item stays 0 and no change
		// event fires.
		w.setCurrentItem(3);
		w.setCurrentItem(-1);
		assertEquals(0, w.getCurrentItem());
		// Dragging five items stops at the last one, c. This gives the first event, "0>2".
		drag(w, 5);
		assertEquals("b|c|", shown(w));
		// Going cyclic fills the empty slot below with the wrapped-around a.
		w.setCyclic(true);
		assertEquals("b|c|a", shown(w));
		// On a cyclic wheel 3 wraps to 0 ("2>0") and -1 wraps to 2 ("0>2").
		w.setCurrentItem(3);
		assertEquals("c|a|b", shown(w));
		w.setCurrentItem(-1);
		assertEquals(List.of("0>2", "2>0", "0>2"), changes);
	}

	@Test
	public void cameraFlashFocusAndRetake() {
		Activity main = moveCarTab();
		Camera noFlash = DeviceCamera.last;
		main.findViewById(R.id.flash_view).performClick();
		// With no supported modes, the flash button leaves the flash mode unset.
		assertNull(noFlash.getParameters().getFlashMode());
		// Destroying the surface must release the camera. Creating it again then opens a new
		// camera with the modes set just below.
		surface(main, false);
		assertTrue(shadowOf(noFlash).isReleased());

		DeviceCamera.flashModes = new String[] { "auto", "on", "off" };
		surface(main, true);
		Camera camera = DeviceCamera.last;
		List<String> modes = new ArrayList<>();
		// Reads the mode before each click. The modes start at auto and cycle in the supported
		// order, wrapping from off back to auto.
		for (int i = 0; i < 4; i++) {
			modes.add(camera.getParameters().getFlashMode());
			main.findViewById(R.id.flash_view).performClick();
		}
		assertEquals(List.of("auto", "on", "off", "auto"), modes);

		View focus = main.findViewById(R.id.focus_index);
		long t = SystemClock.uptimeMillis();
		// A touch on the preview shows the focus marker, and a successful autofocus callback hides
		// it again.
		main.findViewById(R.id.surfaceView).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 80, 0));
		assertEquals(View.VISIBLE, focus.getVisibility());
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		assertEquals(View.INVISIBLE, focus.getVisibility());

		// Taking a photo hides the shutter button. Closing then restarts the preview, brings the
		// shutter back and hides the confirm button.
		main.findViewById(R.id.iv_take_photo).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.iv_take_photo).getVisibility());
		main.findViewById(R.id.iv_camera_close).performClick();
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_take_photo).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.iv_camera_sure).getVisibility());
	}

	@Test
	public void cameraThatWillNotOpenOrPhotoThatCannotBeKeptShowsAToast() {
		DeviceCamera.busy = true;
		Activity main = moveCarTab();
		assertEquals("打开相机失败", ShadowToast.getTextOfLatestToast());
		// With no camera open, the shutter cannot lead to the confirm button.
		main.findViewById(R.id.iv_take_photo).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.iv_camera_sure).getVisibility());

		DeviceCamera.busy = false;
		surface(main, true);
		// A directory now occupies movecar.jpg, so the photo file cannot be written there. The app
		// toasts "保存照片失败" and opens no screen.
		new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "movecar.jpg").mkdirs();
		main.findViewById(R.id.iv_take_photo).performClick();
		main.findViewById(R.id.iv_camera_sure).performClick();
		assertEquals("保存照片失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** Drags a wheel by whole items: positive moves the finger up, to later items. */
	private static void drag(View wheel, int items) {
		// Lets pending main-looper work run for 100 ms first, so the wheel's rows are laid out and
		// have a height.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		int h = ((ViewGroup) wheel).getChildAt(0).getHeight();
		assertTrue(h > 0);
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		// The finger moves up by items × row height from y=400. For example, items = -2 moves it
		// down two rows, to earlier items.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400 - items * h, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400 - items * h, 0));
	}

	private static String shown(WheelView w) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < w.getChildCount(); i++) {
			// Rows are joined with "|". An empty slot shows as nothing between separators, as in
			// "|a|b".
			s.append(i > 0 ? "|" : "").append(((TextView) w.getChildAt(i)).getText());
		}
		return s.toString();
	}
}
