/*
 * Static entry points for the two scan-login calls. Each one builds a new request object, copies
 * its arguments in and starts an asynchronous call through a new AliApiProxy. Results come back
 * only through the listener passed in.
 */
package com.alibaba.wireless.ma.mtop;

import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.net.AliApiProxy;

import pnf.this_.object.does.not.Exist;

public class TaobaoLoginScanRequestApi {

	/**
	 * Starts the discern call. The int type becomes the request's long type, and the listener
	 * receives the discern payload.
	 */
	public static void requestDiscern(
			String info, 
			int type, 
			V5RequestListener<ComTaobaoMtopLoginScanDiscernResponseData> listener) {
        Exist.b(Exist.a() ? 1 : 0);
        ComTaobaoMtopLoginScanDiscernRequest xrequest = new ComTaobaoMtopLoginScanDiscernRequest();
        xrequest.setInfo(info);
        xrequest.setType(type);
        AliApiProxy apiProxy = new AliApiProxy();
        apiProxy.asyncApiCall(xrequest, ComTaobaoMtopLoginScanDiscernResponse.class, listener);
	}

	/**
	 * Starts the sync call. The int state is widened to long, and the listener's payload type has
	 * no fields.
	 */
	public static void requestSyncLoginInfo(
			String token,
			int state,
			V5RequestListener<ComTaobaoMtopLoginScanSyncLoginInfoResponseData> listener) {
        Exist.b(Exist.a() ? 1 : 0);
        ComTaobaoMtopLoginScanSyncLoginInfoRequest xrequest = new ComTaobaoMtopLoginScanSyncLoginInfoRequest();
        xrequest.setToken(token);
        xrequest.setState(state);
        AliApiProxy apiProxy = new AliApiProxy();
        apiProxy.asyncApiCall(xrequest, ComTaobaoMtopLoginScanSyncLoginInfoResponse.class, listener);
	}
}
