/*
 * Lists finished mobile orders, each with a delete icon. getView fills a recycled row through
 * HolderView and stores the row's position on the icon. A click removes that order from the list,
 * redraws the list, then calls delOrder with the order's ID. delOrder sends the delete as an
 * encrypted GET query: a loading dialog is shown in onBefore, the reply is parsed into a shared
 * OutputEntity in onResponse, and onAfter closes the dialog and shows a success or failure toast
 * based on it.
 */
package com.melrilor.bobocall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.call.utils.ToastUtil;
import com.melrilor.bobocall.response.MobileOrder;
import com.melrilor.bobocall.utils.DialogFactory;
import com.melrilor.bobocall.utils.URLUtils;
import com.melrilor.framework.base.entity.net.OutputEntity;
import com.melrilor.framework.commonutil.JSONUtil;
import com.melrilor.framework.crypto.util.URLSecurityUntil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 已完成订单的Listview的数据适配器
 *
 */
public class ListViewOrderFinishAdapter extends BaseAdapter {
    private Context context;
    /**
     * Overwritten on every bind.
     */
    private MobileOrder mobileOrder;
    private List<MobileOrder> mobileOrderList = new ArrayList<MobileOrder>();

    public ListViewOrderFinishAdapter(Context context) {
        this.context = context;
    }

    public ListViewOrderFinishAdapter(Context context, List<MobileOrder> mobileOrderList) {
        this.context = context;
        // Keeps the caller's list, so the remove() in the click handler also changes the caller's
        // list.
        this.mobileOrderList = mobileOrderList;
    }

    @Override
    public int getCount() {
        return mobileOrderList != null && mobileOrderList.size() == 0 ? 0 : mobileOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        return mobileOrderList.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_listview_order_finishi, null);
            holderView.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
            holderView.tv_recharge_phone = (TextView) convertView.findViewById(R.id.tv_recharge_phone);
            holderView.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            holderView.tv_order_amount = (TextView) convertView.findViewById(R.id.tv_order_amount);
            holderView.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(holderView);
        } else
            holderView = (HolderView) convertView.getTag();
        mobileOrder = mobileOrderList.get(position);

        holderView.tv_order_time.setText(mobileOrder.getOD());
        holderView.tv_recharge_phone.setText(mobileOrder.getM());
        holderView.tv_order_num.setText(mobileOrder.getC());
        // The amount is shown through toString.
        holderView.tv_order_amount.setText(mobileOrder.getPM().toString());
        // The position is set again on each bind because recycled views serve different rows.
        holderView.iv_del.setTag(position);

        holderView.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position from the tag, which reflects the row this view shows now.
                int position = Integer.parseInt(v.getTag().toString());
                final MobileOrder mobileOrderTemp=mobileOrderList.get(position);
                // The row leaves the list and the list is redrawn before the request is sent; the
                // server's answer only decides which toast appears.
                mobileOrderList.remove(position);
                ListViewOrderFinishAdapter.this.notifyDataSetChanged();
                delOrder(mobileOrderTemp.getID());//调用删除订单
            }
        });

        return convertView;
    }

    /**
     * 删除订单
     * @param id 订单ID
     */
    private void delOrder(String id){

        String servUrl ="http://203.0.113.10:8080/cloudserver/mobileorder/services.jssm";
        // Builds the plain query, for example "C=Del&ID=42" for order 42.
        String p="C=Del";
        p+="&ID="+id;
        // The base URL and the query are encrypted together, and the result becomes the only
        // parameter, DOPJ, so the plain query never appears in the request URL.
        String purl = URLSecurityUntil.getNew("W", "b", "T").EncryptUrlParameter(servUrl+"?"+p);
        servUrl=servUrl+"?DOPJ="+purl;


		OkHttpUtils.get().url(servUrl)
				.build()
				.execute(
						new StringCallback() {
                            // Shared by the callback methods: onResponse replaces it, onError
                            // records an error in it, and onAfter reads getS() from it.
                            OutputEntity<List<MobileOrder>> out = new OutputEntity<List<MobileOrder>>();

							@Override
							public void onBefore(Request request) {
								super.onBefore(request);
								// The loading dialog is tied to the adapter's context, and onAfter
								// dismisses it.
								DialogFactory.creatRequestDialog(context, R.string.loading_del_order, R.layout.loading);
							}

							@Override
							public void onAfter() {
								super.onAfter();
								// The dialog is closed first, then the success or failure toast is
								// shown.
								DialogFactory.dismissDialog();
                                if(out.getS()){
                                    ToastUtil.showLongToast(context, "订单删除成功");
                                }else
                                    Toast.makeText(context, "订单删除失败", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onResponse(String string) {
								try{
									// The reply is decoded with URLUtils.decodeParam before being
									// parsed as a list of orders; if either step throws, out keeps
									// its previous value and the error message is shown.
									String test = URLUtils.decodeParam(string);
									Type typeOut = new TypeToken<OutputEntity<List<MobileOrder>>>(){}.getType();
									out = JSONUtil.convertStringToObject(typeOut, test);

									} catch (Exception e) {
									e.printStackTrace();
                                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onError(Request request, Exception e) {
								e.printStackTrace();
                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
								// The exception message is stored in out for onAfter to read.
								out.SetErrSystemErr(e.getMessage());
							}
						}
				);
	}

    /**
     * Caches the four TextViews and the delete icon of a row.
     */
    public class HolderView {
        private TextView tv_order_time, tv_recharge_phone, tv_order_num, tv_order_amount;
        private ImageView iv_del;
    }
}
