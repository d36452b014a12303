package com.alibaba.wireless.privacy;

/**
 * The outcome of the privacy consent flow of PrivacyProtocolWindow.
 */
public interface OnPrivacyResultCallBack {
    void onComfirmPrivacyProtocol();

    void onRejectPrivacyProtocol();
}
