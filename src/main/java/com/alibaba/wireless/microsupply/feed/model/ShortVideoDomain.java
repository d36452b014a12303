/*
 * Adapts paged short-video query results for the MVVM layer. transferData casts each raw response
 * and rebuilds one shared ShortVideoUIModel, then hands that model back. mergePage folds a newly
 * loaded page into the previous response, so the video list grows across pages. isLastPage and
 * hasData read the same model, so they reflect only responses that have already passed through
 * transferData.
 */
package com.alibaba.wireless.microsupply.feed.model;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailModel;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoQueryPagedVideosResponseData;

import java.util.List;

public class ShortVideoDomain extends MtopModelSupport {

    /**
     * transferData reuses this one instance for every response, changing and returning it rather
     * than creating a new one.
     */
    public ShortVideoUIModel shortVideoUIModel = new ShortVideoUIModel();

    public ShortVideoDomain(MtopApi mtopApi) {
        super(mtopApi);
    }


    @Override
    public Object transferData(Object data) {
        TaobaoSvideoQueryPagedVideosResponseData shortVideoResponse = (TaobaoSvideoQueryPagedVideosResponseData)data;
        shortVideoUIModel.build(shortVideoResponse);
        return shortVideoUIModel;
    }

    @Override
    public void mergePage(Object pre, Object current) {
        TaobaoSvideoQueryPagedVideosResponseData preData = (TaobaoSvideoQueryPagedVideosResponseData)pre;
        TaobaoSvideoQueryPagedVideosResponseData  currentData = (TaobaoSvideoQueryPagedVideosResponseData)current;
        // Appends the new videos onto the earlier response's list in place, then copies the page
        // number; for example, 10 earlier videos plus 10 new ones gives 20 with currentPage 2. If
        // either video list is null, only the page number moves, and a null response skips both
        // steps.
        if (preData != null && currentData != null) {
            List<VideoDetailModel> preVideos = preData.getData().getData();
            List<VideoDetailModel> currentVideos = currentData.getData().getData();
            if (preVideos != null && currentVideos != null) {
                preVideos.addAll(currentVideos);
            }
            preData.getData().setCurrentPage(currentData.getData().getCurrentPage());
        }
    }

    public boolean isLastPage() {
        // A missing model is treated as having no further pages.
        if(shortVideoUIModel != null){
            return shortVideoUIModel.isLastPage();
        }
        return true;
    }

    public boolean hasData(){
        return shortVideoUIModel.hasData();
    }
}
