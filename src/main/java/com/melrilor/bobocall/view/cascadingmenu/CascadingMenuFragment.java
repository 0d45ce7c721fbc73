/*
 * A two-column picker built in code. The left ListView shows the province list given to
 * setMenuItems, and the right one shows the cities that DBhelper returns for the code of the last
 * tapped province. Each tap stores the chosen name in LocalData and moves the highlight through
 * AreaAdapter.setSelectedPosition, which refreshes the whole list. setMenuItems must run before
 * onCreateView, because that is where the province adapter is handed the list.
 */
package com.melrilor.bobocall.view.cascadingmenu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.call.base.BaseListAdapter;
import com.melrilor.bobocall.utils.DBhelper;
import com.melrilor.bobocall.utils.LocalData;
import com.melrilor.bobocall.view.cascadingmenu.model.Area;

import java.util.ArrayList;

/**
 * 两级菜单：左边省份，点一个省份右边列出它的城市（来自DBhelper）。
 * 点中的省份和城市存入LocalData的select项。
 */
public class CascadingMenuFragment extends Fragment {

	private ArrayList<Area> provinceList = new ArrayList<Area>();
	private ArrayList<Area> cityList = new ArrayList<Area>();
	private AreaAdapter provinceAdapter;
	private AreaAdapter cityAdapter;

	public static CascadingMenuFragment getInstance() {
		return new CascadingMenuFragment();
	}

	/** 设置省份列表，在显示之前调用 */
	public void setMenuItems(ArrayList<Area> menuItems) {
		// The field is replaced, not filled; onCreateView gives whichever list the field holds at
		// that moment to the province adapter.
		provinceList = menuItems;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 左右两个等宽的列表
		LinearLayout view = new LinearLayout(getActivity());
		ListView provinceListView = new ListView(getActivity());
		provinceListView.setId(R.id.listView);
		// Width 0 with weight 1 on both lists splits the row into two equal halves.
		view.addView(provinceListView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		ListView cityListView = new ListView(getActivity());
		cityListView.setId(R.id.listView2);
		view.addView(cityListView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

		// Province and city rows use different item layouts but share one adapter class.
		provinceAdapter = new AreaAdapter(getActivity(), provinceList, R.layout.choose_item_province);
		provinceListView.setAdapter(provinceAdapter);
		cityAdapter = new AreaAdapter(getActivity(), cityList, R.layout.choose_item_city);
		cityListView.setAdapter(cityAdapter);

		// One helper instance serves every province tap for the life of this view.
		final DBhelper dBhelper = new DBhelper(getActivity());
		provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The tapped position indexes provinceList directly, so that list must stay as
				// displayed.
				Area province = provinceList.get(position);
				LocalData.setSelectProvince(getActivity(), province.getName());
				provinceAdapter.setSelectedPosition(position);
				// cityList is cleared and refilled rather than reassigned. The city adapter is
				// then refreshed by setSelectedPosition(-1), which also drops a city highlight
				// left over from the previous province.
				cityList.clear();
				cityList.addAll(dBhelper.getCity(province.getCode()));
				cityAdapter.setSelectedPosition(-1);
			}
		});
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// A city tap stores only the city name; the province name stored by the earlier
				// tap completes the pair.
				LocalData.setSelectCity(getActivity(), cityList.get(position).getName());
				cityAdapter.setSelectedPosition(position);
			}
		});
		return view;
	}

	/** 省份或城市列表的适配器，点中的一项另显 */
	private static class AreaAdapter extends BaseListAdapter<Area> {
		private Context context;
		private int layoutId;
		/**
		 * -1 matches no row, so nothing is highlighted before the first tap.
		 */
		private int selectedPosition = -1;

		AreaAdapter(Context context, ArrayList<Area> list, int layoutId) {
			super(context, list);
			this.context = context;
			this.layoutId = layoutId;
		}

		void setSelectedPosition(int position) {
			selectedPosition = position;
			// Both the old and the new highlighted row need new backgrounds, so the whole list is
			// refreshed on each change.
			notifyDataSetChanged();
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so the background and the text color are set on every bind;
			// otherwise a reused row would keep an old highlight.
			if (convertView == null) {
				convertView = mInflater.inflate(layoutId, parent, false);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.area_txt);
			textView.setText(getList().get(position).getName());
			boolean selected = position == selectedPosition;
			// The selected row gets a fixed background, while the others keep the selector so that
			// they still react to presses.
			convertView.setBackgroundResource(selected ? R.drawable.choose_item_selected
					: R.drawable.choose_eara_item_selector);
			textView.setTextColor(context.getResources().getColor(selected
					? R.color.choose_eara_item_press_color : R.color.choose_eara_item_normal_color));
			return convertView;
		}
	}
}
