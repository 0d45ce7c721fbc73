package com.melrilor.bobocall.view.wheel.widget;

/**
 * 滚动监听 ： WheelView 滚动时的监听器
 */
public interface OnWheelScrollListener {
    /**
     * 当开始滚动时调用的回调
     * 
     * @param wheel
     *            被滚动的WheelView
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 结束滚的的回调
     * 
     * @param wheel
     *            被滚动的WheelView
     */
    void onScrollingFinished(WheelView wheel);
}
