package com.alibaba.mobileim.aop;

/**
 * A customization the app hands to the SDK as a whole (YWAPI.setCustomAdvice).
 */
public interface IYWCustomAdvice {
}
