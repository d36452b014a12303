// Stand-in for the power-message SDK (not served): receives the messages of subscribed topics.
package com.taobao.tao.powermsg.common;

public interface IPowerMsgDispatcher {
    void onDispatch(PowerMessage message);

    void onError(int code, Object object);
}
