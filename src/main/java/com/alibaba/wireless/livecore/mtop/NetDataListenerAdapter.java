package com.alibaba.wireless.livecore.mtop;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

/**
 * A NetDataListener whose callbacks do nothing; callers override what they need.
 */
public class NetDataListenerAdapter implements NetDataListener {

    @Override
    public void onDataArrive(NetResult result) {
    }

    @Override
    public void onProgress(String requestUrl, int length, int current) {
    }
}
