/*
 * Records the outcome of one image load as a state constant (success, error or cancel) plus an
 * optional error message; toString returns only the message, which is null if none was set.
 */
package com.taobao.stable.probe.monitor.image;

import android.support.annotation.NonNull;

public class ImageState {

    public static final int STATE_SUCCESS = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_CANCEL = 3;

    private int state;

    private String errorMsg;

    public void setState(int state) {
        this.state = state;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @NonNull
    @Override
    public String toString() {
        return errorMsg;
    }
}
