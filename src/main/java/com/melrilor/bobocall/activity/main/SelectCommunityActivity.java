/*
 * Community picker: fills a single-choice list from static sample data and offers a search box
 * whose clear control is shown only while the box holds text. The select button returns result
 * code 322 to the caller and closes the screen. The search button only shows the trimmed query as
 * a toast. The top bar's right text returns to the city picker.
 */
package com.melrilor.bobocall.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.adapter.ListViewCommunityAdapter;
import com.melrilor.bobocall.application.CrashApplication;
import com.melrilor.bobocall.data.AiboStaticData;
import com.melrilor.bobocall.response.CommunityResponse;

import java.util.ArrayList;
import java.util.List;

/** 选择小区 */
public class SelectCommunityActivity extends BaseActivity {
	private static final String TAG = "SelectCommunityActivity";

	public static SelectCommunityActivity instance = null;

	private Button mBtSearch;
	private Button mBtSelect;

	private ListView listView_community;
	private ListViewCommunityAdapter communityAdapter;
	private List<CommunityResponse> communityList = new ArrayList<CommunityResponse>();

	private EditText mEtSearch = null;
	private Button mBtnClearSearchText = null;
	private LinearLayout mLayoutClearSearchText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.community_layout);
		CrashApplication.getInstance().addActivity(this);

		instance = this;

		communityList.clear();
		// Data is loaded before initUI, so the adapter created there starts with the complete
		// list.
		dealCommunityRequest();
		initUI();
	}

	private void initUI() {
		getTopNavigation().setTitle(R.string.tv_community);
		getTopNavigation().setRightLayoutVisible(View.VISIBLE);
		getTopNavigation().setRightIconVisible(View.GONE);
		getTopNavigation().setRightTextVisable(View.VISIBLE);
		getTopNavigation().setRightContent(R.string.tv_select);
		getTopNavigation().setOnRightTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				instance.finish();
				Intent city_intent = new Intent(SelectCommunityActivity.instance, SelectCityActivity.class);
				startActivity(city_intent);
			}
		});

		listView_community = (ListView) findViewById(R.id.listView_community);
		// Single choice mode lets the list keep at most one row checked.
		listView_community.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		communityAdapter = new ListViewCommunityAdapter(instance, communityList);
		listView_community.setAdapter(communityAdapter);

		mEtSearch = (EditText) findViewById(R.id.et_search);
		mBtnClearSearchText = (Button) findViewById(R.id.btn_clear_search_text);
		mLayoutClearSearchText = (LinearLayout) findViewById(R.id.layout_clear_search_text);

		mBtSearch = (Button) findViewById(R.id.bt_search);
		mBtSelect = (Button) findViewById(R.id.bt_select);

		// 文本框事件监听器
		mEtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Visibility follows the text length after every edit: any text shows the clear
				// control, and empty text hides it.
				int textLength = mEtSearch.getText().length();
				if (textLength > 0) {
					mLayoutClearSearchText.setVisibility(View.VISIBLE);
				} else {
					mLayoutClearSearchText.setVisibility(View.GONE);
				}

			}
		});

		// 清除文本信息事件监听器
		mBtnClearSearchText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEtSearch.setText("");
				// setText("") already triggers afterTextChanged, which hides the layout; this line
				// sets the same state directly.
				mLayoutClearSearchText.setVisibility(View.GONE);
			}
		});

		mBtSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The query is not applied to the list; the button only echoes the trimmed text.
				Toast.makeText(instance, mEtSearch.getText().toString().trim(), Toast.LENGTH_LONG).show();
			}
		});

		mBtSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result code 322 is the only value returned; no intent data is attached.
				SelectCommunityActivity.this.setResult(322);
				instance.finish();
			}
		});

	}

	/**
	 * Appends to the existing list instead of replacing it, so calling this twice without clearing
	 * would duplicate every entry.
	 */
	private void dealCommunityRequest() {
		// 模拟数据
		communityList.addAll(AiboStaticData.createCoummunity());
	}

}
