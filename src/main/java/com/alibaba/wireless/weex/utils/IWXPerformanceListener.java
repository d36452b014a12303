package com.alibaba.wireless.weex.utils;

/**
 * Told when a page has drawn its first screen.
 */
public interface IWXPerformanceListener {

    void firstScreenRenderFinished();
}
