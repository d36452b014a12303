/*
 * Holds the data an anchor fills in before and during a live broadcast, and checks it in three
 * stages that each return one of the integer result codes declared here. checkAnchor covers the
 * setup form, checkShareAnchor covers only title and cover for sharing, and checkStartAnchor
 * covers the video id, stream URL and group number set later in the start flow. Each check returns
 * SUCCESS (0) or the code of the first check that fails.
 */
package com.alibaba.wireless.live.business.anchor.model;

import android.text.TextUtils;

import com.alibaba.wireless.live.business.anchor.mtop.detail.LiveDetailNewResponse;
import com.taobao.taolive.sdk.model.common.Product;

import java.io.Serializable;
import java.util.List;

public class AnchorInfo implements Serializable {
    public static final int SUCCESS = 0;
    /**
     * 标题未填写
     */
    public static final int NO_TITLE = 1;
    /**
     * 封面未选择
     */
    public static final int NO_COVER_IMAGE = 2;
    /**
     * 定位未选择
     */
    public static final int NO_LOCATION = 3;
    /**
     * 未选择预约时间
     */
    public static final int NO_APPOINTMENT_TIME = 4;
    /**
     * 未选择标签
     */
    public static final int NO_TAG = 5;
    /**
     * 未选择码级
     */
    public static final int NO_CODE_LEVEL = 6;
    /**
     * startAnchor调用时 videoid没获取到
     */
    public static final int NO_VIDEO_ID = 7;
    /**
     * startAnchor调用时 inputStreamUrl没获取到
     */
    public static final int NO_STREAM_URL = 8;
    /**
     * startAnchor调用时 群号没获取到
     */
    public static final int NO_CHAT_NUM = 9;


    public String title;
    public String coverImage;
    public int maxItemNum;
    public long parseCount;
    public List<ItemDo> itemList;
    public List<Product> curItemList;
    public int curItemNum;

    public String[] tags;//标签
    /**
     * Code level starts at 2, so a fresh instance passes the codeLevel check in checkAnchor; only
     * a value set to 0 or below fails it.
     */
    public int codeLevel = 2;//码级
    public String location;//定位
    public String longAndLat;//经纬度

    public Long appointmentTime;//预约时间

    public String anchorName;
    public String anchorAvator;
    public long totalJoinCount;
    /**
     * Empty by default rather than null; AnchorBusiness.startLive copies it as-is into the
     * start-live request.
     */
    public String sourceType = "";

    public LiveDetailNewResponse.WeexBundleUrl weexBundleUrl;

    /**
     * 以下三个字段由 checkStartAnchor 校验
     */
    public String videoId;
    public String inputStreamUrl;
    public String groupChatNum;

    /**
     * 检查标题、封面、标签和码级；码级不大于0时返回NO_CODE_LEVEL
     */
    public int checkAnchor() {
        // Checks run in a fixed order and the first failure wins: with title "a", coverImage empty
        // and tags null, the result is NO_COVER_IMAGE (2), not NO_TAG.
        if (TextUtils.isEmpty(title)) {
            return NO_TITLE;
        } else if (TextUtils.isEmpty(coverImage)) {
            return NO_COVER_IMAGE;
        } else if (tags == null || tags.length <= 0) {
            return NO_TAG;
        } else if (codeLevel <= 0) {
            return NO_CODE_LEVEL;
        }
        return SUCCESS;
    }

    /**
     * 分享前检查是否填写标题和封面
     */
    public int checkShareAnchor() {
        if (TextUtils.isEmpty(title)) {
            return NO_TITLE;
        } else if (TextUtils.isEmpty(coverImage)) {
            return NO_COVER_IMAGE;
        }
        return SUCCESS;
    }

    /**
     * Checks video id, then stream URL, then group chat number; null and empty strings both fail
     * through TextUtils.isEmpty.
     */
    public int checkStartAnchor() {
        if (TextUtils.isEmpty(videoId)) {
            return NO_VIDEO_ID;
        }

        if (TextUtils.isEmpty(inputStreamUrl)) {
            return NO_STREAM_URL;
        }

        if (TextUtils.isEmpty(groupChatNum)) {
            return NO_CHAT_NUM;
        }
        return SUCCESS;
    }

    /**
     * Builds a sample instance that passes checkAnchor because title, cover, one tag and code
     * level 1 are set; the stream fields stay null, so checkStartAnchor on it returns NO_VIDEO_ID.
     */
    public static AnchorInfo getDebugInfo() {
        AnchorInfo info = new AnchorInfo();
        info.title = "test";
        info.coverImage = "https://img.alicdn.com/tps/TB13N_OHFXXXXaMapXXXXXXXXXX-520-280.jpg";
        info.tags = new String[]{"test1"};
        info.codeLevel = 1;
        info.location = "杭州";
        info.sourceType = "shop";

        return info;
    }

    public static class ItemDo implements Serializable {
        public long itemId;
        public String itemTitle;
        public String itemImg;
        public String discountPrice;
        public String itemUrl;
    }

}
