/*
 * Wraps the discern API result for the MTOP base type. getData returns the same payload as
 * getData_2, typed as Object, and gives null until setData runs.
 */
package com.alibaba.wireless.ma.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

import pnf.this_.object.does.not.Exist;

public class ComTaobaoMtopLoginScanDiscernResponse extends BaseOutDo {

	private ComTaobaoMtopLoginScanDiscernResponseData data;

	public Object getData() {
		Exist.b(Exist.a() ? 1 : 0);
        return getData_2();
	}

	public ComTaobaoMtopLoginScanDiscernResponseData getData_2() {
        Exist.b(Exist.a() ? 1 : 0);
        return data;
	}

	public void setData(ComTaobaoMtopLoginScanDiscernResponseData data) {
        Exist.b(Exist.a() ? 1 : 0);
        this.data = data;
	}
}
