/*
 * Does the request and result logging for both SDK wrappers, which pass themselves in as
 * mRealNetService. addRequestLog skips APIs that the feedback configs ignore, lets every
 * registered "MTOP" delegation see the request, then asks MTOPMonitor for a log handle.
 * addResultLog passes the handle and result along the same route. Creating an instance registers a
 * lifecycle callback that removes MTOPMonitor logs keyed by a destroyed activity's toString().
 */
package com.alibaba.wireless.voiceofusers.support.netservice;

import android.app.Activity;

import com.alibaba.wireless.core.ISingleServiceConfig;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.MtopUtil;
import com.alibaba.wireless.voiceofusers.ExtraInterfaceMgr;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.mgr.ActivityMgr;
import com.alibaba.wireless.voiceofusers.monitor.impl.MTOPMonitor;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;

import java.util.List;

public class NetServiceImpl implements INetService {

    /**
     * The wrapper that created this instance; it is used only to read the config back.
     */
    private INetService mRealNetService;

    public NetServiceImpl(INetService netService) {
        mRealNetService = netService;

        FeedbackMgr.getInstance().getActivityMgr().registerActivityLifecycleCallbacks(mCallbacks);
    }

    /**
     * Instance field initialisers run before the constructor body, so mCallbacks is already set
     * when the constructor registers it.
     */
    private ActivityMgr.FDActivityLifecycleCallbacks mCallbacks = new ActivityMgr.FDActivityLifecycleCallbacks() {

        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            // Failures here are logged so that they do not escape from the destroy callback.
            try {
                MTOPMonitor mtopMonitor = FeedbackMgr.getInstance().getMonitor().getMonitor(MTOPMonitor.class);
                if (mtopMonitor!=null) {
                    mtopMonitor.removeLog(activity.toString());
                }
            }catch (Throwable throwable) {
                FDLogger.printExc(FDNetService.class, throwable);
            }
        }
    };

    @Override
    public ISingleServiceConfig getSerciveConfig() {
        return mRealNetService.getSerciveConfig();
    }

    @Override
    public MTOPMonitor.MTOPLog addRequestLog(NetRequest netRequest) {
        MTOPMonitor mtopMonitor = null;
        try {
            // The API name is read from the request's "API_NAME" field through MtopUtil. Appending
            // "" turns a null value into the text "null". An ignored API returns null, which makes
            // addResultLog skip the result as well.
            if (FeedbackMgr.getInstance() != null && FeedbackMgr.getInstance().getConfigs().isAPIIgnored(MtopUtil.getFieldValueByName("API_NAME", netRequest.getRequestDO()) + "")) {
                return null;
            }else{
                    try {
                        // Delegation errors are caught separately, so MTOPMonitor logging still
                        // happens when a delegation throws.
                        List<ExtraInterfaceMgr.AMTOPDelegation> delegations = ExtraInterfaceMgr.getDelegation("MTOP");
                        if(delegations != null) {
                            for (ExtraInterfaceMgr.AMTOPDelegation delegation : delegations) {
                                delegation.addRequestLog(getSerciveConfig(), netRequest);
                            }
                        }
                    }catch (Throwable e){
                        FDLogger.printExc(FDNetService.class, e);
                    }
                mtopMonitor = FeedbackMgr.getInstance().getMonitor().getMonitor(MTOPMonitor.class);
                // Any throwable in this branch, for example a null MTOPMonitor, leads to a null
                // return, so the request proceeds without a log.
                MTOPMonitor.MTOPLog mtopLog = mtopMonitor.addRequestLog(netRequest);
                return mtopLog;
            }
        } catch (Throwable throwable) {
        }
        return null;
    }

    @Override
    public void addResultLog(MTOPMonitor.MTOPLog netLog, NetResult netResult) {
        // A null handle means the API was ignored or request logging failed. In that case neither
        // the delegations nor MTOPMonitor see the result.
        if (netLog != null) {
            try {
                // The inner catch keeps a failing delegation from stopping the MTOPMonitor result
                // log below.
                try {
                    List<ExtraInterfaceMgr.AMTOPDelegation> delegations = ExtraInterfaceMgr.getDelegation("MTOP");
                    if(delegations != null) {
                        for (ExtraInterfaceMgr.AMTOPDelegation delegation : delegations) {
                            delegation.addResultLog(getSerciveConfig(), netLog, netResult);
                        }
                    }
                }catch (Throwable e){
                    FDLogger.printExc(FDNetService.class, e);
                }
                MTOPMonitor mtopMonitor = FeedbackMgr.getInstance().getMonitor().getMonitor(MTOPMonitor.class);
                mtopMonitor.addResultLog(netLog, netResult);
            } catch (Throwable throwable) {
                FDLogger.printExc(FDNetService.class, throwable);
            }
        }
    }
}
