/*
 * A bottom-bar button: the layout is inflated with this LinearLayout as its root, so the image and
 * label children are found right in the constructor before any setter runs. The look is switched
 * by later calls rather than by a stored state. setText resets the label color and setImage sets
 * the picture, while setChecked puts in the selected picture for one of four flags and turns the
 * label orange.
 */
package com.melrilor.bobocall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.constant.Constant;

/**
 * 底部面板的一个按钮：上面图片，下面文字。setImage和setText把它置为未选中的样子，
 * setChecked把它置为选中的样子。
 */
public class ImageText extends LinearLayout {

	private ImageView mImageView;
	private TextView mTextView;

	public ImageText(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.image_text_layout, this);
		mImageView = (ImageView) findViewById(R.id.image_iamge_text);
		mTextView = (TextView) findViewById(R.id.text_iamge_text);
	}

	public void setImage(int id) {
		mImageView.setImageResource(id);
	}

	public void setText(String text) {
		mTextView.setText(text);
		// The normal color is applied on every setText, so calling it undoes a previous setChecked
		// for the label; only setImage resets the picture.
		mTextView.setTextColor(getResources().getColor(R.color.color_bottom_text_normal));
	}

	/**
	 * @param itemID 按钮的编号：1首页，2电话，4挪车，8我
	 */
	public void setChecked(int itemID) {
		// A flag outside the four cases leaves the picture as it was, yet the label still turns to
		// the selected color below.
		switch (itemID) {
		case Constant.BTN_FLAG_HOME:
			mImageView.setImageResource(R.drawable.home_selected);
			break;
		case Constant.BTN_FLAG_PHONE:
			mImageView.setImageResource(R.drawable.phone_selected);
			break;
		case Constant.BTN_FLAG_MOVECAR:
			mImageView.setImageResource(R.drawable.movecar_selected);
			break;
		case Constant.BTN_FLAG_ME:
			mImageView.setImageResource(R.drawable.me_selected);
			break;
		}
		mTextView.setTextColor(getResources().getColor(R.color.update_deep_orange));
	}
}
