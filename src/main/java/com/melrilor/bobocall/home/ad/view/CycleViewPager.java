/*
 * Shows ad images in a ViewPager fragment that can flip pages on a timer, and lights one dot for
 * the current image. setData copies in the pages, builds one dot per real image and attaches the
 * adapter. setCycle must come before it, because the dot count and start page depend on isCycle.
 * With cycling, the page list has an extra copy at each end; both showNext and the idle-scroll
 * handler jump off a copy to the real page it mirrors. setWheel and setTime post a self-reposting
 * runnable on the handler, which is created in onCreateView, so they must be called after the view
 * exists; onDestroy removes the runnable.
 */
package com.melrilor.bobocall.home.ad.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.home.ad.bean.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播广告：ViewPager按设定的时间自动翻页，指示圆点标出当前页。
 * 循环时首尾各多一页（最后一张和第一张的副本），翻到副本上就跳到它对应的真实页。
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ADInfo> infos;
	private ImageView[] indicators;
	private LinearLayout indicatorLayout;
	private ViewPager viewPager;
	private ImageCycleViewListener mImageCycleViewListener;
	private CycleViewPagerHandler handler;
	private int time = 5000; // 默认轮播时间
	private boolean isCycle = false;
	private boolean isWheel = false;
	private boolean isScrolling = false;

	/**
	 * Reposts itself every time milliseconds only while isWheel is true, so clearing isWheel ends
	 * the loop at the next tick. A tick that falls during a user drag skips the flip but keeps the
	 * timer running.
	 */
	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (isWheel) {
				if (!isScrolling) {
					showNext();
				}
				handler.postDelayed(runnable, time);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		handler = new CycleViewPagerHandler(getActivity());
		return view;
	}

	/**
	 * 设置轮播的页面
	 * @param views 页面，循环时首尾是最后一张和第一张的副本
	 * @param list 每张图的信息
	 * @param listener 点击图片的回调
	 * @param titleLayout 首页的标题栏，轮播不改动它
	 */
	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener, View titleLayout) {
		this.mImageCycleViewListener = listener;
		this.infos = list;
		imageViews.clear();
		imageViews.addAll(views);

		// With cycling, the two end copies get no dot: for example 5 pages (copy of last, 3 real,
		// copy of first) give 3 dots.
		int count = isCycle ? views.size() - 2 : views.size();
		indicators = new ImageView[count];
		indicatorLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (int i = 0; i < count; i++) {
			View view = inflater.inflate(R.layout.view_cycle_viewpager_indicator, indicatorLayout, false);
			indicators[i] = (ImageView) view.findViewById(R.id.image_indicator);
			indicatorLayout.addView(view);
		}

		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(new ViewPagerAdapter());
		// When cycling, page 1 is the first real image, so dot 0 matches the start page in both
		// modes.
		viewPager.setCurrentItem(isCycle ? 1 : 0);
		setIndicator(0);
	}

	/**
	 * 是否循环，在setData之前调用
	 */
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	/**
	 * 是否自动轮播
	 */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Removing the runnable first stops repeated calls from stacking several timers on the
		// handler.
		handler.removeCallbacks(runnable);
		if (isWheel) {
			handler.postDelayed(runnable, time);
		}
	}

	/**
	 * 设置轮播时间，正在轮播则按新时间重新计时
	 */
	public void setTime(int time) {
		this.time = time;
		if (isWheel) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, time);
		}
	}

	/**
	 * 指示圆点居中显示
	 */
	public void setIndicatorCenter() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(params);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(runnable);
	}

	private void showNext() {
		int item = viewPager.getCurrentItem();
		// On the last page (the copy of the first image) the next step would wrap to page 0.
		// Jumping silently to page 1 first makes the animated step land on page 2; for example,
		// with 5 pages, 4 goes to 1 and then to 2.
		if (isCycle && item >= imageViews.size() - 1) {
			// 停在第一张的副本上时先跳回真实的第一张
			viewPager.setCurrentItem(1, false);
			item = 1;
		}
		// Without cycling, the modulo wraps the last page back to the first: page 4 of 5 gives
		// (4+1)%5 = 0.
		viewPager.setCurrentItem((item + 1) % imageViews.size(), true);
	}

	/**
	 * ViewPager的页码换成图片的序号
	 */
	private int toIndex(int item) {
		// Maps a pager page to a real image index. With 5 pages: page 0 (copy of last) gives 2,
		// page 4 (copy of first) gives 0, and page 2 gives 1.
		if (!isCycle) {
			return item;
		}
		if (item == 0) {
			return imageViews.size() - 3;
		}
		if (item == imageViews.size() - 1) {
			return 0;
		}
		return item - 1;
	}

	private void setIndicator(int selectedPosition) {
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setBackgroundResource(i == selectedPosition ? R.drawable.icon_point_pre : R.drawable.icon_point);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setIndicator(toIndex(position));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// isScrolling is set only on drag and cleared only on idle, so the settling phase after a
		// drag still pauses the timer's flips.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isScrolling = true;
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			isScrolling = false;
			int item = viewPager.getCurrentItem();
			// For example, with 5 pages, coming to rest on page 0 jumps to toIndex(0)+1 = 3, the
			// real last image, and page 4 jumps to 1.
			if (isCycle && (item == 0 || item == imageViews.size() - 1)) {
				// 翻到首尾的副本上，跳到它对应的真实页
				viewPager.setCurrentItem(toIndex(item) + 1, false);
			}
		}
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the supplied ImageView itself, added in instantiateItem and
			// removed in destroyItem, so identity comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = imageViews.get(position);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// infos is indexed by real image, so a copy page reports the same info as the
					// page it mirrors, while position stays the raw pager page.
					mImageCycleViewListener.onImageClick(infos.get(toIndex(position)), position, v);
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * 轮播图片点击的回调
	 */
	public interface ImageCycleViewListener {
		public void onImageClick(ADInfo info, int position, View imageView);
	}
}
