/*
 * Shows a bottom share panel for text, pictures or a video and sends the content to social apps
 * through ShareUtils. The static starters wrap the content in a ShareContext, which onCreate reads
 * back; if it is absent, onCreate finishes at once. Button clicks arrive as ClickEvents, and each
 * one sets shareType. What happens next depends on the content type. Pictures may first be fetched
 * on a pool thread and are then handed back on the main handler; a list longer than nine goes
 * through a photo picker whose result returns by local broadcast. Videos are downloaded before
 * sharing. After a picture or video share, forward reports it to a server API when ShareArgs were
 * given.
 */
package com.alibaba.wireless.share.micro.share;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.dynamic.event.OpenURLActionEvent;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.share.R;
import com.alibaba.wireless.share.micro.share.core.ShareArgs;
import com.alibaba.wireless.share.micro.share.core.ShareContext;
import com.alibaba.wireless.share.micro.share.core.ShareUtils;
import com.alibaba.wireless.share.micro.share.model.ShareModel;
import com.alibaba.wireless.share.micro.share.model.SharePOJO;
import com.alibaba.wireless.share.micro.share.model.ShareResponse;
import com.alibaba.wireless.share.micro.share.util.VideoUtils;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends UIKFeatureActivity {
    /**
     * Share targets set by the click handler; shareType holds one of these values, or -1 when no
     * target is chosen.
     */
    private static final int SHARE_TYPE_WEIBO = 1;
    private static final int SHARE_TYPE_WX = 2;
    private static final int SHARE_TYPE_PENGYOUQUAN = 3;
    private static final int SHARE_TYPE_WX_VIDEO = 4;
    private static final int SHARE_TYPE_WXFAVORITE = 5;
    private static final int SHARE_TYPE_QZONE = 6;
    private static final int SHARE_TYPE_QQFRIEND = 7;
    private static final int SHARE_TYPE_QQFAVORITE = 8;

    private ShareModel domainModel;
    private ShareArgs shareArgs;
    private ShareContext shareContext;
    private int shareType = -1;

    public static void startTextShareActivity(Context context, String shareContent, @Nullable ShareArgs shareArgs) {
        ShareContext context1 = ShareContext.getTextShareContext(shareContent);
        startShareActivity(context, context1, shareArgs);
    }

    public static void startPicShareActivity(Context context, String shareContent, List<String> picLinks, String offerId, @Nullable ShareArgs shareArgs) {

        ShareContext context1 = ShareContext.getPicShareContext(shareContent, picLinks, offerId);
        startShareActivity(context, context1, shareArgs);
    }

    public static void startVideoShareActivity(Context context, String videoPath, @Nullable ShareArgs shareArgs) {
        ShareContext shareContext = ShareContext.getVideoShareContext(videoPath);
        startShareActivity(context, shareContext, shareArgs);
    }

    /**
     * Every starter funnels here. shareArgs may be null; the activity then skips the forward
     * report and passes an empty feed id to the video download.
     */
    private static void startShareActivity(Context context, @NonNull ShareContext shareContext, @Nullable ShareArgs shareArgs) {
        Intent intent = new Intent(context, ShareActivity.class);
        Bundle params = new Bundle();
        params.putParcelable("shareContext", shareContext);
        params.putParcelable("shareArgs", shareArgs);
        intent.putExtras(params);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turns off the enter transition; this is called before super.onCreate.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        super.onCreate(savedInstanceState);
        Intent arguments = getIntent();
        Bundle bundle = arguments.getExtras();
        if (bundle != null) {
            shareContext = bundle.getParcelable("shareContext");
            shareArgs = bundle.getParcelable("shareArgs");
        }
        // Without a ShareContext, finish runs before setContentView, so the finish override finds
        // no panel views and closes without animation.
        if (shareContext == null) {
            finish();
        } else {
            setContentView(R.layout.activity_share_layout);
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_ADD_ARRAY");
            filter.addAction("ACTION_POSITION");
            // Must stay registered while a photo picker opened by selectImage can still reply;
            // onDestroy unregisters it.
            LocalBroadcastManager.getInstance(this).registerReceiver(photoPickedReceiver, filter);
            // type 2: video, 1: pictures, 0: text
            if (shareContext.type == 2) {
                findViewById(R.id.ll_share_video).setVisibility(View.VISIBLE);
            } else if (shareContext.type == 1) {
                findViewById(R.id.ll_share).setVisibility(View.VISIBLE);
            }else if (shareContext.type == 0) {
                // Text shares reuse the picture panel, but hide the QQ row and the moments button
                // and show the single QQ button instead.
                findViewById(R.id.ll_share).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_share_qq).setVisibility(View.GONE);
                findViewById(R.id.shareToPengyouquan).setVisibility(View.GONE);
                findViewById(R.id.shareToQQ).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives the photo picker's result; the picked paths rejoin the same path as a list of nine
     * or fewer, through handlerPickUrls, while position clicks are ignored.
     */
    private PhotoPickBroadcastManager.PhotoPickedReceiver photoPickedReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
        @Override
        public void onPickedImageArray(ArrayList<String> filePaths, boolean original) {

            // An empty selection only shows a toast; nothing is shared.
            if (filePaths == null || filePaths.size() == 0) {
                ToastUtil.showToast("未选择图片");
                return;
            }
            handlerPickUrls(filePaths);
        }

        @Override
        public void onClickedPosition(int position) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(photoPickedReceiver);
    }

    @Override
    @NonNull
    public IDomainModel getDomainModel() {
        // Created lazily on first request, with the image area hidden.
        if (domainModel == null) {
            SharePOJO pojo = new SharePOJO();
            pojo.imgVisibility = View.GONE;
            domainModel = new ShareModel(pojo);
        }

        return domainModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OpenURLActionEvent openURLActionEvent) {
        // Requires domainModel to exist already; getDomainModel creates it on first use.
        Nav.from(null).to(Uri.parse(domainModel.pojo.jumpUrl));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        // A tap on the root backdrop closes the panel without sharing.
        if (clickEvent.getSource() != null && clickEvent.getSource().getId() == R.id.lay_root) {
            finish();
            return;
        }
        // Each event name maps to one target, and the QQ friend target has two event names. A name
        // that matches nothing leaves shareType as it was and still reaches the dispatch below.
        if (clickEvent.getEvent().equals("shareToWeibo")) {
            UTLog.pageButtonClick("shareToWeibo");
            shareType = SHARE_TYPE_WEIBO;
        } else if (clickEvent.getEvent().equals("shareToWeixin")) {
            UTLog.pageButtonClick("shareToWeixin");
            shareType = SHARE_TYPE_WX;
        } else if (clickEvent.getEvent().equals("shareToPengyouquan")) {
            UTLog.pageButtonClick("shareToPengyouquan");
            shareType = SHARE_TYPE_PENGYOUQUAN;
        } else if (clickEvent.getEvent().equals("shareVideoWXFriend")) {
            UTLog.pageButtonClick("shareVideoWXFriend");
            shareType = SHARE_TYPE_WX_VIDEO;
        } else if (clickEvent.getEvent().equals("shareVideoWXCollection")) {
            UTLog.pageButtonClick("shareVideoWXCollection");
            shareType = SHARE_TYPE_WXFAVORITE;
        } else if (clickEvent.getEvent().equals("shareVideoQzone")) {
            UTLog.pageButtonClick("shareVideoQzone");
            shareType = SHARE_TYPE_QZONE;
        } else if (clickEvent.getEvent().equals("shareVideoQQFriend") || clickEvent.getEvent().equals("shareVideoQQFriend2")) {
            UTLog.pageButtonClick("shareVideoQQFriend");
            shareType = SHARE_TYPE_QQFRIEND;
        } else if (clickEvent.getEvent().equals("shareVideoQQCollection")) {
            UTLog.pageButtonClick("shareVideoQQCollection");
            shareType = SHARE_TYPE_QQFAVORITE;
        } else if (clickEvent.getEvent().equals("cancel")) {
            // Cancel stops any video download and finishes, then clears shareType and returns
            // before any dispatch.
            onCancle();
            shareType = -1;
            return;
        }
        // Dispatch goes by content type first. The picture and video flows read shareType later,
        // and only text content reaches the direct Weibo, WeChat and QQ calls below, which do not
        // call forward.
        if (shareContext.type == 1) {
            getShareImgList();
        } else if (shareContext.type == 2) {
            // The download gets the feed id, or an empty string when there are no ShareArgs. The
            // callback keeps the old videoLocalPath when the returned path is empty and shares in
            // either case.
            VideoUtils.getInstance(this).downloadVideo(shareContext.videoPath, shareArgs == null ? "" : String.valueOf(shareArgs.feedId), new VideoUtils.VideoCallBack() {
                @Override
                public void videoCallBack(String video) {
                    if (!TextUtils.isEmpty(video)) {
                        shareContext.videoLocalPath = video;
                    }
                    shareVideo();
                }
            });
        } else if (shareType == SHARE_TYPE_WEIBO) {
            ShareUtils.shareToWeibo(this, shareContext);
        } else if (shareType == SHARE_TYPE_WX) {
            ShareUtils.shareToWX(this, shareContext);
        } else if (shareType == SHARE_TYPE_QQFRIEND) {
            ShareUtils.shareToQQ(this, shareContext);
        }
    }

    /**
     * Shared by the cancel event; stops a running video download before closing.
     */
    public void onCancle() {
        VideoUtils.getInstance(this).cancelDownloadVideo();
        finish();

    }

    private void getShareImgList() {
        // When the pictures must first be fetched remotely, fetchPic runs on a pool thread behind
        // a loading dialog. selectImage then posts to the main handler, so both branches continue
        // on the main thread.
        if (shareContext.needSyncPicRemote()) {

            final LoadingDialog loadingDialog = LoadingDialog.show(this, "请稍后。。。", true);
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    shareContext.fetchPic();
                    selectImage();
                    loadingDialog.dismiss();
                }
            });
        } else {
            selectImage();
        }
    }

    private void selectImage() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> localPics = (ArrayList<String>) shareContext.getPicUrls();
                // More than nine pictures, for example 12, open the photo picker so the user can
                // narrow the set, and the receiver takes over from there; nine or fewer are shared
                // directly.
                if (localPics.size() > 9) {
                    PhotoNav.goPhotoPickActivity(ShareActivity.this, localPics, 0);
                } else {
                    handlerPickUrls(localPics);
                }
            }
        });

    }

    private void handlerPickUrls(List<String> localPics) {
        // Stores the chosen URLs on the context before any ShareUtils call reads them; after the
        // target branch, forward runs whatever shareType holds.
        shareContext.setSelectUrls(localPics);
        if (shareType == SHARE_TYPE_PENGYOUQUAN) {
            ShareUtils.shareToWXTimeLine(this, shareContext);
        } else if (shareType == SHARE_TYPE_WX) {
            ShareUtils.shareToWX(this, shareContext);
        } else if (shareType == SHARE_TYPE_WEIBO) {
            ShareUtils.shareToWeibo(this, shareContext);
        } else if (shareType == SHARE_TYPE_QZONE) {
            ShareUtils.shareToQzone(this, shareContext);
        } else if (shareType == SHARE_TYPE_QQFRIEND) {
            ShareUtils.shareToQQ(this, shareContext);
        }
        forward();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first cancels a running video download and consumes the key when that succeeds;
        // otherwise default back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && VideoUtils.getInstance(this).cancelDownloadVideo()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void shareVideo() {
        // Only the video share targets are handled here; any other shareType skips straight to
        // forward.
        switch (shareType) {
            case SHARE_TYPE_WX_VIDEO:
                ShareUtils.shareToWX(this, shareContext);
                break;
            case SHARE_TYPE_WXFAVORITE:
                ShareUtils.shareToWXFavorite(this, shareContext);
                break;
            case SHARE_TYPE_QZONE:
                ShareUtils.shareToQzone(this, shareContext);
                break;
            case SHARE_TYPE_QQFRIEND:
                ShareUtils.shareToQQ(this, shareContext);
                break;
            case SHARE_TYPE_QQFAVORITE:
                ShareUtils.shareToQQFavorite(this, shareContext);
                break;
            default:
                break;
        }
        forward();
    }

    private void forward() {
        // Runs only when ShareArgs exist; the listener does nothing with progress or the returned
        // result.
        if (shareArgs != null) {
            MtopApi mtopApi = apiDefine("com.alibaba.china.microsupply.mtop.api.forwardInfo");
            mtopApi.put("feedId", shareArgs.feedId);
            mtopApi.put("forwardFeed", shareArgs.forwardFeed);
            NetRequest adsReq = new NetRequest(mtopApi, ShareResponse.class);
            NetService service = (NetService) ServiceManager.get(NetService.class);
            service.asynConnect(adsReq, new NetDataListener() {

                @Override
                public void onProgress(String category, int current, int total) {
                }

                @Override
                public void onDataArrive(NetResult netResult) {

                }
            });
        }

    }

    /**
     * Describes the forward API call with version "1.0", with ECODE and session both turned off.
     */
    private static MtopApi apiDefine(String apiName) {
        MtopApi api = new MtopApi();
        api.API_NAME = apiName;
        api.VERSION = "1.0";
        api.NEED_ECODE = false;
        api.NEED_SESSION = false;
        return api;
    }

    @Override
    public void finish() {
        final View rl_share = findViewById(R.id.rl_share);
        final View lay_root = findViewById(R.id.lay_root);
        // Before setContentView, as on the missing-ShareContext exit in onCreate, these views are
        // absent, so the activity closes immediately.
        if (lay_root == null || rl_share == null) {
            super.finish();
            return;
        }
        overridePendingTransition(0, 0);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator tab_select = ObjectAnimator.ofFloat(lay_root, "alpha", 1, 0);
        // Fades the backdrop from opaque to transparent while sliding the panel down by its own
        // height, both over 200 ms.
        ObjectAnimator share_trans = ObjectAnimator.ofFloat(rl_share, "translationY", 0, rl_share.getHeight());
        set.playTogether(tab_select, share_trans);
        set.setDuration(200);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The real finish runs on both end and cancel, so the activity still closes if the
                // animation is interrupted.
                ShareActivity.super.finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                ShareActivity.super.finish();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

}
