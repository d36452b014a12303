package com.alibaba.mobileim.gingko.model.base;

/**
 * A model that says which kind of item it is (for lists showing several kinds).
 */
public interface IBaseType {

    int getType();
}
