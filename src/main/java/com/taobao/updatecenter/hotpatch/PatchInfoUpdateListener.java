/*
 * Turns a successful, non-empty update result into a PatchInfo and passes it, with the tag, to the
 * hot patch manager.
 */
package com.taobao.updatecenter.hotpatch;

import com.alibaba.fastjson.JSONObject;
import com.taobao.update.datasource.UpdateListener;
import com.taobao.updatecenter.query.PatchInfo;

/**
 *
 * 热补丁信息更新回调
 *
 */
public class PatchInfoUpdateListener implements UpdateListener {

    @Override
    public void onUpdate(boolean isSuccess, JSONObject result, String tag) {

        // Failed calls and null or empty results are dropped without any callback.
        if(isSuccess &&result!=null && !result.isEmpty()) {

            PatchInfo patchInfo = PatchInfo.create(result);
            HotPatchManager.getInstance().dealPatchInfo(patchInfo,tag);
        }


    }
}
