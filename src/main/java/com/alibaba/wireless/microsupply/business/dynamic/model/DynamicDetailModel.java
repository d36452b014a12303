/*
 * Turns a feed detail response into the screen's UI model and handles the praise button.
 * transferData, an override of MtopModelSupport, keeps the author login id and video url and fills
 * the shared DynamicDetailUIModel. actionPraise then reads and changes that same UI model, so it
 * depends on build having set the praise fields first.
 */
package com.alibaba.wireless.microsupply.business.dynamic.model;

import android.app.Activity;

import com.alibaba.wireless.microsupply.business_v2.home.feeds.FeedsHelper;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.FeedsPraiseResponseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.util.ToastUtil;

public class DynamicDetailModel extends MtopModelSupport {

    public DynamicDetailUIModel dynamicDetailUIModel = new DynamicDetailUIModel();
    public String authorLoginId;
    public String path;


    public DynamicDetailModel(MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object data) {

        // The cast assumes the api's payload is a FeedDetailResponseData; any other type throws
        // ClassCastException.
        FeedDetailResponseData responseData = (FeedDetailResponseData) data;
        authorLoginId = responseData.getAuthorLoginId();
        path = responseData.getVideoUrl();
        dynamicDetailUIModel.build(responseData);
        return dynamicDetailUIModel;
    }


    /**
     * Optimistic update: the UI flips at once, and only a failed request rolls it back. Example:
     * not praised with a count of 5 becomes praised with 6; on failure it goes back to not praised
     * with 5 and shows a toast with the error message.
     */
    public void actionPraise(Activity activity, long fId) {
        boolean originState = dynamicDetailUIModel.hasPraised.get();
        //  step 1: toggle the praise state right away
        dynamicDetailUIModel.hasPraised.set(!originState);
        dynamicDetailUIModel.praiseSelected.set(!originState);
        //  step 2: modify the praise count by 1
        long originPraiseCount = dynamicDetailUIModel.praiseCount.get();

        long currPraiseCount = originState ? originPraiseCount - 1 : originPraiseCount + 1;
        dynamicDetailUIModel.praiseCount.set(currPraiseCount);

        //  step 3: send the praise request, restoring the old state on failure
        FeedsHelper.IPraiseCallback praiseCallback = new FeedsHelper.IPraiseCallback() {
            @Override
            public void onPraiseAnim() {
            }

            @Override
            public void onSuccess(FeedsPraiseResponseData responseData) {
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {

                dynamicDetailUIModel.hasPraised.set(originState);
                dynamicDetailUIModel.praiseSelected.set(originState);
                dynamicDetailUIModel.praiseCount.set(originPraiseCount);

                ToastUtil.showToast(errorMsg);
            }
        };

        // The requested state is the flipped value, so the server is asked to praise when
        // originState was false and to cancel otherwise; the id is sent as a string under the type
        // feed.
        FeedsHelper.actionPraise(activity, "feed", String.valueOf(fId), !originState, praiseCallback);
    }

}
