/*
 * City picker: reads the province list from the local database helper and shows it in a cascading
 * menu fragment placed in the layout's container. The confirm text in the top bar closes this
 * screen and opens the community picker.
 */
package com.melrilor.bobocall.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.application.CrashApplication;
import com.melrilor.bobocall.utils.DBhelper;
import com.melrilor.bobocall.view.cascadingmenu.CascadingMenuFragment;
import com.melrilor.bobocall.view.cascadingmenu.model.Area;

import java.util.ArrayList;

/** 选择城市列表 */
public class SelectCityActivity extends BaseActivity {

	private static final String TAG = "SelectCityActivity";

	public static SelectCityActivity instance = null;
	private DBhelper dBhelper;
	private ArrayList<Area> provinceList;
	private CascadingMenuFragment cascadingMenuFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.city_layout);
		CrashApplication.getInstance().addActivity(this);

		instance = this;
		dBhelper = new DBhelper(this);
		// The province list is read once, at creation, and given to the fragment; later database
		// changes are not picked up while this instance is alive.
		provinceList = dBhelper.getProvince();
		initUI();
	}

	private void initUI() {
		getTopNavigation().setTitle(R.string.tv_community);
		getTopNavigation().setRightLayoutVisible(View.VISIBLE);
		getTopNavigation().setRightIconVisible(View.GONE);
		getTopNavigation().setRightTextVisable(View.VISIBLE);
		getTopNavigation().setRightContent(R.string.bt_sure_);
		getTopNavigation().setOnRightTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This screen finishes before the next one starts, so it is not left on the back
				// stack.
				instance.finish();
				Intent city_intent = new Intent(SelectCityActivity.instance, SelectCommunityActivity.class);
				startActivity(city_intent);
			}
		});
		showFragmentMenu();
	}

	/**
	 * Acts as a toggle. The first call replaces the container's content with a new fragment; the
	 * next call removes it and clears the field, and later calls keep alternating.
	 */
	public void showFragmentMenu() {

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		if (cascadingMenuFragment == null) {
			cascadingMenuFragment = CascadingMenuFragment.getInstance();
			cascadingMenuFragment.setMenuItems(provinceList);
			fragmentTransaction.replace(R.id.liner, cascadingMenuFragment);

		} else {
			fragmentTransaction.remove(cascadingMenuFragment);
			cascadingMenuFragment = null;
		}

		// A single commit applies whichever branch ran.
		fragmentTransaction.commit();
	}
}
