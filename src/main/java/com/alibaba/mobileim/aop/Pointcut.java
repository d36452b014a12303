package com.alibaba.mobileim.aop;

/**
 * Where an advice is applied (the screen or object that asks it).
 */
public interface Pointcut {
}
