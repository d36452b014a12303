/*
 * Singleton holding one login state code; setStatus is synchronized while the checks read without
 * locking. The initial 0 matches no constant, so every check returns false until set.
 */
package com.alibaba.tcms;

public class LoginStatusManager {
	public final static int STATUS_LOGINED = 1;
	public final static int STATUS_LOGINING = 2;
	public final static int STATUS_LOGINFAIL = 3;
	
	private int loginStatus = 0;
	
	public static LoginStatusManager instance = new LoginStatusManager();
	
	public static LoginStatusManager getInstance(){
		return instance;
	}
	
	public synchronized void setStatus(int status){
		this.loginStatus = status;
	}
	
	public boolean isLogined(){
		return this.loginStatus == STATUS_LOGINED;
	}
	
	public boolean isLogining(){
		return this.loginStatus == STATUS_LOGINING;
	}
	
	public boolean isLoginFail(){
		return this.loginStatus == STATUS_LOGINFAIL;
	}
}
