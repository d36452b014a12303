package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;

/**
 * Lets the app say whether the SDK's server calls go through the app's mtop layer; by default
 * they do not.
 */
public class YWSDKMtopAdvice extends BaseAdvice {

    public YWSDKMtopAdvice(Pointcut pointcut) {
        super(pointcut);
    }

}
