// Stand-in for the live SDK (not served): result of sending a studio message.
package com.taobao.taolive.sdk.model;

public interface ISendStudioMessageCallback {
    void onSuccess(int code);

    void onFail(int code);
}
