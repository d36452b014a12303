/*
 * Fetches link-card data for the current share model on a background thread. On the main thread it
 * then fills in a title, description and icon, and makes the card open the target URL when tapped.
 * When a channel is chosen, those fields are copied into the shared ShareContext and a
 * ShareToChannelEvent is posted. setShareModel must be called before init, because the fetch reads
 * shareType.shareModelId. If any level of the response is missing, the card is hidden and sharing
 * shows a failure toast.
 */
package com.alibaba.wireless.microsupply.share.view.card;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.share.NewShareFetcher;
import com.alibaba.wireless.microsupply.share.R;
import com.alibaba.wireless.microsupply.share.core.ShareContext;
import com.alibaba.wireless.microsupply.share.event.ShareToChannelEvent;
import com.alibaba.wireless.microsupply.share.model.ShareDataResponseData.ShareType;
import com.alibaba.wireless.microsupply.share.model.ShareLinkCardResponseData;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;

/**
 * 使用连接地址填充的模板，在该模板中需要直接展示连接地址的内容
 */
public class SimpleLinkCardView extends FrameLayout implements ICardView {

    /**
     * The clickable card container. It is hidden when no data arrives and shown once the fields
     * are filled.
     */
    private FrameLayout layout_2;
    private TextView title;
    private TextView content;
    private AlibabaImageView img;

    /**
     * Written on the pool thread and read in the posted UI runnable and in onChannelClick. It is
     * null until the fetch finishes, so a channel click before then only shows the failure toast.
     */
    private ShareLinkCardResponseData data;
    private ShareType shareType;

    private String cardName;
    protected ShareContext shareContext;

    public SimpleLinkCardView(@NonNull Context context) {
        super(context);
    }

    public SimpleLinkCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleLinkCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(String cardName, ShareContext shareContext) {
        this.cardName = cardName;
        inflate(getContext(), R.layout.share_template_simple_link_layout, this);

        layout_2 = (FrameLayout) findViewById(R.id.link_layout);
        title = (TextView) findViewById(R.id.link_title);
        content = (TextView) findViewById(R.id.link_content);
        img = (AlibabaImageView) findViewById(R.id.link_img);

        this.shareContext = shareContext;

        // The cast requires an Activity context. The dialog covers the wait for the fetch.
        final LoadingDialog loadingDialog = LoadingDialog.show((Activity) getContext(), "请稍后。。。", true);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // A blocking network fetch, kept off the main thread. It needs shareType to be
                // non-null.
                data = NewShareFetcher.fetchLinkCardData(shareType.shareModelId);
                // View updates are posted to Handler_ so that the views are only touched from the
                // thread that posts to it.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // A null at any of the three levels hides the card instead of showing
                        // empty text.
                        if (data == null || data.model == null || data.model.data == null) {
                            layout_2.setVisibility(View.GONE);
                        } else {
                            title.setText(data.model.data.title);
                            content.setText(data.model.data.des);

                            ImageService imageService = ServiceManager.get(ImageService.class);
                            imageService.bindImage(img, data.model.data.iconUrl);
                            layout_2.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Navn.from().to(Uri.parse(data.model.targetUrl));
                                }
                            });

                            layout_2.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // The dismiss runs right after posting, so it does not wait for the UI update. It
                // is skipped when the activity is already finishing.
                if (!((Activity) getContext()).isFinishing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onChannelClick(final String channelName) {
        if (data == null || data.model == null || data.model.data == null) {
            ToastUtil.showToast("分享失败");
            return;
        }

        // Sets type to 3 for a link share, whereas MultiWebCardView sets 1 for its image capture.
        shareContext.type = 3;
        shareContext.linkTitle = data.model.data.title;
        // content reuses the title, while linkContent carries the description.
        shareContext.content = data.model.data.title;
        shareContext.linkContent = data.model.data.des;
        shareContext.linkUrl = data.model.targetUrl;
        // shareType must have been set through setShareModel, or this dereference fails.
        shareContext.shareType = shareType.typeKey;
        shareContext.shareModelId = shareType.shareModelId;
        EventBus.getDefault().post(new ShareToChannelEvent(channelName));
    }

    @Override
    public void onStateChanged(boolean checked) {

    }

    @Override
    public String getCardViewName() {
        return cardName;
    }

    public void setShareModel(ShareType shareType) {
        this.shareType = shareType;
    }

    @Override
    public View getCardView() {
        return this;
    }
}
