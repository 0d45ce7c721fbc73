/*
 * Shows call-bill records in a ListView, one TalkRecordRemark per row. getView reuses recycled
 * rows through a HolderView kept in the view's tag, then fills in the start date and time, the
 * called number, the duration formatted by BillUtil.cal and the fee.
 */
package com.melrilor.bobocall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.response.TalkRecordRemark;
import com.melrilor.bobocall.utils.BillUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 账单listview数据适配器
 *
 */
public class ListViewBillAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds whichever record was bound last; it is overwritten on every getView call.
     */
    private TalkRecordRemark billResponse;
    private List<TalkRecordRemark> billList = new ArrayList<TalkRecordRemark>();


    public ListViewBillAdapter(Context context) {
        this.context = context;
    }

    public ListViewBillAdapter(Context context, List<TalkRecordRemark> billList) {
        this.context = context;
        // Keeps the caller's list itself, not a copy, so changes the caller makes show up after
        // notifyDataSetChanged.
        this.billList = billList;
    }

    @Override
    public int getCount() {
        return billList != null && billList.size() == 0 ? 0 : billList.size();
    }

    @Override
    public Object getItem(int position) {
        return billList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HolderView holderView;
        // A row layout is inflated only when there is no recycled view; after that, its TextViews
        // are read from the cached holder.
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_listview_bill, null);
            holderView.tv_bill_data = (TextView) convertView.findViewById(R.id.tv_bill_data);
            holderView.tv_bill_time = (TextView) convertView.findViewById(R.id.tv_bill_time);
            holderView.tv_to_phone = (TextView) convertView.findViewById(R.id.tv_to_phone);
            holderView.tv_call_time = (TextView) convertView.findViewById(R.id.tv_call_time);
            holderView.tv_call_fee = (TextView) convertView.findViewById(R.id.tv_call_fee);
            convertView.setTag(holderView);
        } else
            holderView = (HolderView) convertView.getTag();
        billResponse = billList.get(position);

        // Both formats read the same start time: 14:05:09 on 2 March shows as "03-02" and
        // "14:05:09".
        SimpleDateFormat ft_data = new SimpleDateFormat("MM-dd", Locale.CHINA);
        holderView.tv_bill_data.setText(ft_data.format(billResponse.getST()));
        SimpleDateFormat ft_time = new SimpleDateFormat("HH:mm:ss",Locale.CHINA);
        holderView.tv_bill_time.setText(ft_time.format(billResponse.getST()));

        holderView.tv_to_phone.setText(billResponse.getCNUM());
        // The duration value goes through toString and is then parsed as an int, so a non-numeric
        // value throws NumberFormatException here.
        int calltime = Integer.valueOf(billResponse.getCL().toString());
        holderView.tv_call_time.setText(BillUtil.cal(calltime));
        // The fee is set as text exactly as the record holds it.
        holderView.tv_call_fee.setText(billResponse.getC());

        return convertView;

    }

    /**
     * Caches a row's five TextViews so recycled rows skip findViewById.
     */
    public class HolderView {
        private TextView tv_bill_data, tv_bill_time, tv_to_phone, tv_call_time,tv_call_fee;
    }
}
