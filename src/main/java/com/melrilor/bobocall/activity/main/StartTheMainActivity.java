/*
 * Hosts the main screen, where the bottom panel's tab clicks show one of four fragments. Each
 * fragment is created once under its tab name as tag and is then only shown or hidden. While the
 * activity lives, it listens to every enabled location provider and saves each fix as latitude and
 * longitude strings in LocalData. onDestroy stops the updates.
 */
package com.melrilor.bobocall.activity.main;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.application.CrashApplication;
import com.melrilor.bobocall.constant.Constant;
import com.melrilor.bobocall.fragment.BaseFragment;
import com.melrilor.bobocall.utils.LocalData;
import com.melrilor.bobocall.view.BottomControlPanel;

/**
 * 主界面：底部面板的四个Tab（首页、电话、挪车、我）切换各自的Fragment；
 * 运行期间把手机的位置存入LocalData，供便民服务计算距离
 */
public class StartTheMainActivity extends FragmentActivity implements BottomControlPanel.BottomPanelCallback, LocationListener {
	/**
	 * Set in onCreate to the latest created instance so other classes can reach the activity.
	 */
	public static StartTheMainActivity instance = null;
	/**
	 * Tab names also serve as fragment tags and as the names that BaseFragment.newInstance
	 * receives.
	 */
	private static final String[] TABS = { "首页", "电话", "挪车", "我" };
	private BottomControlPanel bottomPanel = null;
	private FragmentManager fragmentManager = null;
	private LocationManager locationManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Registered so that CrashApplication.exit can finish it.
		CrashApplication.getInstance().addActivity(this);
		instance = this;
		fragmentManager = getSupportFragmentManager();

		bottomPanel = (BottomControlPanel) findViewById(R.id.bottom_layout);
		bottomPanel.initBottomPanel();
		bottomPanel.setBottomCallback(this);
		setDefaultFirstFragment("首页");

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Covers only the providers enabled now; one enabled later is not picked up.
		for (String provider : locationManager.getProviders(true)) {
			Location last = locationManager.getLastKnownLocation(provider);
			if (last != null) {
				// Saves the last known fix right away instead of waiting for the first update.
				onLocationChanged(last);
			}
			// Updates come at most once every 60 seconds and only after 50 m of movement.
			locationManager.requestLocationUpdates(provider, 60000, 50, this);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the callbacks that would otherwise keep reaching this finished activity.
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		LocalData.setLocalLatitude(this, String.valueOf(location.getLatitude()));
		LocalData.setLocalLongitude(this, String.valueOf(location.getLongitude()));
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * 支持库的FragmentActivity只在三个参数的onCreateView里处理布局中的fragment标签，
	 * 新系统的Activity却从四个参数的这个方法把它交给系统自己的Fragment，这里转回支持库
	 */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		if ("fragment".equals(name)) {
			return onCreateView(name, context, attrs);
		}
		return super.onCreateView(parent, name, context, attrs);
	}

	/**
	 * 底部Tab点击：编号1、2、4、8对应首页、电话、挪车、我
	 */
	@Override
	public void onBottomPanelClick(int id) {
		// An id that is not one of the four flags changes nothing.
		switch (id) {
		case Constant.BTN_FLAG_HOME:
			setTabSelection(TABS[0]);
			break;
		case Constant.BTN_FLAG_PHONE:
			setTabSelection(TABS[1]);
			break;
		case Constant.BTN_FLAG_MOVECAR:
			setTabSelection(TABS[2]);
			break;
		case Constant.BTN_FLAG_ME:
			setTabSelection(TABS[3]);
			break;
		}
	}

	/**
	 * 显示tag对应的Tab并把它标为选中
	 * @param tag 首页、电话、挪车或我
	 */
	public void setDefaultFirstFragment(String tag) {
		setTabSelection(tag);
		bottomPanel.setBtnChecked(tag);
	}

	private void setTabSelection(String tag) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Hides every other tab's fragment that already exists, so earlier tabs keep their state.
		for (String tab : TABS) {
			Fragment fragment = fragmentManager.findFragmentByTag(tab);
			if (fragment != null && !tab.equals(tag)) {
				fragmentTransaction.hide(fragment);
			}
		}
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment == null) {
			// On the first visit to a tab, the fragment is created and added under its tag, so
			// later visits find it and show it.
			fragmentTransaction.add(R.id.fragment_content, BaseFragment.newInstance(this, tag), tag);
		} else {
			fragmentTransaction.show(fragment);
		}
		// 其他界面在本界面停止后也会调用，这时状态已保存
		fragmentTransaction.commitAllowingStateLoss();
		// Runs the commit now, so a findFragmentByTag right after this call sees the added
		// fragment.
		fragmentManager.executePendingTransactions();
	}
}
