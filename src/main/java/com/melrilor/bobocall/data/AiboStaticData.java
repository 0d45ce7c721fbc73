/*
 * Holds app-wide mutable state in static fields: the member's remaining call minutes and balance,
 * the selected community name, and two lists filled with hard-coded sample entries by the create
 * methods. Any screen can read or overwrite these fields directly.
 */
package com.melrilor.bobocall.data;

import com.melrilor.bobocall.response.CommunityResponse;
import com.melrilor.bobocall.response.ServicesResponse;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 系统静态常量
 *
 */
public class AiboStaticData {

	
	/**
	 * MeFragment reads these two as the first text for its minutes and balance labels, shown as
	 * zero and a two-decimal zero balance.
	 */
	public static int remain_call_time=0; //	int	绑定的号码剩余通话分钟数
	public static BigDecimal remain_call_amount=new BigDecimal("0.00"); //bs	BigDecimal	会员账户余额
	
	public static ArrayList<ServicesResponse> arrayList_services = new ArrayList<ServicesResponse>();
	public static ArrayList<CommunityResponse> arrayList_community = new ArrayList<CommunityResponse>();

	/**
	 * HomeFragment copies this into its community label whenever community selection returns.
	 */
	public static String selected_communtity="天虹小区";

	/**
	 * Appends one sample entry without clearing the shared list first, so each call grows it by
	 * one and returns the same list object.
	 */
	public static ArrayList<ServicesResponse> createServices(){
		ServicesResponse servicesResponse=new ServicesResponse();
		servicesResponse.setName("地道香潮味(松园)");
		servicesResponse.setAddress("罗湖区红桂路长酒店旁");
		servicesResponse.setPhone("85656223");
		servicesResponse.setDistance((float) 0.1);
		arrayList_services.add(servicesResponse);
		return arrayList_services;

	}

	/**
	 * Clears the list first, so after this returns the shared list holds exactly one sample entry.
	 */
	public static ArrayList<CommunityResponse> createCoummunity(){
		arrayList_community.clear();
		CommunityResponse communityResponse=new CommunityResponse();
		communityResponse.setName("鸿翔花园");
		communityResponse.setDistance((float) 0.1);
		arrayList_community.add(communityResponse);
		return arrayList_community;

	}
	
	
}
