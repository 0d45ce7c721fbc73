package com.melrilor.bobocall.activity.call.contacts;

/**
 * Spellings used to match a contact; fields start empty rather than null.
 */
public class SortToken {

    public String simpleSpell = "";
    public String wholeSpell = "";
    public String chName = ""; //中文或英文

}
