/*
 * Converts paged short-video query responses into ShortVideoUIModel. transferData hands each
 * response to the UI model's build. mergePage appends a newly fetched page's videos onto the
 * accumulated response and copies its page number. isLastPage and hasData answer from the UI
 * model.
 */
package com.alibaba.wireless.microsupply.business.feed.model;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailModel;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoQueryPagedVideosResponseData;

import java.util.List;

public class ShortVideoDomain extends MtopModelSupport {
    public ShortVideoUIModel shortVideoUIModel  = new ShortVideoUIModel();

    public ShortVideoDomain(MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object data) {
        TaobaoSvideoQueryPagedVideosResponseData responseData= (TaobaoSvideoQueryPagedVideosResponseData) data;
        shortVideoUIModel.build(responseData);
        return shortVideoUIModel;
    }

    @Override
    public void mergePage(Object nowData, Object delta) {
        TaobaoSvideoQueryPagedVideosResponseData nowResponose = (TaobaoSvideoQueryPagedVideosResponseData)nowData;
        TaobaoSvideoQueryPagedVideosResponseData newRes = (TaobaoSvideoQueryPagedVideosResponseData)delta;

        if(nowResponose != null && newRes != null) {
            // Both responses must have non-null inner data objects, otherwise these chained calls
            // throw.
            List<VideoDetailModel> nowList = nowResponose.getData().getData();
            List<VideoDetailModel> newList = newRes.getData().getData();
            if(nowList != null && newList != null){
                nowList.addAll(newList);
            }
            // The page number is copied even when one of the lists was null and nothing was
            // appended.
            nowResponose.getData().setCurrentPage(newRes.getData().getCurrentPage());
        }
    }

    public boolean isLastPage(){
        // A missing UI model is treated as the last page, so no further page is requested.
        return shortVideoUIModel!=null?shortVideoUIModel.isLastPage():true;
    }
    public boolean hasData(){

        return shortVideoUIModel.hasData();
    }
}
