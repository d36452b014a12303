/*
 * Pairs a numeric status code with a result string, where code 0 means success; the no-argument
 * constructor leaves code 0, so it starts out successful.
 */
package com.alibaba.tcms.client;

public class ResultMessage {
	private String result;
	private int code;
	
	public ResultMessage() {
		super();	
	}
	
	public ResultMessage(int code, String result) {
		super();
		this.code = code;
		this.result = result;
	}
	
	public boolean isSuccess() {
		return code == 0;
	}
	
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
}
