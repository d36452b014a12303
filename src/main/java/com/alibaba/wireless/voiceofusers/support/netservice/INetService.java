/*
 * Contract shared by the logging net services: expose the service config, and create a request log
 * whose handle is later passed back together with the result.
 */
package com.alibaba.wireless.voiceofusers.support.netservice;

import com.alibaba.wireless.core.ISingleServiceConfig;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.voiceofusers.monitor.impl.MTOPMonitor;

public interface INetService {

    ISingleServiceConfig getSerciveConfig();

    MTOPMonitor.MTOPLog addRequestLog(NetRequest netRequest);

    void addResultLog(MTOPMonitor.MTOPLog netLog, NetResult netResult);
}
