/*
 * Plain data holder pairing image and text string arrays with a sendrule string.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

public class ChatClickSendContent {
	
	private String[] image;
	private String[] text;
	private String sendrule;
	
}
