/*
 * A plain data object for the share token create call: four public fields name the call and its
 * version and set two flags false, and ten private string fields each sit behind a getter and
 * setter that store and return the value unchanged, with no checks or defaults.
 */
package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Creates a share token (a short text a friend pastes to open the shared page).
 */
public class MtopAlibabaChinaActivitySharetokenCreateRequest implements IMTOPDataObject {

	/**
	 * These four are ordinary instance fields, not static constants, so every request object
	 * carries its own copy and a caller could change them per object.
	 */
	public String API_NAME = "mtop.alibaba.china.activity.sharetoken.create";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;

	/**
	 * All ten fields start null, and nothing here requires any of them to be set before the object
	 * is used.
	 */
	private String content;
	private String iconLink;
	private String offerId;
	private String desc;
	private String title;
	private String bizType;
	private String source;
	private String rightBtnLink;
	private String rightBtnText;
	private String leftBtnText;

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

	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getRightBtnLink() {
		return rightBtnLink;
	}

	public void setRightBtnLink(String rightBtnLink) {
		this.rightBtnLink = rightBtnLink;
	}

	public String getRightBtnText() {
		return rightBtnText;
	}

	public void setRightBtnText(String rightBtnText) {
		this.rightBtnText = rightBtnText;
	}

	public String getLeftBtnText() {
		return leftBtnText;
	}

	public void setLeftBtnText(String leftBtnText) {
		this.leftBtnText = leftBtnText;
	}
}
