/*
 * A click event for a nine-image grid. It carries the clicked position, the bound data object and
 * the image URLs, and it can give listeners those URLs capped at nine.
 */
package com.alibaba.wireless.microsupply.view.sync;

import java.util.ArrayList;
import java.util.List;

/**
 * 圖片的點擊事件
 */
public class NineImageItemClickEvent {

    /**
     * 是那張圖片被點擊了
     */
    public int position;

    public Object data;

    private ArrayList<String> targetImageUrl;

    private List<String> imageUrls;

    public NineImageItemClickEvent(int position, Object data, List<String> imageUrls) {
        this.position = position;
        this.imageUrls = imageUrls;
        this.data = data;
    }

    public boolean isMoreItem() {
        // Positions 9 and above, the tenth slot onward, count as the "more" item, for example
        // position 9 returns true and 8 returns false.
        return position >= 9;
    }

    /**
     * Caches the list from the first call; for example, fifteen URLs give indices 0 to 8. A null
     * source returns null, and the cache then stays empty.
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
