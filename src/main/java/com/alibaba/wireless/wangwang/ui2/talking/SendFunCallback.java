/*
 * Declares a callback with one method that receives an int type and an untyped payload.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

public interface SendFunCallback {
    void onSend(int type,Object data);
}
