package com.alibaba.mobileim.kit.chat.presenter;

import android.view.View;

/**
 * Told when the app shows or dismisses its own popup window in the chat screen.
 */
public interface ICustomPopupWindowChangeListener {

    void onCustomPopupWindowShow(View view);

    void onCustomPopupWindowDismiss();
}
