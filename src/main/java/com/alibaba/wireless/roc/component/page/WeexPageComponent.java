package com.alibaba.wireless.roc.component.page;

import android.content.Context;

import com.alibaba.wireless.roc.model.PageConfigDO;

/**
 * A page drawn by weex from the JS its config names.
 */
public class WeexPageComponent extends PageComponent {

    public WeexPageComponent(Context context, PageConfigDO pageConfig) {
        super(context, pageConfig);
    }
}
