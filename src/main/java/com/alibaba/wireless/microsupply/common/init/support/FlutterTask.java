package com.alibaba.wireless.microsupply.common.init.support;

import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.microsupply.flutter.FlutterManager;

/**
 * Starts the Flutter side before the first Flutter page opens.
 */
public class FlutterTask extends BaseInitJob {

    public FlutterTask() {
        super("flutter");
    }

    @Override
    public void onExecute(String action) {
        FlutterManager.init();
    }
}
