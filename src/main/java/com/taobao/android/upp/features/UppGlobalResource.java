/*
 * Read-only holder pairing a fastjson resource object with a flag saying whether that resource has
 * been used.
 */
package com.taobao.android.upp.features;

import com.alibaba.fastjson.JSONObject;

public class UppGlobalResource {
    private JSONObject mResourceData;
    private boolean mIsUsed;

    public JSONObject getResourceData() {
        return mResourceData;
    }

    public boolean isUsed() {
        return mIsUsed;
    }
}
