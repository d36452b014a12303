/*
 * Wraps a MkcPOJO as a local model. transferData casts the incoming object to MkcPOJO, stores it
 * in the public pojo field and returns it.
 */
package com.alibaba.wireless.microsupply.detail.pojo.mkc.model;

import com.alibaba.wireless.mvvm.support.mtop.LocalModelSupport;

public class MkcModel extends LocalModelSupport {
    //本地model需要自己定义一个pojo
    public MkcPOJO pojo;

    public MkcModel(MkcPOJO pojo) {
        super(pojo);
    }

    @Override
    public Object transferData(Object o) {
        //将mtop解析保存为自定义的pojo
        pojo = (MkcPOJO) o;
        return pojo;
    }

}
