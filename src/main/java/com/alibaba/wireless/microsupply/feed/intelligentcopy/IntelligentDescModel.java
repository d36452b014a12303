/*
 * Loads the marketing scene list once, then on each call the description texts for the chosen
 * scene ids and offer id, through the SDK store. The view model sets offerId and sceneIds before
 * each load. The scene list is cached in sceneItemDataList and attached only to the first result.
 */
package com.alibaba.wireless.microsupply.feed.intelligentcopy;

import android.support.annotation.NonNull;

import com.alibaba.wireless.microsupply.feed.intelligentcopy.sdk.IntelligentDescSDK;
import com.alibaba.wireless.microsupply.feed.intelligentcopy.sdk.pojo.IntelligentDescData;
import com.alibaba.wireless.microsupply.feed.intelligentcopy.sdk.pojo.SceneItemData;
import com.alibaba.wireless.microsupply.mvvm.model.AModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;

import java.util.ArrayList;
import java.util.List;

class IntelligentDescModel extends AModel<IntelligentDescData> {

    private IntelligentDescSDK mStore;
    private List<SceneItemData> sceneItemDataList;
    private List<String> sceneIds;
    private long offerId;

    public IntelligentDescModel(@NonNull IntelligentDescSDK store) {
        super();
        mStore = store;
    }

    /**
     * While the cached scene list is missing or empty, scenes are fetched and texts are requested
     * for the preset ids or, if there are none, for the first scene alone; scenes a and b with no
     * preset ids request [a]. Later calls pass sceneIds as set, even when empty. If no scenes come
     * back, null is returned and the next call fetches them again.
     */
    @Override
    public IntelligentDescData asyncLoadData() throws MVVMException {
        IntelligentDescData data = null;
        if (sceneItemDataList == null || sceneItemDataList.isEmpty()) {
            sceneItemDataList = mStore.getMarketingScenes("feed_scene");
            if (!sceneItemDataList.isEmpty()) {
                // This local list shadows the field, so the field stays null when the first scene
                // is used by default.
                List<String> sceneIds = new ArrayList<>();
                if (this.sceneIds == null || this.sceneIds.isEmpty()) {
                    sceneIds.add(sceneItemDataList.get(0).getId());
                } else {
                    sceneIds.addAll(this.sceneIds);
                }
                data = mStore.getIntelligentDesc(sceneIds, offerId);
                data.setScenes(sceneItemDataList);
            }
        } else {
            data = mStore.getIntelligentDesc(sceneIds, offerId);
        }
        return data;

    }

    public List<String> getSceneIds() {
        return sceneIds;
    }

    public void setSceneIds(List<String> sceneIds) {
        this.sceneIds = sceneIds;
    }

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }
}
