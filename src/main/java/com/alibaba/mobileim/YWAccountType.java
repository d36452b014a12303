package com.alibaba.mobileim;

/**
 * Kind of account a kit serves: an open IM account of the app, or an account of the
 * hupan channel (app id 2).
 */
public enum YWAccountType {
    open(0), wx(1);

    private final int value;

    YWAccountType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
