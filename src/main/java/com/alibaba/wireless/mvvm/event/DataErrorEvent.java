/*
 * Pairs an error code with an error message, stored as given and returned by the getters.
 */
package com.alibaba.wireless.mvvm.event;

public class DataErrorEvent {

	private String errCode;
	private String errMsg;
	
	public DataErrorEvent(String errCode, String errMsg) {
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	public String getErrCode() {
		return errCode;
	}
	
	public String getErrMsg() {
		return errMsg;
	}

}
