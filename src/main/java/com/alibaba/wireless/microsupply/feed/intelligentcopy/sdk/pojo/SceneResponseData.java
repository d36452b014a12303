/*
 * Response body for the marketing scenes request, which wraps the scene list as data.result;
 * getData is narrowed to SceneListData so callers read the list without casting.
 */
package com.alibaba.wireless.microsupply.feed.intelligentcopy.sdk.pojo;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class SceneResponseData extends BaseOutDo{

    private SceneListData data;

    @Override
    public SceneListData getData() {
        return data;
    }

    public void setData(SceneListData data) {
        this.data = data;
    }

    public static class SceneListData{

        List<SceneItemData> result;

        public List<SceneItemData> getResult() {
            return result;
        }

        public void setResult(List<SceneItemData> result) {
            this.result = result;
        }
    }
}
