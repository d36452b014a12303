/*
 * Builds a RedDot view for the Dinamic layout engine from the inflated attributes and posts a
 * RedDotUpdateEvent carrying that view on the default EventBus before returning it.
 */
package com.alibaba.wireless.microsupply.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.wangwang.ui2.widget.RedDot;
import com.alibaba.wireless.microsupply.view.widget.reddot.RedDotUpdateEvent;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

import de.greenrobot.event.EventBus;

public class HRedDotConstructor extends DinamicViewAdvancedConstructor {

    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        final RedDot redDot = new RedDot(context, attributeSet);


        EventBus.getDefault().post(new RedDotUpdateEvent(redDot));

        return redDot;
    }
}
