package com.alibaba.wireless.privacy;

/**
 * The confirm button of the application-permissions dialog was pressed.
 */
public interface OnAuthorityCallback {
    void onComfirm();
}
