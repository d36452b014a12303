// Stand-in for the message-kit SDK (not served): one connection of the power-message channel,
// known by its type; with no message server here, what arrives on it and the answers to what was
// sent go nowhere further.
package com.taobao.tao.messagekit.base.model;

import java.util.Map;

public abstract class BaseConnection {

    /** Data that arrived on a connection. */
    public static class Received<T> {
        public Received(String source, int type, String tag, T data) {
        }
    }

    /** 0 the push channel, 1 server requests. */
    public abstract int type();

    public void onReceive(Received<?> received) {
    }

    public void onResponse(String dataId, int errorCode, Map<String, Object> headers) {
    }
}
