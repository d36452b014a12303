package com.alibaba.mobileim.aop;

/**
 * Base of the app's customizations ("advices") of the SDK: each is made for a pointcut.
 */
public class BaseAdvice {

    protected Pointcut pointcut;

    public BaseAdvice(Pointcut pointcut) {
        this.pointcut = pointcut;
    }

    public Pointcut getPointcut() {
        return pointcut;
    }
}
