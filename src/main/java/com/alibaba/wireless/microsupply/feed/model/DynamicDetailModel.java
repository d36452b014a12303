/*
 * Loads one feed detail. The response is cast to FeedDetailResponseData, its author login id,
 * video URL and cover image are kept on this model, and a DynamicDetailUIModel is built from it
 * and returned. actionPraise toggles the praise state on that UI model at once, then asks
 * FeedsHelper to send the change, and puts the old values back if the request fails.
 */
package com.alibaba.wireless.microsupply.feed.model;

import android.app.Activity;

import com.alibaba.wireless.microsupply.business.dynamic.model.FeedDetailResponseData;
import com.alibaba.wireless.microsupply.feed.home.FeedsHelper;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.util.ToastUtil;

public class DynamicDetailModel extends MtopModelSupport {

    public DynamicDetailUIModel dynamicDetailUIModel = new DynamicDetailUIModel();

    public String authorLoginId;

    public String path;

    public String coverImage;

    public DynamicDetailModel(MtopApi request) {
        super(request);
    }

    public Object transferData(Object mtopResponseData) {
        FeedDetailResponseData data = (FeedDetailResponseData) mtopResponseData;
        authorLoginId = data.getAuthorLoginId();
        path = data.getVideoUrl();
        coverImage = data.videoCoverImg;
        dynamicDetailUIModel.build(data);
        return dynamicDetailUIModel;
    }

    public void actionPraise(Activity activity, final long id) {
        // modify数据
        final boolean hasPraised = dynamicDetailUIModel.hasPraised.get();
        dynamicDetailUIModel.hasPraised.set(!hasPraised);
        dynamicDetailUIModel.praiseSelected.set(!hasPraised);
        final long praisedCount = dynamicDetailUIModel.praiseCount.get();
        long newPraisedCount = hasPraised ? praisedCount - 1 : praisedCount + 1;
        dynamicDetailUIModel.praiseCount.set(newPraisedCount);
        // 网络请求
        FeedsHelper.IPraiseCallback praiseCallback = new FeedsHelper.IPraiseCallback() {

            public void onPraiseAnim() {
            }

            public void onFail(String code, String msg) {
                dynamicDetailUIModel.hasPraised.set(hasPraised);
                dynamicDetailUIModel.praiseSelected.set(hasPraised);
                dynamicDetailUIModel.praiseCount.set(praisedCount);
                ToastUtil.showToast(msg);
            }

            // Success changes nothing, so the count set here stays in place and the response's
            // praiseCount is not applied.
            public void onSuccess(FeedsPraiseResponseData responseData) {

            }
        };
        FeedsHelper.actionPraise(activity, "feed", String.valueOf(id), !hasPraised, praiseCallback);
    }

}
