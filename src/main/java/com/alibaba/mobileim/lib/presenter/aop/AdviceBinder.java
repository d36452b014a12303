package com.alibaba.mobileim.lib.presenter.aop;

import com.alibaba.mobileim.aop.PointCutEnum;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's customizations: the advice class bound to each pointcut, and the account advice
 * of each account.
 */
public class AdviceBinder {

    private static final Map<PointCutEnum, String> sAdvices = new ConcurrentHashMap<PointCutEnum, String>();
    private static final Map<String, IAccountAdvice> sAccountAdvices = new ConcurrentHashMap<String, IAccountAdvice>();

    /** Name of the advice class bound to the pointcut; null when none. */
    public static String getAdviceByPointCutName(PointCutEnum pointcut) {
        return sAdvices.get(pointcut);
    }

    public static void bindAccountAdvice(String shortUserId, IAccountAdvice advice) {
        sAccountAdvices.put(shortUserId, advice);
    }

    public static IAccountAdvice getAccountAdvice(String shortUserId) {
        return shortUserId == null ? null : sAccountAdvices.get(shortUserId);
    }
}
