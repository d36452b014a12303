/*
 * Error code and message pair, with predefined codes and matching messages for no data, bad or
 * missing parameters, no permission and unknown errors.
 */
package com.alibaba.mobileim.gingko.plugin.action;

import com.alibaba.util.IKeepClassForProguard;

/**
 * 错误码规定
 */
public final class EappErrorStandard implements IKeepClassForProguard {

	public static final int CODE_NO_INFO = 1;   //无查询信息
	public static final int CODE_PARAM_ERROR = 2;  //参数错误
	public static final int CODE_NO_PERM = 3;      //无权限
	public static final int CODE_UNKNOWN_ERROR = 99;  //未知错误
	
	public static final String MSG_NO_INFO = "查询信息不存在";
	public static final String MSG_PARAM_ERROR = "参数非法或缺失";
	public static final String MSG_NO_PERM = "查询无权限";
	public static final String MSG_UNKNOWN_ERROR = "未知错误";
	/**
	 * 返回组织部门码无权限码
	 */
	public static final String MSG_ORG_NO_PERM = "不能获取其它公司信息";
	private int code;  // 1:无查询信息 2：参数错误或者缺失  3：无权限 99：未知错误
	private String msg;  
	
	/**
	 * Accepts any code and message without checking that they match the predefined pairs.
	 */
	public EappErrorStandard(int code,String msg){
		this.code = code;
		this.msg = msg;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
