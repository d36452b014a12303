/*
 * Response body of the intelligent description request: a data wrapper whose result holds the
 * description strings, plus a list of scenes beside it.
 */
package com.alibaba.wireless.microsupply.feed.intelligentcopy.sdk.pojo;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class IntelligentDescData extends BaseOutDo {

    private IntelligentDescList data;

    private List<SceneItemData> scenes;

    /**
     * Overrides BaseOutDo.getData with the narrower IntelligentDescList type, so callers reach
     * result without a cast.
     */
    @Override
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
