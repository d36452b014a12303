/*
 * Builds the view for a Dinamic template element. initializeView creates a FavorLayout from the
 * given context and attributes, starts its fake favor animation, and then returns the view to the
 * Dinamic engine.
 */
package com.alibaba.wireless.live.dinamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.livecore.view.FavorLayout;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

public class HFavorConstructor extends DinamicViewAdvancedConstructor {
    @Override
    public View initializeView(String xmlName, Context context, AttributeSet attrSet) {
        com.alibaba.wireless.livecore.view.FavorLayout favorLayout = new com.alibaba.wireless.livecore.view.FavorLayout(context, attrSet);
        favorLayout.startFakeFavor();

        return favorLayout;
    }
}
