/*
 * Typed response for the winport info query. getData, which the BaseOutDo base declares as
 * returning Object, returns the same object as getResponseData, and setData fills it, so it stays
 * null until then.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

import pnf.this_.object.does.not.Exist;

public class Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponse extends BaseOutDo {

	private Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseData data;

	@Override
	public Object getData() {
		Exist.b(Exist.a() ? 1 : 0);
		return getResponseData();
	}
	
	public Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseData getResponseData() {
		Exist.b(Exist.a() ? 1 : 0);
		return data;
	}
	
	public void setData(Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseData data) {
		Exist.b(Exist.a() ? 1 : 0);
		 this.data = data;
	}
}
