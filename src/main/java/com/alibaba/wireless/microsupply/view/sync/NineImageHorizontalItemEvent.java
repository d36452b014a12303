/*
 * A click event for a horizontal nine-image view. It carries the clicked position, the bound data
 * object, a caller-set "more item" flag, and the image URL list. Listeners get the URLs capped at
 * nine through getTargetImageUrls.
 */
package com.alibaba.wireless.microsupply.view.sync;

import java.util.ArrayList;
import java.util.List;

/**
 * 圖片的點擊事件
 */
public class NineImageHorizontalItemEvent {

    /**
     * 是那張圖片被點擊了
     */
    public int position;

    /**
     * Set by the caller, unlike NineImageItemClickEvent, which derives the flag from the position.
     */
    boolean isMoreItem = false;

    public Object data;

    private ArrayList<String> targetImageUrl;

    private List<String> imageUrls;

    public NineImageHorizontalItemEvent(int position,Object data,List<String> imageUrls, boolean isMoreItem) {
        this.position = position;
        this.imageUrls = imageUrls;
        this.data = data;
        this.isMoreItem = isMoreItem;
    }

    public boolean isMoreItem() {
        return isMoreItem;
    }


    /**
     * Builds the capped list on first call and caches it, for example twelve URLs give the first
     * nine. If imageUrls is null, this returns null and nothing is cached.
     */
    public ArrayList<String> getTargetImageUrls() {
        //允许九图
        if (targetImageUrl != null) {
            return targetImageUrl;
        }
        if (imageUrls != null) {
            targetImageUrl = new ArrayList<>();
            if (imageUrls.size() > 9) {
                targetImageUrl.addAll(imageUrls.subList(0, 9));
            } else {
                targetImageUrl.addAll(imageUrls);
            }
        }
        return targetImageUrl;
    }
}
