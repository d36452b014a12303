/*
 * Fetches intelligent-copy data through the requestNetwork call inherited from ASDK. One method
 * gets the marketing scenes matching a key; the other gets generated descriptions for an offer and
 * a set of chosen scenes. Both build a parameter map, name an mtop API and a response class, and
 * turn missing response parts into an empty list or null.
 */
package com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.sdk;

import android.support.annotation.NonNull;

import com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.sdk.pojo.IntelligentDescData;
import com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.sdk.pojo.SceneItemData;
import com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.sdk.pojo.SceneResponseData;
import com.alibaba.wireless.microsupply.mvvm.sdk.ASDK;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntelligentDescSDK extends ASDK {

    @NonNull
    public List<SceneItemData> getMarketingScenes(String name) throws MVVMException {
        Map<String, Object> map = new HashMap<>();
        map.put("key", name);
        SceneResponseData data = requestNetwork("mtop.alibaba.wireless.microsupply.feed.getmarkettingscenes", map, SceneResponseData.class);

        // A null anywhere along response, data or result yields an empty list, which is how this
        // method keeps its @NonNull promise.
        return data != null && data.getData() != null && data.getData().getResult() != null ? data.getData().getResult() : Collections.<SceneItemData>emptyList();
    }

    public IntelligentDescData getIntelligentDesc(@NonNull List<String> sceneIds, long offerId) throws MVVMException {
        Map<String, Object> map = new HashMap<>();
        // Scene ids are sent as one comma-joined string rather than as a list.
        map.put("sceneIds", formatSceneIdParam(sceneIds));
        map.put("offerId", offerId);
        IntelligentDescData data = requestNetwork("mtop.alibaba.wireless.microsupply.feed.getintelligentdescs", map, IntelligentDescData.class);
        // Returns null when the response or its data part is missing, so callers must check before
        // reading the descriptions.
        return data != null && data.getData() != null ?  data : null;
    }

    private String formatSceneIdParam(@NonNull List<String> sceneIds) {
        StringBuilder builder = new StringBuilder();
        for (String sceneId : sceneIds) {
            builder.append(sceneId);
            builder.append(",");
        }
        // Every id is followed by a comma, so the last one is cut off. For example, [a, b] builds
        // "a,b," and returns "a,b", while an empty list returns an empty string.
        return builder.length() > 0 ? builder.substring(0, builder.length() - 1) : builder.toString();
    }
}
