/*
 * Holds one request's outcome at two levels. At the network level there are responseCode, raw
 * bytes, headers and description. At the API level there are errCode and errDescription, with
 * parsed data alongside. isSuccess checks only the network level, and isApiSuccess checks only
 * errCode. getDescription picks between the two descriptions based on network success. The error
 * predicates classify errCode through the mtop SDK's ErrorConstant.
 */
package com.alibaba.wireless.net;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ErrorConstant;

/**
 * 网络访问返回对象，包括返回码，请求描述，数据等等
 * 网络请求返回的数据
 */
public class NetResult {
	
	/**
	 * 30 * 24 * 60 * 60 = 2,592,000 seconds, which fits easily in an int.
	 */
	private static final int DEFAULT_SERVER_EXPIRETIME = 30 * 24 * 60 * 60; // 一个月
	/**
	 * 网络库中的ERROR，返回值。结合通过mtop返回的错误码进行进一步的判断
	 */
	private static final int API_RESULT_NETWORK_ERROR = -4;
	
	/**
	 * API返回的结果全部
	 */
	public String errCode = "SUCCESS";
	public String errDescription;
	
	/**
	 * 0 means no response code has been recorded yet.
	 */
	public int responseCode = 0;//网络请求返回code
	/**
	 * Package-private. Every constructor resets it to the same default.
	 */
	int expireTime = DEFAULT_SERVER_EXPIRETIME; //过期时间,表示多长时间后过期 单位:秒
	/**
	 * 表示超时时间
	 */
	public int timeoutTime = 0;
	
	/**
	 * description starts as "" rather than null, so a failed request with no text set returns ""
	 * from getDescription.
	 */
	public NetResult(){
		this.bytedata = null;
		description = "";
		expireTime = DEFAULT_SERVER_EXPIRETIME;
	}
	
	public NetResult(int result){
		this.responseCode = result;
		this.bytedata = null;
		description = "";
		expireTime = DEFAULT_SERVER_EXPIRETIME;
	}
	
	public NetResult(int resposeCode, String des, byte[] data){
		this.responseCode = resposeCode;
		this.description = des;
		this.bytedata = data;
		expireTime = DEFAULT_SERVER_EXPIRETIME;
	}
	
	/**
	 * 网络是否请求成功。
	 */
	public boolean isSuccess(){
		// Only exactly 200 counts as success, so 204 or 304 report false here.
		return this.responseCode == 200;
	}
	
	public boolean isApiSuccess(){
		// errCode starts as "SUCCESS". TextUtils.equals is null-safe, so setErrCode(null) makes
		// this false instead of throwing.
		return TextUtils.equals(errCode, "SUCCESS");
	}
	
	/**
	 * 网络请求成功时返回api错误描述，否则返回网络描述
	 */
	public String getDescription() {
		// On a 200 response this returns errDescription, which stays null unless set, even though
		// description is "".
		return isSuccess() ? errDescription : this.description;
	}
	
	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public String getErrDescription() {
		return errDescription;
	}

	public void setErrDescription(String errDescription) {
		this.errDescription = errDescription;
	}

	/**
	 * 服务端的过期时间
	 */
	public int getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(int expireTime) {
		this.expireTime = expireTime;
	}

	public int getTimeoutTime() {
		return timeoutTime;
	}

	public void setTimeoutTime(int timeoutTime) {
		this.timeoutTime = timeoutTime;
	}

	public byte[] getBytedata() {
		return bytedata;
	}

	public void setBytedata(byte[] bytedata) {
		this.bytedata = bytedata;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 网络库请求返回的数据
	 */
	public byte[] bytedata;
	/**
	 * 网络请求想要的数据
	 */
	public Object data;
	
	
	public String description;

	/**
	 * 网络请求返回的响应头
	 */
	public Map<String, List<String>> headerFields;
	
	
	public boolean isTimeout(){
		// Both conditions are required. A result with code -4 and timeoutTime 0 is a network error
		// but not a timeout.
		return responseCode == API_RESULT_NETWORK_ERROR && timeoutTime > 0;
	}
	
	public boolean isSystemError(){
		// This and the following checks read errCode only and ignore responseCode.
		return ErrorConstant.isSystemError(getErrCode());
	}
	
	 /** 
     * 网络发生非可预知异常 
     */  
	public boolean isNetworkError(){
		return ErrorConstant.isNetworkError(getErrCode());
	}
	
    /** 
     * 会话超时 
     */  
	public boolean isSessionInvalid(){
		return ErrorConstant.isSessionInvalid(getErrCode());
	}
	
    /** 
     * 验证签名出错 
     */  
	public boolean isIllegelSign(){
		return ErrorConstant.isIllegelSign(getErrCode());
	}
	
	 /** 
     * 接口不存在 
     */  
	public boolean is41XResult(){
		return ErrorConstant.is41XResult(getErrCode());
	}
	
    /** 
     * 接口被封禁 
     */  
	public boolean isApiLockedResult(){
		return ErrorConstant.isApiLockedResult(getErrCode());
	}
	
	 /** 
     * 返回MTOP_SDK框架异常 
     */  
	public boolean isMtopSdkError(){
		return ErrorConstant.isMtopSdkError(getErrCode());
	}
	
	  /** 
     * 请求过期 
     */  
	public boolean isExpiredRequest(){
		return ErrorConstant.isExpiredRequest(getErrCode());
	}
}
