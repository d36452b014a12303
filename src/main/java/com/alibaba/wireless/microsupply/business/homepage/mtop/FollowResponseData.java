/*
 * Holds the payload of one follow-feed page: feed offers, banners, notices, a forward tip and a
 * float view config. It also carries the paging state in offset and isLastPage, along with
 * identify, imageUrl, jumpUrl and hasRelation.
 */
package com.alibaba.wireless.microsupply.business.homepage.mtop;

import com.alibaba.wireless.microsupply.business.homepage.model.MyFollowOffer;
import com.alibaba.wireless.microsupply.view.widget.NoticeView;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FollowResponseData implements IMTOPDataObject {
    public int identify;
    public String imageUrl;
    public String jumpUrl;
    /**
     * Starts at 0 until a value is assigned.
     */
    public long offset = 0;
    public boolean hasRelation;
    public boolean isLastPage;
    public List<MyFollowOffer> feedList;
    public List<BannerData> banners;
    public List<NoticeData> noticeList;
    public ForwardConfig forwardConfig;
    public FloatViewConfig floatViewConfig;

    public static class BannerData implements IMTOPDataObject {
        @UIField
        public String imgUrl;
        @UIField
        public String jumpUrl;
        public String text;
    }

    /**
     * Feeds NoticeView through the TSSyncModel accessors, which return the fields as they are;
     * getContent maps to text.
     */
    public static class NoticeData implements NoticeView.TSSyncModel, IMTOPDataObject {
        public String text;

        public String type;

        public String jumpUrl;

        @Override
        public String getContent() {
            return text;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public String getJumpUrl() {
            return jumpUrl;
        }
    }

    /**
     * Forward tip settings, made of a needDisplay flag, an image URL and a jump URL.
     */
    public static class ForwardConfig {
        public boolean needDisplay;
        public String forwardTipImgUrl;
        public String forwardTipJumpUrl;
    }

    public static class FloatViewConfig {
        public boolean needDisplay;
        public String floatViewImgUrl;
        public String floatViewJumpUrl;
    }
}
