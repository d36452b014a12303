/*
 * Hyperloop-SDK NetService that records each request and its result for feedback. Every connect
 * method calls addRequestLog before handing the request to the superclass, and calls addResultLog
 * with the returned log handle once a result exists. The logging itself is done by a
 * NetServiceImpl created in init. Before init, the log methods do nothing and return null, while
 * requests still go through.
 */
package com.alibaba.wireless.voiceofusers.support.netservice;

import android.content.Context;

import com.alibaba.wireless.core.ISingleServiceConfig;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.NetServiceSupportByHyperloopSDK;
import com.alibaba.wireless.net.support.ResponseDataParser;
import com.alibaba.wireless.voiceofusers.monitor.impl.MTOPMonitor;

public class HyperNetServiceImpl extends NetServiceSupportByHyperloopSDK implements INetService {

    /**
     * Created in init after super.init. It receives this instance as its INetService so it can
     * read the config back.
     */
    private NetServiceImpl serviceImp;

    @Override
    public void init(Context context, ServiceConfig serviceConfig) {
        super.init(context, serviceConfig);
        serviceImp = new NetServiceImpl(this);
    }

    @Override
    public ISingleServiceConfig getSerciveConfig() {
        // Inherited SDK config field, exposed so that delegations receive it with each log call.
        return mNetSingleServiceConfig;
    }

    @Override
    public MTOPMonitor.MTOPLog addRequestLog(NetRequest netRequest) {
        if (serviceImp != null) {
            return serviceImp.addRequestLog(netRequest);
        }
        return null;
    }

    @Override
    public void addResultLog(MTOPMonitor.MTOPLog netLog, NetResult netResult) {
        if (serviceImp != null) {
            serviceImp.addResultLog(netLog, netResult);
        }
    }

    @Override
    public NetResult syncConnect(final NetRequest request, ResponseDataParser parser, boolean needCache) {
        // Request log, then the blocking call, then the result log. If super.syncConnect throws,
        // no result log is written.
        MTOPMonitor.MTOPLog netLog = addRequestLog(request);
        NetResult netResult = super.syncConnect(request, parser, needCache);
        addResultLog(netLog, netResult);
        return netResult;
    }

    @Override
    public void asynConnect(final NetRequest request, final NetDataListener dataListener, ResponseDataParser parser) {
        final MTOPMonitor.MTOPLog netLog = addRequestLog(request);
        // The caller's listener is wrapped so the result is logged after it is delivered. A null
        // caller listener is allowed, and the result is still logged.
        super.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String apiName, int current, int sum) {
                if (dataListener != null) {
                    dataListener.onProgress(apiName, current, sum);
                }
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (dataListener != null) {
                    dataListener.onDataArrive(netResult);
                }
                addResultLog(netLog, netResult);
            }
        }, parser);
    }

    @Override
    public void asynConnectInThreadByHyperloop(final NetRequest request, final NetDataListener dataListener, ResponseDataParser parser) {
        // Same wrapping as asynConnect, applied to the in-thread Hyperloop path.
        final MTOPMonitor.MTOPLog netLog = addRequestLog(request);
        super.asynConnectInThreadByHyperloop(request, new NetDataListener() {
            @Override
            public void onProgress(String apiName, int current, int sum) {
                if (dataListener != null) {
                    dataListener.onProgress(apiName, current, sum);
                }
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (dataListener != null) {
                    dataListener.onDataArrive(netResult);
                }
                addResultLog(netLog, netResult);
            }
        }, parser);
    }
}
