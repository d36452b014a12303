/*
 * Swaps the app's registered NetService for a logging subclass of the same SDK backend. setup
 * checks the class of the current service. For the Hyperloop or the Mtop support class it builds
 * the matching wrapper, initialises it with the given context and config, and writes it into the
 * default service group's private services map under NetService's class name, so later lookups
 * return the wrapper.
 */
package com.alibaba.wireless.voiceofusers.support.netservice;

import android.content.Context;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceGroup;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.NetServiceSupportByHyperloopSDK;
import com.alibaba.wireless.net.support.NetServiceSupportByMtopSDK;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;

import java.lang.reflect.Field;
import java.util.Map;

public class FDNetService {
    /**
     * 设置使用不同SDK的带来的日志输出
     * @param mContext
     * @param config
     */
    public static void setup(Context mContext, ServiceConfig config) {
        try {
            NetService real = ServiceManager.get(NetService.class);
            // Compared by exact class name. An installed wrapper is a subclass, so it matches
            // neither branch, and calling setup again does not wrap twice.
            if (NetServiceSupportByHyperloopSDK.class.getName().equals(real.getClass().getName())) {
                Field fd = ServiceManager.class.getDeclaredField("DEFAULT_SERVICE_GROUP");
                fd.setAccessible(true);
                ServiceGroup serviceGroup = (ServiceGroup) fd.get(null);
                fd = ServiceGroup.class.getDeclaredField("services");
                fd.setAccessible(true);
                Map<String, Service> services = (Map<String, Service>) fd.get(serviceGroup);
                HyperNetServiceImpl fdNetService = new HyperNetServiceImpl();
                // init runs before put, so the wrapper is ready before any lookup can return it.
                fdNetService.init(mContext, config);
                services.put(NetService.class.getName(), fdNetService);
            } else if (NetServiceSupportByMtopSDK.class.getName().equals(real.getClass().getName())) {
                Field fd = ServiceManager.class.getDeclaredField("DEFAULT_SERVICE_GROUP");
                fd.setAccessible(true);
                ServiceGroup serviceGroup = (ServiceGroup) fd.get(null);
                fd = ServiceGroup.class.getDeclaredField("services");
                fd.setAccessible(true);
                Map<String, Service> services = (Map<String, Service>) fd.get(serviceGroup);
                MtopNetSerticeImpl fdNetService = new MtopNetSerticeImpl();
                fdNetService.init(mContext, config);
                services.put(NetService.class.getName(), fdNetService);
            }
        }catch (Throwable e) {
            FDLogger.printExc(FDNetService.class, e);
        }
    }
}
