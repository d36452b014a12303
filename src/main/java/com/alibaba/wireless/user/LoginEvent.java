/*
 * Read-only holder for one LoginStatus, set at construction.
 */
package com.alibaba.wireless.user;

public class LoginEvent {
	private LoginStatus state;
	public LoginEvent( LoginStatus state){
		this.state = state;
	}
	
	public LoginStatus getLoginStatus(){
		return state;
	}
	

}
