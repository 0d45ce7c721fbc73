/*
 * Persists simple user and location settings as strings in the private SharedPreferences file
 * "AIBOXml", which XmlUtil also writes. Each value has a static setter and getter sharing one
 * fixed key. Setters do nothing when the context is null, and they write with commit(), which
 * saves synchronously on the calling thread. Getters return "" for a null context or a missing
 * key. Because "" is the default, a stored empty string cannot be told apart from a value that was
 * never set.
 */
package com.melrilor.bobocall.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key strings must match exactly between each setter and its getter; renaming one side makes the
 * getter return "" for data saved under the old key.
 */
public class LocalData {
	// 载入选择的省份
	public static void setSelectProvince(Context context, String selectProvince) {
		if (context != null) {
			// getSharedPreferences returns the same instance for the same name within a process,
			// so reopening it on every call does not reload the file each time.
			SharedPreferences spf = context.getSharedPreferences(
					"AIBOXml", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spf.edit();
			// "local_privice" is the exact key getSelectProvince reads. The chosen province and
			// city are kept apart from the located_province and located_city keys, so a location
			// fix does not overwrite the user's choice.
			editor.putString("local_privice", selectProvince);
			editor.commit();
		}
	}

	// 获取选择的省份
	public static String getSelectProvince(Context context) {
		if (context == null) {
			// Returning "" rather than null lets callers use TextUtils.isEmpty or equals without a
			// null check, as LoginUtil does.
			return "";
		}
		return context.getSharedPreferences("AIBOXml",
				Context.MODE_PRIVATE).getString("local_privice", "");
	}

	// 载入选择的城市
	public static void setSelectCity(Context context, String selectCity) {
		if (context != null) {
			SharedPreferences spf = context.getSharedPreferences(
					"AIBOXml", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spf.edit();
			editor.putString("local_city", selectCity);
			editor.commit();
		}
	}

	// 获取选择的城市
	public static String getselectCity(Context context) {
		if (context == null) {
			return "";
		}
		return context.getSharedPreferences("AIBOXml",
				Context.MODE_PRIVATE).getString("local_city", "");
	}

	// 载入定位的省份
	public static void setLocalProvince(Context context, String localProvince) {
		if (context != null) {
			SharedPreferences spf = context.getSharedPreferences(
					"AIBOXml", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spf.edit();
			editor.putString("located_province", localProvince);
			editor.commit();
		}
	}

	// 获取定位的省份
	public static String getLocalProvince(Context context) {
		if (context == null) {
			return "";
		}
		return context.getSharedPreferences("AIBOXml",
				Context.MODE_PRIVATE).getString("located_province", "");
	}

	// 载入定位的城市
	public static void setLocalCity(Context context, String localCity) {
		if (context != null) {
			SharedPreferences spf = context.getSharedPreferences(
					"AIBOXml", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spf.edit();
			editor.putString("located_city", localCity);
			editor.commit();
		}
	}

	// 获取定位的城市
	public static String getLocalCity(Context context) {
		if (context == null) {
			return "";
		}
		return context.getSharedPreferences("AIBOXml",
				Context.MODE_PRIVATE).getString("located_city", "");
	}

	// 载入定位的经度
	public static void setLocalLongitude(Context context, String localLongitude) {
		if (context != null) {
			SharedPreferences spf = context.getSharedPreferences(
					"AIBOXml", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spf.edit();
			// Coordinates are stored as text. A caller that parses them with Double.valueOf must
			// first check for the "" default, because Double.valueOf("") throws
			// NumberFormatException.
			editor.putString("local_longitude", localLongitude);
			editor.commit();
		}
	}

	// 获取定位的经度
	public static String getLocalLongitude(Context context) {
		if (context == null) {
			return "";
		}
		return context.getSharedPreferences("AIBOXml",
				Context.MODE_PRIVATE).getString("local_longitude", "");
	}

	// 载入定位的纬度
	public static void setLocalLatitude(Context context, String localLatitude) {
		if (context != null) {
			SharedPreferences spf = context.getSharedPreferences(
					"AIBOXml", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spf.edit();
			editor.putString("local_latitude", localLatitude);
			editor.commit();
		}
	}

	// 获取定位的纬度
	public static String getLocalLatitude(Context context) {
		if (context == null) {
			return "";
		}
		return context.getSharedPreferences("AIBOXml",
				Context.MODE_PRIVATE).getString("local_latitude", "");
	}

	// 载入PhoneNum
	public static void setLocalPhoneNum(Context context, String localPhoneNum) {
		if (context != null) {
			SharedPreferences spf = context.getSharedPreferences(
					"AIBOXml", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spf.edit();
			// LoginUtil.logincheck treats an empty phone number as not logged in. Storing "" or
			// null clears it, since putString with null removes the key, and the next check then
			// sends the user to LoginActivity.
			editor.putString("local_phone_num", localPhoneNum);
			editor.commit();
		}
	}

	// 获取PhoneNum
	public static String getLocalPhoneNum(Context context) {
		if (context == null) {
			return "";
		}
		return context.getSharedPreferences("AIBOXml",
				Context.MODE_PRIVATE).getString("local_phone_num", "");
	}

	// 载入Icon
	public static void setLocalIcon(Context context, String local_icon) {
		if (context != null) {
			SharedPreferences spf = context.getSharedPreferences(
					"AIBOXml", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spf.edit();
			editor.putString("local_icon", local_icon);
			editor.commit();
		}
	}

	// 获取Icon
	public static String getLocalIcon(Context context) {
		if (context == null) {
			return "";
		}
		return context.getSharedPreferences("AIBOXml",
				Context.MODE_PRIVATE).getString("local_icon", "");
	}

	// 载入Gender
	public static void setLocalGender(Context context, String local_gender) {
		if (context != null) {
			SharedPreferences spf = context.getSharedPreferences(
					"AIBOXml", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spf.edit();
			editor.putString("local_gender", local_gender);
			editor.commit();
		}
	}

	// 获取Gender
	public static String getLocalGender(Context context) {
		if (context == null) {
			return "";
		}
		return context.getSharedPreferences("AIBOXml",
				Context.MODE_PRIVATE).getString("local_gender", "");
	}

	// 载入memberid
	public static void setMemberID(Context context, String id) {
		if (context != null) {
			SharedPreferences spf = context.getSharedPreferences(
					"AIBOXml", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spf.edit();
			// member_id, member_token and autoLoginKey live in the same private file as the other
			// settings, and each is kept exactly as the string the caller passes in.
			editor.putString("member_id", id);
			editor.commit();
		}
	}

	// 获取memberid
	public static String getMemberID(Context context) {
		if (context == null) {
			return "";
		}
		return context.getSharedPreferences("AIBOXml",
				Context.MODE_PRIVATE).getString("member_id", "");
	}

	// 载入token
	public static void setMemberToken(Context context, String memberToken) {
		if (context != null) {
			SharedPreferences spf = context.getSharedPreferences(
					"AIBOXml", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spf.edit();
			editor.putString("member_token", memberToken);
			editor.commit();
		}
	}

	// 获取token
	public static String getMemberToken(Context context) {
		if (context == null) {
			return "";
		}
		return context.getSharedPreferences("AIBOXml",
				Context.MODE_PRIVATE).getString("member_token", "");
	}
	
	//载入自动登录key
	public static void setAutoLoginKey(Context context, String autoLoginKey) {
		if (context != null) {
			SharedPreferences spf = context.getSharedPreferences(
					"AIBOXml", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spf.edit();
			// Unlike the other keys this one is camelCase, and getAutoLoginKey reads the same
			// "autoLoginKey" spelling.
			editor.putString("autoLoginKey", autoLoginKey);
			editor.commit();
		}
	}
	
	//获取自动登录key
	public static String getAutoLoginKey(Context context) {
		if (context == null) {
			return "";
		}
		return context.getSharedPreferences("AIBOXml",
				Context.MODE_PRIVATE).getString("autoLoginKey", "");
	}
}
