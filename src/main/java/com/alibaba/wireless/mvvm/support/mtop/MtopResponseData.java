/*
 * Holds a response whose payload is a HashMap; getModel unwraps it by returning the "result"
 * entry, else the "model" entry, else the whole map, and returns null when no payload has been
 * set.
 */
package com.alibaba.wireless.mvvm.support.mtop;

import com.alibaba.wireless.net.support.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class MtopResponseData extends BaseResponse<HashMap>{
    public void setData(HashMap data) {
        this.data = data;
    }

    public Object getModel(){
        Object result = data;
        if(data instanceof Map){
            result = data.get("result");
            if(result == null){
                result = data.get("model");
                if(result == null){
                    result = data;
                }
            }
        }
        return result;
    }
}
