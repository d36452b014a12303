// Stand-in for the message-kit SDK (not served): the connections of the power-message channel,
// bound by type (0 the push channel, 1 server requests).
package com.taobao.tao.messagekit.base.network;

import com.taobao.tao.messagekit.base.model.BaseConnection;

import java.util.HashMap;
import java.util.Map;

public class NetworkManager {

    private static final Map<Integer, BaseConnection> connections = new HashMap<>();

    public static synchronized void bind(BaseConnection connection) {
        if (connection != null) {
            connections.put(connection.type(), connection);
        }
    }

    /** The connection of the type; when none is bound, one that only hands on to a receiver. */
    public static synchronized BaseConnection getConnection(final int type) {
        BaseConnection c = connections.get(type);
        if (c == null) {
            c = new BaseConnection() {
                @Override
                public int type() {
                    return type;
                }
            };
            connections.put(type, c);
        }
        return c;
    }
}
