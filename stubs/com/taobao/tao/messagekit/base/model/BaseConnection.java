// Stand-in for the message-kit SDK (not served): one connection of the power-message channel,
// known by its type; what arrives on it is handed to the receiver set on it (none: dropped).
package com.taobao.tao.messagekit.base.model;

import java.util.Map;

public abstract class BaseConnection {

    /** Data that arrived on a connection. */
    public static class Received<T> {
        public final String source;
        public final int type;
        public final String tag;
        public final T data;

        public Received(String source, int type, String tag, T data) {
            this.source = source;
            this.type = type;
            this.tag = tag;
            this.data = data;
        }
    }

    /** Gets what arrives on a connection and the answers to what was sent. */
    public interface IReceiver {
        void onReceive(Received<?> received);

        void onResponse(String dataId, int errorCode, Map<String, Object> headers);
    }

    private IReceiver receiver;

    /** 0 the push channel, 1 server requests. */
    public abstract int type();

    public void setReceiver(IReceiver receiver) {
        this.receiver = receiver;
    }

    public void onReceive(Received<?> received) {
        IReceiver r = receiver;
        if (r != null) {
            r.onReceive(received);
        }
    }

    public void onResponse(String dataId, int errorCode, Map<String, Object> headers) {
        IReceiver r = receiver;
        if (r != null) {
            r.onResponse(dataId, errorCode, headers);
        }
    }
}
