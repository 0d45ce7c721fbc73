package com.melrilor.bobocall.view.wheel.widget;

/**
 * wheel的点击监听器 : WheelView 物品点击的监听器
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item is clicked
     * 
     * @param wheel
     *            the wheel view
     * @param itemIndex
     *            the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
