/*
 * Extends the base view sync with one binding that passes the numeric "favor" value to a
 * FavorLayout whenever the bound value is synced.
 */
package com.alibaba.wireless.livecore.view.sync;

import android.view.View;

import com.alibaba.wireless.livecore.view.FavorLayout;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;

/**
 * Binds "favor" onto a FavorLayout: each new count floats that many hearts up.
 */
public class FavourViewSync extends ViewSync {

    @Override
    public void buildSyncs() {
        // Calling super first keeps the parent's bindings before adding this one.
        super.buildSyncs();
        bind("favor", new ISyncToView() {
            @Override
            public void syncToView(View view, String xPath, IViewModel viewModel, Object extra) {
                Object value = AttributeUtil.getAttrValue(xPath, viewModel);
                // A non-numeric value or another view type is ignored. intValue truncates, so 3.7
                // gives 3.
                if (value instanceof Number && view instanceof FavorLayout) {
                    ((FavorLayout) view).addFavor(((Number) value).intValue());
                }
            }
        });
    }
}
