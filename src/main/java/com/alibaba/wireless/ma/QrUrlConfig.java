/*
 * Fixed URL pieces for the QR code features: product and shop page addresses, a short-link path,
 * and two rush endpoints with the host and path that identify them.
 */
package com.alibaba.wireless.ma;

public class QrUrlConfig {
	public static final String STRING_PROTOCOL = "http://";

	public static final String QRCODE_OFFER = "http://detail.m.shop.example/page/index.html";

	public static final String QRCODE_WINPORT = "http://winport.m.shop.example/page/index.html";

	/**
	 * The text ends in "type=", so the caller appends the type value directly.
	 */
	public static final String QRCODE_URL_PATH = "/touch/code/sUrl?type=";

	public static final String QRCODE_DECRYPT_FORMER = "http://ma.m.shop.example/touch/code/rushCode/?type=";

	public static final String QRCODE_DECRYPT_NOW = "http://qr.shop.example/rush.html?newsecret=";

	public static final String QRCODE_DECRYPT_ONLINE_HOST = "qr.shop.example";

	/**
	 * The text ends with a question mark, so query parameters go straight after it.
	 */
	public static final String QRCODE_DECRYPT_PATH = "/rush.html?";

}
