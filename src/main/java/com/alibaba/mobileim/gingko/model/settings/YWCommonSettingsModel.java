/*
 * Holds the server-pushed general settings flags as plain mutable fields, filled through the full
 * constructor or field by field through the setters and read back through matching getters. No
 * method checks or converts a value, so the int flags and the two start and end strings are stored
 * exactly as given. toString prints every field for logging.
 */
package com.alibaba.mobileim.gingko.model.settings;

/**
 * 通用设置的MODEL.服务器端推送flag
 *
 */
public class YWCommonSettingsModel {
	//保持在线状态
	private int keepOnline;
	//接收POC上下线通知
	private int receiveWwPcOL;
	//千牛PC上下线提示
	private int pushWwPcOL;
	//非夜间状态推送开关
	private int nonPushAtNight;
	//消息接收设置
	private int msgRemindNoDisturbType;
	//消息接收时间(开始分钟数)
	private String msgRemindNoDisturbTimeStart;
	//消息接收时间(分钟数)
	private String msgRemindNoDisturbTimeEnd;
	
	public YWCommonSettingsModel(){

	}
	
	/**
	 * The arguments are not in field order: receiveWwPcOL comes first and keepOnline second.
	 * Swapping two int arguments still compiles and silently mixes up the settings.
	 */
	public YWCommonSettingsModel(int receiveWwPcOL, int keepOnline,int pushWwPcOL,int nonPushAtNight,int msgRemindNoDisturbType,String msgRemindNoDisturbTimeStart,String msgRemindNoDisturbTimeEnd){
		this.receiveWwPcOL=receiveWwPcOL;
		this.keepOnline=keepOnline;
		this.pushWwPcOL=pushWwPcOL;
		this.nonPushAtNight=nonPushAtNight;
		this.msgRemindNoDisturbType=msgRemindNoDisturbType;
		this.msgRemindNoDisturbTimeStart=msgRemindNoDisturbTimeStart;
		this.msgRemindNoDisturbTimeEnd=msgRemindNoDisturbTimeEnd;
	}

	public int getKeepOnline() {
		return keepOnline;
	}

	public void setKeepOnline(int keepOnline){
		this.keepOnline=keepOnline;
	}

	public int getNonPushAtNight() {
		return nonPushAtNight;
	}

	public void setNonPushAtNight(int nonPushAtNight){
		this.nonPushAtNight=nonPushAtNight;
	}

	public int getPushWwPcOL() {
		return pushWwPcOL;
	}

	public void setPushWwPcOL(int pushWwPcOL){
		this.pushWwPcOL=pushWwPcOL;
	}

	public int getReceiveWwPcOL() {
		return receiveWwPcOL;
	}

	public void setReceiveWwPcOL(int receiveWwPcOL){
		this.receiveWwPcOL=receiveWwPcOL;
	}
	
	public String getMsgRemindNoDisturbTimeEnd(){
		return msgRemindNoDisturbTimeEnd;
	}
	
	/**
	 * The value is stored as given, with no format or range check, so null or empty values are
	 * accepted.
	 */
	public void setMsgRemindNoDisturbTimeEnd(String timeEnd){
		this.msgRemindNoDisturbTimeEnd=timeEnd;
	}
	
	public String getMsgRemindNoDisturbTimeStart(){
		return msgRemindNoDisturbTimeStart;
	}
	
	public void setMsgRemindNoDisturbTimeStart(String timeStart){
		this.msgRemindNoDisturbTimeStart=timeStart;
	}
	
	public int getMsgRemindNoDisturbType(){
		return msgRemindNoDisturbType;
	}
	
	/**
	 * The parameter named flag is just the new type value, and any int is accepted.
	 */
	public void setMsgRemindNoDisturbType(int flag){
		this.msgRemindNoDisturbType=flag;
	}

    @Override
    public String toString() {
        // The two strings are wrapped in single quotes, so a null field prints as 'null'.
        return "YWCommonSettingsModel{" +
                "keepOnline=" + keepOnline +
                ", receiveWwPcOL=" + receiveWwPcOL +
                ", pushWwPcOL=" + pushWwPcOL +
                ", nonPushAtNight=" + nonPushAtNight +
                ", msgRemindNoDisturbType=" + msgRemindNoDisturbType +
                ", msgRemindNoDisturbTimeStart='" + msgRemindNoDisturbTimeStart + '\'' +
                ", msgRemindNoDisturbTimeEnd='" + msgRemindNoDisturbTimeEnd + '\'' +
                '}';
    }
}
