package com.alibaba.wireless.wangwang.ui2.push.mtop.response;

import com.alibaba.fastjson.JSONObject;
import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of the suppliers' message list: its data as JSON.
 */
public class BusinessListResponse extends BaseOutDo {
    private JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
