/*
 * Wraps the senders request result: each response handed to transferData is cast to
 * SendersResponse, built, kept in pojo and returned for binding, and noData reads that kept
 * response.
 */
package com.alibaba.wireless.microsupply.business.order.model.senders;

import com.alibaba.wireless.microsupply.business.order.mtop.senders.SendersResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopPOJOModelSupport;

public class SendersModel extends MtopPOJOModelSupport<SendersResponse> {

    SendersResponse pojo;

    public SendersModel(MtopApi api) {
        super(new SendersResponse(), api);
    }

    @Override
    public Object transferData(Object data) {
        pojo = (SendersResponse) data;
        pojo.build();
        return pojo;
    }

    /**
     * True until a response with a non-empty result list has been transferred, and also when the
     * response or its list is null.
     */
    public boolean noData() {
        return pojo == null || pojo.result == null || pojo.result.size() == 0;
    }
}
