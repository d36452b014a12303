/*
 * Holds shared string constants: the log tag used by the messaging module and several short
 * identifier labels.
 */
package com.alibaba.wireless.wangwang.constant;

public class  WXConstants {

	public static final String TAG = "talkbusinesswangwang";
	public static final String CYB_CONTACT = "cyb_Contact";
	public static final String CYB_MSGBOX = "cyb_Msgbox";
	public static final String CYB_TLOG_CONTACT = "contact_wangwang";
	public static final String CYB_TLOG_MSGBOX = "msgbox_wangwang";
}
