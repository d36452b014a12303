// Stand-in for the message-kit SDK (not served): the server-request connection; a request is a map (api, version, data, ...).
package com.taobao.tao.messagekit.base.network;

import com.taobao.tao.messagekit.base.model.BaseConnection;
import com.taobao.tao.messagekit.core.model.IResultCallback;

import java.util.Map;

public abstract class MtopConnection extends BaseConnection {

    public abstract void request(Map<String, Object> param, IResultCallback callback);

    @Override
    public int type() {
        return 1;
    }
}
