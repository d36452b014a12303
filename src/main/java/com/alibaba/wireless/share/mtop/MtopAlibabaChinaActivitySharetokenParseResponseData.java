/*
 * Holds what the parse call returns, seven strings and one flag, each behind a getter and setter
 * with no checks; ZhiTokenRecognizer reads this object to pick and fill its dialog.
 */
package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * What a parsed token opens: its text, icon, buttons and the link of the right button.
 */
public class MtopAlibabaChinaActivitySharetokenParseResponseData implements IMTOPDataObject {

	private String title;
	private String content;
	/**
	 * ZhiTokenRecognizer shows the no-icon dialog when this is null or empty and the icon dialog
	 * otherwise.
	 */
	private String iconLink;
	private String leftBtnText;
	private String rightBtnText;
	private String rightBtnLink;
	private String source;
	/**
	 * A primitive, so it reads false unless set to true; it can never be null like the strings
	 * above.
	 */
	private boolean picToken;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIconLink() {
		return iconLink;
	}

	public void setIconLink(String iconLink) {
		this.iconLink = iconLink;
	}

	public String getLeftBtnText() {
		return leftBtnText;
	}

	public void setLeftBtnText(String leftBtnText) {
		this.leftBtnText = leftBtnText;
	}

	public String getRightBtnText() {
		return rightBtnText;
	}

	public void setRightBtnText(String rightBtnText) {
		this.rightBtnText = rightBtnText;
	}

	public String getRightBtnLink() {
		return rightBtnLink;
	}

	public void setRightBtnLink(String rightBtnLink) {
		this.rightBtnLink = rightBtnLink;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public boolean isPicToken() {
		return picToken;
	}

	public void setPicToken(boolean picToken) {
		this.picToken = picToken;
	}
}
