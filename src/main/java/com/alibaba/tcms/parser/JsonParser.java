/*
 * Contract for turning a value into a JSON string and back.
 */
package com.alibaba.tcms.parser;

/**
 * json数据打包解析基类
 */
public interface JsonParser<T> {
    public String packData(T object);

    public T unPackData(String data);
}
