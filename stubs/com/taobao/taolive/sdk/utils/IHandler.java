// Stand-in for the live SDK (not served): receiver of a WeakHandler's messages.
package com.taobao.taolive.sdk.utils;

import android.os.Message;

public interface IHandler {
    void handleMessage(Message msg);
}
