/*
 * Response model for the marketing-scenes request, extending BaseOutDo. The scene list sits two
 * levels down at data.result, which is why callers null-check each level.
 */
package com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.sdk.pojo;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class SceneResponseData extends BaseOutDo {

    private SceneListData data;

    public SceneListData getData() {
        return data;
    }

    public void setData(SceneListData data) {
        this.data = data;
    }

    public static class SceneListData {
        List<SceneItemData> result;

        public List<SceneItemData> getResult() {
            return result;
        }

        public void setResult(List<SceneItemData> result) {
            this.result = result;
        }
    }
}
