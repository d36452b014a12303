/*
 * Share screen that gathers its inputs from intent extras into a ShareContext and fills missing
 * data from the network when needed. It then builds preview cards and channel buttons from that
 * context. The static start methods are the entry points and decide which extras exist. onCreate
 * reads those extras, inflates the layout and picks one loading path before registering on
 * EventBus. A ShareToChannelEvent starts a permission check for its channel, and the channel name
 * is kept so onActivityResult can run that check again.
 */
package com.alibaba.wireless.microsupply.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.BaseTitleNormalActivity;
import com.alibaba.wireless.microsupply.share.core.ShareArgs;
import com.alibaba.wireless.microsupply.share.core.ShareContext;
import com.alibaba.wireless.microsupply.share.event.ShareToChannelEvent;
import com.alibaba.wireless.microsupply.share.view.ShareChannelView;
import com.alibaba.wireless.microsupply.share.view.SharePreView;
import com.alibaba.wireless.microsupply.share.view.card.ICardView;
import com.alibaba.wireless.microsupply.share.view.factory.CardFactory;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BaseTitleNormalActivity {
    private ShareContext shareContext;
    private SharePreView sharePreView;

    private ShareChannelView shareChannelView;

    /**
     * Last channel received in a ShareToChannelEvent. While it is empty, onActivityResult skips
     * the repeat check.
     */
    private String currChannelName;

    /**
     * Marks the intent as shareType 0; initArgs otherwise defaults the type to 1.
     */
    public static void startTextShareActivity(Context context, String content) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("shareType", 0);
        context.startActivity(intent);
    }

    /**
     * The list is copied into a new ArrayList because putStringArrayListExtra takes that type. A
     * null list adds no extra.
     */
    public static void startPicShareActivity(Activity context, String content, List<String> urls, String offerId, @Nullable ShareArgs shareArgs) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("offerId", offerId);
        intent.putExtra("content", content);
        if (urls != null) {
            intent.putStringArrayListExtra("picUrls", new ArrayList<>(urls));
        }
        context.startActivity(intent);
    }

    /**
     * Same extras as the overload above plus anchorToVideo, which initData reads to decide whether
     * to call sharePreView.anchorToVideo().
     */
    public static void startPicShareActivity(Activity context, String content, List<String> urls, String offerId, boolean isShowVideo, @Nullable ShareArgs shareArgs) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("offerId", offerId);
        intent.putExtra("content", content);
        if (urls != null) {
            intent.putStringArrayListExtra("picUrls", new ArrayList<>(urls));
        }
        intent.putExtra("anchorToVideo", isShowVideo);
        context.startActivity(intent);
    }

    public static void startVideoShareActivity(Context context, String videoPath, String content, String coverUrl, @Nullable ShareArgs shareArgs) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("videoUrl", videoPath);
        intent.putExtra("content", content);
        // shareType 2 marks a video share.
        intent.putExtra("shareType", 2);
        intent.putExtra("coverImgUrl", coverUrl);
        context.startActivity(intent);
    }

    /**
     * The JSON string goes under the videoUrl key, so initArgs stores it as
     * shareContext.videoPath, and when it is non-empty onCreate takes the direct initData path.
     */
    public static void startVideoShareActivity(Context context, String shareInfoJsonStr, @Nullable ShareArgs shareArgs) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("videoUrl", shareInfoJsonStr);
        intent.putExtra("shareType", 2);
        context.startActivity(intent);
    }

    /**
     * Passes the keys for the share navigation request. onCreate uses them only when there is no
     * offerId, no pictures and no video.
     */
    public static void startShareActivity(Context context, String sk, String subSk) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("sk", sk);
        intent.putExtra("subSk", subSk);
        context.startActivity(intent);
    }

    /**
     * initArgs must run before initViews and the branches below because they all read
     * shareContext. The branches are tried in the order offerId, then local pictures or video,
     * then sk. A context that matches none shows the layout without data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArgs();
        setContentView(R.layout.activity_cyb_share_layout);
        initViews();
        if (!TextUtils.isEmpty(shareContext.offerId)) {
            final LoadingDialog loadingDialog = com.alibaba.wireless.widget.dialog.LoadingDialog.show(ShareActivity.this, "请稍后。。。", true);

            // fetchPic blocks, so it runs on a pool thread. initData is posted back through
            // Handler_ and runs even when fetchPic failed, using the values from the intent.
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    NewShareFetcher.fetchPic(shareContext);
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    });

                    // The dialog is dismissed only while the activity is not finishing. This
                    // happens on the worker right after initData is posted, not after it has run.
                    if (!isFinishing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        } else if ((shareContext.picUrls != null && shareContext.picUrls.size() > 0)
                || !TextUtils.isEmpty(shareContext.videoPath)) {
            // All the data came in the intent, so cards are built at once with no request.
            initData();
        } else if (shareContext.sk != null) {
            final LoadingDialog loadingDialog = com.alibaba.wireless.widget.dialog.LoadingDialog.show(ShareActivity.this,
                    "请稍后。。。", true);

            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    // A false result, from an empty sk or a failed request, closes the screen
                    // instead of building cards.
                    final boolean success = NewShareFetcher.fetchData(shareContext);
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!success) {
                                finish();
                            } else {
                                initData();
                            }
                        }
                    });

                    if (!isFinishing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }
        // Registration comes after the loading branches. onDestroy unregisters only when
        // registered, so it does not fail if onCreate never got this far.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Copies each extra only when it is present (offerId, picUrls, sk, subSk, apiParam) or
     * non-empty (content, videoUrl, coverImgUrl), so ShareContext keeps its own defaults
     * otherwise. shareType defaults to 1 when absent, as with the picture and sk starters.
     */
    private void initArgs() {
        Intent intent = getIntent();
        shareContext = new ShareContext();
        if (intent.getStringExtra("offerId") != null) {
            shareContext.offerId = intent.getStringExtra("offerId");
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("content"))) {
            shareContext.content = intent.getStringExtra("content");
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("videoUrl"))) {
            shareContext.videoPath = intent.getStringExtra("videoUrl");
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("coverImgUrl"))) {
            shareContext.coverUrl = intent.getStringExtra("coverImgUrl");
        }

        if (intent.getStringArrayListExtra("picUrls") != null) {
            shareContext.picUrls = intent.getStringArrayListExtra("picUrls");
        }

        if (intent.getStringExtra("sk") != null) {
            shareContext.sk = intent.getStringExtra("sk");
        }

        if (intent.getStringExtra("subSk") != null) {
            shareContext.subSk = intent.getStringExtra("subSk");
        }

        if (intent.getStringExtra("apiParam") != null) {
            shareContext.apiParam = intent.getStringExtra("apiParam");
        }
        shareContext.type = intent.getIntExtra("shareType", 1);
    }

    private void initViews() {


        sharePreView = (SharePreView) findViewById(R.id.share_pre_view);
        shareChannelView = (ShareChannelView) findViewById(R.id.share_channel_view);
        // Tapping the root layout closes the screen.
        findViewById(R.id.lay_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the card list from the context. With at least one card, the preview shows the cards
     * and also becomes the channel view's click listener. Otherwise the preview is hidden and no
     * listener is set. The channel view gets the context either way.
     */
    private void initData() {
        List<ICardView> cardViewList = CardFactory.createCardList(ShareActivity.this, shareContext);
        if (cardViewList.size() > 0) {
            sharePreView.setData(ShareActivity.this, cardViewList, shareContext);
            shareChannelView.setChannelClickListener(sharePreView);
            if (getIntent().getBooleanExtra("anchorToVideo", false)) {
                sharePreView.anchorToVideo();
            }
        } else {
            sharePreView.setVisibility(View.GONE);
        }

        shareChannelView.setData(this, shareContext);
    }

    /**
     * Runs on the main thread because it works on the channel view. The name is stored first so
     * onActivityResult can repeat the same check.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ShareToChannelEvent data) {
        currChannelName = data.channelName;
        shareChannelView.checkPermissionBeforeHandleClick(currChannelName);
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition(0, 0) removes the closing animation on every exit path,
        // including the root tap and a failed fetch.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is forwarded to PermissionHelper; results for other codes are
        // dropped here.
        if (requestCode == 0) {
            PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // returning from the permission settings screen
        if (requestCode == 123 &&
                shareChannelView != null && !TextUtils.isEmpty(currChannelName)) {
            shareChannelView.checkPermissionBeforeHandleClick(currChannelName);
        }
    }

    /**
     * Returns the live context object, so changes made through it are seen by this activity.
     */
    public ShareContext getShareContext() {
        return shareContext;
    }
}
