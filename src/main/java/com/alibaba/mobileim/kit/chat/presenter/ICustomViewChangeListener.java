package com.alibaba.mobileim.kit.chat.presenter;

import android.view.View;

/**
 * Told when the app shows or hides its own view in the chat screen.
 */
public interface ICustomViewChangeListener {

    void onCustomViewShow(View view);

    void onCustomViewHide();
}
