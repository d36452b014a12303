/*
 * A small message object that carries one operation code; two codes are defined as constants.
 */
package com.alibaba.wireless.microsupply.view.sync;

public class GifViewEvent {
    public static final int GIF_VIEW_FINAL = 10001;
    public static final int GIF_VIEW_FINISH = 10002;

    public int operation;

    public GifViewEvent(int operation) {
        this.operation = operation;
    }
}
