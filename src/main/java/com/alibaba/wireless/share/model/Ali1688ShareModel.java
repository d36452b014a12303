package com.alibaba.wireless.share.model;

/**
 * What a recognised short share token shows: its text and icon, the buttons and where the right one
 * leads, and the source used in the logs.
 */
public class Ali1688ShareModel {

	public String content;
	public String iconLink;
	public String leftBtnText;
	public String rightBtnText;
	public String rightBtnLink;
	public String source;
}
