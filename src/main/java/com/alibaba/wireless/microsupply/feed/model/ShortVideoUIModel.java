/*
 * Turns one paged video response into list items for display. Page 1 replaces the observable list
 * with a header item followed by the videos, and later pages append only the videos not yet shown.
 * The page counters copied from the response drive isLastPage, and hasData discounts the header.
 */
package com.alibaba.wireless.microsupply.feed.model;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.video.shortvideo.R;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailModel;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoQueryPagedVideosResponseData;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoUIModel {

    public int errorCode;
    public int totalCount;
    public int totalPage;
    public int pageSize;
    public int currentPage;
    /**
     * Observable label with a fixed initial text; build never changes it.
     */
    public OBField<String> recent_text = new OBField<>("最近14天的视频");

    public void build(TaobaoSvideoQueryPagedVideosResponseData responseData){
        detailModels = responseData.getData().getData();

        errorCode = responseData.getErrorCode();
        totalCount = responseData.getData().getTotalCount();
        totalPage = responseData.getData().getTotalPage();
        pageSize = responseData.getData().getPageSize();
        currentPage = responseData.getData().getCurrentPage();

        List<Object> currentDetailModels = new ArrayList<>();

        // Only the first page gets this header row, which uses a layout distinct from the video
        // rows.
        if(currentPage == 1) {
            currentDetailModels.add(POJOBuilder.build().addField("itemLayout", R.layout.activity_video_item_first));
        }

        int insertStartPos = 0;

        // The list holds a header item, so its size minus one is the number of videos already shown
        if(currentPage != 1){
            if(list != null && list.get() != null) {
                insertStartPos = list.get().size() -1 ;
            }
        }
        if(detailModels != null) {
            // Starting at insertStartPos skips entries already displayed, which fits a response
            // whose list also holds earlier pages, as mergePage produces. With a header plus 10
            // videos shown, insertStartPos is 10, so a 20-video list adds indices 10 to 19.
            for (int index = insertStartPos; index < detailModels.size(); index++) {
                VideoDetailModel detailModel = detailModels.get(index);
                currentDetailModels.add(POJOBuilder.build(detailModel).addField("itemLayout", R.layout.activity_video_item_no_first));
            }
        }

        if(list != null) {
            // Page 1 replaces everything, so a refresh drops the old items instead of appending to
            // them.
            if (currentPage == 1) {
                list.set(currentDetailModels);
            } else {
                list.addAll(currentDetailModels);
            }
        }
    }

    private OBListField list = new OBListField();
    private List<VideoDetailModel> detailModels = new ArrayList<>();

    public boolean isListEmpty(){
        return detailModels == null || detailModels.size() == 0;
    }

    public boolean isLastPage(){
        // True once the current page reaches the total, as on page 3 of 3; before any build both
        // counters are 0, so it is also true then.
        return currentPage >= totalPage;
    }

    public boolean hasData(){
        // The size must exceed one because page 1 puts a header item in the list ahead of the
        // videos.
        return (list != null && list.get() != null && list.get().size() > 1);
    }
}
