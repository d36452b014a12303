/*
 * Exposes the login values ecode, user id and sid as strings.
 */
package com.alibaba.wireless.net;

public interface ILoginInfo {
	
	String getEcode();
	String getUserId();
	String getSid();

}
