package com.alibaba.wireless.compute.runtime.ui;

/**
 * Told how a view the runtime shows goes: a message from it, shown, closed.
 */
public interface ShowUICallBack {
    void onMessage(ShowUIEvent event);

    void onShow(ShowUIEvent event);

    void onClose(ShowUIEvent event);
}
