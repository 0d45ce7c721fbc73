/*
 * Copies text to the system clipboard and reads text back from it. paste converts the first clip
 * item to text, then uses string2ASCII to inspect the first character code before returning the
 * text.
 */
package com.melrilor.bobocall.activity.call.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 粘贴板
 */
public class ClipboardUtil {
	/**
	 * 复制
	 * @param context
	 * @param cuntent
	 */
	public static void copy(Context context,String cuntent){
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
		 // The clip is created with a null label, and only the plain text matters.
		 ClipData textCd = ClipData.newPlainText(null, cuntent);  
		 cmb.setPrimaryClip(textCd);  
		 ToastUtil.showShortToast(context, "已成功复制文本！");
	}
	
	/**
	 * 粘贴
	 * @param context
	 * @return
	 */
	public static String paste(Context context){ 
		String returnStr = null;
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);  
		ClipData clip = cmb.getPrimaryClip();
		// When there is no clip, text becomes "", and paste then returns null because the length
		// check below fails.
		String text = clip == null ? "" : clip.getItemAt(0).coerceToText(context).toString();
		 if(text.length() != 0 ){
			 // If the first character's code is 57426, the text is rejected and null is returned;
			 // otherwise the whole text is returned unchanged.
			 if(ClipboardUtil.string2ASCII(text)[0] == 57426){
				 returnStr = null; 
			 }else{
				 returnStr = text; 
			 }
		 }
		return returnStr; 
	}
	
	/** 
	    * 字符转换为字符码 
	    * @param ch 字符 
	    * @return 字符码 
	    */  
	   public static int char2ASCII(char ch) {  
	       // Widening a char to int gives its UTF-16 code unit, so 'A' gives 65.
	       return ch;  
	   }  
	   /** 
	    * 字符串转字符码数组（包括空格） 
	    * @param str  
	    * @return 
	    */  
	   public static int[] string2ASCII(String str) {  
	       // Null or empty input returns null rather than an empty array, so callers must rule
	       // those cases out first, as paste does with its length check.
	       if (str == null || "".equals(str)) {  
	           return null;  
	       } else {  
	           char[] chars = str.toCharArray();  
	           int[] asciiArray = new int[chars.length];  
	           for (int i = 0; i < chars.length; i++) {  
	               asciiArray[i] = char2ASCII(chars[i]);  
	           }  
	           return asciiArray;  
	       }  
	   }  
}
