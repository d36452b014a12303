/*
 * Dinamic event handler that ignores all of its arguments and, 5000 ms after each click, posts a
 * HomeRefreshEvent on the default EventBus. Every click schedules its own post, so repeated clicks
 * lead to repeated refreshes.
 */
package com.alibaba.wireless.microsupply.home.event;

import android.view.View;

import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import de.greenrobot.event.EventBus;

public class MSSignInClickedEvent extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String s, Object o, Object o1, Object o2) {
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new HomeRefreshEvent());
            }
        }, 5000);
    }
}
