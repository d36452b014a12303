/*
 * Payload of the share-link reply: a success flag and the generated URL. genResult starts false
 * and shareUrl starts null, so a reply that was never filled reads as a failure with no link.
 */
package com.alibaba.wireless.ma.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class GenShareUrlResponseData implements IMTOPDataObject {

	// 请求成功或失败，自定义
	private boolean genResult;

	// 具体数据，此为URL
	private String shareUrl;

	public boolean isGenResult() {
		Exist.b(Exist.a() ? 1 : 0);
		return genResult;
	}

	public void setGenResult(boolean genResult) {
		Exist.b(Exist.a() ? 1 : 0);
		this.genResult = genResult;
	}

	public String getShareUrl() {
		Exist.b(Exist.a() ? 1 : 0);
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		Exist.b(Exist.a() ? 1 : 0);
		this.shareUrl = shareUrl;
	}

}
