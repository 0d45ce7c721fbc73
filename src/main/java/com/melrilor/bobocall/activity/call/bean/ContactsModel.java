/*
 * Contact entry extended with the data needed to look it up by pinyin and by phone-keypad digits,
 * such as its pinyin spellings, digit-string marks and a first letter to group it under when
 * sorted.
 */
package com.melrilor.bobocall.activity.call.bean;

import com.melrilor.bobocall.activity.call.contacts.Contact;
import com.melrilor.bobocall.activity.call.contacts.SortToken;

import java.util.List;

public class ContactsModel extends Contact {

    /**
     * Starts with empty spellings, so reading it before any fill-in gives blank strings rather
     * than null.
     */
    public SortToken sortToken = new SortToken();
    /**
     * Each index holds the letters printed on that phone-keypad digit, so pinyinKey[2] is "ABC"
     * and pinyinKey[7] is "PQRS".
     */
    public static String[] pinyinKey = {"+","","ABC","DEF","GHI","JKL","MNO","PQRS","TUV","WXYZ"};
    public String number_mark = "";
    public String spelling_number_mark = "";
    public List<String> spelling_number_mark_array;
    public String id;
    public String customerType;
    public String sortLetters; //显示数据拼音的首字母
    public String matchingStatus = "0"; //0为初始状态

    public void setNumber_mark(String number_mark) {
        this.number_mark = number_mark;
    }

    public ContactsModel(String name, String number, String sortKey) {
        super(name, number, sortKey);
    }

}
