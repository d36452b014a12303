/*
 * Offer payload whose pictures are split into main and detail lists. The two methods treat them as
 * one sequence, main images first, then detail images.
 */
package com.alibaba.wireless.microsupply.share.model;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShareOfferResponseData implements IMTOPDataObject {
    public String title;
    public String description;
    public String price;
    public ArrayList<String> mainImages;
    public ArrayList<String> detailImages;
    public String url;

    /**
     * A null list counts as zero, so an offer without images gives 0.
     */
    public int allImageCount() {
        int count = 0;
        if (mainImages != null) {
            count += mainImages.size();
        }
        if (detailImages != null) {
            count += detailImages.size();
        }
        return count;
    }

    /**
     * With 3 main and 2 detail images, index 1 gives main[1] and index 4 becomes 4-3=1, giving
     * detail[1]. Index 5 or beyond gives an empty string.
     */
    public String getImageUrlByIndex(int index) {
        if (mainImages != null && mainImages.size() > index) {
            return mainImages.get(index);
        } else {
            index -= mainImages == null ? 0 : mainImages.size();
            if (detailImages != null && detailImages.size() > index) {
                return detailImages.get(index);
            }
        }
        return "";
    }
}
