/*
 * Forwards each newly selected guide page position to the IndicatorsBar's select, so the bar
 * tracks the ViewPager; scroll progress and scroll state changes are ignored.
 */
package com.melrilor.bobocall.listener;

import android.support.v4.view.ViewPager;

import com.melrilor.bobocall.view.IndicatorsBar;

/**
 * 引导页翻页监听：指示条标出当前页
 */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	private IndicatorsBar indicatorsBar;

	public GuidePageChangeListener(IndicatorsBar indicatorsBar) {
		this.indicatorsBar = indicatorsBar;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		indicatorsBar.select(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
