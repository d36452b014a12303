/*
 * Displays one barrage item as a sliding strip with an image, underlined text and an action label;
 * tapping the label opens the item's link. Each update either hides the view for incomplete data
 * or fills it, slides it in over 500 ms and schedules a dismiss 2000 ms later. The dismiss slides
 * the strip out and hides it. Every update cancels the pending dismiss first, so only the newest
 * item's timer runs, and an item stays on screen for about 2.5 seconds of each 5 second refresh.
 */
package com.alibaba.wireless.microsupply.home.component.barrage;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.home.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;

public class BarrageContainer extends LinearLayout {

    private AlibabaImageView mImg;
    private TextView mContent;
    private TextView mDesc;

    public Animation mEnterAnim;
    public Animation mExitAnim;
    private BarrageItemData mData;

    /**
     * Resolved once per view at construction and reused for every image bind.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);

    public BarrageContainer(@NonNull Context context) {
        super(context);
    }

    public BarrageContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrageContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = (TextView) findViewById(R.id.barrage_content);
        mDesc = (TextView) findViewById(R.id.barrage_desc);
        mImg = (AlibabaImageView) findViewById(R.id.barrage_img);
        // Taps do nothing when the current item is null or has no link; navigation and the click
        // log always happen together.
        findViewById(R.id.chakan_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null && !TextUtils.isEmpty(mData.getLinkUrl())) {
                    Nav.from(null).to(Uri.parse(mData.getLinkUrl()));
                    UTLog.pageButtonClick("BarrageComponentClick");
                }

            }
        });
    }

    public void update(BarrageItemData data) {
        mData = data;
        // Content, action text and image URL are all required. If any is null or empty, the view
        // hides and both the animation and the dismiss are skipped.
        if (mData == null || TextUtils.isEmpty(mData.getContent()) || TextUtils.isEmpty(mData.getActionDesc()) || TextUtils.isEmpty(mData.imageUrl)) {
            setVisibility(View.GONE);
            return;
        }
        SpannableString spannableString = new SpannableString(mData.getContent());
        // Underlines the whole content, from index 0 to its length.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mContent.setText(spannableString);
        mDesc.setText(mData.getActionDesc());
        imageService.bindImage(mImg, data.imageUrl);

        setVisibility(View.VISIBLE);
        enterAnimation();

        // Removing first keeps a single pending dismiss. An update 1.5 s after another moves the
        // hide to 2 s after the newer update.
        Handler_.getInstance(false).removeCallbacks(mDismissRunnable);
        Handler_.getInstance(false).postDelayed(mDismissRunnable, 2000);
    }

    private void enterAnimation() {
        if (mEnterAnim == null) {
            // Starts one own height below its place (Y delta 1.0) and moves to 0, so the strip
            // rises into view; it is created once and reused.
            mEnterAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            mEnterAnim.setDuration(500);
        }
        startAnimation(mEnterAnim);
    }

    private void exitAnimation() {
        if (mExitAnim == null) {
            // Moves down from its place by its own height; the listener sets GONE at the end so
            // the strip stops taking space.
            mExitAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 1f);
            mExitAnim.setDuration(500);
            mExitAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        startAnimation(mExitAnim);
    }

    private Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            // View.post runs exitAnimation on this view's UI thread, whatever thread
            // Handler_.getInstance(false) delivers the runnable on.
            post(new Runnable() {
                @Override
                public void run() {
                    exitAnimation();
                }
            });
        }
    };
}
