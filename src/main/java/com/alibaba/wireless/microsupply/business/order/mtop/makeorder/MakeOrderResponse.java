/*
 * Response envelope for the order-creation call; getData returns the parsed MakeOrderResponseData,
 * null until setData assigns it.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.makeorder;

import mtopsdk.mtop.domain.BaseOutDo;

public class MakeOrderResponse extends BaseOutDo {
	private MakeOrderResponseData data;

	public void setData(MakeOrderResponseData data) {
		this.data = data;
	}

	@Override
    public MakeOrderResponseData getData() {
		return this.data;
	}

}
