package com.alibaba.wireless.share.qr;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks the server for the QR code picture of a link.
 */
public class QrCodeImageRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.ali.qrcode.genQrCodeImage";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
