package com.melrilor.bobocall.view.wheel.widget;

/**
 * wheel适配器 : WheelView 的适配器
 */
public interface WheelAdapter {
    
    /**
     * 获取Wheel内部的的数据个数
     * @return the items count 数据个数
     */
    public int getItemsCount();
    
    /**
     * 根据id获得一条数据
     * 
     * @param index
     *            item id
     * @return the item or null
     */
    public String getItem(int index);
    
    /**
     * 获取wheel内部的最大数据的长度
     * 
     * @return the maximum length
     */
    public int getMaximumLength();
}
