/*
 * Wraps Gson and builds the Gson instance lazily on first use. That instance writes nulls, leaves
 * HTML characters unescaped and formats dates with the current pattern. It leaves exclusion
 * decisions to an optional callback. The static two-argument converters share one default
 * instance. The callback forms create a fresh instance, and so a fresh Gson, on every call.
 * setDateFormat drops the cached Gson so that the next use rebuilds it.
 */
package com.melrilor.framework.commonutil;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JSONUtil {

	/**
	 * Created on the first getJSONUtil call and reused afterwards.
	 */
	private static JSONUtil defaultJSONUtil = null;

	private Gson gson = null;

	private String dateFormat = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Consulted when Gson is built, for the date format, and again at every exclusion check;
	 * setCallback keeps the cached Gson, so a new callback's format applies only after a rebuild.
	 */
	private JSONUtilCallBack callback = null;

	public static JSONUtil getJSONUtil() {
		if(defaultJSONUtil==null){
			defaultJSONUtil = new JSONUtil();
		}
		return defaultJSONUtil;
	}
	
	public static JSONUtil getNewJSONUtil(JSONUtilCallBack cb) {
		JSONUtil jsonuntil = new JSONUtil();
		jsonuntil.setCallback(cb);
		return jsonuntil;
	}

	private JSONUtil() {
	}

	public void setDateFormat(String v) {
		dateFormat = v;
		// Clearing gson makes getGson rebuild with the new pattern; a Gson passed to setGson is
		// discarded too.
		gson = null;
	}
	
	public void setCallback(JSONUtilCallBack cb) {
		this.callback = cb;
	}

	public Gson getGson() {
		if (gson == null) {
			gson = getNewGson();
		}
		return gson;
	}

	private Gson getNewGson() {
		GsonBuilder builder = new GsonBuilder();

		if(callback!=null){
			// A non-empty callback pattern replaces dateFormat for this instance; null or "" keeps
			// the current one.
			String df = callback.getDateFormat();
			if(df!=null&&!df.equals("")){
				setDateFormat(df);
			}
		}

		builder.setDateFormat(dateFormat);
		// Null fields are written as "name":null instead of being left out.
		builder.serializeNulls();
		ExclusionStrategy myExclusionStrategy =new ExclusionStrategy(){  
            @Override  
            public boolean shouldSkipField(FieldAttributes fa) {  
            	boolean result = false;
            	if(callback!=null){
            		result = callback.shouldSkipField(fa);
            	}
                return result;  
            }  
            @Override  
            public boolean shouldSkipClass(Class<?> clazz) {  
            	boolean result = false;
            	if(callback!=null){
            		result = callback.shouldSkipClass(clazz);
            	}
                return result;  
            }  
        };  
        builder.setExclusionStrategies(myExclusionStrategy); 
        
		// Only reading is customised; writing uses the builder's pattern set above.
		builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
			@Override
			public Date deserialize(JsonElement json, Type typeOfT,
					JsonDeserializationContext context) throws JsonParseException {
				Date date = null;
				// Reads dateFormat at each call. An empty string yields null, and unparseable text
				// prints a stack trace and also yields null instead of failing.
				SimpleDateFormat format = new SimpleDateFormat(dateFormat);
				String dateStr = json.getAsString();
				if (!dateStr.equals("")) {
					try {
						date = format.parse(dateStr);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				return date;
			}
		});
		
		builder.disableHtmlEscaping();
		Gson newGson = builder.create();
		return newGson;
	}

	public void setGson(Gson g) {
		gson = g;
	}

	public <T> String convertObjToString(T obj) {
		String jsonString = getGson().toJson(obj);
		return jsonString;
	}

	/**
	 * Taking a Type lets generic types be passed; the result is cast to T unchecked.
	 */
	public <T> T convertStringToObj(java.lang.reflect.Type type, String gsonStr) {
		return getGson().fromJson(gsonStr, type);
	}

	public static <T> String convertObjectToString(T obj) {
		String jsonString = JSONUtil.getJSONUtil().convertObjToString(obj);
		return jsonString;
	}

	public static <T> T convertStringToObject(java.lang.reflect.Type type,
			String gsonStr) {
		return JSONUtil.getJSONUtil().convertStringToObj(type, gsonStr);
	}
	
	public static <T> String convertObjectToString(T obj,JSONUtilCallBack callback) {
		// A new instance per call, so the callback never affects the shared default.
		String jsonString = JSONUtil.getNewJSONUtil(callback).convertObjToString(obj);
		return jsonString;
	}

	public static <T> T convertStringToObject(java.lang.reflect.Type type,
			String gsonStr,JSONUtilCallBack callback) {
		return JSONUtil.getNewJSONUtil(callback).convertStringToObj(type, gsonStr);
	}
	
	public static void main(String[] args) {
		// Serializes "aaa" with a callback that skips six named fields on two classes found by
		// their name suffix.
		JSONUtil.convertObjectToString("aaa",new JSONUtilCallBack() {
			
			@Override
			public boolean shouldSkipField(FieldAttributes fa) {
				String cname = fa.getDeclaringClass().getName();
				if(cname.endsWith("T_BD_SysLastUpdatetimeInfo")||cname.endsWith("T_BD_SysUserLastUpdatetimeInfo")){
					String fname = fa.getName();
					if(fname.equals("ID")||fname.equals("EF")||fname.equals("LUB")||fname.equals("LUD")||fname.equals("CB")||fname.equals("CD")){
		            	return true;  
		            }
				}
				return false;
			}
			
		});
	}
}
