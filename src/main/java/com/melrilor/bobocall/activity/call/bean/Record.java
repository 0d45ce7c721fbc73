/*
 * Call-history row stored in the "Record" table through xUtils annotations, with two extra fields
 * used only for sorting and grouping in memory.
 */
package com.melrilor.bobocall.activity.call.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

//拨打记录
@Table(name = "Record")
public class Record implements Serializable {
    @Transient
    private String sortLetters;  //显示数据拼音的首字母
    /**
     * Boxed type, so this is null until set and unboxing it unset would throw.
     */
    @Transient
    private Boolean letter; //是否是字母

    public Boolean getLetter() {
        return letter;
    }

    public void setLetter(Boolean letter) {
        this.letter = letter;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }


    /**
     * Primary key of the table; a new object holds 0 until the database layer assigns a value.
     */
    @Id
    private int _id;
    /**
     * Each column name is the same as its field name, so renaming a field here does not change the
     * stored column.
     */
    @Column(column = "userTelNumber")
    private String userTelNumber;
    @Column(column = "userLoginId")
    private String userLoginId;
    //归属地；
    @Column(column = "area")
    private String area;

    @Column(column = "goData")
    private String goData;

    @Column(column = "goTime")
    private String goTime;

    //组织
    @Column(column = "orgLongNumber")
    private String orgLongNumber;

    @Column(column = "customerType")
    private String customerType;
    @Column(column = "callState")
    private String callState;

    @Column(column = "userName")
    private String userName;

    @Column(column = "phone")
    private String phone;

    @Column(column = "userId")
    private String userId;

    /**
     * The no-argument constructor lets the database layer build empty instances and then fill them
     * from the fields.
     */
    public Record() {
    }


    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getOrgLongNumber() {
        return orgLongNumber;
    }

    public void setOrgLongNumber(String orgLongNumber) {
        this.orgLongNumber = orgLongNumber;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getCallState() {
        return callState;
    }

    public void setCallState(String callState) {
        this.callState = callState;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }


    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }


    public String getUserTelNumber() {
        return userTelNumber;
    }

    public void setUserTelNumber(String userTelNumber) {
        this.userTelNumber = userTelNumber;
    }

    public String getGoTime() {
        return goTime;
    }

    public void setGoTime(String goTime) {
        this.goTime = goTime;
    }

    public String getGoData() {
        return goData;
    }

    public void setGoData(String goData) {
        this.goData = goData;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }



}
