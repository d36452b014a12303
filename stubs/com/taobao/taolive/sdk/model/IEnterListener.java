// Stand-in for the live SDK (not served): result of entering a chat room.
package com.taobao.taolive.sdk.model;

public interface IEnterListener {
    void onEnterSuccess();

    void onEnterFail();
}
