package com.alibaba.wireless.share.model;

import java.io.Serializable;

/**
 * How a QR share is shown: the H5 page that displays the code.
 */
public class ShareQRDisplayInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String qrH5Url;

	public String getQrH5Url() {
		return qrH5Url;
	}

	public void setQrH5Url(String qrH5Url) {
		this.qrH5Url = qrH5Url;
	}
}
