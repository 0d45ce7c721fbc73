/*
 * Shows and edits the member's local profile: avatar, gender and the bound phone number. All of it
 * is read from and written to LocalData, with no network call. Tapping the avatar row offers
 * either taking a photo or picking one. Both paths write to a single file, upload/upload.jpeg on
 * external storage, whose URI is kept in photoUri. A camera shot comes back as PIC_FROM_CAMERA and
 * is sent on to a crop activity. That crop, like a gallery pick, returns as PIC_FROM_LOCALPHOTO,
 * and onActivityResult then saves and displays the picture. Gender choices update the label and
 * LocalData at once.
 */
package com.melrilor.bobocall.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.application.CrashApplication;
import com.melrilor.bobocall.utils.BitmapUtil;
import com.melrilor.bobocall.utils.LocalData;
import com.melrilor.bobocall.view.ActionSheetDialog;
import com.melrilor.bobocall.view.CircleImageView;

import java.io.File;

/**
 * 我的资料
 * 
 */
public class MyInfoActivity extends BaseActivity {
	private static final String TAG = "MyInfoActivity";
	public static MyInfoActivity instance = null;
	/**
	 * Request codes. The crop step reuses PIC_FROM_LOCALPHOTO, so both a gallery pick and a
	 * cropped camera shot end in the same onActivityResult case.
	 */
	private final int PIC_FROM_CAMERA = 1;
	private final int PIC_FROM_LOCALPHOTO = 0;
	/**
	 * Choice codes for doHandlerSex; any value other than 0 or 1 lands in its last branch.
	 */
	private final int SEX_MAN = 0;
	private final int SEX_WOMAN = 1;
	private final int SEX_SECRET = 2;
	/**
	 * Null until the first doHandlerPhoto call sets it, which is why onActivityResult checks it
	 * before use.
	 */
	private Uri photoUri;
	private CircleImageView iv;
	private TextView mtv_sex;
	private RelativeLayout mUpdateIcon;
	private RelativeLayout mrl_sex;
	private TextView mtv_bing_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info_layout);
		CrashApplication.getInstance().addActivity(this);
		instance = this;
		initUI();
	}

	/**
	 * 初始化UI界面
	 */
	private void initUI() {
		getTopNavigation().setTitle(R.string.tv_my_info);
		getTopNavigation().setRightLayoutVisible(View.VISIBLE);
		getTopNavigation().setRightIcon(R.drawable.navigationbar_home);
		getTopNavigation().setOnRightIconClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyInfoActivity.instance.finish();
				StartTheMainActivity.instance.setDefaultFirstFragment("首页");
			}
		});
		iv = (CircleImageView) findViewById(R.id.circleImageView);
		// This local string is the saved icon URI, separate from the photoUri field of the same
		// name.
		String photoUri = LocalData.getLocalIcon(instance);
		if (!TextUtils.isEmpty(photoUri)) {
			Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(Uri.parse(photoUri),
					instance);
			iv.setImageBitmap(bitmap);
		}
		//修改头像
		mUpdateIcon = (RelativeLayout) findViewById(R.id.rl_update_icon);
		mUpdateIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//处理图片
				new ActionSheetDialog(MyInfoActivity.this) .builder() .setTitle("选项") .setCancelable(true) .setCanceledOnTouchOutside(true) .addSheetItem("拍摄照片",
				 ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						doHandlerPhoto(PIC_FROM_CAMERA);
					}
				 }) .addSheetItem("选取本地", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override 
					public void onClick(int which) { 
						doHandlerPhoto(PIC_FROM_LOCALPHOTO);
					 }
				 }) .show(); 

			}
		});
		//处理性别信息
		mtv_sex = (TextView) findViewById(R.id.tv_sex);
		String gender = LocalData.getLocalGender(instance);
		if (!TextUtils.isEmpty(gender)) {
			mtv_sex.setText(gender);
		}
		mrl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
		mrl_sex.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new ActionSheetDialog(MyInfoActivity.this) .builder() .setTitle("选择性别") .setCancelable(true) .setCanceledOnTouchOutside(true) .addSheetItem("男",
						 ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override 
							public void onClick(int which) {
								doHandlerSex(SEX_MAN);
							 }
						 }) .addSheetItem("女", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() { 
							@Override
						 public void onClick(int which) { 
								doHandlerSex(SEX_WOMAN); 
							} 
						 }) .addSheetItem("保密", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() { 
							 @Override public void onClick(int which) {
								 doHandlerSex(SEX_SECRET); } }) .show(); }
		});
		
		//填充电话号码样式
		mtv_bing_phone = (TextView) findViewById(R.id.tv_bing_phone);
		String phoneNum = LocalData.getLocalPhoneNum(instance);
		if (!TextUtils.isEmpty(phoneNum)) {
			// Formats the number as 3-4-4 groups, e.g. 13812345678 becomes "138 1234 5678". It
			// expects at least 11 characters, and anything past the eleventh is dropped.
			String num1 = phoneNum.subSequence(0,3).toString();
			String num2 = phoneNum.subSequence(3,7).toString();
			String num3 = phoneNum.subSequence(7,11).toString();
			phoneNum = num1 + " "+ num2 + " "+num3;
			mtv_bing_phone.setText(phoneNum);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/****
	 * 性别选择
	 * ****
	 * @param type 选择的类型
	 */
	private void doHandlerSex(int type) {
		try {
			if (type == SEX_MAN) {
				mtv_sex.setText("男");
				LocalData.setLocalGender(instance, "男");
			} else if (type == SEX_WOMAN) {
				mtv_sex.setText("女");
				LocalData.setLocalGender(instance, "女");
			} else {
				mtv_sex.setText("保密");
				LocalData.setLocalGender(instance, "保密");
			}
		} catch (Exception e) {
			Log.i("HandlerSexError", "处理性别出现错误");
		}

	}
	
	/**
	 * 图片填充 ***
	 * 
	 * @param type 拍照或是本地选择 **
	 */
	private void doHandlerPhoto(int type) {
		try {
			// The directory and an empty file are created up front so the camera or cropper has a
			// fixed output target; each change overwrites the same file.
			File pictureFileDir = new File(
					Environment.getExternalStorageDirectory(), "/upload");
			if (!pictureFileDir.exists()) {
				pictureFileDir.mkdirs();
			}
			File picFile = new File(pictureFileDir, "upload.jpeg");
			if (!picFile.exists()) {
				picFile.createNewFile();
			}
			photoUri = Uri.fromFile(picFile);

			// 本地选择
			if (type == PIC_FROM_LOCALPHOTO) {
				// Gallery pick with crop extras, so the picker writes its cropped result to
				// photoUri.
				Intent intent = getCropImageIntent();
				startActivityForResult(intent, PIC_FROM_LOCALPHOTO);
			} else {
				// 摄像头
				Intent tempIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full picture to photoUri, so onActivityResult ignores the
				// returned data intent.
				tempIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(tempIntent, PIC_FROM_CAMERA);
			}

		} catch (Exception e) {
			Log.i("HandlerPicError", "处理图片出现错误");
		}
	}

	public Intent getCropImageIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		setIntentParams(intent);
		return intent;
	}

	private void cropImageUriByTakePhoto() {
		// Crops the camera file in place, since input and output are both photoUri; the result
		// returns under PIC_FROM_LOCALPHOTO.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		setIntentParams(intent);
		startActivityForResult(intent, PIC_FROM_LOCALPHOTO);
	}

	private void setIntentParams(Intent intent) {
		// Requests a square 1:1 crop scaled to 600x600. With return-data false, the image is
		// expected at EXTRA_OUTPUT rather than inside the result intent.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 600);
		intent.putExtra("noFaceDetection", true); // no face
													// detection
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	}

	/****
	 * 部分封装的图片填充
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, picker or cropper leaves the previous icon and stored URI untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case PIC_FROM_LOCALPHOTO:
			try {
				if (photoUri != null) {
					// The URI is saved before decoding, so the next initUI reloads the same file
					// even if decoding here throws.
					LocalData.setLocalIcon(instance, photoUri.toString());
					Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(photoUri,
							instance);
					iv.setImageBitmap(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case PIC_FROM_CAMERA:
			try {
				cropImageUriByTakePhoto();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
