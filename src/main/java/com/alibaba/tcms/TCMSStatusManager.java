/*
 * Holds one shared channel status code, which is 0 until set. It is written through synchronized
 * setStatus and read through a volatile field without locking. The query methods compare the code
 * against the constants below; isChannelConnected relies on their numeric order, so a status of 4
 * (login failed) still counts as connected.
 */
package com.alibaba.tcms;

public class TCMSStatusManager {

	/**
	 * channel status:connecting
	 */
	public static final int STATUS_CONNECTING = 0x01;
	
	/**
	 * channel status:connection fails
	 */
	public static final int STATUS_CONNECTION_FAILS = 0x02;
	
	/**
	 * channel status:connected
	 */
	public static final int STATUS_CONNECTED= 0x03;
	
	/**
	 * channel status:logined fails
	 */
	public static final int STATUS_LOGIN_FAILS= 0x04;
	
	/**
	 * channel status:logined
	 */
	public static final int STATUS_LOGINED= 0x05;
	
	public static TCMSStatusManager instance = new TCMSStatusManager();
	
	private volatile int status;
	
	public static TCMSStatusManager getInstance() {
		return instance;
	}
	
	public TCMSStatusManager(){
		this.status = 0;
	}
	
	public synchronized void setStatus(int status) {
		this.status = status;
	}
	
	public boolean isLogined(){
		if(status == TCMSStatusManager.STATUS_LOGINED){
			return true;
		}
		return false;
	}
	
	public boolean isLoginFail(){
		if(status == TCMSStatusManager.STATUS_LOGIN_FAILS){
			return true;
		}
		return false;
	}
	
	public boolean isChannelConnected(){
		// True for 3, 4 and 5; false for 0, 1 and 2.
		if(status >= TCMSStatusManager.STATUS_CONNECTED){
			return true;
		}
		return false;
	}
	
	public int getStatus(){
		return this.status;
	}
		
}
