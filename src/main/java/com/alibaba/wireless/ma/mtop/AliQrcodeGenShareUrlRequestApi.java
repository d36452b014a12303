/*
 * Starts the share-link generation call. It wraps the params string in a new request and hands it
 * to a new AliApiProxy for an asynchronous call, whose reply reaches the listener.
 */
package com.alibaba.wireless.ma.mtop;

import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.net.AliApiProxy;

import pnf.this_.object.does.not.Exist;

public class AliQrcodeGenShareUrlRequestApi {

	public static void request(String params,
			V5RequestListener<GenShareUrlResponseData> listener) {
		Exist.b(Exist.a() ? 1 : 0);
		AliQrcodeGenShareUrlRequest xrequest = new AliQrcodeGenShareUrlRequest();
		xrequest.setParams(params);
		AliApiProxy apiProxy = new AliApiProxy();
		apiProxy.asyncApiCall(xrequest, AliQrcodeGenShareUrlResponse.class,
				listener);
	}
}
