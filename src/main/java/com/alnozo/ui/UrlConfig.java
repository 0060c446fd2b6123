/*
 * Collects the server addresses used by the UI as constants built on AppConfig.serverUrl, along
 * with a JSON description of the news menu. Each value is concatenated once, when the interface is
 * first initialised, so a later change to AppConfig.serverUrl does not reach these strings.
 */
package com.alnozo.ui;

import cn.galvizo.AppConfig;

public interface UrlConfig {
	public static final String baseUrl = AppConfig.serverUrl;
	public static final String pIndexUrl = baseUrl+"/Info/p_index.htm";
	
	public static final String financeIndexUrl = baseUrl+"/Info/finance/index.htm";
	
	/**
	 * Holds the same address as financeIndexUrl.
	 */
	public static final String  financeUrl = baseUrl+"/Info/finance/index.htm";
	//财经日历
	public static final String calendarUrl = baseUrl + "/Info/calendar/index.htm";
	public static final String hotClhgUrl = baseUrl + "/Info/lh/hot_clhg.html";
	public static final String serverListUrl = baseUrl + "/Info/serverlist/serverlist.txt";
	/**
	 * Ends with an open query value for the caller to append, as do lhUrl, newsFlag5Url,
	 * alarmPhoneUrl and branchFlag2Url.
	 */
	public static final String sjfDetailUrl = baseUrl + "/Info/SJF.ashx?flag=2&id=";
	
	//软件说明
	public static final String explanationUrl = baseUrl+"/Info/doc/explanation.htm";
	public static final String userAgreementUrl = baseUrl+"/Info/doc/useragreement.htm";
	
	//客服与营业厅
	public static final String branchUrl = baseUrl+"/Info/branch.ashx?flag=4&id=%s&id2=%s";
	/**
	 * The middle %d needs an integer argument, or String.format throws
	 * IllegalFormatConversionException.
	 */
	public static final String centerUrl = baseUrl+"/Info/center/index.htm?mobile=%s&yyb=%d&khh=%s";
	
	//盘中预警设置
	public static final String addUserUrl = baseUrl+"/alert/manage/AddUser.aspx";
	
	public static final String xgJsonUrl = baseUrl+"/Info/xg/xgjson.aspx";
	public static final String phJsonUrl = baseUrl+"/Info/xg/phjson.aspx";
	public static final String testPubUrl = baseUrl+"/Info/zg/test_pub.html";
	public static final String zgIndexUrl = baseUrl+"/Info/zg/index.html";
	public static final String sjfListUrl = baseUrl+"/Info/SJF.ashx?flag=1";
	public static final String lhUrl = baseUrl + "/Info/lh/lh.html?c=";
	/**
	 * A JSON object whose listType array has six entries, each with a name, a url and a type kept
	 * as a string; every url but one is built on baseUrl.
	 */
	public static final String newsMenuJson = 	"{\"listType\":["+
													"{"+
													"\"name\":\"要闻\","+
													"\"url\":\""+baseUrl+"/Info/ywpm/yw/0.json\","+
													"\"type\":\"1\""+
													"},"+
													"{"+
													"\"name\":\"盘面\","+
													"\"url\":\""+baseUrl+"/Info/ywpm/yj/0.json\","+
													"\"type\":\"1\""+
													"},"+
													"{"+
													"\"name\":\"微博\","+
													"\"url\":\"http://weibo.cn/sampleaccount\","+
													"\"type\":\"0\""+
													"},"+
													"{"+
													"\"name\":\"示例资讯\","+
													"\"url\":\""+baseUrl+"/Info/news/index.htm\","+
													"\"type\":\"0\""+
													"},"+
													"{"+
													"\"name\":\"实时消息\","+
													"\"url\":\""+baseUrl+"/Info/news.ashx?flag=6\","+
													"\"type\":\"5\""+
													"},"+
													"{"+
													"\"name\":\"蹦蹦\","+
													"\"url\":\""+baseUrl+"/Info/news.ashx?flag=7\","+
													"\"type\":\"6\""+
													"}"+
												"]"+
											"}";
	
	public static final String updateXmlUrl = baseUrl+"/Info/update/Android/update.xml";
	
	public static final String qhJsonUrl= baseUrl+"/Info/qh/qh.json";
	public static final String newsFlag5Url = baseUrl+"/Info/news.ashx?flag=5&id=";
	
	//盘中预警设置地址
	public static final String alarmPhoneUrl = baseUrl+"/alert/ws/nd.aspx?phone=";
	public static final String getAlarmUrl = baseUrl+"/alert/manage/GetAlarm.aspx";
	public static final String addAlarmUrl = baseUrl+"/alert/manage/addalarm.aspx";
	
	//客服与营业厅地址
	public static final String branchFlag1Url = baseUrl+"/Info/branch.ashx?flag=1";
	public static final String branchFlag2Url = baseUrl+"/Info/branch.ashx?flag=2&id=";
	public static final String branchFlag4Url = baseUrl+"/Info/branch.ashx?flag=4&id=%s&id2=%s";
}
