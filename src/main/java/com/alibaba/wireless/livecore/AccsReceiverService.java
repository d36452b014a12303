/*
 * Receives ACCS push callbacks and passes them to the connection registered at index 0 in
 * NetworkManager. Incoming data is wrapped as a Received packet, with a tag taken from the extra
 * header, and send results are reported with the service id as a header. Bind, unbind, response
 * and anti-brush callbacks do nothing.
 */
package com.alibaba.wireless.livecore;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.tao.messagekit.base.model.BaseConnection;
import com.taobao.tao.messagekit.base.network.NetworkManager;

import java.util.HashMap;
import java.util.Map;

public class AccsReceiverService extends TaoBaseService {

    private static final String TAG = "Accs";

    @Override
    public void onBind(String s, int i, ExtraInfo extraInfo) {
    }

    @Override
    public void onUnbind(String s, int i, ExtraInfo extraInfo) {
    }

    @Override
    public void onData(String serviceId, String dataId, String pkgName, final byte[] bytes, ExtraInfo extraInfo) {
        // Data without a service id is dropped before it reaches connection 0, even when it has a
        // payload.
        if (serviceId == null) {
            return;
        }
        String tag = null;
        if (extraInfo != null && extraInfo.extHeader != null) {
            tag = extraInfo.extHeader.get(ExtHeaderType.TYPE_TAG);
        }

        NetworkManager.getConnection(0).onReceive(new BaseConnection.Received<byte[]>(pkgName, 1, tag, bytes));
    }

    @Override
    public void onResponse(String s, String s1, int i, byte[] bytes, ExtraInfo extraInfo) {
    }

    @Override
    public void onSendData(String serviceId, String sendId, int errorCode, ExtraInfo extraInfo) {
        Map<String, Object> headers = new HashMap<>();
        headers.put("service_id", serviceId);
        NetworkManager.getConnection(0).onResponse(sendId, errorCode, headers);
    }

    @Override
    public void onAntiBrush(boolean b, ExtraInfo extraInfo) {
    }
}
