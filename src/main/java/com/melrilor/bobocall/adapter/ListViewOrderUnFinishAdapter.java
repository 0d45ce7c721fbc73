/*
 * Shows unfinished mobile orders in a list and lets the user remove one. getView inflates or
 * reuses a row, fills its text views from the MobileOrder at that position and stores the position
 * as a tag on both buttons. Because of that tag, the click handlers look up the order when the
 * button is tapped rather than when the row was bound. The delete handler removes the order from
 * the shared list, refreshes the view and then calls delOrder. delOrder sends an encrypted Del
 * request for the order's ID to the order service and reports the outcome in a toast once the
 * request ends.
 */
package com.melrilor.bobocall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.call.utils.ToastUtil;
import com.melrilor.bobocall.constant.RequestURLConstant;
import com.melrilor.bobocall.response.MobileOrder;
import com.melrilor.bobocall.utils.DialogFactory;
import com.melrilor.bobocall.utils.LocalData;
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

public class ListViewOrderUnFinishAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty so the one-argument constructor leaves a usable list. The two-argument
	 * constructor replaces it with the caller's own list object, so removals made by the click
	 * handlers change that list too.
	 */
	private List<MobileOrder> mobileOrderList=new ArrayList<MobileOrder>();
	/**
	 * Holds the order most recently bound by getView. The click handlers read their own order by
	 * position instead, because this field changes with every bound row.
	 */
	private MobileOrder mobileOrder;

	public ListViewOrderUnFinishAdapter(Context context) {
		this.context = context;
	}

	public ListViewOrderUnFinishAdapter(Context context, List<MobileOrder> mobileOrderList) {
		this.context = context;
		this.mobileOrderList = mobileOrderList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, but getItem and getView still assume a non-null list.
		return (mobileOrderList == null || mobileOrderList.size() == 0) ? 0 : mobileOrderList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
			final HolderView holderView;
			// View holder pattern: the findViewById calls run only when a row is first inflated,
			// and recycled rows take the holder from the view's tag.
			if (convertView == null) {
				holderView = new HolderView();
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_listview_order_unfinishi, null);
				holderView.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
				holderView.tv_recharge_phone = (TextView) convertView.findViewById(R.id.tv_recharge_phone);
				holderView.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
				holderView.tv_order_amount = (TextView) convertView.findViewById(R.id.tv_order_amount);
				holderView.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
				holderView.to_recharge = (Button) convertView.findViewById(R.id.to_recharge);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		mobileOrder = mobileOrderList.get(position);
		holderView.tv_order_time.setText(mobileOrder.getOD());
		holderView.tv_recharge_phone.setText(mobileOrder.getM());
		holderView.tv_order_num.setText(mobileOrder.getC());
		holderView.tv_order_amount.setText(mobileOrder.getPM().toString());
		// The position is stored on the button at every bind because a recycled row may now show a
		// different order. For example, after deleting row 1 of three, notifyDataSetChanged
		// rebinds the old row 2 as row 1, and its tag becomes 1.
		holderView.iv_del.setTag(position);
		holderView.iv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = Integer.parseInt(v.getTag().toString());
				MobileOrder mobileOrder=mobileOrderList.get(position);
 				// Removal happens locally before the server is asked, so the row disappears even
 				// if the request later fails.
 				mobileOrderList.remove(position);
				notifyDataSetChanged();
				// The ID comes from the order object fetched before removal, since the list no
				// longer holds it.
				delOrder(mobileOrder.getID());
			}
		});
		holderView.to_recharge.setTag(position);
		holderView.to_recharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = Integer.parseInt(v.getTag().toString());
				MobileOrder mobileOrder=mobileOrderList.get(position);
				// The recharge button removes the order from the list in the same way as delete,
				// but sends no request.
				mobileOrderList.remove(position);
				notifyDataSetChanged();
				mobileOrder.getPID().equals("1000");
			}
		});
		return convertView;
	}


	/**
	 * 
	 * 支付宝支付
	 * 
	 * @param payInfo
	 *            支付信息
	 */
	private void payToOrderByAli(String payInfo) {
		Runnable payRunnable = new Runnable() {
			public void run() {
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	public class HolderView {
		private TextView tv_order_time;
		private TextView tv_recharge_phone;
		private TextView tv_order_num;
		private TextView tv_order_amount;
		private ImageView iv_del;
		private Button to_recharge;
	}

	/**
	 * 删除订单
	 * 
	 * @param id
	 *            订单ID
	 */
	private void delOrder(String id) {
		String url = RequestURLConstant.MOBILE_ORDER_URL;
		String T = LocalData.getMemberToken(context);
		String params = "C=Del";
		params += "&ID=" + id;
		params += "&T=" + T;
		// The full URL with its plain query is passed to the encryptor, and only the returned
		// string is sent, as the single DOPJ parameter.
		params = URLSecurityUntil.getNew("W", "b", "T").EncryptUrlParameter(url + "?" + params);
		url += "?DOPJ=" + params;
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			// Starts as an empty entity and is replaced only when onResponse parses the reply, so
			// onAfter reads whatever this holds once the request ends.
			OutputEntity<List<MobileOrder>> out = new OutputEntity<List<MobileOrder>>();

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				// Shows a loading dialog that onAfter dismisses.
				DialogFactory.creatRequestDialog(context, R.string.loading_del_order, R.layout.loading);
			}

			@Override
			public void onAfter() {
				super.onAfter();
				DialogFactory.dismissDialog();
				// getS carries the success flag of the parsed reply. On a network error, onError
				// marks this entity with SetErrSystemErr, which leads to the failure toast here.
				if (out.getS()) {
					ToastUtil.showLongToast(context, "订单删除成功");
				} else {
					Toast.makeText(context, "订单删除失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onResponse(String data) {
				try {
					// The reply is decoded with URLUtils.decodeParam before it is parsed as JSON
					// into an OutputEntity holding a list of orders.
					String json = URLUtils.decodeParam(data);
					// TypeToken keeps the full generic type, which a plain class literal would
					// lose to erasure.
					Type type = new TypeToken<OutputEntity<List<MobileOrder>>>() {
					}.getType();
					out = JSONUtil.convertStringToObject(type, json);
				} catch (Exception e) {
					e.printStackTrace();
					// A decode or parse failure is shown as a toast and leaves out unchanged.
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Request arg0, Exception arg1) {
				arg1.printStackTrace();
				Toast.makeText(context, arg1.getMessage(), Toast.LENGTH_SHORT).show();
				out.SetErrSystemErr(arg1.getMessage());
			}

		});
	}
}
