/*
 * Fetches marketing scenes for a keyword, and generated description copy for an offer, through the
 * inherited requestNetwork call to the mtop API. The scene list is unwrapped from
 * SceneResponseData into a list that is never null. The description call sends the selected scene
 * ids joined into one comma-separated string, plus the offer id, and returns the whole
 * IntelligentDescData or null. Both methods pass any MVVMException from requestNetwork to the
 * caller.
 */
package com.alibaba.wireless.microsupply.feed.intelligentcopy.sdk;

import android.support.annotation.NonNull;

import com.alibaba.wireless.microsupply.feed.intelligentcopy.sdk.pojo.IntelligentDescData;
import com.alibaba.wireless.microsupply.feed.intelligentcopy.sdk.pojo.SceneItemData;
import com.alibaba.wireless.microsupply.feed.intelligentcopy.sdk.pojo.SceneResponseData;
import com.alibaba.wireless.microsupply.mvvm.sdk.ASDK;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntelligentDescSDK extends ASDK {

    /**
     * 获取营销场景
     */
    public @NonNull List<SceneItemData> getMarketingScenes(String keyword) throws MVVMException {
        Map<String, Object> param = new HashMap<>();
        param.put("key", keyword);
        SceneResponseData result = requestNetwork("mtop.alibaba.wireless.microsupply.feed.getmarkettingscenes",
                param, SceneResponseData.class);
        // A missing response, data body or result list gives an immutable empty list. Otherwise
        // the parsed result list is returned as it is.
        if(result != null && result.getData() != null && result.getData().getResult() != null){
            return result.getData().getResult();
        }
        return Collections.emptyList();
    }

    /**
     * 获取智能文案
     * @param offerId 商品ID
     * @param sceneIDs 场景id列表
     */
    public IntelligentDescData getIntelligentDesc(@NonNull List<String> sceneIDs,  long offerId)
            throws MVVMException {
        Map<String, Object> param = new HashMap<>();
        param.put("sceneIds", formatSceneIdParam(sceneIDs));
        param.put("offerId", offerId);
        IntelligentDescData result = requestNetwork("mtop.alibaba.wireless.microsupply.feed.getintelligentdescs",
                param, IntelligentDescData.class);
        // Null covers both a missing response and a response with no data body; result and scenes
        // are not checked, so callers must still test them.
        if(result != null && result.getData() != null){
            return result;
        }
        return null;
    }

    // sceneIds: 1,6
    private String formatSceneIdParam(@NonNull List<String> sceneIds) {
        // Appends every id followed by a comma, then cuts the last comma: ["1", "6"] builds "1,6,"
        // and returns "1,6"; an empty list returns "".
        StringBuilder stringBuilder = new StringBuilder();
        for(String id : sceneIds){
            stringBuilder.append(id).append(",");
        }
        if(stringBuilder.length() > 0) {
            return stringBuilder.substring(0, stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }
}
