/*
 * Inflates the banner layout, whose root must be an ImageView, and sets the given drawable
 * resource on it to make one carousel page.
 */
package com.melrilor.bobocall.home.ad.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.melrilor.bobocall.R;

/**
 * 生成轮播的一页图片
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, int resId) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		imageView.setImageResource(resId);
		return imageView;
	}
}
