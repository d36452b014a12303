package com.alibaba.wireless.net.support;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;

/**
 * 使用Hyperloop通道的网络服务. 本版本没有Hyperloop SDK, 请求走与NetServiceSupportByMtopSDK相同的mtop通道.
 */
public class NetServiceSupportByHyperloopSDK extends NetServiceSupportByMtopSDK {

    /**
     * 在当前线程中发起异步请求, 结果通过dataListener返回
     */
    public void asynConnectInThreadByHyperloop(NetRequest request, NetDataListener dataListener,
                                               ResponseDataParser dataParser) {
        asynConnectInThread(request, dataListener, dataParser);
    }
}
