/*
 * MTOP response wrapper holding a CompanyInfo; getData returns it as Object for BaseOutDo,
 * getData_2 with its concrete type.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class CompanyInfoResponse extends BaseOutDo{

	private CompanyInfo data;
	
	@Override
	public Object getData() {
		return data;
	}

	public CompanyInfo getData_2() {
		return this.data;
	}
	
	public void setData(CompanyInfo data) {
		this.data = data;
	}
	
}
