/*
 * Turns each follow-feed response page into the shared MyFollowUIModel and keeps the paging and
 * empty-state values that callers read. transferData reads the cursor of the request just answered
 * and hands it to MyFollowUIModel.build, where zero replaces the list and any other value appends
 * to it. It then copies the next cursor, the last-page flag and the other response values into
 * public fields. The empty-state image and jump URLs are held in fields and mirrored into
 * InitDataPre storage, so getEmptyImage and getEmptyJump can answer from storage before any
 * response arrives. mergePage joins pages at the response level, and the read helpers look at the
 * last item, or a given item, of the built list.
 */
package com.alibaba.wireless.microsupply.feed.home.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.microsupply.feed.home.MyFollowFrag;
import com.alibaba.wireless.microsupply.feed.home.mtop.FollowResponseData;
import com.alibaba.wireless.microsupply.feed.promotion.PromotionManager;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class MyFollowModel extends MtopModelSupport {
    private static final String EMPTY_IMAGE = "empty_image";
    private static final String EMPTY_JUMP = "empty_jump";
    public MyFollowUIModel myFollowUIModel = new MyFollowUIModel();
    /**
     * Next-page cursor copied from the latest response; a value of -1 also forces isLastPage to
     * true.
     */
    public long offsetId;
    public boolean isLastPage;
    public int identify;
    public boolean hasRelation;
    /**
     * Chooses which request parameter holds the cursor: "offset" for MyFollowFrag.FILTER_SEARCH,
     * "offsetId" for anything else.
     */
    public int type;
    /**
     * These start as "" rather than null, so the equals checks in transferData and the isEmpty
     * checks in the getters work before any response has arrived.
     */
    public String imageUrl = "";
    public String jumpUrl = "";

    public MyFollowModel(Context context, MtopApi api, int type) {
        super(api);
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public Object transferData(Object result) {
        FollowResponseData followResponseData = (FollowResponseData) result;
        // A cursor of 0 marks a first page, so build replaces the list instead of appending to it.
        long offset = 0;
        if (this.type == MyFollowFrag.FILTER_SEARCH) {
            offset = (long) getApi().get("offset");
        } else {
            offset = (long) getApi().get("offsetId");
        }
        myFollowUIModel.build(followResponseData, offset);
        identify = followResponseData.identify;
        isLastPage = followResponseData.isLastPage;
        offsetId = followResponseData.offset;
        // For example, a response with offset -1 and isLastPage false still ends paging here.
        if (offsetId == -1) {
            isLastPage = true;
        }
        hasRelation = followResponseData.hasRelation;
        // Only a non-empty, changed URL is stored, so an empty value in a later response keeps the
        // earlier one, and an unchanged one skips the storage write.
        if (!TextUtils.isEmpty(followResponseData.imageUrl) && !imageUrl.equals(followResponseData.imageUrl)) {
            imageUrl = followResponseData.imageUrl;
            InitDataPre.getInstance().setString(EMPTY_IMAGE, imageUrl);
        }
        if (!TextUtils.isEmpty(followResponseData.jumpUrl) && !jumpUrl.equals(followResponseData.jumpUrl)) {
            jumpUrl = followResponseData.jumpUrl;
            InitDataPre.getInstance().setString(EMPTY_JUMP, jumpUrl);
        }
        PromotionManager.init(followResponseData);
        return myFollowUIModel;
    }

    /**
     * True only when both URLs resolve to non-empty text, either from the fields or from storage.
     */
    public boolean hasSetEmpty() {
        String imageUrl = getEmptyImage();
        String jumpUrl = getEmptyJump();
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(jumpUrl)) {
            return true;
        }
        return false;
    }

    /**
     * Checks the field first and then the stored value, which is copied into the field so later
     * calls skip storage; returns "" when neither has one.
     */
    public String getEmptyImage() {
        String empty = "";
        if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        } else {
            String url = InitDataPre.getInstance().getString(EMPTY_IMAGE, empty);
            if (!TextUtils.isEmpty(url)) {
                imageUrl = url;
                return url;
            }
        }
        return empty;
    }

    public String getEmptyJump() {
        String empty = "";
        if (!TextUtils.isEmpty(jumpUrl)) {
            return jumpUrl;
        } else {
            String url = InitDataPre.getInstance().getString(EMPTY_JUMP, empty);
            if (!TextUtils.isEmpty(url)) {
                jumpUrl = url;
                return jumpUrl;
            }
        }
        return empty;
    }


    public boolean isNoData() {
        return myFollowUIModel == null || myFollowUIModel.list.get() == null || myFollowUIModel.list.get().size() == 0;
    }

    public long offsetId() {
        return offsetId;
    }

    public long latestId() {
        long latestId = 0;
        // Reads the last wrapper in the built list; the result is 0 when the model or list is
        // missing or the list is empty.
        if (myFollowUIModel != null && myFollowUIModel.list.get() != null && myFollowUIModel.list.get().size() != 0) {
            ViewModelPOJO<MyFollowOffer> viewModelPOJO = (ViewModelPOJO<MyFollowOffer>) myFollowUIModel.list.get().get(myFollowUIModel.list.get().size() - 1);
            latestId = viewModelPOJO.getPojo().id;
        }
        return latestId;
    }

    public long latestUpdateTime() {
        long latestTime = 0;
        if (myFollowUIModel != null && myFollowUIModel.list.get() != null && myFollowUIModel.list.get().size() != 0) {
            ViewModelPOJO<MyFollowOffer> viewModelPOJO = (ViewModelPOJO<MyFollowOffer>) myFollowUIModel.list.get().get(myFollowUIModel.list.get().size() - 1);
            latestTime = viewModelPOJO.getPojo().modifiedTime();
        }
        return latestTime;
    }


    /**
     * Only emptiness is checked here, so pos must still lie within the list.
     */
    public MyFollowOffer getItem(int pos) {
        if (myFollowUIModel != null && myFollowUIModel.list.get() != null && myFollowUIModel.list.get().size() != 0) {
            ViewModelPOJO<MyFollowOffer> viewModelPOJO = (ViewModelPOJO<MyFollowOffer>) myFollowUIModel.list.get().get(pos);
            return viewModelPOJO.getPojo();
        }
        return null;
    }

    @Override
    public void mergePage(Object src, Object add) {
        FollowResponseData srcResponseData = (FollowResponseData) src;
        FollowResponseData addResponseData = (FollowResponseData) add;
        // Keeps the newer page's last-page flag and cursor and appends its feedList to src, so
        // src.feedList must be non-null. If either page is null, src is left unchanged.
        if (srcResponseData != null && addResponseData != null) {
            srcResponseData.isLastPage = addResponseData.isLastPage;
            srcResponseData.feedList.addAll(addResponseData.feedList);
            srcResponseData.offset = addResponseData.offset;
        }
    }


}
