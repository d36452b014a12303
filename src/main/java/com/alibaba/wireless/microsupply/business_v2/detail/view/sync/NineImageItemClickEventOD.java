/*
 * Click event from a nine-image grid. It carries the clicked position, an attached data object and
 * the full image list. It lazily builds the list of at most nine URLs to show.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.view.sync;

import java.util.ArrayList;
import java.util.List;

public class NineImageItemClickEventOD {
    public int position;
    public Object data;

    private List<String> imageUrls;

    private ArrayList<String> targetImageUrl;

    public boolean isMoreItem(){
        // Any position of 9 or more counts as the "more" item.
        return position >= 9;//点击“更多”item
    }

    /**
     * Built once and cached. Later changes to imageUrls are not reflected. If imageUrls is null,
     * it returns null and tries again on the next call. Example: 12 URLs yield the first 9.
     */
    public ArrayList<String> getTargetImageUrls(){
        //返回指定要显示的图片
        //1、imageUrls.size()会有可能大于9
        //2、如果仅仅是显示前9张，则需要从中抽取前9张图片
        if(targetImageUrl != null){
            return targetImageUrl;
        }

        if(imageUrls != null) {
            targetImageUrl = new ArrayList<String>();

            if(imageUrls.size() > 9){
                targetImageUrl.addAll(imageUrls.subList(0, 9));
            }else{
                targetImageUrl.addAll(imageUrls);
            }
        }

        return targetImageUrl;
    }


    public NineImageItemClickEventOD(int position, Object data, List<String> images) {
        this.position = position;
        this.imageUrls = images;
        this.data = data;
    }
}
