package com.alibaba.wireless.flowgateway.clip;

/**
 * Decides whether clipboard text found at first start is a link to open.
 */
public interface IClipBoardChecker {

    /**
     * The link to open, or null/empty when the text is none.
     */
    String checkUrl(String clipString);
}
