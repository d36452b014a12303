/*
 * A full-screen splash-ad overlay that decides when it is built whether to show itself, using the
 * cached image and time window from AdService. When shown, it wires an optional click-through link
 * and a skip button. A once-a-second countdown on the shared Handler_ hides the view after three
 * ticks. The skip button or an early dismissal hides the view and detaches it from its parent.
 */
package com.alibaba.wireless.microsupply.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.microsupply.home.R;
import com.alibaba.wireless.microsupply.introduction.IntroductionHelper;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.util.SystemBarDecorator;

public class AdLayout extends FrameLayout {

    private ImageView imageView;
    private TextView tvSkip;

    private AdService service;

    public AdLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public AdLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here, so the show-or-dismiss choice happens as soon as the view is
     * created.
     */
    private void init() {
        service = AdService.getInstance();
        Drawable drawable = service.getSplashImage();
        // Dismisses when the introduction has already shown, the server time is outside the stored
        // window, or no cached bitmap exists.
        if (IntroductionHelper.sHasShow || !service.isImageValid() || drawable == null) {
            dismiss();
        } else {
            initView(drawable);
        }

    }

    /**
     * Seconds left on the countdown; skipRunnable decrements it once per tick.
     */
    private int hideRemain = 3;

    private void initView(Drawable drawable){
        LayoutInflater.from(getContext()).inflate(R.layout.ad_layout, this);
        imageView = (ImageView)findViewById(R.id.ad_image);
        imageView.setImageDrawable(drawable);
        setVisibility(View.VISIBLE);
        final String jumpUrl = service.getJumpUrl();
        // The image is clickable only when a non-empty link was stored by the last fetch.
        if (!TextUtils.isEmpty(jumpUrl)) {
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(null).to(Uri.parse(jumpUrl));
                    UTLog.pageButtonClick("adClick");
                }
            });
        }
        tvSkip = (TextView)findViewById(R.id.ad_over);
        FrameLayout.LayoutParams llp = (LayoutParams) tvSkip.getLayoutParams();
        // Pushes the skip label below the status bar, plus 12dp of spacing.
        llp.topMargin = Tools.dip2px(12) + SystemBarDecorator.getStatusBarHeight(AppUtil.getApplication());
        tvSkip.setLayoutParams(llp);

        tvSkip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOverText("跳过: " + hideRemain);
        Handler_.getInstance().postDelayed(skipRunnable, 1000L);
    }

    /**
     * Starting from 3, ticks show 2, 1, then 0 and set GONE, about three seconds after initView.
     * Unlike dismiss, this only hides the view and leaves it attached.
     */
    private Runnable skipRunnable  = new Runnable() {
        @Override
        public void run() {
            --hideRemain;
            setOverText("跳过: " + hideRemain);
            // Clearing pending copies before reposting keeps at most one tick queued on the
            // handler.
            Handler_.getInstance().removeCallbacks(skipRunnable);
            if (hideRemain <= 0){
               setVisibility(View.GONE);
            } else {
                Handler_.getInstance().postDelayed(skipRunnable, 1000L);
            }
        }
    };

    /**
     * Needs tvSkip from initView; it stays null when init dismissed the view.
     */
    public void setOverText(String str){
        tvSkip.setText(str);
    }

    /**
     * When called from the constructor, getParent() is still null, so only the visibility changes.
     */
    private void dismiss(){
        setVisibility(View.GONE);
        if (getParent() != null) {
            ((ViewGroup)getParent()).removeView(this);
        }
    }
}
