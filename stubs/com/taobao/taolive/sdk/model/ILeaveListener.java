// Stand-in for the live SDK (not served): result of leaving a chat room.
package com.taobao.taolive.sdk.model;

public interface ILeaveListener {
    void onLeaveSuccess();

    void onLeaveFail();
}
