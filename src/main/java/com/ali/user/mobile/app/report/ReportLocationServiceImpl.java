/*
 * Sends a device location to a remote gateway service through an RPC proxy that the constructor
 * builds once. reportLocation stamps the location with the app key, the OS name and a view marker,
 * and serializes it to JSON with fastjson. It then wraps the JSON with the device id and makes a
 * blocking call, so any failure is logged and swallowed.
 */
package com.ali.user.mobile.app.report;

import com.ali.user.mobile.app.config.GWUrlSetting;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.init.Debuggable;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.AliUserLog;
import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mrpc.core.DefaultRpcClient;
import com.alipay.android.phone.mrpc.core.RpcParams;
import com.alipay.mobilelbs.common.service.facade.info.Location;
import com.pnf.dex2jar0;

import java.util.HashMap;

/**
 * ReportLocationService实现类
 */
public class ReportLocationServiceImpl {
    private static final String TAG = "login.ReportLocationService";
    private ReprotLocationService mReportLocationService;

    /**
     * Builds the proxy against the gateway URL from GWUrlSetting; each instance holds its own
     * client and proxy.
     */
    public ReportLocationServiceImpl() {
        RpcParams rpcParams = new RpcParams();
        rpcParams.setGwUrl(GWUrlSetting.getAlipayGW());
        DefaultRpcClient mRpcClient = new DefaultRpcClient(
                DataProviderFactory.getApplicationContext());
        mReportLocationService = mRpcClient.getRpcProxy(ReprotLocationService.class,
                rpcParams);
    }

    public void reportLocation(Location location) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Without a proxy the report is dropped silently.
        if (mReportLocationService != null) {
            try {
                DeviceLocationVO deviceLocationInfo = new DeviceLocationVO();
                deviceLocationInfo.apdId = AppInfo.getInstance().getApdid();
                // Edits the caller's Location in place, so the source, os and extraInfos changes
                // stay visible to the caller afterwards.
                location.source=DataProviderFactory.getDataProvider().getAppkey();
                location.os="Android";
                // The map is created only when absent, so existing extra entries are kept; an
                // existing "viewId" entry is overwritten.
                if(null==location.extraInfos){
                    location.extraInfos=new HashMap<>();
                }
                location.extraInfos.put("viewId","pwdlogin");
                deviceLocationInfo.lbsInfo = JSON.toJSONString(location);
                DeviceLocationRes res = mReportLocationService.reportDeviceLocation(deviceLocationInfo);
                // The response is read only for debug logging.
                if (Debuggable.isDebug()) {
                    AliUserLog.d(TAG, res.success + "," + res.resultCode);
                }
            } catch (Throwable t) {
                AliUserLog.e(TAG, t);
            }
        }
    }
}
