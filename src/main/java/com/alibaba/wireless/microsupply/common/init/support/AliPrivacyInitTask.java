package com.alibaba.wireless.microsupply.common.init.support;

import android.content.Context;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.util.AppUtil;

/**
 * Last of the normal flow: notes whether the privacy consent that gates every init flow is on
 * record (the "privacy_protocol" preferences of the consent window).
 */
public class AliPrivacyInitTask extends BaseInitJob {

    public AliPrivacyInitTask() {
        super("aliprivacy");
    }

    @Override
    public void onExecute(String action) {
        boolean consent = AppUtil.getApplication()
                .getSharedPreferences("privacy_protocol", Context.MODE_PRIVATE)
                .getBoolean("read_status", false);
        Log.i("AliPrivacyInitTask", "privacy consent on record: " + consent);
    }
}
