/*
 * Shows a share card that is rendered from a layout URL inside a ScrollView, with a guide view
 * hinting that the card can scroll. setRenderUrl has to be called before init, because init
 * renders right away and skips rendering when no URL is set. On a channel click it captures the
 * whole scroll view as a bitmap and saves it to a file. It then stores that single path in
 * shareContext.selectUrls and posts a ShareToChannelEvent naming the channel.
 */
package com.alibaba.wireless.microsupply.share.view.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.microsupply.share.R;
import com.alibaba.wireless.microsupply.share.core.ShareContext;
import com.alibaba.wireless.microsupply.share.event.ShareToChannelEvent;
import com.alibaba.wireless.microsupply.share.util.CaptureUtil;
import com.alibaba.wireless.microsupply.share.view.cybert.ShareCybertFrameLayout;
import com.alibaba.wireless.util.BitmapUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DinamicCardView extends FrameLayout implements ICardView{
    protected ShareContext shareContext;
    private ShareCybertFrameLayout cybertFrameLayout;
    private ScrollView scrollView;
    private View scrollGuideView;
    /**
     * Rendering options; the map lives as long as the view, so a repeated init keeps the first
     * "URL" entry.
     */
    private Map<String, String> mOptions = new HashMap<>();
    private String cardName, renderUrl;

    public DinamicCardView(@NonNull Context context) {
        super(context);
    }

    public DinamicCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DinamicCardView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(String cardName, ShareContext shareContext) {
        this.cardName = cardName;
        inflate(getContext(), R.layout.share_template_dinamic_layout, this);
        cybertFrameLayout = (ShareCybertFrameLayout) findViewById(R.id.cyber_layout);
        scrollView = (ScrollView) findViewById(R.id.template_scrollView);
        scrollGuideView = findViewById(R.id.template_scroll_guide);
        // OnScrollChangeListener exists only from API 23; on older devices scrolling never hides
        // the guide.
        if(Build.VERSION.SDK_INT >= 23) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The guide hides once the content is scrolled more than 10dp and reappears
                    // near the top.
                    if(scrollY > DisplayUtil.dipToPixel(10)) {
                        scrollGuideView.setVisibility(GONE);
                    } else {
                        scrollGuideView.setVisibility(VISIBLE);
                    }
                }
            });
        }
        this.shareContext = shareContext;
        if (!TextUtils.isEmpty(renderUrl)) {
            // Entries parsed from the URL are added last, so they override "URL" or "offerId" when
            // the same key is present.
            if (!mOptions.containsKey("URL")) {
                mOptions.put("URL", renderUrl);
            }
            mOptions.put("offerId", shareContext.offerId);
            mOptions.putAll(LayoutProtocolUrlParse.parse(renderUrl));
            cybertFrameLayout.renderByUrl("ShareCyberT", renderUrl, mOptions);
        }
    }

    public void setRenderUrl(String renderUrl) {
        this.renderUrl = renderUrl;
    }

    @Override
    public void onStateChanged(boolean isForImage) {
        // Hides the guide when the content has been laid out (height above 0) and fits entirely in
        // the viewport, so there is nothing to scroll.
        if(isForImage && scrollView.getChildAt(0)!= null && scrollView.getChildAt(0).getHeight() <=  scrollView.getHeight()
                && scrollView.getChildAt(0).getHeight() >  0) {
            scrollGuideView.setVisibility(GONE);
        }
    }

    @Override
    public void onChannelClick(final String channelName) {
        // The view's context must be an Activity for this cast.
        final LoadingDialog mDownloadDialog  = LoadingDialog.show((Activity) getContext(), "正在生成图片...", true);
        mDownloadDialog.show();
        shareContext.type = 1;
        // The edit button is hidden so it stays out of the screenshot, and it is shown again right
        // after the capture.
        cybertFrameLayout.hideEditBtn();
        // The capture runs 300 ms later on the handler, after the hidden button has had time to
        // leave the drawn view.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Bitmap screenShot = CaptureUtil.captureScrollView(scrollView);
                cybertFrameLayout.showEditBtn();
                // Saving the file and posting the event happen on a pool thread, off the handler
                // thread.
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> selectUrls = new ArrayList<String>();
                        selectUrls.add(BitmapUtil.saveBitmapFile(screenShot, "1688_micro_supply"));
                        // Recycled only after saveBitmapFile has written it; the bitmap must not
                        // be used afterwards.
                        screenShot.recycle();

                        shareContext.selectUrls = selectUrls;
                        EventBus.getDefault().post(new ShareToChannelEvent(channelName));
                        mDownloadDialog.dismiss();
                    }
                });

            }
        }, 300);
    }

    @Override
    public String getCardViewName() {
        // Set by init; null before it.
        return cardName;
    }

    @Override
    public View getCardView() {
        return this;
    }
}
