/*
 * Holds one eagerly created instance and offers InetIO lookup by an account string.
 */
package com.alibaba.mobileim.channel.service;

public class InetIOManager {
	private static InetIOManager sManager = new InetIOManager();
	
	public static InetIOManager getInstance(){
		return sManager;
	}
	
	public InetIO getInetIO(String lAccount){
		return null;
	}
}
