// Stand-in for the update SDK (not served): a hot patch's description, as the update answer gives it.
package com.taobao.updatecenter.query;

import com.alibaba.fastjson.JSONObject;

public class PatchInfo {
    private final JSONObject info;

    private PatchInfo(JSONObject info) {
        this.info = info;
    }

    public static PatchInfo create(JSONObject result) {
        return new PatchInfo(new JSONObject(result));
    }
}
