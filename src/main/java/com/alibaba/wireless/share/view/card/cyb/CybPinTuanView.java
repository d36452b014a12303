/*
 * Group-buy card that adds an avatar and a line showing how many places remain and the deadline,
 * on top of the offer card's tag and price binding. It inflates its own layout, finds its extra
 * views after the parent's, and builds the info line from colored spans.
 */
package com.alibaba.wireless.share.view.card.cyb;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.share.R;
import com.alibaba.wireless.share.model.ShareExtraInfo;

public class CybPinTuanView extends CybOfferView {
    private TextView pintuanInfoTv;
    private AlibabaImageView avatar;


    public CybPinTuanView(Context context) {
        super(context);
    }

    @Override
    protected int onCreateView() {
        return R.layout.share_hxp_card_pintuan_view;
    }

    @Override
    protected void initViews() {
        super.initViews();
        avatar = (AlibabaImageView) findViewById(R.id.share_offer_avatar);
        pintuanInfoTv = (TextView) findViewById(R.id.share_offer_pintuan_info);
    }

    @Override
    protected void setExtraInfo(ShareExtraInfo shareExtraInfo) {
        super.setExtraInfo(shareExtraInfo);
        String loginId = shareExtraInfo.getLoginId();
        String picUrl = shareExtraInfo.getAvatar();
        // The avatar is bound even when its URL is empty, and the error image is set only after
        // that bind call.
        imageService.bindImage(avatar, picUrl);
        avatar.setErrorImageResId(R.drawable.cyb_avatar);
        // The line is written only when login id, remaining count and remaining time are all
        // non-empty; otherwise the layout's text stays. For example, id a, count 3 and time 18:00
        // produce a plus the fixed text, 3 in #333333, the places-and-deadline label in #999999,
        // then 18:00 in #333333.
        if (!TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(shareExtraInfo.getRemainCount())
                && !TextUtils.isEmpty(shareExtraInfo.getRemainTime())) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            CharSequence remainCountCharSequence= formatString(shareExtraInfo.getRemainCount(), Color.parseColor("#333333"));
            CharSequence remainTimeCharSequence= formatString(shareExtraInfo.getRemainTime(), Color.parseColor("#333333"));
            builder.append(loginId);
            builder.append("的拼团，仅剩");
            // setText followed by append keeps each appended piece's own color span.
            pintuanInfoTv.setText(builder);
            pintuanInfoTv.append(remainCountCharSequence);
            pintuanInfoTv.append(formatString("个名额啦！\n截止时间：", Color.parseColor("#999999")));
            pintuanInfoTv.append(remainTimeCharSequence);
        }
    }

    /**
     * Colors the whole text with one span, so text must not be null. EXCLUSIVE_INCLUSIVE means
     * text later inserted at the span's end also takes that color.
     */
    public static CharSequence formatString(String text,int textColor){
        SpannableStringBuilder builder =new SpannableStringBuilder();
        builder.append(text);
        builder.setSpan(new ForegroundColorSpan(textColor),0,text.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }
}
