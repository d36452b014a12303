/*
 * Loads a web template into an AliWebView and shares it as a screenshot. setShareModel must be
 * called before init, because init loads shareType.typeUrl. On a channel click a loading dialog is
 * shown, and the web view is captured after a 300 ms delay. A null capture ends with a failure
 * toast; otherwise the bitmap is saved on a pool thread, the share fields are filled in, and a
 * ShareToChannelEvent is posted.
 */
package com.alibaba.wireless.microsupply.share.view.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.share.R;
import com.alibaba.wireless.microsupply.share.core.ShareContext;
import com.alibaba.wireless.microsupply.share.event.ShareToChannelEvent;
import com.alibaba.wireless.microsupply.share.model.ShareDataResponseData;
import com.alibaba.wireless.microsupply.share.util.CaptureUtil;
import com.alibaba.wireless.util.BitmapUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.alibaba.wireless.windvane.web.AliWebView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class WebCardView extends FrameLayout implements ICardView {

    private AliWebView webView;
    /**
     * Set by setShareModel and read by both init and onChannelClick.
     */
    private ShareDataResponseData.ShareType shareType;
    protected ShareContext shareContext;
    private String cardName;

    public WebCardView(@NonNull Context context) {
        super(context);
    }

    public WebCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WebCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(String cardName, ShareContext shareContext) {
        this.cardName = cardName;
        inflate(getContext(), R.layout.share_template_web_layout, this);
        webView = (AliWebView) findViewById(R.id.template_webView);
        // Needs shareType to have been set through setShareModel first.
        webView.loadUrl(shareType.typeUrl);
        this.shareContext = shareContext;
    }

    @Override
    public void onStateChanged(boolean on) {

    }

    public void setShareModel(ShareDataResponseData.ShareType shareModel) {
        shareType = shareModel;
    }

    @Override
    public void onChannelClick(final String channelName) {
        final LoadingDialog mDownloadDialog = LoadingDialog.show((Activity) getContext(), "正在生成图片...", true);
        mDownloadDialog.show();
        shareContext.type = 1;
        // The capture does not run at once; it is posted to run 300 ms later, after the dialog has
        // been shown.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Bitmap screenShot = CaptureUtil.captureWebView(webView);
                // A failed capture closes the dialog and shows a toast, and no event is posted.
                if (screenShot == null) {
                    mDownloadDialog.dismiss();
                    ToastUtil.showToast("分享失败");
                } else {
                    AliThreadPool.runNow(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<String> list = new ArrayList<>();
                            String savePath = BitmapUtil.saveBitmapFile(screenShot, "1688_micro_supply");
                            list.add(savePath);
                            screenShot.recycle();
                            // The saved path, template key and model id are all set before the
                            // event is posted, so subscribers read the values for this card.
                            shareContext.selectUrls = list;
                            shareContext.shareType = shareType.typeKey;
                            shareContext.shareModelId = shareType.shareModelId;
                            EventBus.getDefault().post(new ShareToChannelEvent(channelName));
                            mDownloadDialog.dismiss();
                        }
                    });
                }
            }
        }, 300);
    }

    @Override
    public String getCardViewName() {
        // Returns the name given to init, or null if init has not run yet.
        return cardName;
    }

    @Override
    public View getCardView() {
        return this;
    }
}
