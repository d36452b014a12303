/*
 * Native grid screen whose initExtras hook sets its position id and page id to fixed constants.
 */
package com.alibaba.wireless.roc;

import com.alibaba.wireless.roc.app.NativeGridActivity;

public class TestActivity extends NativeGridActivity {


    @Override
    protected void initExtras() {
        positionId = "scene_test";
        pageId = "216";
    }

}
