/*
 * Public-field holder for header content, button header, display rule and click action.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

public class ChatHeaderInfo {
	public String content;
	public String btnheader;
	public int showrule;//展现的规则
	public ChatHeaderClick click;

}
