/*
 * Initializes the container, then exposes one calendar capability in three ways: as a "calendar"
 * plugin in PluginCenter backed by AlarmPlugin, as the "AliAlarm" WindVane JS bridge handler, and
 * as an "add_calendar" Dinamic event. The Dinamic handler forwards the first event argument, as a
 * string, to the calendar plugin's setNotification method and shows a toast with the result.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import android.taobao.windvane.jsbridge.WVPluginManager;
import android.view.View;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.IPluginFactory;
import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;
import com.alibaba.wireless.container.ContainerInit;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.microsupply.plugin.AlarmHandler;
import com.alibaba.wireless.microsupply.plugin.AlarmPlugin;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;
import com.taobao.android.dinamic.exception.DinamicException;

import java.util.ArrayList;

public class ContainerTask extends BaseInitJob {

    public ContainerTask() {
        super("container");
    }

    @Override
    public void onExecute(String name) {
        initWing();
    }

    private void initWing() {
        ContainerInit containerInit = new ContainerInit();
        containerInit.init(false, false);

        // getPlugin builds a new AlarmPlugin on each call.
        PluginCenter.getInstance().registerPlugin("calendar", new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new AlarmPlugin();
            }
        });

        WVPluginManager.registerPlugin("AliAlarm", AlarmHandler.class);

        //本类可监听动态终端的事件
        try {
            // If registration throws DinamicException, the exception is printed. The plugin and
            // bridge registrations made above stay in place.
            Dinamic.registerEventHandler("add_calendar", new AbsDinamicEventHandler() {
                @Override
                public void handleEvent(View view, String eventName, Object info, Object o2, Object o3) {
                     // Only a non-empty ArrayList is handled. For a list of one element, that
                     // element's toString() becomes the plugin data. Null, other types and an
                     // empty list are ignored without feedback.
                     if(info instanceof ArrayList){
                         ArrayList list = (ArrayList) info;
                         if(list.size()>0){
                             String data = list.get(0).toString();
                             PluginCenter.getInstance().callPluginMethod(view.getContext(), "calendar", "setNotification", data, new IPluginCallback() {
                                 @Override
                                 public void callSuccess(PluginResult pluginResult) {
                                     // The plugin result is not inspected. Only success or failure
                                     // picks the toast text.
                                     ToastUtil.showToast("添加成功");
                                 }

                                 @Override
                                 public void callFailed(PluginResult pluginResult) {
                                     ToastUtil.showToast("添加失败");
                                 }
                             });
                         }
                     }
                }
            });
        } catch (DinamicException e) {
            e.printStackTrace();
        }

    }
}
