package com.alibaba.wireless.share.qr;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The QR code picture of a link: whether it was made, and its URL.
 */
public class QrCodeImageResponseData implements IMTOPDataObject {

	private boolean generateResult;
	private String codeUrl;

	public boolean isGenerateResult() {
		return generateResult;
	}

	public void setGenerateResult(boolean generateResult) {
		this.generateResult = generateResult;
	}

	public String getCodeUrl() {
		return codeUrl;
	}

	public void setCodeUrl(String codeUrl) {
		this.codeUrl = codeUrl;
	}
}
