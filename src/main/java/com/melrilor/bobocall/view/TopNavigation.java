/*
 * A title bar with a left area and a right area, each holding an icon and a text, plus a title.
 * Both constructors inflate the same layout into this view and cache its child views. The setters
 * and getters then only forward to those cached children. Click listeners go on the whole left or
 * right area, not on the icon or text alone.
 */
package com.melrilor.bobocall.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrilor.bobocall.R;

public class TopNavigation  extends LinearLayout{
	
	private View mNavigationView;
	private RelativeLayout mNavLeft;
	private ImageView mLeftIcon;
	private TextView mLeftContent;
	private RelativeLayout mNavRight;
	private TextView mTitle;
	private TextView mRightContent;
	private ImageView mRightIcon;
    /**
     * Set only by the one-argument constructor; the attribute constructor used for XML inflation
     * leaves it null.
     */
    private Context context;
    

    /**
     * 
     * @param context 上下文
     */
	public TopNavigation(Context context) {
		super(context);
		this.context = context;
		init(context);
	}
	
	public TopNavigation(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		// Passing this as root attaches the layout as children and returns this view itself, so
		// mNavigationView.findViewById and plain findViewById search the same tree.
		this.mNavigationView = inflate(context, R.layout.top_navigation, this);
		this.mNavLeft = ((RelativeLayout)findViewById(R.id.nav_left));
		this.mNavRight = ((RelativeLayout)findViewById(R.id.nav_right));
		this.mLeftIcon = ((ImageView) this.mNavigationView.findViewById(R.id.nav_left_img));
		this.mLeftContent = ((TextView)findViewById(R.id.nav_left_text));
		this.mRightIcon = ((ImageView) this.mNavigationView.findViewById(R.id.nav_right_img));
		this.mTitle = ((TextView) this.mNavigationView.findViewById(R.id.nav_title_tv));
		this.mRightContent = ((TextView)findViewById(R.id.nav_right_text));
	}
	
	
	/**
	 * 设置左边的图标
	 * @param id  图标id
	 */
	public void setLeftIcon(int id){
		this.mLeftIcon.setImageResource(id);
	}
	
	public void setLeftIcon(Drawable drawable){
		this.mLeftIcon.setImageDrawable(drawable);
	}
	
	/**
	 * 设置右边图标
	 * @param id 图标ID
	 */
	public void setRightIcon(int id){
		this.mRightIcon.setImageResource(id);
	}
	
	public void setRightIcon(Drawable drawable){
		this.mRightIcon.setImageDrawable(drawable);
	}
	
	/**
	 * 设置标题
	 * @param titleId 标题ID
	 */
	public void setTitle(int titleId){
		this.mTitle.setText(titleId);
	}
	
	/**
	 * 设置标题
	 * @param title 标题内容
	 */
	public void setTitle(String title){
		this.mTitle.setText(title);
	}
	
	/**
	 * 设置左边文字
	 * @param strId 文字ID
	 */
	public void setLeftContent(int strId){
		this.mLeftContent.setText(strId);
	}
	
	/**
	 * 设置左边文字
	 * @param title 内容
	 */
	public void setLeftContent(String title){
		this.mLeftContent.setText(title);
	}
	
	/**
	 * 设置右边文字
	 * @param strId 文字ID
	 */
	public void setRightContent(int strId){
		this.mRightContent.setText(strId);
	}
	
	/**
	 * 设置右边文字
	 * @param title 内容
	 */
	public void setRightContent(String title){
		this.mRightContent.setText(title);
	}
	
	
	/**
	 * The icon and text variants on each side set the listener on the same container, so a later
	 * call replaces an earlier one whichever variant it uses; setFocusable lets the area take
	 * focus.
	 */
	public void setOnLeftIconClickListener(OnClickListener clickListener) {
		this.mNavLeft.setFocusable(true);
		this.mNavLeft.setOnClickListener(clickListener);
	}
	
	public void setOnLeftTextClickListener(OnClickListener clickListener) {
		this.mNavLeft.setFocusable(true);
		this.mNavLeft.setOnClickListener(clickListener);
	}

	public void setOnRightIconClickListener(OnClickListener clickListener) {
		this.mNavRight.setFocusable(true);
		this.mNavRight.setOnClickListener(clickListener);
	}
	
	public void setOnRightTextClickListener(OnClickListener clickListener) {
		this.mNavRight.setFocusable(true);
		this.mNavRight.setOnClickListener(clickListener);
	}
	

	/**
	 * Getters hand out the live child views, so changes made through them show at once.
	 */
	public ImageView getLeftIcon() {
		return mLeftIcon;
	}

	public ImageView getRightIcon() {
		return mRightIcon;
	}

	public RelativeLayout getLeftLayout() {
		return mNavLeft;
	}

	public RelativeLayout getRightLayout() {
		return mNavRight;
	}
	
	public TextView getLeftTxt(){
		return mLeftContent;
	}
	
	public TextView getRightTxt() {
		return mRightContent;
	}

	/**
	 * Hides or shows the whole right area, icon and text together, whatever their own visibility.
	 */
	public void setRightLayoutVisible(int v){
		mNavRight.setVisibility(v);
	}
	
	public void setLeftLayoutVisible(int v ){
		mNavLeft.setVisibility(v);
	}
	/**
	 * 设置左边图标可见  View.VISIBLE / View.GONE / View.INVISIBLE
	 * @param v
	 */
	public void setLeftIconVisible(int v) {
		mLeftIcon.setVisibility(v);
	}
	/**
	 * 设置右边图标可见  View.VISIBLE / View.GONE / View.INVISIBLE
	 * @param v
	 */
	public void setRightIconVisible(int v) {
		mRightIcon.setVisibility(v);
	}
	
	public void setLeftTextVisable(int v){
		mLeftContent.setVisibility(v);
	}
	
	public void setRightTextVisable(int v){
		mRightContent.setVisibility(v);
	}
	
	/**
	 * Changes only the left padding of the left icon and keeps the other three; for example (4, 2,
	 * 4, 2) with 10 becomes (10, 2, 4, 2).
	 */
	public void setLeftPadding(int leftPadding){
		mLeftIcon.setPadding(leftPadding, mLeftIcon.getPaddingTop(), mLeftIcon.getPaddingRight(), mLeftIcon.getPaddingBottom());
	}
	
	/**
	 * Changes only the right padding of the right icon, keeping left, top and bottom.
	 */
	public void setRightPadding(int rightPadding){
		mRightIcon.setPadding(mRightIcon.getPaddingLeft(), mRightIcon.getPaddingTop(), rightPadding, mRightIcon.getPaddingBottom());
	}
	
	public View getmNavigationView() {
		return mNavigationView;
	}

	/**
	 * Replaces the stored reference only; the cached child views and what is on screen stay as
	 * init set them.
	 */
	public void setmNavigationView(View mNavigationView) {
		this.mNavigationView = mNavigationView;
	}
	
}
