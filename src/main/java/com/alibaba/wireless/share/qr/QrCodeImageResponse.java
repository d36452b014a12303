package com.alibaba.wireless.share.qr;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of the QR code picture request.
 */
public class QrCodeImageResponse extends BaseOutDo {

	private QrCodeImageResponseData data;

	@Override
	public QrCodeImageResponseData getData() {
		return data;
	}

	public void setData(QrCodeImageResponseData data) {
		this.data = data;
	}
}
