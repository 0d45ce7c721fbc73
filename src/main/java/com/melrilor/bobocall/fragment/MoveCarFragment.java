package com.melrilor.bobocall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.main.PhotoProcessActivity;

import java.io.File;

/**
 * 挪车：用相机给车拍照，再交给拍照处理界面
 */
public class MoveCarFragment extends BaseFragment implements View.OnClickListener {
	private static final int TAKE_PHOTO = 1;
	private File photoFile;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View moveCarLayout = inflater.inflate(R.layout.movecar_layout, container, false);
		moveCarLayout.findViewById(R.id.iv_take_photo).setOnClickListener(this);
		photoFile = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "movecar.jpg");
		return moveCarLayout;
	}

	@Override
	public void onClick(View v) {
		// 相机把照片写进photoFile
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, TAKE_PHOTO);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
			Intent intent = new Intent(getActivity(), PhotoProcessActivity.class);
			intent.putExtra("photo_path", photoFile.getAbsolutePath());
			startActivity(intent);
		}
	}
}
