/*
 * Application exception carrying a string code and an optional message. getMessage prefers the
 * message; without one, dataIllegal and netResultIsNull codes give 加载失败, and other codes fall back
 * to the Throwable message, which is null here, so new MVVMException("530") reports "null".
 */
package com.alibaba.wireless.microsupply.mvvm.sdk;

import android.text.TextUtils;

/**
 * MVVM自定义异常类
 */

public class MVVMException extends Exception {
    private String code;
    private String message;

    public MVVMException(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public MVVMException(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        if(Error.dataIllegal.toString().equals(code) || Error.netResultIsNull.toString().equals(code)){
            if(!TextUtils.isEmpty(message))
                return message;
            return "加载失败";
        }
        if(!TextUtils.isEmpty(message))
            return message;
        return "" + super.getMessage();
    }

    public enum Error{
        noNet,netResultIsNull,dataIllegal,;
    }

}
