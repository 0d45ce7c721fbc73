/*
 * Wraps xUtils DbUtils for saving, updating, deleting and querying Record rows and other entities
 * in a local database. Each method builds a fresh DbUtils through createDbUtil, runs one operation
 * and closes it. On DbException it prints the stack trace and returns whatever it holds at that
 * point. Callers reach it through the lazily created getInstance singleton.
 */
package com.melrilor.bobocall.activity.call.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.melrilor.bobocall.activity.call.bean.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库工具类
 *
 */
public class DBUtil {
	private static final String TAG = "DBUtil";
	
	public static DBUtil dbUtil;
	
	/**
	 * Passed as the database version to every DbUtils built here, so all methods open the same
	 * configured version.
	 */
	private int dbVersion = 4;   			// 默认 4
	
	public static DBUtil getInstance(){
		// Created on the first call; every later call returns the same instance.
		if(null == dbUtil){
			dbUtil = new DBUtil();
		}
		return dbUtil;
	}
	
	/**
	 * 创建数据库
	 * @param context
	 * @return
	 */
	private DbUtils createDbUtil(Context context){
		DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(context);
		daoConfig.setDbVersion(dbVersion);
		DbUtils db = DbUtils.create(daoConfig);
		db.getDaoConfig().getDbVersion();
		return db;
	}
	
	
	public void setObj(Object obj,Context context){
		DbUtils db = createDbUtil(context);
		db.configDebug(true);
		try {
			db.save(obj);
			db.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Both setOrUpdateObj and updateObj(Object) call saveOrUpdate, so they behave the same.
	 */
	public void setOrUpdateObj(Object obj,Context context){
		DbUtils db = createDbUtil(context);
		db.configDebug(true);
		try {
			db.saveOrUpdate(obj);
			db.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	public void delObj(Object obj, Context context){
		DbUtils db = createDbUtil(context);
		db.configDebug(true);
		try {
			db.delete(obj);
			db.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	public void updateObj(Object obj,Context context){
		DbUtils db = createDbUtil(context);
		db.configDebug(true);
		try {
			db.saveOrUpdate(obj);
			db.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * This overload is chosen at compile time when the argument's static type is Record, and it
	 * does the same saveOrUpdate.
	 */
	public void updateObj(Record record,Context context){
		DbUtils db = createDbUtil(context);
		db.configDebug(true);
		try {
			db.saveOrUpdate(record);
			db.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 验证通话记录是否存在
	 * @param userTelNumber
	 * @param userId
	 * @param phone
	 * @param context
	 * @return
	 */
	public Record selectOneData(String userTelNumber, String userId,String phone, Context context){
		Record Record = null;
		DbUtils db = createDbUtil(context);
		db.configDebug(true);
		try {
			// The lookup key is chosen in this order. With a non-empty userId, a non-empty phone
			// is matched; userId itself is matched only when phone is empty. With an empty userId,
			// userTelNumber is matched. For example, userId "7" with phone "" queries userId = 7,
			// while userId "7" with phone "123" queries phone = 123.
			if(!TextUtils.isEmpty(userId)){
				LogerHelp.i("ID，不为空，根据ID和phone查询："+userId);
				LogerHelp.i("ID，不为空，根据ID和phone查询："+phone);
				if(TextUtils.isEmpty(phone)){
					LogerHelp.i("ID，不为空，根据ID查询："+userId);
					Record = db.findFirst(Selector.from(Record.class).where("userId", "=", userId));
				}else{
					LogerHelp.i("ID，不为空，根据phone查询："+phone);
					Record = db.findFirst(Selector.from(Record.class).where("phone", "=", phone));
				}
			}else{
				LogerHelp.i("否则，根据电话号码查询："+userTelNumber);
				Record = db.findFirst(Selector.from(Record.class).where("userTelNumber", "=", userTelNumber));
			}
			db.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Stays null if the query threw, so callers must handle a null result.
		return Record;
	}
	
	/**
	 * 通话记录
	 * @param context
	 * @return
	 */
	public List<Record> getRecordData(Context context) {
		DbUtils db = createDbUtil(context);
		db.configDebug(true);
		List<Record> RecordList = null;
		
		LogerHelp.i("-----------获取通话记录");
		try {	
			// Newest first: by goData, then goTime, then the later record, all descending.
			RecordList = db.findAll(Selector.from(Record.class).orderBy("goData",true).orderBy("goTime",true).orderBy("_id",true));
			// Replaces a null result with an empty list. The method can still return null when
			// findAll throws, because the list is only assigned on success.
			if(RecordList == null){
				RecordList = new ArrayList<Record>();
			}
			db.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return RecordList;
	}
	
	/**
	 * 删除通话记录-联系人
	 * @param context
	 */
	public void deleteRecordOthers(Context context){
		DbUtils db = createDbUtil(context);
		db.configDebug(true);
		try {
			// SQL: delete from Record where customerType is not null
			db.delete(Record.class, WhereBuilder.b("customerType", "is not", null));
			db.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除表数据
	 * @param context
	 * @param deleteData 要清空的表对应的实体类
	 */
	public void deleteAll(Context context, Class<?> deleteData ){
		DbUtils db = createDbUtil(context);
		db.configDebug(true);
		
		try {
			// Removes every row of the table mapped to the given entity class.
			db.deleteAll(deleteData);
			db.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
