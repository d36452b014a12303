/*
 * At class load, runs once: records whether Weex is supported, registers DWInstanceModule under
 * "dwinstance" only when it is, printing any registration exception, and installs a new
 * DWEventAdapter as the global event adapter. TBBuilder adds nothing to Builder.
 */
package com.taobao.avplayer;

import com.taobao.avplayer.component.weex.module.DWInstanceModule;
import com.taobao.avplayer.utils.DWSystemUtils;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

public class TBDWGifInstance extends DWGifInstance{

    static {

        DWSystemUtils.sIsSupportWeex = WXEnvironment.isSupport();
        if (DWSystemUtils.sIsSupportWeex) {
            try {
                WXSDKEngine.registerModule("dwinstance", DWInstanceModule.class);
            } catch (WXException e) {
                e.printStackTrace();
            }
        }
        DWAdapterManager.mDWEventAdapter = new DWEventAdapter();
    }

    public static class TBBuilder extends Builder {

    }
}
