/*
 * Response model for the intelligent description request. data wraps the generated description
 * strings under result, and scenes carries a list of SceneItemData next to it. It extends
 * BaseOutDo so requestNetwork can parse into it.
 */
package com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.sdk.pojo;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class IntelligentDescData extends BaseOutDo {

    private IntelligentDescList data;

    private List<SceneItemData> scenes;

    public IntelligentDescList getData() {
        return data;
    }

    public void setData(IntelligentDescList data) {
        this.data = data;
    }

    public List<SceneItemData> getScenes() {
        return scenes;
    }

    public void setScenes(List<SceneItemData> scenes) {
        this.scenes = scenes;
    }

    /**
     * Matches the response's data object; its result field holds the description texts.
     */
    public static class IntelligentDescList {
        private List<String> result;

        public List<String> getResult() {
            return result;
        }

        public void setResult(List<String> result) {
            this.result = result;
        }
    }
}
