/*
 * Support screen with two buttons that open a group chat through WXHelper, one for a buyer group
 * and one for a seller group, plus a tips line with clickable parts. When the intent carries both
 * groupId and groupName, only the buyer button shows, labelled with that name, next to the target
 * wording. Otherwise the default wording shows and the IWW service is asked which buttons to show.
 */
package com.alibaba.wireless.microsupply.feedback;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.BaseTitleNormalActivity;
import com.alibaba.wireless.microsupply.helper.WXHelper;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.CommonCallBack;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;

/**
 * 在线客服入口
 */
public class FeedbackJoinGroupActivity extends BaseTitleNormalActivity implements View.OnClickListener {

    private TextView joinBuyerTV;
    private TextView joinSalerTV;
    private String mGroupId;
    private TextView title;
    private TextView tips;
    private String mGroupName;
    /**
     * True only when both the groupId and groupName extras are non-empty. It picks the layout mode
     * in onCreate and stops onClick from replacing mGroupId.
     */
    private boolean mTargetModel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_myali_setting_feedback_join_group_layout);

        joinBuyerTV = (TextView) findViewById(R.id.join_buyer_group);
        joinSalerTV = (TextView) findViewById(R.id.join_saler_group);

        title = (TextView) findViewById(R.id.title);
        tips = (TextView) findViewById(R.id.tips);

        mGroupId = getIntent().getStringExtra("groupId");
        mGroupName = getIntent().getStringExtra("groupName");

        mTargetModel = !TextUtils.isEmpty(mGroupId) && !TextUtils.isEmpty(mGroupName);

        joinBuyerTV.setOnClickListener(this);
        joinSalerTV.setOnClickListener(this);

        // Target mode skips the IWW query, so showJoinBuyer alone fixes the button visibility.
        if (mTargetModel) {
            showJoinBuyer();
            joinBuyerTV.setText(mGroupName);
            updateTargetTips();
        } else {
            updateNormalTips();
            requestInfo();
        }

    }

    private void updateNormalTips() {
        String tip1 = "商品/商家投诉、交易纠纷维权问题，请在服务帮助咨询";
        // Span indices are character offsets with an exclusive end. Here 19 to 23 covers the four
        // characters just before the last two, and tapping them navigates to the help URL.
        tips.setText(getClickableSpan(tip1, 19, 23, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(null).to(Uri.parse("https://help.example/page/index.html"));
            }
        }));
        String callPhone = "或致电官方客服4000000000(8:30-18:00)";
        // Offsets 7 to 17 cover exactly the ten digits of the number. Tapping them opens the
        // dialer with the number filled in rather than placing the call.
        tips.append(getClickableSpan(callPhone, 7, 17, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                startActivity(intent);
            }
        }));
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        tips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void updateTargetTips() {
        String tip1 = "不发货、商家拒绝退款等商品/商家问题，可以参考服务帮助的常见解答，";
        // Offsets 23 to 27 cover the same four help characters, which sit at a different place in
        // this longer sentence.
        tips.setText(getClickableSpan(tip1, 23, 27, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(null).to(Uri.parse("https://help.example/page/index.html"));
            }
        }));
        String callPhone = "或拨打1688服务热线4000000000(8:30-18:00)";
        // Offsets 11 to 21 again select only the ten-digit number.
        tips.append(getClickableSpan(callPhone, 11, 21, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                startActivity(intent);
            }
        }));
        tips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        long viewId = v.getId();
        if (viewId == R.id.join_buyer_group) {
            // Outside target mode the buyer button always uses a fixed group id, which overwrites
            // mGroupId.
            if (!mTargetModel) {
                // 买家群groupId
                mGroupId = "1450260579";
            }
            WXHelper.startWWPage(this, mGroupId, 4);
        } else if (viewId == R.id.join_saler_group) {
            // 进入_卖家群
            WXHelper.startWWPage(this, "1450260571", 4);
        }
    }


    private void requestInfo() {
        // If the service is not registered, nothing runs and both buttons keep the visibility set
        // by the layout.
        IWW iww = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
        if (iww != null) {
            iww.isUserOpenWinPort(new CommonCallBack<Integer>() {

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    showAll();
                }

                @Override
                public void onSuccess(Integer type) {
                    // 进入页面 根据type显示一个或者两个图标
                    if (type == 1) {
                        showJoinSaler();
                    } else if (type == 2) {
                        showJoinBuyer();
                    } else {
                        showAll();
                    }
                }
            });
        }
    }

    private void showJoinBuyer() {
        joinBuyerTV.setVisibility(View.VISIBLE);
        joinSalerTV.setVisibility(View.GONE);
    }

    private void showJoinSaler() {
        joinBuyerTV.setVisibility(View.GONE);
        joinSalerTV.setVisibility(View.VISIBLE);
    }

    private void showAll() {
        joinBuyerTV.setVisibility(View.VISIBLE);
        joinSalerTV.setVisibility(View.VISIBLE);
    }

    private SpannableString getClickableSpan(String str, int start, int end, View.OnClickListener listener) {
        SpannableString msp = new SpannableString(str);
        msp.setSpan(new Clickable(listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /**
     * Routes span taps to a plain click listener; the View passed in is the TextView that holds
     * the text.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        /**
         * Replaces the default link style instead of calling super, giving a fixed colour and no
         * underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#00A0E8"));
            ds.setUnderlineText(false);
        }
    }

    @Override
    protected String getCommonTitle() {
        return "在线咨询";
    }
}
