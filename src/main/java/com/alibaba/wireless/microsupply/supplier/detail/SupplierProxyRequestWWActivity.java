/*
 * Shows a popup with a fixed heading and the hint it was given, from which the user can start a
 * chat with the supplier or dismiss it. launch checks the ids and passes them on as extras. The
 * chat button reads them back and closes the popup after starting the chat. Every close path goes
 * through the overridden finish, which animates the popup away before the activity actually ends.
 */
package com.alibaba.wireless.microsupply.supplier.detail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.helper.WXHelper;
import com.alibaba.wireless.microsupply.supplier.R;
import com.alibaba.wireless.ut.UTLog;

public class SupplierProxyRequestWWActivity extends Activity {


    public static void launch(Activity activity, String site, String clientId, String hint) {
        // An empty site is replaced by an empty string, but an empty clientId cancels the launch,
        // since the chat button needs it.
        if (TextUtils.isEmpty(site)) {
            site = "";
        }
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        Intent intent = new Intent(activity, SupplierProxyRequestWWActivity.class);
        intent.putExtra("desc", "" + hint);
        intent.putExtra("siteId", "" + site);
        intent.putExtra("clientId", "" + clientId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_pop_supplier_proxy);
        TextView pop_title = (TextView) findViewById(R.id.txt_popwin_title);
        if (pop_title != null) {
            pop_title.setText("申请更高代理 获取相应权益");
        }
        TextView tipView = (TextView) findViewById(R.id.txt_desc);
        tipView.setText("" + getIntent().getStringExtra("desc"));

        // The close button and the root layout share this listener, so both dismiss through the
        // animated finish.
        View.OnClickListener goClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
        findViewById(R.id.pop_close).setOnClickListener(goClickListener);

        findViewById(R.id.lay_root).setOnClickListener(goClickListener);

        findViewById(R.id.btn_launch_ww).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String siteId = getIntent().getStringExtra("siteId");
                String clientId = getIntent().getStringExtra("clientId");

                // With an empty clientId the tap does nothing and the popup stays open; otherwise
                // the click is logged, the chat starts with the hint as its message, and the popup
                // closes.
                if(!TextUtils.isEmpty(clientId)){

                    UTLog.pageButtonClick("shopmember_wangwang");
                    WXHelper.startWWTalkingPageMsg(siteId, clientId, "" + getIntent().getStringExtra("desc"), "cyb_ShopMember");
                    finish();
                }
            }
        });
    }

    /**
     * finish方法重写
     */
    @Override
    public void finish() {
        // When both views exist, the backdrop fades from opaque to clear while the content slides
        // down by its own height over 200 ms, and the real finish runs when the animation ends or
        // is cancelled; if either view is missing the activity ends at once.
        final View contentView = findViewById(R.id.view_content);
        View backGround = findViewById(R.id.lay_root);
        if (backGround != null && contentView != null) {
            // Turns off the window transition so that only this animation is seen.
            overridePendingTransition(0, 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(backGround, "alpha", 1.0f, 0.0f),
                    ObjectAnimator.ofFloat(contentView, "translationY", 0, contentView.getHeight()));

            animatorSet.setDuration(200);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    SupplierProxyRequestWWActivity.super.finish();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    SupplierProxyRequestWWActivity.super.finish();
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animatorSet.start();
        } else {
            super.finish();
        }
    }
}
