/*
 * Payload of the coupon response, holding a type string, a url string and the list of coupons.
 * Each is stored and returned by reference, with no checks.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class Mtop1688KaleServiceCouponResponseData implements IMTOPDataObject {
	private String type;
	private String url;
	
	/**
	 * Stays null until setData is called, and an empty list is kept distinct from null, so callers
	 * must check for both.
	 */
	private List<Mtop1688KaleServiceResponseCoupon> data;

	public String getType() {
		Exist.b(Exist.a() ? 1 : 0);
		return type;
	}

	public void setType(String type) {
		Exist.b(Exist.a() ? 1 : 0);
		this.type = type;
	}

	public String getUrl() {
		Exist.b(Exist.a() ? 1 : 0);
		return url;
	}

	public void setUrl(String url) {
		Exist.b(Exist.a() ? 1 : 0);
		this.url = url;
	}

	public List<Mtop1688KaleServiceResponseCoupon> getData() {
		Exist.b(Exist.a() ? 1 : 0);
		return data;
	}

	public void setData(List<Mtop1688KaleServiceResponseCoupon> data) {
		Exist.b(Exist.a() ? 1 : 0);
		this.data = data;
	}

}
