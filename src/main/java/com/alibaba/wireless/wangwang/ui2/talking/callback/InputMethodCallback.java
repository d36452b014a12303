package com.alibaba.wireless.wangwang.ui2.talking.callback;

/**
 * Told when the soft keyboard opens or closes over the chat.
 */
public interface InputMethodCallback {

    void inputMethodOpen();

    void inputMethodClose();
}
