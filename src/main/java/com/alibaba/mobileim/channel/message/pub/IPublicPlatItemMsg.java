/*
 * Common read view of one sub item of a subscription message: its kind, content and usertrack
 * text.
 */
package com.alibaba.mobileim.channel.message.pub;

public interface IPublicPlatItemMsg {
	public static final int TYPE_IMAGE = 1;
	
	/**
	 * 获取订阅号的子item类型
	 * @return
	 */
	public int getType();
	
	/**
	 * 获得订阅号子Item的content信息
	 * @return
	 */
	public String getContent();
	
	/**
	 * 获取订阅号子item的usertrack
	 * @return
	 * */
	public String getUserTrack();
	
}
