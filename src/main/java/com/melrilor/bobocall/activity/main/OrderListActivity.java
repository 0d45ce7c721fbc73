/*
 * Shows the user's orders in two tabs, finished and unfinished, each held by a fragment inside
 * show_order_view. initUI adds and shows the finished-orders fragment first, so that tab is the
 * default. Each tab click removes that tab's existing fragment, adds a new one and shows it while
 * hiding the other, then swaps the orange and gray underline colors. Reselecting a tab therefore
 * always rebuilds its fragment. Each helper commits its own transaction with
 * commitAllowingStateLoss, so add, remove and show are applied in the order they are called.
 */
package com.melrilor.bobocall.activity.main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.application.CrashApplication;
import com.melrilor.bobocall.fragment.OrderFinishFragment;
import com.melrilor.bobocall.fragment.OrderunFinishFragment;

/**
 * 我的订单Activity
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "OrderListActivity";
    public static OrderListActivity  instance = null;
    private TextView tv_order_finish;//已完成订单
    private TextView tv_order_unfinish;//未完成订单

    private View show_order_finish;
    private View show_order_unfinish;

    /**
     * Null until its tab is first opened; showFragment reads both fields to decide which fragments
     * to hide.
     */
    private OrderFinishFragment order_finish;
    private OrderunFinishFragment order_unfinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_layout);
        CrashApplication.getInstance().addActivity(this);

        instance = this;
        initUI();
    }

    private void initUI() {
        getTopNavigation().setTitle(R.string.tv_my_orders);
        getTopNavigation().setRightLayoutVisible(View.VISIBLE);
        getTopNavigation().setRightIcon(R.drawable.navigationbar_home);
        // The home icon finishes this page and switches the main activity to its 首页 tab, so
        // StartTheMainActivity.instance must be set.
        getTopNavigation().setOnRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭订单列表页面
                OrderListActivity.instance.finish();
                StartTheMainActivity.instance.setDefaultFirstFragment("首页");
            }
        });

        //已完成订单
        tv_order_finish = (TextView) findViewById(R.id.tv_order_finish);
        //未完成订单
        tv_order_unfinish = (TextView) findViewById(R.id.tv_order_unfinish);
        //已完成订单显示线
        show_order_finish = (View) findViewById(R.id.show_order_finish);
        //未完成订单显示线
        show_order_unfinish = (View) findViewById(R.id.show_order_unfinish);

        tv_order_finish.setOnClickListener(this);
        tv_order_unfinish.setOnClickListener(this);

        order_finish = new OrderFinishFragment();
        addFragment(order_finish);
        showFragment(order_finish);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_finish:
                // A fresh fragment is created on every tap, even when this tab is already showing,
                // so its content is reloaded each time. The old instance is removed first so it
                // does not stay in the container beneath the new one.
                if (order_finish == null) {
                    order_finish = new OrderFinishFragment();
                    addFragment(order_finish);
                    showFragment(order_finish);
                } else {
                    removeFragment(order_finish);
                    order_finish = null;
                    order_finish = new OrderFinishFragment();
                    addFragment(order_finish);
                    showFragment(order_finish);
                }

                show_order_finish.setBackgroundColor(getResources().getColor(R.color.solid_orange));
                show_order_unfinish.setBackgroundColor(getResources().getColor(R.color.gray));
                break;
            case R.id.tv_order_unfinish:
                if (order_unfinish == null) {
                    order_unfinish = new OrderunFinishFragment();
                    addFragment(order_unfinish);
                    showFragment(order_unfinish);
                } else {
                    //移除已有的fragment
                    removeFragment(order_unfinish);
                    order_unfinish = null;
                    //重新创建
                    order_unfinish = new OrderunFinishFragment();
                    addFragment(order_unfinish);
                    showFragment(order_unfinish);
                }
                show_order_unfinish.setBackgroundColor(getResources().getColor(R.color.solid_orange));
                show_order_finish.setBackgroundColor(getResources().getColor(R.color.gray));
                break;
        }
    }

    //添加fragment
    public void addFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.show_order_view, fragment);
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved, at the cost that the change may not be restored later.
        ft.commitAllowingStateLoss();
    }

    //删除fragment
    public void removeFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }

    //显示fragment
    public void showFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Both non-null fields are hidden, including the target itself, and the later show in the
        // same transaction makes the target visible. Null fields are skipped, as when only one tab
        // has been opened so far.
        if (order_finish != null) {
            ft.hide(order_finish);
        }
        if (order_unfinish != null) {
            ft.hide(order_unfinish);
        }
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }
}
