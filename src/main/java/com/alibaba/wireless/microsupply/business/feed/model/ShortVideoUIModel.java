/*
 * Builds the observable list for a video list screen: a header row on page 1, then one row per
 * video, each tagged through itemLayout with the layout to inflate. build records the page
 * counters from the response. It then either replaces the list (page 1) or appends only the videos
 * beyond those already shown. hasData counts displayed rows excluding the header, while
 * isListEmpty looks at the raw video list from the last response.
 */
package com.alibaba.wireless.microsupply.business.feed.model;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailModel;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoQueryPagedVideosResponseData;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoUIModel {
    private OBListField list = new OBListField();
    private List< VideoDetailModel> detailModels = new ArrayList<>();
    public OBField<String> recent_text = new OBField<>("最近14天的视频");

    public int errorCode;
    public int totalCount;
    public int totalPage;
    public int pageSize;
    public int currentPage;



    public void build(TaobaoSvideoQueryPagedVideosResponseData responseData) {
        // The response and its inner data must be non-null; every counter below is read from them.
        detailModels =  responseData.getData().getData();
        errorCode     = responseData.getErrorCode();
        totalCount    = responseData.getData().getTotalCount();
        totalPage     = responseData.getData().getTotalPage();
        pageSize      = responseData.getData().getPageSize();
        currentPage   = responseData.getData().getCurrentPage();
        List<ViewModelPOJO> list = new ArrayList<>();
        if (currentPage == 1) {
            ViewModelPOJO pojoFirst = POJOBuilder.build()
                    .addField("itemLayout", R.layout.activity_video_item_first);
            list.add(pojoFirst);

        }
        // the first entry of this.list is the header item, so it is not counted
        int offset = 0;
        if(currentPage != 1 && this.list != null && this.list.get() != null){
            // With a header plus 10 videos (11 rows) and a page-2 response holding 20 accumulated
            // videos, the offset is 10 and indices 10 to 19 are appended.
            offset = this.list.get().size()-1;
        }
        if (detailModels != null) {
            for (int i = offset; i < detailModels.size(); i++) {
                VideoDetailModel p = detailModels.get(i);
                ViewModelPOJO viewmodel = POJOBuilder.build(p).addField("itemLayout", R.layout.activity_video_item_no_first);
                list.add(viewmodel);
            }
        }
        if (this.list != null) {
            if(currentPage == 1){
                // Page 1 replaces every earlier row, header included, with the new header and
                // videos.
                this.list.set(list);
            }else {
                this.list.addAll(list);
            }
        }
    }

    public boolean isListEmpty(){
        return detailModels == null || detailModels.size()== 0;
    }
    public boolean isLastPage(){
        // True when the current page has reached the total, e.g. page 2 of 2.
        return currentPage>=totalPage;
    }
    public boolean hasData(){
        // Greater than 1 because the header row alone does not count as data.
        return  list != null && list.get() != null && list.get().size() > 1;
    }
}
