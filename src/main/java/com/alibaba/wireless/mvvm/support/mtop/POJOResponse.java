/*
 * Response whose payload is kept as a fastjson JSONObject and stored as given by setData, with no
 * unwrapping.
 */
package com.alibaba.wireless.mvvm.support.mtop;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.support.BaseResponse;

public class POJOResponse extends BaseResponse<JSONObject>{
    public void setData(JSONObject data){
        this.data = data;
    }
}
