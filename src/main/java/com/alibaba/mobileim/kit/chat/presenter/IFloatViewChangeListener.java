package com.alibaba.mobileim.kit.chat.presenter;

import android.view.View;

/**
 * Told when the app shows or hides a floating view in the chat screen.
 */
public interface IFloatViewChangeListener {

    void onFloatViewShow(View view);

    void onFloatViewHide();
}
