/*
 * Response model for a live detail request, holding the video data, a business result and a
 * streamer profile. init merges the profile into the video data, so it should run after these
 * fields are filled and before the video data is read.
 */
package com.alibaba.wireless.live.business.player.mtop.detail;

import android.text.TextUtils;

import com.taobao.taolive.sdk.model.common.AccountInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AliLiveDetailData implements IMTOPDataObject {
    public static class LiveDetailData extends BaseLiveDetailData {
        public int curItemNum;

        public boolean hasShop;

        public String shopPath;// winport的链接
        public String loginId;
        public FeedModel feedModel;
    }

    /** The live's feed on this app's server. */
    public static class FeedModel implements IMTOPDataObject {
        public String id;
        public String feedId;
        public String userId;
        public String loginId;
        public String status;
    }

    public LiveDetailData liveVideoDO;
    public ResultModel resultModel;

    /** The business result of the request. */
    public static class ResultModel implements IMTOPDataObject {
        public boolean success;
        public String errorCode;
    }

    public LiveStarModel tvStarModel;

    public void init(String userId) {
        // Does nothing unless both parts are present; the room number, shop flag and shop link are
        // then overwritten from the profile.
        if (liveVideoDO != null && tvStarModel != null) {
            liveVideoDO.roomNum = tvStarModel.houseId;
            liveVideoDO.hasShop = tvStarModel.hasWinport;
            liveVideoDO.shopPath = tvStarModel.winportUrl;
            // The broadcaster is created on demand so that the name, avatar and id below can be
            // set.
            if (liveVideoDO.broadCaster == null) {
                liveVideoDO.broadCaster = new AccountInfo();
            }

            // Name falls back from company name to first name to a fixed default; for example, an
            // empty company name with a first name set yields the first name.
            String name = tvStarModel.companyName;
            if (TextUtils.isEmpty(name)) {
                name = tvStarModel.firstName;
                if (TextUtils.isEmpty(name)) {
                    name = "1688主播";
                }
            }
            liveVideoDO.broadCaster.accountName = name;
            liveVideoDO.broadCaster.headImg = tvStarModel.iconImage;
            // The account id comes from the caller, not from the profile.
            liveVideoDO.broadCaster.accountId = userId;
        }
    }

    private static class LiveStarModel implements IMTOPDataObject{
                /**
         * companyName	公司名
         * firstName	主播名
         * hasWinport	是否有店铺
         * winportUrl	winport的链接
         */

        public boolean hasWinport;
        public String companyName;
        public String firstName;
        public String houseId;
        public String winportUrl;
        public String iconImage;
    }
}
