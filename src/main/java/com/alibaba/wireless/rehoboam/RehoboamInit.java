/*
 * Prepares the runtime singleton and then registers three JavaScript-bridge plugins by name.
 * Bridge calls using UserAction, RHBDebug or AliUserIntention are routed to a new instance of the
 * matching handler.
 */
package com.alibaba.wireless.rehoboam;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.wireless.rehoboam.debug.RHBDebugHandler;
import com.alibaba.wireless.rehoboam.report.event.UserActionReportHandler;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;
import com.alibaba.wireless.userfeature.bridge.AliUserIntentionHandler;

public class RehoboamInit {


    public static void init() {

        RunTimeManager.getInstance(); // 触发一下预加载

        WVPluginManager.registerPlugin("UserAction", new UserActionReportHandler());
        WVPluginManager.registerPlugin("RHBDebug", new RHBDebugHandler());
        WVPluginManager.registerPlugin("AliUserIntention", new AliUserIntentionHandler());
    }

}
