/*
 * Plain data for one goods timeline entry decoded from an MTOP response: offer and supplier
 * details, the price range, media, the benefit, and the viewer's interaction flags and counts. The
 * rank helpers classify memberRank as ForwardListItemData does: null, empty or CHT_SHOP is normal,
 * CHT_POSSIBLE_SHOP is grey, INVALID_SHOP is black, and any other value is none of these.
 */
package com.alibaba.wireless.microsupply.feed.home.pojo;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.supplier.detail.helper.SingleOfferBenefit;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GoodsTLListItemData implements IMTOPDataObject {

    public long publishTime;

    public long offerType;

    public long offerId;
    public long feedId;
    public long videoId;
    public String supplierLoginId;
    public String supplierIcon;
    public String supplierName;
    public String memberStatusHint;//阿里B类提示

    public String memberRank;

    public double minPrice;
    public double maxPrice;

    public String coverImage;
    public String videoUrl;
    public List<String> images;

    public String description;

    public SingleOfferBenefit benefit;

    public boolean supportShareActivity;

    public boolean canBeForwarded;
    public boolean beForwarded;
    public boolean beStared;
    public boolean bePraised;

    public long praiseCount;
    public long saleCount;
    public long relatedOfferCount;

    public int feedType;

    //展示类型  0代表图片，1代表视频
    public int mediaType;

    public boolean isRankNormal() {
        if (TextUtils.isEmpty(memberRank)) {
            return true;
        } else if ("CHT_SHOP".equals(memberRank)) {
            return true;
        }

        return false;
    }


    /**
     * Putting the literal first keeps a null rank from throwing; it simply yields false.
     */
    public boolean isRankGray() {
        if ("CHT_POSSIBLE_SHOP".equals(memberRank)) {
            return true;
        }
        return false;
    }

    public boolean isRankBlack() {
        if ("INVALID_SHOP".equals(memberRank)) {
            return true;
        }

        return false;
    }

}
