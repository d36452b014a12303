/*
 * Maps three priority levels to the integers 7, 5 and 3, so in this enum a higher number means a
 * higher priority.
 */
package com.alibaba.wxlib.thread.threadpool;

/**
 * 优先级
 */
public enum PriorityLevel {

    /**
     * 高优先级
     */
    HIGH(7),

    /**
     * 普通优先级
     */
    NORMAL(5),

    /**
     * 低优先级
     */
    LOW(3);

    private int level;

    PriorityLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
