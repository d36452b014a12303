/*
 * Holds the room's extra data as plain public fields, read directly or through accessors. A few
 * methods derive booleans from the fields. The activity checks tolerate a missing activity model:
 * has820Activity and isGmRoom both return false when activityModel920 is null. hasFollow and
 * hasCyb return the raw fields with no extra checks.
 */
package com.alibaba.wireless.livecore.mtop.detail;

import android.text.TextUtils;

import com.alibaba.wireless.live.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.bean.StyleData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The live room's extra data (answer of LiveBusiness.getDetailExtra): follow state, the latest
 * offer, the notice, the layer styles, the viewer's level and the room's activity.
 */
public class AliLiveDetailExtraData implements IMTOPDataObject {
    public boolean isFollow;
    public boolean isCyb;
    public MessageProviderExtend.OfferModel lastestOffer;
    public String noticeContent;
    public List<StyleData> styleDatas;
    public String sendCouponToastText;
    public AudienceInfo audienceInfo;
    public ActivityModel920 activityModel920;

    public boolean hasFollow() {
        return isFollow;
    }

    public boolean hasCyb() {
        return isCyb;
    }

    public MessageProviderExtend.OfferModel getLastestOffer() {
        return lastestOffer;
    }

    /**
     * Null and empty text both count as no notice.
     */
    public boolean hasNotice() {
        return !TextUtils.isEmpty(noticeContent);
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    /** The room takes part in the 820/920 activity (a coupon url is given). */
    public boolean has820Activity() {
        // Needs both the model and a non-empty coupon url; a model whose url is empty gives false.
        return activityModel920 != null && !TextUtils.isEmpty(activityModel920.activityCouponUrl);
    }

    public boolean isGmRoom() {
        // Compares the exact, case-sensitive room type text; because the constant is the receiver,
        // a null room type gives false rather than an exception.
        return activityModel920 != null && "LIVE_ROOM_OF_GM".equals(activityModel920.liveRoomType);
    }

    public static class AudienceInfo implements IMTOPDataObject {
        public String identity;
        public LevelInfo levelInfo;

        public String getIdentity() {
            return identity;
        }
    }

    public static class LevelInfo implements IMTOPDataObject {
        public String levelText;
        public String levelPic;

        public String getLevelText() {
            return levelText;
        }

        public String getLevelPic() {
            return levelPic;
        }
    }

    public static class ActivityModel920 implements IMTOPDataObject {
        public String liveRoomType;
        public int rank;
        public String rankIcon;
        public String rankPageUrl;
        public String activityCouponUrl;
        public String activityPageIcon;
        public String couponPopIcon;
        public String mainActivityPageUrl;
        public String audienceUserType;
        public List<GmGuide> showList;
    }

    public static class GmGuide implements IMTOPDataObject {
        public String itemName;
        public String time;
    }
}
