/*
 * Holds one page of the followed feed decoded from an MTOP response, along with the banners,
 * notices and the floating and forward-tip entries shown around it. Each nested config pairs a
 * needDisplay switch with an image and a jump address. NoticeData serves as a
 * NoticeView.TSSyncModel directly, so a notice can be shown without first being copied into
 * another type.
 */
package com.alibaba.wireless.microsupply.feed.home.mtop;

import com.alibaba.wireless.microsupply.feed.home.model.MyFollowOffer;
import com.alibaba.wireless.microsupply.view.widget.NoticeView;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FollowResponseData implements IMTOPDataObject {

    /**
     * Defaults to 0 when the response leaves it out.
     */
    public long offset = 0l;
    public List<MyFollowOffer> feedList;
    public List<BannerData> banners;
    public List<NoticeData> noticeList;
    public boolean isLastPage;
    public boolean hasRelation;
    //上传用户身份信息
    public int identify;

    public FloatViewConfig floatViewConfig;

    public ForwardConfig forwardConfig;
    //顶部banner的字段
    public String imageUrl;
    public String jumpUrl;

    public static class FloatViewConfig{
        public boolean needDisplay;
        public String  floatViewImgUrl;
        public String  floatViewJumpUrl;
    }

    public static class ForwardConfig{
        public boolean needDisplay;
        public String forwardTipImgUrl;
        public String  forwardTipJumpUrl;
    }

    public static class BannerData implements IMTOPDataObject {
        @UIField
        public String  jumpUrl;
        public String text;
        @UIField
        public String imgUrl;
    }


    /**
     * Meets the TSSyncModel contract by returning its own text, type and jumpUrl fields unchanged.
     */
    public static class NoticeData implements NoticeView.TSSyncModel,IMTOPDataObject {
        public String text;
        public String jumpUrl;
        public String type;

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
}
