/*
 * Classifies integer message subtypes into two disjoint sets, WW P2P (0, 1, 2, 4, 6, 7, 9, 11) and
 * WX P2P (8, 20); any other value matches neither.
 */
package com.alibaba.mobileim.channel.service;

public class ChannelStrategy {
	static final String TAG = "ChannelStrategy";
	
	/***
	 * 判断消息子类型是否属于WW P2P业务消息
	 * @param type
	 * @return
	 */
	public static boolean isBiz_WW_P2P(int type){
		return type == 0 || type == 1
				|| type == 2
				|| type == 9
				|| type == 4
				|| type == 6
				|| type == 7
				|| type == 11;
	}
	
	public static boolean isBiz_WX_P2P(int type){
		return type == 8
				|| type == 20;
	}
}
