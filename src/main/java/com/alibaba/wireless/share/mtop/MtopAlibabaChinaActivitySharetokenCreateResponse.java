/*
 * Wraps the create call's answer; getData overrides the BaseOutDo method with a narrower return
 * type, so callers read the token data without a cast.
 */
package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of the token creation.
 */
public class MtopAlibabaChinaActivitySharetokenCreateResponse extends BaseOutDo {

	private MtopAlibabaChinaActivitySharetokenCreateResponseData data;

	@Override
	public MtopAlibabaChinaActivitySharetokenCreateResponseData getData() {
		return data;
	}

	public void setData(MtopAlibabaChinaActivitySharetokenCreateResponseData data) {
		this.data = data;
	}
}
