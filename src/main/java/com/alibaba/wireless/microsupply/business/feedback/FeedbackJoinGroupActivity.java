/*
 * Offers online-consultation entries that open a chat page for a group through WXHelper, above tip
 * text whose clickable spans open a help page or the phone dialer. With both "groupId" and
 * "groupName" extras it runs in target mode: only the buyer entry shows, labelled with the group
 * name, and it opens that group. Without them it shows general tips and asks the IWW service which
 * entries to show, and each entry opens a fixed group id.
 */
package com.alibaba.wireless.microsupply.business.feedback;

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
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.BaseTitleNormalActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.common.ww.WXHelper;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.CommonCallBack;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;

/**
 * 投诉加旺
 *
 */
public class FeedbackJoinGroupActivity extends BaseTitleNormalActivity implements View.OnClickListener {

    private TextView joinBuyerTV;
    private TextView joinSalerTV;
    private TextView title;
    private TextView tips;

    private String mGroupId;
    private String mGroupName;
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

        // Target mode needs both extras to be non-empty; if either one is missing, the fixed
        // groups are used.
        mTargetModel = !TextUtils.isEmpty(mGroupId) && !TextUtils.isEmpty(mGroupName);

        joinBuyerTV.setOnClickListener(this);
        joinSalerTV.setOnClickListener(this);

        if (mTargetModel) {
            showJoinBuyer();
            joinBuyerTV.setText(mGroupName);
            updateTargetTips();
        } else {
            updateNormalTips();
            // Until the callback arrives, both entries keep the visibility set in the layout; if
            // no IWW service is registered, nothing changes them.
            requestInfo();
        }
    }

    @Override
    protected String getCommonTitle() {
        return "在线咨询";
    }

    private void updateNormalTips() {
        String tipStr = "商品/商家投诉、交易纠纷维权问题，请在服务帮助咨询";
        // Indices 19 to 23, end exclusive, cover the four characters 服务帮助, so only that phrase
        // links to the help page.
        tips.setText(getClickableSpan(tipStr, 19, 23, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(null).to(Uri.parse("https://help.example/page/index.html"));
            }
        }));

        tipStr = "或致电官方客服4000000000(8:30-18:00)";
        // append puts the second sentence after the first. Indices 7 to 17 cover the ten digits of
        // the number, and tapping them opens the dialer with the number filled in but not called.
        tips.append(getClickableSpan(tipStr, 7, 17, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
            }
        }));

        // The ClickableSpans receive taps only while LinkMovementMethod is set on the TextView.
        tips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void updateTargetTips() {
        String tipStr = "不发货、商家拒绝退款等商品/商家问题，可以参考服务帮助的常见解答，";
        // In this sentence, indices 23 to 27 again cover 服务帮助.
        tips.setText(getClickableSpan(tipStr, 23, 27, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(null).to(Uri.parse("https://help.example/page/index.html"));
            }
        }));

        tipStr = "或拨打Acme服务热线4000000000(8:30-18:00)";
        // Indices 11 to 21 cover the ten digits of the number in this sentence.
        tips.append(getClickableSpan(tipStr, 11, 21, new View.OnClickListener() {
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
        long id = v.getId();
        if (id == R.id.join_buyer_group) {
            // Outside target mode, the fixed buyer group id is written into mGroupId before
            // opening the chat; in target mode the id from the intent is kept.
            if (!mTargetModel) {
                mGroupId = "1450260579";
            }
            WXHelper.startWWPage(this, mGroupId, 4);
        } else if (id == R.id.join_saler_group) {
            // The seller entry always opens the fixed seller group, and in target mode
            // showJoinBuyer has hidden it.
            WXHelper.startWWPage(this, "1450260571", 4);
        }
    }

    private void requestInfo() {
        IWW ww = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
        if (ww != null) {
            ww.isUserOpenWinPort(new CommonCallBack<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    // Result 1 shows only the seller entry, 2 shows only the buyer entry, and any
                    // other value shows both.
                    if (result == 1) {
                        showJoinSaler();
                    } else if (result == 2) {
                        showJoinBuyer();
                    } else {
                        showAll();
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    // On failure both entries are shown, so the user can still pick one.
                    showAll();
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

    private SpannableString getClickableSpan(String textStr, int start, int end, OnClickListener l) {
        SpannableString spanableInfo = new SpannableString(textStr);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range out of the
        // span.
        spanableInfo.setSpan(new Clickable(l), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * This span adapts a View.OnClickListener so the tip code can pass plain listeners.
     */
    class Clickable extends ClickableSpan implements OnClickListener {
        private final OnClickListener mListener;

        public Clickable(OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Link text gets a fixed colour and no underline, replacing the default link styling.
            ds.setColor(Color.parseColor("#00A0E8"));
            ds.setUnderlineText(false);
        }
    }
}
