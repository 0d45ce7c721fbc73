package com.melrilor.bobocall.view.wheel.widget;

/**
 * 滚轮改变监听器 ： WheelView 改变时的监听器
 */
public interface OnWheelChangedListener {
    /**
     * 通过触发消息来改变
     * 
     * @param wheel
     *            被改变的wheel
     * @param oldValue
     *            旧的值
     * @param newValue
     *            新的值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
