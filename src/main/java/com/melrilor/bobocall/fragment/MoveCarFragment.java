/*
 * Runs a still-photo camera screen: creating the preview surface opens the camera, and destroying
 * it releases the camera. Tapping the preview focuses at that point, and the shutter takes a JPEG
 * into memory. The user then either discards it and returns to preview, or keeps it, which writes
 * it to a file and starts PhotoProcessActivity with its path. The photo field doubles as the mode
 * flag: non-null means a shot is waiting for a decision.
 */
package com.melrilor.bobocall.fragment;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.main.PhotoProcessActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 挪车：取景框里给车拍照，确定后存成文件交给拍照处理界面
 */
public class MoveCarFragment extends BaseFragment implements View.OnClickListener, SurfaceHolder.Callback,
		Camera.PictureCallback {
	// 闪光灯依次切换：自动、开、关
	private static final String[] FLASH_MODES = { Camera.Parameters.FLASH_MODE_AUTO,
			Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_OFF };
	/**
	 * Icons are in the same order as FLASH_MODES and are picked by the same index.
	 */
	private static final int[] FLASH_ICONS = { R.drawable.camera_flash_auto, R.drawable.camera_flash_on,
			R.drawable.camera_flash_off };
	private Camera camera;
	/**
	 * Index into FLASH_MODES, kept across camera reopenings so that surfaceCreated restores the
	 * last mode.
	 */
	private int flash = 0;
	// 拍下还没确定的照片
	private byte[] photo;
	private ImageView focusIndex;
	private ImageView flashView;
	private ImageView cameraClose;
	private ImageView takePhoto;
	private ImageView cameraSure;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View moveCarLayout = inflater.inflate(R.layout.movecar_layout, container, false);
		SurfaceView surfaceView = (SurfaceView) moveCarLayout.findViewById(R.id.surfaceView);
		surfaceView.getHolder().addCallback(this);
		// 点哪里就在哪里对焦
		surfaceView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only on a press, with a camera open and no shot pending, since the preview
				// is stopped after a picture.
				if (event.getAction() == MotionEvent.ACTION_DOWN && camera != null && photo == null) {
					// Centers the focus marker on the touch point.
					focusIndex.setX(event.getX() - focusIndex.getWidth() / 2);
					focusIndex.setY(event.getY() - focusIndex.getHeight() / 2);
					focusIndex.setVisibility(View.VISIBLE);
					camera.autoFocus(new Camera.AutoFocusCallback() {
						@Override
						public void onAutoFocus(boolean success, Camera camera) {
							// The marker is hidden whether focusing worked or not.
							focusIndex.setVisibility(View.INVISIBLE);
						}
					});
				}
				return true;
			}
		});
		focusIndex = (ImageView) moveCarLayout.findViewById(R.id.focus_index);
		flashView = (ImageView) moveCarLayout.findViewById(R.id.flash_view);
		flashView.setOnClickListener(this);
		cameraClose = (ImageView) moveCarLayout.findViewById(R.id.iv_camera_close);
		cameraClose.setOnClickListener(this);
		takePhoto = (ImageView) moveCarLayout.findViewById(R.id.iv_take_photo);
		takePhoto.setOnClickListener(this);
		cameraSure = (ImageView) moveCarLayout.findViewById(R.id.iv_camera_sure);
		cameraSure.setOnClickListener(this);
		return moveCarLayout;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			// 相机被占用、没有权限或没有后置相机
			if (camera != null) {
				camera.release();
				camera = null;
			}
			Toast.makeText(getActivity(), "打开相机失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Runs only after the camera has opened and been tied to the surface.
		setFlash(flash);
		showPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is null when opening failed in surfaceCreated.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_take_photo:
			if (camera != null) {
				// Hiding the shutter blocks a second capture while this one runs.
				takePhoto.setVisibility(View.GONE);
				// Only the JPEG callback is passed; taking a picture stops the preview.
				camera.takePicture(null, null, this);
			}
			break;
		case R.id.iv_camera_close:// 不要这张，重拍
			showPreview();
			break;
		case R.id.iv_camera_sure:
			keepPhoto();
			break;
		case R.id.flash_view:
			if (camera != null) {
				// Steps through auto, on and off, then back to auto: (2 + 1) % 3 = 0.
				setFlash((flash + 1) % FLASH_MODES.length);
			}
			break;
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// Keeps the JPEG bytes until the user keeps or discards them.
		photo = data;
		cameraClose.setVisibility(View.VISIBLE);
		cameraSure.setVisibility(View.VISIBLE);
	}

	private void showPreview() {
		photo = null;
		cameraClose.setVisibility(View.GONE);
		cameraSure.setVisibility(View.GONE);
		takePhoto.setVisibility(View.VISIBLE);
		// Restarts the preview, which stopped when the picture was taken.
		camera.startPreview();
	}

	/**
	 * 相机支持这种闪光灯模式时才换
	 */
	private void setFlash(int index) {
		Camera.Parameters parameters = camera.getParameters();
		List<String> modes = parameters.getSupportedFlashModes();
		// A null list means the camera reports no flash; an unsupported mode leaves the index and
		// the icon unchanged.
		if (modes == null || !modes.contains(FLASH_MODES[index])) {
			return;
		}
		flash = index;
		parameters.setFlashMode(FLASH_MODES[flash]);
		camera.setParameters(parameters);
		flashView.setImageResource(FLASH_ICONS[flash]);
	}

	/**
	 * 照片存成文件，打开拍照处理界面
	 */
	private void keepPhoto() {
		// Always uses the same name in the app's own external pictures folder, so each kept photo
		// replaces the last one.
		File photoFile = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "movecar.jpg");
		try {
			FileOutputStream out = new FileOutputStream(photoFile);
			out.write(photo);
			out.close();
		} catch (IOException e) {
			Toast.makeText(getActivity(), "保存照片失败", Toast.LENGTH_SHORT).show();
			// On failure the screen stays as it is, with the photo still pending.
			return;
		}
		Intent intent = new Intent(getActivity(), PhotoProcessActivity.class);
		// The started activity gets the file's absolute path under the "photo_path" extra.
		intent.putExtra("photo_path", photoFile.getAbsolutePath());
		startActivity(intent);
	}
}
