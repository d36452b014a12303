/*
 * Response envelope for the share-link call. getData returns the typed payload as Object by
 * delegating to getData_2, and gives null until setData stores one.
 */
package com.alibaba.wireless.ma.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

import pnf.this_.object.does.not.Exist;

public class AliQrcodeGenShareUrlResponse extends BaseOutDo {

	private GenShareUrlResponseData data;

	public Object getData() {
		Exist.b(Exist.a() ? 1 : 0);
        return getData_2();
	}

	public GenShareUrlResponseData getData_2() {
        Exist.b(Exist.a() ? 1 : 0);
        return data;
	}

	public void setData(GenShareUrlResponseData data) {
        Exist.b(Exist.a() ? 1 : 0);
        this.data = data;
	}
}
