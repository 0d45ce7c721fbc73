/*
 * Builds order serial numbers from a 14-digit yyyyMMddHHmmss timestamp followed by a zero-padded
 * sequence kept in a static counter that is never reset.
 */
package com.melrilor.bobocall.data;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 订单流水号生成帮助类
 *
 */
	
public class OrderUtil {
	 private static String count = "0000";
	  /**
	   * Synchronized so that two concurrent calls do not read the same counter value.
	   */
	  public synchronized static String getOrderNum(){
	  StringBuffer num=new StringBuffer();
	  //订单号是由年月日时分秒加四位序号组成
	  SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	  String nowdate = sdf.format(new Date());
	  
	  num.append(nowdate).append(getNo(count));
	  return num.toString();
	  }
	 
	  /**
	   * Parses s, adds one, left-pads to four digits and stores the result as the new count, so
	   * "0042" gives "0043". Past "9999" the sequence has five digits.
	   */
	  public static String getNo(String s){
	  int i = Integer.parseInt(s);
	  i++;
	  s = i+"";
	  for(int j = s.length();j<4;j++) {
	   s = "0" + s;
	  }
	  count=s;
	  return s;
	  }
	  
	  public static void main(String[] args) {
	   System.out.println(getOrderNum());
	   System.out.println(getOrderNum());
	   System.out.println(getOrderNum());
	  }
}
