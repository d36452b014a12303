package com.alibaba.wireless.microsupply.business.deliver.mtop;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

/**
 * The deliver flow's server calls.
 */
public class DeliverBO {
    private static final DeliverBO sInstance = new DeliverBO();

    public static DeliverBO instance() {
        return sInstance;
    }

    /**
     * The logistics companies, grouped by the first letter of their names.
     */
    public void queryLogistics(String type, NetDataListener listener) {
        MtopAlibabaWirelessMicrosupplyLogisticsQueryRequest request = new MtopAlibabaWirelessMicrosupplyLogisticsQueryRequest();
        request.setType(type);
        new AliApiProxy().asyncApiCall(request, MtopAlibabaWirelessMicrosupplyLogisticsQueryResponse.class, listener);
    }
}
