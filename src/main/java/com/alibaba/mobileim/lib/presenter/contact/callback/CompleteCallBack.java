package com.alibaba.mobileim.lib.presenter.contact.callback;

/**
 * Told when a contact request has finished, whatever its outcome.
 */
public interface CompleteCallBack {

    void onFinish();
}
