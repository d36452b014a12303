/*
 * Turns follow-feed responses into a MyFollowUIModel and keeps the paging state for that feed.
 * transferData builds the UI model and records the identify value, relation flag, last-page flag
 * and next offset. It also saves the empty-state image and jump URLs in InitDataPre, so
 * getEmptyImage and getEmptyJump can return them later, from memory or from that store. mergePage
 * appends a later page's feed to the current response, and the remaining accessors read the last
 * item or a given item from the UI model's list.
 */
package com.alibaba.wireless.microsupply.business.homepage.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.microsupply.business.homepage.MyFollowFrag;
import com.alibaba.wireless.microsupply.business.homepage.mtop.FollowResponseData;
import com.alibaba.wireless.microsupply.business.promotion.PromotionManager;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class MyFollowModel extends MtopModelSupport {

    /**
     * InitDataPre keys for the stored empty-state image and jump URLs.
     */
    private static final String EMPTY_IMAGE = "empty_image";

    private static final String EMPTY_JUMP = "empty_jump";

    public boolean isLastPage;
    public int identify;
    public boolean hasRelation;
    public MyFollowUIModel myFollowUIModel = new MyFollowUIModel();
    /**
     * Decides whether transferData reads the request's "offset" or its "offsetId" parameter.
     */
    public int type;// 首页、搜索标示
    public long offsetId;
    /**
     * These start as "" so the equals checks in transferData are safe, and so an empty value falls
     * back to the stored one in the getters.
     */
    public String imageUrl   = "";
    public String jumpUrl    = "";

    public MyFollowModel(Context context, MtopApi api, int type) {
        super(api);
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public Object transferData(Object data) {
        FollowResponseData response = (FollowResponseData)data;

        long offsetId;
        // Search requests carry their position under "offset" and all other types under
        // "offsetId". Whichever key is used must hold a Long, because it is cast and unboxed.
        if (type == MyFollowFrag.FILTER_SEARCH) {
            offsetId = (Long)getApi().get("offset");
        } else {
            offsetId = (Long)getApi().get("offsetId");
        }
        myFollowUIModel.build(response, offsetId);
        identify = response.identify;
        isLastPage = response.isLastPage;
        this.offsetId = response.offset;
        // An offset of -1 marks the last page even when the response flag says otherwise.
        if (response.offset == -1) {
            isLastPage = true;
        }

        this.hasRelation = response.hasRelation;

        // A URL is stored only when the response has a non-empty one that differs from the current
        // one. An empty URL in a response keeps the previous value.
        if (!TextUtils.isEmpty(response.imageUrl) && !imageUrl.equals(response.imageUrl)) {
            this.imageUrl = response.imageUrl;
            InitDataPre.getInstance().setString(EMPTY_IMAGE, imageUrl);
        }
        if (!TextUtils.isEmpty(response.jumpUrl) && !jumpUrl.equals(response.jumpUrl)) {
            this.jumpUrl = response.jumpUrl;
            InitDataPre.getInstance().setString(EMPTY_JUMP, jumpUrl);
        }

        // Every transformed response is also handed to PromotionManager.
        PromotionManager.init(response);

        return myFollowUIModel;
    }

    /**
     * True only when both the image and the jump URL can be found, either in memory or in
     * InitDataPre.
     */
    public boolean hasSetEmpty() {
        String imageUrl = getEmptyImage();
        String jumpUrl = getEmptyJump();
        if (!TextUtils.isEmpty(imageUrl)
            && !TextUtils.isEmpty(jumpUrl)) {
            return true;
        } else {
            return false;
        }
    }
    public String getEmptyImage() {
        if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        } else {
            // Falls back to the stored value and keeps it in the field, so later calls skip the
            // store; "" when neither has one.
            String imageUrl = InitDataPre.getInstance().getString(EMPTY_IMAGE, "");
            if (!TextUtils.isEmpty(imageUrl)) {
                this.imageUrl = imageUrl;
                return imageUrl;
            }
        }
        return "";
    }

    public String getEmptyJump() {
        if (!TextUtils.isEmpty(jumpUrl)) {
            return jumpUrl;
        } else {
            // Same memory-then-store fallback as getEmptyImage, for the jump URL.
            String jumpUrl = InitDataPre.getInstance().getString(EMPTY_JUMP, "");
            if (!TextUtils.isEmpty(jumpUrl)) {
                this.jumpUrl = jumpUrl;
                return jumpUrl;
            }
        }
        return "";
    }

    /**
     * A missing UI model, a missing list and an empty list all count as no data.
     */
    public boolean isNoData() {
        if (myFollowUIModel == null || myFollowUIModel.list.get() == null
            || myFollowUIModel.list.get().size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public long offsetId() {
        return offsetId;
    }

    /**
     * Each list entry is expected to be a ViewModelPOJO wrapping a MyFollowOffer. This returns the
     * id of the last entry, or 0 when the list is empty or missing.
     */
    public long latestId() {
        if (myFollowUIModel == null || myFollowUIModel.list.get() == null
            || myFollowUIModel.list.get().size() == 0) {
            return 0L;
        } else {
            return ((MyFollowOffer)((ViewModelPOJO)myFollowUIModel.list.get().get(myFollowUIModel.list.get().size() - 1)).getPojo()).id;
        }
    }

    /**
     * The modified time of the last entry, in milliseconds; it is 0 when the list is empty or that
     * entry's time can't be parsed.
     */
    public long latestUpdateTime() {
        if (myFollowUIModel == null || myFollowUIModel.list.get() == null
            || myFollowUIModel.list.get().size() == 0) {
            return 0L;
        } else {
            return ((MyFollowOffer)((ViewModelPOJO)myFollowUIModel.list.get().get(myFollowUIModel.list.get().size() - 1)).getPojo()).modifiedTime();
        }
    }

    /**
     * Returns null for an empty list; otherwise position must be a valid index into it.
     */
    public MyFollowOffer getItem(int position) {
        if (myFollowUIModel == null || myFollowUIModel.list.get() == null
            || myFollowUIModel.list.get().size() == 0) {
            return null;
        } else {
            return (MyFollowOffer)((ViewModelPOJO)myFollowUIModel.list.get().get(position)).getPojo();
        }
    }

    @Override
    public void mergePage(Object data1, Object data2) {
        FollowResponseData nowData = (FollowResponseData)data1;
        FollowResponseData newData = (FollowResponseData)data2;
        if (nowData == null || newData == null) {
            return;
        }

        nowData.isLastPage = newData.isLastPage;
        nowData.feedList.addAll(newData.feedList);
        nowData.offset = newData.offset;
    }
}
