/*
 * Serializable holder of four dialog strings, each set and read through plain accessors; any text
 * never set stays null.
 */
package com.alibaba.wireless.share.model;

import java.io.Serializable;

/**
 * Texts of the "token generated" dialog: title, the token text, and the two buttons.
 */
public class ShareTokenModel implements Serializable {

	/**
	 * A fixed serialVersionUID lets serialized copies be read back as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String cancelText;
	private String confirmText;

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

	public String getCancelText() {
		return cancelText;
	}

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}

	public String getConfirmText() {
		return confirmText;
	}

	public void setConfirmText(String confirmText) {
		this.confirmText = confirmText;
	}
}
