package com.alibaba.wireless.share.qr;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

/**
 * Gets the QR code picture of a share link from the server.
 */
public class QrCodeBO {

	private static final QrCodeBO INSTANCE = new QrCodeBO();

	public static QrCodeBO getInstance() {
		return INSTANCE;
	}

	public void getQrCodeImage(String url, NetDataListener listener) {
		QrCodeImageRequest request = new QrCodeImageRequest();
		request.setContent(url);
		new AliApiProxy().asyncApiCall(request, QrCodeImageResponse.class, listener);
	}
}
