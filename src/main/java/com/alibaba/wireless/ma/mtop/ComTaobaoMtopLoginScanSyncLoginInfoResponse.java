/*
 * Wraps the sync-login-info result for the MTOP base type. getData returns the same object as
 * getData_2, typed as Object, and the payload class has no fields.
 */
package com.alibaba.wireless.ma.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

import pnf.this_.object.does.not.Exist;

public class ComTaobaoMtopLoginScanSyncLoginInfoResponse extends BaseOutDo {

	private ComTaobaoMtopLoginScanSyncLoginInfoResponseData data;

	public Object getData() {
		Exist.b(Exist.a() ? 1 : 0);
        return getData_2();
	}

	public ComTaobaoMtopLoginScanSyncLoginInfoResponseData getData_2() {
        Exist.b(Exist.a() ? 1 : 0);
        return data;
	}

	public void setData(ComTaobaoMtopLoginScanSyncLoginInfoResponseData data) {
        Exist.b(Exist.a() ? 1 : 0);
        this.data = data;
	}
}
