/*
 * Holds an online-status code that setOnlineStatus stores and getOnlineStatus returns unchanged;
 * it is 0 until set.
 */
package com.alibaba.mobileim.contact;

public class YWOnlineContact implements IYWOnlineContact {

	private int status;
	
	public void setOnlineStatus(int status){
		this.status = status;
	}
	
	@Override
	public int getOnlineStatus() {
		return status;
	}

}
