/*
 * Shows the "mine" page by inflating its layout and has no other behavior.
 */
package com.melrilor.bobocall.activity.call.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrilor.bobocall.R;

/**
 * 拨号页的第三个分页“我的”
 */
public class MineFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_main_mine, container, false);
	}
}
