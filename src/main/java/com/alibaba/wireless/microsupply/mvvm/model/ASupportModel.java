/*
 * Holds a single data value, null until setData is called, which subclasses and callers read and
 * replace.
 */
package com.alibaba.wireless.microsupply.mvvm.model;

/**
 * Model层
 */

public class ASupportModel<Data> {

    private Data mData;

    public ASupportModel() {
    }

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        this.mData = data;
    }
}
