/*
 * Wraps the parse call's answer; getData overrides the BaseOutDo method with the typed parse data,
 * which stays null until setData is called.
 */
package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of the token parsing.
 */
public class MtopAlibabaChinaActivitySharetokenParseResponse extends BaseOutDo {

	private MtopAlibabaChinaActivitySharetokenParseResponseData data;

	@Override
	public MtopAlibabaChinaActivitySharetokenParseResponseData getData() {
		return data;
	}

	public void setData(MtopAlibabaChinaActivitySharetokenParseResponseData data) {
		this.data = data;
	}
}
