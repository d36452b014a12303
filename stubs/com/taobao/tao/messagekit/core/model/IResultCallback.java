// Stand-in for the message-kit SDK (not served): the outcome of a request sent through a connection.
package com.taobao.tao.messagekit.core.model;

import java.util.Map;

public interface IResultCallback {
    void onResult(int code, Map<String, Object> result);
}
