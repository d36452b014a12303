package com.alibaba.wireless.divine.model;

/**
 * A value noted on a path, made only when the path reads it.
 */
public interface IDataGetter {
    String getData();
}
