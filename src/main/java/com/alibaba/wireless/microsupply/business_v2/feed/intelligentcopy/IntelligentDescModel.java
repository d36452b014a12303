/*
 * Fetches the data for the description screen from IntelligentDescSDK. The first successful load
 * also fetches the marketing scenes for "feed_scene" and keeps them. It requests descriptions for
 * the chosen scene ids, or for the first scene if none is chosen, and attaches the scenes to the
 * result. Later loads reuse the kept scenes and request descriptions with the current sceneIds and
 * offerId, which IntelligentDescVM sets before each reload.
 */
package com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy;

import android.support.annotation.NonNull;

import com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.sdk.IntelligentDescSDK;
import com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.sdk.pojo.IntelligentDescData;
import com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.sdk.pojo.SceneItemData;
import com.alibaba.wireless.microsupply.mvvm.model.AModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;

import java.util.ArrayList;
import java.util.List;

class IntelligentDescModel extends AModel<IntelligentDescData> {

    private IntelligentDescSDK mStore;
    private List<String> sceneIds;
    private long offerId;
    private List<SceneItemData> sceneItemDataList;

    public IntelligentDescModel(@NonNull IntelligentDescSDK store) {
        this.mStore = store;
    }

    @Override
    public IntelligentDescData asyncLoadData() throws MVVMException {
        IntelligentDescData intelligentDescData = null;
        if (sceneItemDataList == null || sceneItemDataList.isEmpty()) {
            sceneItemDataList = mStore.getMarketingScenes("feed_scene");
            // With no scenes, null is returned and the kept list stays empty, so the next load
            // fetches the scenes again.
            if (!sceneItemDataList.isEmpty()) {
                List<String> request = new ArrayList<String>();
                // 没有选中 则默认选择第一个
                if (sceneIds == null || sceneIds.isEmpty()) {
                    // The default scene id goes only into this request and sceneIds is left
                    // unchanged; IntelligentDescVM.bindSceneVMs checks the same first scene on its
                    // side.
                    String firstSceneId = sceneItemDataList.get(0).getId();
                    request.add(firstSceneId);
                } else {
                    request.addAll(sceneIds);
                }
                intelligentDescData = mStore.getIntelligentDesc(request, offerId);
                intelligentDescData.setScenes(sceneItemDataList);
            }
        } else {
            // setScenes is not called on this result.
            intelligentDescData = mStore.getIntelligentDesc(sceneIds, offerId);
        }
        return intelligentDescData;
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
