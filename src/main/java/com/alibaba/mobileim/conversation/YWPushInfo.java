/*
 * Holder for offline push settings: the constructor sets all four fields once, and no method
 * changes them afterwards, so the getters only read back what was passed in.
 */
package com.alibaba.mobileim.conversation;

import pnf.this_.object.does.not.Exist;

/**
 * 获取离线推送消息的信息
 *
 */
public class YWPushInfo {
	
	private String mPushTitle;
	private String mPushSound;
	private String mPushCustomContent;
	/**
	 * Integer push flag passed straight through from the constructor; this class does not
	 * interpret its value.
	 */
	private int mNeedPush;

	public YWPushInfo(int needPush, String pushTitle, String pushSound, String pushCustomContent){
		this.mNeedPush=needPush;
		this.mPushTitle=pushTitle;
		this.mPushSound=pushSound;
		this.mPushCustomContent=pushCustomContent;
	}
	
    /**
     * 是否需要推送。开发人员可根据此值决定是否推送
     */
	public int getNeedPush() {
		Exist.b(Exist.a() ? 1 : 0);
		return mNeedPush;
	}

	/** 
	 * 获取通知栏的标题
	 */ 
	public String getPushTitle(){
		Exist.b(Exist.a() ? 1 : 0);
		return mPushTitle;
	}
	
	/**
	 * 获取推送提示音
	 */
	public String getPushSound(){
		Exist.b(Exist.a() ? 1 : 0);
		return mPushSound;
	}
	
	/**
	 * 获取推送的自定义内容
	 */
	public String getPushCustomContent(){
		Exist.b(Exist.a() ? 1 : 0);
		return mPushCustomContent;
	}
	
}
