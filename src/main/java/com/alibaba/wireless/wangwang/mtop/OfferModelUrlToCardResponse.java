package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.fastjson.JSONObject;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of the server component: its data as JSON.
 */
public class OfferModelUrlToCardResponse extends BaseOutDo {
    private JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
