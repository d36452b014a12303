/*
 * Builds the request objects for two remote config calls and sends each through a new AliApiProxy,
 * returning the NetResult unchanged. Both methods are static and keep no state between calls.
 */
package com.alibaba.wireless.spacex.mtop;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.spacex.mtop.config.ConfigListResponse;
import com.alibaba.wireless.spacex.SpacexConstants;

public class AliMomoSyncRequestAPi {
    /**
     * 获取配置列表
     */
    public static NetResult requestGetBatchgetBizModelList(long page, long pageSize, String onlineGroupMa, String grayGroupMaps, long maxTimeStamp) {
        // Paging, group maps and the timestamp are passed through as given, including null; the
        // app name and client type are fixed here, so callers cannot choose them.
        ConfigListRequest queryQueryModel = new ConfigListRequest();

        queryQueryModel.setPage(page);
        queryQueryModel.setPageSize(pageSize);
        queryQueryModel.setOnlineGroupMap(onlineGroupMa);
        queryQueryModel.setGrayGroupMaps(grayGroupMaps);
        queryQueryModel.setMaxTimeStamp(maxTimeStamp);
        queryQueryModel.setAppName(SpacexConstants.APP_NAME);
        queryQueryModel.setClientType("ANDROID");
        AliApiProxy aliApiProxy = new AliApiProxy();
        NetResult result = aliApiProxy.syncApiCall(queryQueryModel, ConfigListResponse.class);
        return result;
    }

    /**
     * 获取预览模式
     */
    public static NetResult requestGetDraftConfigData(String bizGroup, String dataKey, String appName) {
        QRCodeGetDraftConfigDataRequest queryQueryModel = new QRCodeGetDraftConfigDataRequest();
        queryQueryModel.setBizGroup(bizGroup);
        queryQueryModel.setDataKey(dataKey);
        queryQueryModel.setAppName(appName);
        AliApiProxy aliApiProxy = new AliApiProxy();
        // The draft lookup names the same ConfigListResponse type as the batch list call.
        NetResult result = aliApiProxy.syncApiCall(queryQueryModel, ConfigListResponse.class);
        return result;
    }

}
