/*
 * Plain data for one forwarded item decoded from an MTOP response, with helpers that sort
 * memberRank into three display classes. Each check compares against a fixed string, so an unknown
 * non-empty rank matches none of them.
 */
package com.alibaba.wireless.microsupply.feed.home.pojo;

import android.text.TextUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ForwardListItemData implements IMTOPDataObject {

    public long id;
    public long feedId;
    public long time;
    public String loginID;
    public String supplierIcon;
    public String supplierName;
    public long offerId;
    public String description;
    public double minPrice;
    public double maxPrice;
    public int isDelete;
    public int forwardFeed;
    public int isDown;
    //展示类型  0代表图片，1代表视频
    public int mediaType;

    public String memberStatusHint;//阿里B类提示

    public String memberRank;

    public String btnTxt;
    public String btnUrl;

    /**
     * Kind codes with the same values as those on MyForwardOffer for forwardFeed and mediaType.
     */
    public static int GOODS=0;
    public static int DYNAMIC=1;
    public static int DYNAMIC_NEW=2;

    public static int TYPE_PICTURE=0;
    public static int TYPE_VIDEO=1;


    /**
     * A null or empty rank counts as normal, as does CHT_SHOP.
     */
    public boolean isRankNormal() {
        if (TextUtils.isEmpty(memberRank)) {
            return true;
        } else if ("CHT_SHOP".equals(memberRank)) {
            return true;
        }

        return false;
    }

    public boolean isRankGray() {
        // equals is called on the literal, so a null memberRank returns false instead of throwing.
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
