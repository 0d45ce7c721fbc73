/*
 * Shows a paged list of orders requested from the order search service with status flag S=1, in an
 * XListView that supports pull-to-refresh and load-more. onCreateView, onRefresh and onLoadMore
 * all go through dealOrderListFinishiRequest, which builds and encrypts the query and sends it
 * asynchronously. Its callback parses the reply into output and, in onAfter, updates pageTotal and
 * hands the rows to fillData. fillData appends to mobileOrderList, which the adapter reads
 * directly, then posts a message so the handler redraws the list and ends the spinners through
 * onLoad. pageIndex and pageTotal are shared between the request callback and the paging methods.
 */
package com.melrilor.bobocall.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.main.LoginActivity;
import com.melrilor.bobocall.adapter.ListViewOrderFinishAdapter;
import com.melrilor.bobocall.application.CrashApplication;
import com.melrilor.bobocall.constant.Constant;
import com.melrilor.bobocall.custom.xListview.XListView;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

public class OrderFinishFragment extends Fragment implements XListView.IXListViewListener {
	private static final int UPDATE_ORDER_FINISH = 1;
	/**
	 * Shared by all instances and used only by getCurrentTime to show the last refresh time as
	 * month-day hour:minute.
	 */
	public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
	private XListView listView_order_finish;
	/**
	 * The adapter is built on this same list, so rows are added or cleared here and then shown
	 * with notifyDataSetChanged.
	 */
	private List<MobileOrder> mobileOrderList = new ArrayList<MobileOrder>();
	private ListViewOrderFinishAdapter finishiAdapter;
	private int pageIndex = 1;
	/**
	 * Page count from the last successful reply; onLoadMore sends no request once pageIndex passes
	 * it.
	 */
	private int pageTotal = 1;
	private int pageSize = Constant.PAGE_SIZE;
	/**
	 * Built with no Looper, so it is bound to the thread that creates the fragment, and
	 * handleMessage runs there.
	 */
	private final Handler OrderFinishHandler = new OrderFinishHandler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View orderFinishLayout = inflater.inflate(R.layout.order_finish, container, false);
		// Cleared so a re-created view does not repeat earlier rows; the first request then asks
		// for whatever page pageIndex holds.
		mobileOrderList.clear();
		initView(orderFinishLayout);
		dealOrderListFinishiRequest(pageIndex);
		return orderFinishLayout;
	}

	private void initView(View view) {
		listView_order_finish = (XListView) view.findViewById(R.id.listView_order_finish);
		listView_order_finish.setXListViewListener(this);
		listView_order_finish.setPullLoadEnable(true);
		listView_order_finish.setPullRefreshEnable(true);
		finishiAdapter = new ListViewOrderFinishAdapter(getActivity(), mobileOrderList);
		listView_order_finish.setAdapter(finishiAdapter);
	}

	/**
	 * 
	 * @Title: dealOrderListFinishiRequest
	 * @Description: http访问订单列表
	 * @param pageIndex
	 *            void
	 */
	private void dealOrderListFinishiRequest(int pageIndex) {
		String url = "http://203.0.113.10:8080/cloudserver/mobileordersearch/services.jssm";
		String token = LocalData.getMemberToken(getActivity());
		String params = "C=GetListByS";
		params += "&P_S=";
		params += "&P_E=";
		params += "&P_T=";
		params += "&P_NO=" + pageIndex;
		params += "&P_SIZE=" + pageSize;
		// S=1 selects the list this fragment shows; the query is otherwise the same as in
		// OrderunFinishFragment.
		params += "&S=" + 1;
		params += "&T=" + token;

		// The whole URL and query are encrypted together, and the result is sent as the single
		// DOPJ parameter.
		params = URLSecurityUntil.getNew("W", "b", "T").EncryptUrlParameter(url + "?" + params);

		url += "?DOPJ=" + params;

		OkHttpUtils.get().url(url).build().execute(new StringCallback() {

			// Starts as an empty entity; onResponse replaces it or onError marks it failed, and
			// onAfter decides from it.
			OutputEntity<List<MobileOrder>> output = new OutputEntity<List<MobileOrder>>();

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);

				DialogFactory.creatRequestDialog(getActivity(), R.string.loading_services, R.layout.loading);
			}

			@Override
			public void onAfter() {
				super.onAfter();
				DialogFactory.dismissDialog();

				if (output.getS()) {
					if (output.getP() != null) {
						// Ceiling division of the total row count: with a total of 25 and pageSize
						// 10, (25 + 9) / 10 gives 3 pages.
						pageTotal = (output.getP().getT() + pageSize - 1) / pageSize;
					}
					if (output.getD() != null) {
						fillData(output.getD());
					} else {
						// With no rows the handler is not messaged, so the spinners must be
						// stopped here.
						onLoad();
					}
				} else {
					onLoad();
					// Undoes the increment from onLoadMore, so the next load-more asks for the
					// same page again.
					OrderFinishFragment.this.pageIndex--;// 下次加载更多再取这一页
					Toast.makeText(getActivity(), "获取订单商失败", Toast.LENGTH_SHORT).show();
					// 验证失败
					if (output.getC().equals("1001")) {
						CrashApplication.getInstance().exit();// 退出程序
						Intent index = new Intent(getActivity(), LoginActivity.class);
						startActivity(index);
					}
				}
			}

			@Override
			public void onResponse(String response) {
				try {
					// 转换内容
					String decodeStr = URLUtils.decodeParam(response);

					Type type = new TypeToken<OutputEntity<List<MobileOrder>>>() {
					}.getType();
					// If decoding or parsing throws, output keeps its earlier value and onAfter
					// goes by that.
					output = JSONUtil.convertStringToObject(type, decodeStr);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Request request, Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
				output.SetErrSystemErr(e.getMessage());
			}
		});
	}

	/**
	 * Appends rather than replaces, so pages build up in order; the screen update is posted
	 * through the handler.
	 */
	private void fillData(List<MobileOrder> MobileOrders) {
		for (MobileOrder s : MobileOrders) {
			mobileOrderList.add(s);
		}
		// 发送一条空消息对象
		OrderFinishHandler.sendEmptyMessage(UPDATE_ORDER_FINISH);
	}

	@Override
	public void onRefresh() {
		// Goes back to page 1 and empties the list at once, so old rows are not shown while the
		// request runs.
		pageIndex = 1;
		mobileOrderList.clear();
		finishiAdapter.notifyDataSetChanged();
		dealOrderListFinishiRequest(pageIndex);
	}

	@Override
	public void onLoadMore() {
		// Raised before the check: with pageTotal 3 and pageIndex 3 it becomes 4, no request is
		// sent and only the spinner is stopped.
		pageIndex += 1;
		if (pageIndex > pageTotal) {
			Toast.makeText(getActivity(), "已经最后一页了", Toast.LENGTH_SHORT).show();
			onLoad();
		} else {
			dealOrderListFinishiRequest(pageIndex);
		}

	}

	/**
	 * Ends both the pull-to-refresh and load-more spinners and sets the shown refresh time to now.
	 */
	private void onLoad() {
		listView_order_finish.stopRefresh();
		listView_order_finish.stopLoadMore();
		listView_order_finish.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
	}

	public static String getCurrentTime(long currentTimeMillis) {
		// A time of 0 gives an empty string instead of a date.
		return (0 == currentTimeMillis) ? "" : mDateFormat.format(new Date(currentTimeMillis));
	}

	class OrderFinishHandler extends Handler {

		public OrderFinishHandler() {
		}

		public OrderFinishHandler(Looper L) {
			super(L);
		}

		@Override
		// 子类必须重写此方法，接受数据
		public void handleMessage(Message msg) {

			// 收到消息，UI界面更新
			switch (msg.what) {
			case UPDATE_ORDER_FINISH:

				// Shows the rows fillData appended, then ends the loading spinners.
				listView_order_finish.requestLayout();
				finishiAdapter.notifyDataSetChanged();
				onLoad();
				break;

			default:
				break;
			}
		}

	}
}
