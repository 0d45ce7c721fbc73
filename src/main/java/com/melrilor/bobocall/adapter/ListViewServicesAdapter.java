/*
 * Lists service providers with their name, address, phone and distance, and starts a call flow
 * from each row. getView reuses rows through a HolderView kept in the view's tag and stores the
 * row position on the call icon. The click handler reads that tag back, builds a Record from the
 * provider at that position and hands it to CallUtilDialog.showRelDialog.
 */
package com.melrilor.bobocall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.call.bean.Record;
import com.melrilor.bobocall.response.ServicesResponse;
import com.melrilor.bobocall.utils.CallUtilDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务商列表Adapter
 *
 */
public class ListViewServicesAdapter extends BaseAdapter {

    private Context context;
    /**
     * Empty by default. The two-argument constructor keeps the caller's list object itself, so
     * later changes to it show after notifyDataSetChanged.
     */
    private List<ServicesResponse> servicesList = new ArrayList<>();
    /**
     * Points at whichever row was bound last. The click handler looks up its own provider by
     * position for that reason.
     */
    private ServicesResponse servicesResponse;

    public ListViewServicesAdapter(Context context) {
        this.context = context;
    }

    public ListViewServicesAdapter(Context context, List<ServicesResponse> servicesList) {
        this.context = context;
        this.servicesList = servicesList;
    }

    @Override
    public int getCount() {
        // Returns zero for a null or empty list, so the list view draws no rows.
        return (servicesList == null || servicesList.size() == 0) ? 0 : servicesList.size();
    }

    @Override
    public Object getItem(int position) {
        return servicesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        // Inflation and the findViewById calls happen once per new row. Recycled rows reuse the
        // holder from the tag.
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_listview_services, null);
            holderView.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);      //logo
            holderView.tv_name = (TextView) convertView.findViewById(R.id.tv_service_name);
            holderView.tv_address = (TextView) convertView.findViewById(R.id.tv_address);  //地址
            holderView.tv_phone_num = (TextView) convertView.findViewById(R.id.tv_phone);   //手机号
            holderView.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance); //距离
            holderView.iv_call = (ImageView) convertView.findViewById(R.id.iv_call);        //拨打电话图标
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        servicesResponse = servicesList.get(position);
        holderView.tv_name.setText(servicesResponse.getName());
        holderView.tv_address.setText(servicesResponse.getAddress());
        holderView.tv_phone_num.setText(servicesResponse.getPhone());
        // Appending an empty string turns the distance into text, so setText receives a
        // CharSequence rather than a number that could be taken as a resource id.
        holderView.tv_distance.setText(servicesResponse.getDistance() + "");
        // The tag is set again at every bind, so a recycled icon always carries the position of
        // the row it now shows.
        holderView.iv_call.setTag(position);
        holderView.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag().toString());
                ServicesResponse servicesResponse = servicesList.get(position);
                Record record = new Record();
                record.setUserId(servicesResponse.getId());
                record.setUserName(servicesResponse.getName());
                record.setUserTelNumber(servicesResponse.getPhone());
                // Only the id, name and phone are filled in. The customer type is left null, as
                // are all the extra arguments to showRelDialog.
                record.setCustomerType(null);
                CallUtilDialog.showRelDialog(record, context, null, null,
                        null, null, null, null, null);
            }
        });

        return convertView;
    }

    public class HolderView {
        private ImageView iv_logo;
        private TextView tv_name;
        private TextView tv_address;
        private TextView tv_phone_num;
        private TextView tv_distance;
        private ImageView iv_call;
    }

}
