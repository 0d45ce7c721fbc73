/*
 * Lists communities with a name, a distance and a radio button, keeping at most one row selected
 * across recycled views. Each row's checked state is stored in the states map under its position.
 * A click clears the map, marks the clicked row, writes the community's name to
 * AiboStaticData.selected_communtity and redraws the list. getView then sets each radio button
 * from the map.
 */
package com.melrilor.bobocall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.data.AiboStaticData;
import com.melrilor.bobocall.response.CommunityResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 小区Listview数据适配器
 *
 */
public class ListViewCommunityAdapter extends BaseAdapter {
    private Context context;
    /**
     * Overwritten on every bind and on every click.
     */
    private CommunityResponse communityResponse;
    private List<CommunityResponse> communityList = new ArrayList<CommunityResponse>();

    public ListViewCommunityAdapter(Context context) {
        this.context = context;
    }

    public ListViewCommunityAdapter(Context context, List<CommunityResponse> communityLists) {
        this.context = context;
        communityList = communityLists;
    }

    @Override
    public int getCount() {
        return communityList != null && communityList.size() == 0 ? 0 : communityList.size();
    }

    @Override
    public Object getItem(int position) {
        return communityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_listview_community, null);
            holderView.tv_name = (TextView) convertView.findViewById(R.id.tv_community_name);
            holderView.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holderView.iv_select = (RadioButton) convertView.findViewById(R.id.rb_select);
            convertView.setTag(holderView);
        } else
            holderView = (HolderView) convertView.getTag();

        communityResponse = communityList.get(position);
        holderView.tv_name.setText(communityResponse.getName());
        holderView.tv_distance.setText(String.valueOf(communityResponse.getDistance()));
        // Recycled views serve different rows, so the position is stored again on each bind and
        // read back when the button is clicked.
        holderView.iv_select.setTag(position);

        final RadioButton radio = holderView.iv_select;

        holderView.iv_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The position comes from the tag rather than the getView parameter, so the click
                // always matches the row the view shows now.
                int position = Integer.parseInt(v.getTag().toString());
                communityResponse=communityList.get(position);
                AiboStaticData.selected_communtity =communityResponse.getName();
                //重置，确保最多只有一项被选中
                for(String key: states.keySet()){
                    states.put(key, false);

                }
                // A RadioButton is checked after it is clicked, so the clicked row becomes the
                // only true entry.
                states.put(String.valueOf(position), radio.isChecked());
                ListViewCommunityAdapter.this.notifyDataSetChanged();
            }
        });

        boolean res=false;
        // A row with no entry is written as false, which gives every row a key the next click can
        // reset.
        if(states.get(String.valueOf(position)) == null || states.get(String.valueOf(position))== false){
            res = false;
            states.put(String.valueOf(position), false);
        }
        else
            res = true;

        holderView.iv_select.setChecked(res);


        return convertView;
    }

    /**
     * Maps a row position, as a String, to whether that row is selected.
     */
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();

    public class HolderView {
        private TextView tv_name, tv_distance;
        private RadioButton iv_select;
    }
}
