// Stand-in for the maker's thread executor SDK (not served): hands out a named, not yet started handler thread.
package com.taobao.android.tbexecutor.tbhandler;

import android.os.HandlerThread;

public class HandlerThreadFactory {

    public static HandlerThread handlerThread(String name) {
        return new HandlerThread(name);
    }
}
