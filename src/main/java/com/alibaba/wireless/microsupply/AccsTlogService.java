/*
 * Receives callbacks from the ACCS channel base service. Only onData has a body: it ignores a null
 * payload and decodes the bytes as UTF-8, while the bind, unbind, send and response callbacks do
 * nothing.
 */
package com.alibaba.wireless.microsupply;

import com.taobao.accs.base.TaoBaseService;

import java.io.UnsupportedEncodingException;

public class AccsTlogService extends TaoBaseService {
    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {
        // A null payload returns at once, before the String constructor could throw on it.
        if (data == null) {
            return;
        }
        try {
            new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
    }

    @Override
    public void onBind(String userId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onUnbind(String userId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onSendData(String userId, String dataId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onResponse(String userId, String dataId, int errorCode, byte[] data, ExtraInfo extraInfo) {

    }

}
