/*
 * Variant of MtopModelSupport that turns each published payload into an instance of the POJO's
 * class. Every request is forced to parse into POJOResponse.
 */
package com.alibaba.wireless.mvvm.support.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.net.NetResult;

/**
 * 用来支持Json转化为MtopApi实体类
 *
 */
public class MtopPOJOModelSupport<T> extends MtopModelSupport {
    private T POJO;

    public MtopPOJOModelSupport(T POJO){
        this.POJO = POJO;
    }

    public MtopPOJOModelSupport(T POJO,MtopApi api){
        super(api);
        this.POJO = POJO;
    }

    @Override
    protected NetResult requestApiData(MtopApi api) {
        api.responseClass = POJOResponse.class;
        return super.requestApiData(api);
    }

    @Override
    public void setData(Object data) {
        // Re-parses the data's toString() text into POJO.getClass(), so POJO must be non-null.
        POJO = (T) JSON.parseObject(data.toString(),POJO.getClass());
        super.setData(POJO);
    }


}
