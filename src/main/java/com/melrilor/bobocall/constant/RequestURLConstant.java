/*
 * Holds the server endpoint URLs as string constants.
 */
package com.melrilor.bobocall.constant;

/**
 * 请求Url
 */
public class RequestURLConstant {

	//服务器ip
	public static final String MEMBER_MANAGER_BASE_URL=	"http://203.0.113.10:8080/cloudserver/membermanager/services.jssm";
	/**
	 * Every endpoint uses the same host and port, so moving the server means editing each
	 * constant. Most endpoints live under cloudserver, while the service-provider view is under
	 * communityserver.
	 */
	public static final String MEMBER_IDENTITY_BASE_URL=	"http://203.0.113.10:8080/cloudserver/memberidentity/services.jssm";
	public static final String MEMBER_INFO_VIEW_URL=	"http://203.0.113.10:8080/cloudserver/memberinfo/services.jssm";
	public static final String SMS_VALIDATE_URL="http://203.0.113.10:8080/cloudserver/smsvalidate/services.jssm";
	public static final String SERVICE_PROVIDER_VIEW_BASE_URL=	"http://203.0.113.10:8080/communityserver/serviceproviderview/services.jssm";
	public static final String MOBILE_URL=	"http://203.0.113.10:8080/cloudserver/mobile/services.jssm";
	/**
	 * ListViewOrderUnFinishAdapter.delOrder uses this endpoint, appending an encrypted DOPJ query
	 * that carries the Del command, the order ID and the member token.
	 */
	public static final String MOBILE_ORDER_URL="http://203.0.113.10:8080/cloudserver/mobileorder/services.jssm";
	public static final String MOBILE_ORDER_SEARCH_URL="http://203.0.113.10:8080/cloudserver/mobileordersearch/services.jssm";
	public static final String TALK_RECORD_SEARCH_URL="http://203.0.113.10:8080/cloudserver/talkrecordsearch/services.jssm";
	public static final String TALK_RECORD_VIEW_URL="http://203.0.113.10:8080/cloudserver/talkrecordview/services.jssm";
}
