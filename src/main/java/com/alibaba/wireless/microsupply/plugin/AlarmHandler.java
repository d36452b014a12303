/*
 * Bridges a WindVane JavaScript call to the calendar plugin. The action name and raw params go
 * unchanged through PluginCenter, and the plugin's outcome becomes either a bridge success with no
 * data or a failure carrying ERROR.
 */
package com.alibaba.wireless.microsupply.plugin;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;
import com.alibaba.wireless.microsupply.util.JSAPIUtil;
import com.alibaba.wireless.windvane.AliWvApiPlugin;

public class AlarmHandler extends AliWvApiPlugin {


    @Override
    public boolean execute(String action, String params, final WVCallBackContext wvCallBackContext) {
        try {
            PluginCenter.getInstance().callPluginMethod(mContext, AlarmPlugin.NAME, action, params, new IPluginCallback() {
                @Override
                public void callSuccess(PluginResult pluginResult) {
                    JSAPIUtil.callbackSucess(wvCallBackContext, null);
                }

                @Override
                public void callFailed(PluginResult pluginResult) {
                    JSAPIUtil.callbackfail(wvCallBackContext, "ERROR");
                }
            });
        } catch (Throwable e) {
            JSAPIUtil.callbackfail(wvCallBackContext, "ERROR");
        }

        return true;
    }

}
