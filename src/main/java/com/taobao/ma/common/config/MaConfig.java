/*
 * Holds mutable SDK settings, with each string defaulting to empty and debug off.
 */
package com.taobao.ma.common.config;

public class MaConfig {

	/** 默认字符串为空 **/
	public final  String EMPTY_STRING = "";
	
	/** debug开关 ，默认关 **/
	public   boolean isDebug = false;
	
	/** appkey,默认为空**/
	public   String appkey =  EMPTY_STRING;

	/** 设备utdid,默认为空**/
	public  String utdid  = EMPTY_STRING;
	
	/** onesdk version,默认为空**/
	public  String onesdkversion  = EMPTY_STRING;
	
	/**
	 * Being static, this one flag is shared by every MaConfig instance.
	 */
	public static boolean hasSoLoaded = false;   
}
