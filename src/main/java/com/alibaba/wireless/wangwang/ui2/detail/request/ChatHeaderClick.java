/*
 * Data holder pairing clicktype and startto strings with the ChatClickSendContent to send.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

public class ChatHeaderClick {
	private String clicktype;
	private String startto;
	private ChatClickSendContent sendcontent;// 点击发送的内容
	
}
