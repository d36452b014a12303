/*
 * Shows a share sheet for text, pictures or video. The static starters pack a ShareContext and
 * optional ShareArgs into the Intent, and onCreate shows the matching button rows. Click events
 * from the bound model set shareType; pictures may be fetched and picked before ShareUtils is
 * called, while video is downloaded first. After a picture or video share, forward() reports to an
 * mtop API when ShareArgs exist, and a positive chance count sets forwardFlag, which the next
 * onResume consumes to maybe open a promotional web page. finish() plays a fade-and-slide
 * animation before closing unless the banner is visible.
 */
package com.alibaba.wireless.microsupply.business.share;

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

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.promotion.PromotionManager;
import com.alibaba.wireless.microsupply.business.share.core.ShareArgs;
import com.alibaba.wireless.microsupply.business.share.core.ShareContext;
import com.alibaba.wireless.microsupply.business.share.core.ShareUtils;
import com.alibaba.wireless.microsupply.business.share.model.ShareModel;
import com.alibaba.wireless.microsupply.business.share.model.SharePOJO;
import com.alibaba.wireless.microsupply.business.share.model.ShareResponse;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.picker.BuyerShowImagePickerActivity;
import com.alibaba.wireless.microsupply.helper.myshop.MyShopHelper;
import com.alibaba.wireless.microsupply.util.VideoUtils;
import com.alibaba.wireless.microsupply.windvane.WebFloatActivity;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.dynamic.event.OpenURLActionEvent;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareActivity extends BaseTitleActivity{
    private ShareArgs shareArgs;
    private ShareContext shareContext;
    private ShareModel domainModel;
    /**
     * Chosen share target, -1 meaning none. onEvent(ClickEvent) sets it from the event name: 1
     * Weibo, 2 Weixin, 3 Pengyouquan, 4 to 8 the video targets (7 also the QQ friend button).
     * handlerPickUrls, shareVideo and the text branch read it later, so it must be set before
     * those run.
     */
    private int shareType = -1;
    /**
     * Set by the forward() response when chanceCount is above zero, and consumed once by onResume.
     */
    private boolean forwardFlag;

    /**
     * Shown while a video downloads and dismissed by either download callback.
     */
    private LoadingDialog downloadLoadingDialog;

    /**
     * 分享文本
     */
    public static void startTextShareActivity(Context context, String shareContent,@Nullable ShareArgs shareArgs) {
        ShareContext shareContext = ShareContext.getTextShareContext(shareContent);
        startShareActivity(context, shareContext,shareArgs);
    }

    /**
     * 分享图片
     */
    public static void startPicShareActivity(Context context, String shareContent, List<String> picUrls, String offerId,@Nullable ShareArgs shareArgs) {
        ShareContext shareContext = ShareContext.getPicShareContext(shareContent, picUrls, offerId);
        startShareActivity(context, shareContext,shareArgs);
    }

    /**
     * 分享视频
     */
    public static void startVideoShareActivity(Context context, String videoUrl,@Nullable ShareArgs shareArgs) {
        ShareContext shareContext = ShareContext.getVideoShareContext(videoUrl);
        startShareActivity(context, shareContext,shareArgs);
    }

    /**
     * The bundle keys must match the ones onCreate reads back; shareArgs may be null and every
     * reader checks for that.
     */
    private static void startShareActivity(Context context, @NonNull ShareContext shareContext,@Nullable ShareArgs shareArgs) {
        Intent intent = new Intent(context, ShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("shareContext", shareContext);
        bundle.putParcelable("shareArgs", shareArgs);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses R.anim.no_anim for both halves of the opening transition.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            shareContext = bundle.getParcelable("shareContext");
            shareArgs = bundle.getParcelable("shareArgs");
        }
        // Without a ShareContext there is nothing to share, so the activity closes before any
        // layout or receiver is set up.
        if (shareContext == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_share_layout);
        /**
         * 注册广播接收者
         */
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ADD_ARRAY");
        filter.addAction("ACTION_POSITION");
        // Lets results from the photo picker opened in handleImageSelect reach
        // photoPickedReceiver; unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(photoPickedReceiver, filter);
        // Type 2 is video, 1 pictures, 0 text. Text hides the QQ row and the Pengyouquan button
        // and shows the single QQ button instead.
        if(shareContext.type == 2){//视频
            findViewById(R.id.ll_share_video).setVisibility(View.VISIBLE);
        }else if(shareContext.type == 1){//图片
            findViewById(R.id.ll_share).setVisibility(View.VISIBLE);
        }else if(shareContext.type == 0){//文本
            findViewById(R.id.ll_share).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_share_qq).setVisibility(View.GONE);
            findViewById(R.id.shareToPengyouquan).setVisibility(View.GONE);
            findViewById(R.id.shareToQQ).setVisibility(View.VISIBLE);
        }
        // The shop button shows only when ShareArgs exist, the share is not dynamic, an offerId is
        // present, the page is not H5, and the user both has and can have a shop. INVISIBLE keeps
        // its space in the layout.
        if(shareArgs == null || shareArgs.isDynamic || TextUtils.isEmpty(shareContext.offerId) || shareArgs.page == ShareEvent.H5
                || !MyShopHelper.getInstance().hasShop() || !MyShopHelper.getInstance().canHaveShop()){
            findViewById(R.id.shareToShop).setVisibility(View.INVISIBLE);
        }else{
            findViewById(R.id.shareToShop).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(photoPickedReceiver);
    }

    @NonNull
    @Override
    public IDomainModel getDomainModel() {
        // Built once and reused. The banner image and link are filled only while the
        // "share_banner" promotion runs; its visibility also decides whether finish() animates.
        if (domainModel == null) {
            SharePOJO pojo = new SharePOJO();
            if(PromotionManager.isPromotionStart("share_banner")){
                pojo.imgUrl = PromotionManager.getImageUrl("share_banner");
                pojo.jumpUrl = PromotionManager.getUrl("share_banner");
                pojo.imgVisibility = View.VISIBLE;
            }else{
                pojo.imgVisibility = View.GONE;
            }
            domainModel = new ShareModel(pojo);
        }
        return domainModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OpenURLActionEvent openURLActionEvent) {
        // Opens the banner link; domainModel is non-null only after getDomainModel has run.
        Nav.from(null).to(Uri.parse(domainModel.pojo.jumpUrl));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        // A tap on the background root closes the sheet. Share names set shareType, while shop and
        // cancel leave early. Any other event name falls through with the previous shareType.
        if (clickEvent.getSource() != null && clickEvent.getSource().getId() == R.id.lay_root) {
            finish();
            return;
        } else if (clickEvent.getEvent().equals("shareToWeibo")) {
            UTLog.pageButtonClick("shareToWeibo");
            shareType = 1;
        } else if (clickEvent.getEvent().equals("shareToWeixin")) {
            UTLog.pageButtonClick("shareToWeixin");
            shareType = 2;
        } else if (clickEvent.getEvent().equals("shareToPengyouquan")) {
            UTLog.pageButtonClick("shareToPengyouquan");
            shareType = 3;
        } else if (clickEvent.getEvent().equals("shareVideoWXFriend")) {
            UTLog.pageButtonClick("shareVideoWXFriend");
            shareType = 4;
        } else if (clickEvent.getEvent().equals("shareVideoWXCollection")) {
            UTLog.pageButtonClick("shareVideoWXCollection");
            shareType = 5;
        } else if (clickEvent.getEvent().equals("shareVideoQzone")) {
            UTLog.pageButtonClick("shareVideoQzone");
            shareType = 6;
        } else if (clickEvent.getEvent().equals("shareVideoQQFriend") || clickEvent.getEvent().equals("shareVideoQQFriend2")) {
            UTLog.pageButtonClick("shareVideoQQFriend");
            shareType = 7;
        } else if (clickEvent.getEvent().equals("shareVideoQQCollection")) {
            UTLog.pageButtonClick("shareVideoQQCollection");
            shareType = 8;
        }else if(clickEvent.getEvent().equals("shareToShop")){
            UTLog.pageButtonClick("shareToShop");
            Map<String,String> args = new HashMap<String, String>();
            args.put("offerId",shareContext.offerId);
            // Hands the offerId to the shop share page without going through ShareUtils or
            // forward().
            MyShopHelper.gotoTargetPage(this,MyShopHelper.MY_SHOP_SHARE,args);
            return;
        }else if (clickEvent.getEvent().equals("cancel")) {
            // Cancels any running video download before closing, then clears the choice.
            onCancle();
            shareType = -1;
            return;
        }

        // Dispatches by content type: pictures go through fetch and selection, video through
        // download, and anything else is shared as text right away.
        if (shareContext.type == 1) {
            getShareImgList();
        } else if (shareContext.type == 2) {
            downloadLoadingDialog = LoadingDialog.show(this,"视频下载中，请稍后。。。",true);

            // feedId is passed as a string, or "" when there are no ShareArgs.
            VideoUtils.getInstance(ShareActivity.this).downloadVideo(shareContext.videoPath, shareArgs == null ? "" : String.valueOf(shareArgs.feedId), new VideoUtils.VideoCallBack(){
                @Override
                public void videoCallBack(String path) {
                    // An empty path keeps any earlier videoLocalPath, but shareVideo runs either
                    // way.
                    if (!TextUtils.isEmpty(path)) {
                        shareContext.videoLocalPath = path;
                    }
                    shareVideo();
                    if(downloadLoadingDialog != null) downloadLoadingDialog.dismiss();
                }

                @Override
                public void finishDownload() {
                    if(downloadLoadingDialog != null) downloadLoadingDialog.dismiss();
                }
            });
        } else
            if (shareType == 1) {
            ShareUtils.shareToWeibo(this, shareContext);
        }else if(shareType == 2){
            ShareUtils.shareToWX(ShareActivity.this,shareContext);
        } else if(shareType == 7){
            ShareUtils.shareToQQ(ShareActivity.this,shareContext);
        }
    }

    public void onCancle(){
        VideoUtils.getInstance(ShareActivity.this).cancelDownloadVideo();//取消下载视频
        finish();
    }
    private void getShareImgList() {
        // When the pictures must be synced remotely, fetchPic runs on the thread pool under a
        // dialog. selectImage then moves back to the main thread.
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
        // Posted through Handler_ because getShareImgList may call this from a pool thread, and
        // handleImageSelect launches activities.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                handleImageSelect();
            }
        });
    }

    private void handleImageSelect() {
        ArrayList<String> picUrls = (ArrayList<String>) shareContext.getPicUrls();
        if(shareArgs != null){
            // With ShareArgs the buyer-show picker always opens. Without them, more than nine URLs
            // opens the photo picker, e.g. 12 URLs, while 5 URLs are shared directly.
            BuyerShowImagePickerActivity.launch(this,picUrls,shareArgs.buyerShowOfferid);
        }else{
            if (picUrls.size() > 9) {
                PhotoNav.goPhotoPickActivity(this, picUrls, 0);
            } else {//直接分享
                handlerPickUrls(picUrls);
            }
        }
    }

    private void handlerPickUrls(List<String> picUrls) {
        // Stores the chosen URLs on the context before sharing. Only types 1, 2, 3, 6 and 7 share
        // here, yet forward() runs for every type.
        shareContext.setSelectUrls(picUrls);
        if (shareType == 3) {
            ShareUtils.shareToWXTimeLine(this, shareContext);
        } else if (shareType == 2) {
            ShareUtils.shareToWX(this, shareContext);
        } else if (shareType == 1) {
            ShareUtils.shareToWeibo(this, shareContext);
        } else if (shareType == 6) {
            ShareUtils.shareToQzone(ShareActivity.this, shareContext);
        } else if (shareType == 7) {
            ShareUtils.shareToQQ(ShareActivity.this, shareContext);
        }
        forward();
    }

    private PhotoPickBroadcastManager.PhotoPickedReceiver photoPickedReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
        @Override
        public void onPickedImageArray(ArrayList<String> pickedImageArray,boolean isOriginal) {
            // An empty or null selection shows a toast and shares nothing.
            if (pickedImageArray == null || pickedImageArray.size() == 0) {
                ToastUtil.showToast("未选择图片");
                return;
            }
            handlerPickUrls(pickedImageArray);
        }

        @Override
        public void onClickedPosition(int position) {

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a video is downloading, Back cancels the download and is consumed, so the
            // sheet stays open; otherwise normal handling applies.
            if (VideoUtils.getInstance(ShareActivity.this).cancelDownloadVideo()) {//取消下载视频
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void shareVideo() {
        // Covers video types 4 to 8. Any other value shares nothing but still calls forward().
        switch (shareType) {
            case 4:
                ShareUtils.shareToWX(ShareActivity.this, shareContext);
                break;
            case 5:
                ShareUtils.shareToWXFavorite(ShareActivity.this, shareContext);
                break;
            case 6:
                ShareUtils.shareToQzone(ShareActivity.this, shareContext);
                break;
            case 7:
                ShareUtils.shareToQQ(ShareActivity.this, shareContext);
                break;
            case 8:
                ShareUtils.shareToQQFavorite(ShareActivity.this, shareContext);
                break;
        }
        forward();
    }

    private void forward(){
        // Reports only when ShareArgs exist. It sends feedId and forwardFeed, and offerPropId only
        // when it is not zero.
        if(shareArgs != null){
            MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.forwardInfo");
            mtopApi.put("feedId",shareArgs.feedId);
            if(shareArgs.offerPropId != 0){
                mtopApi.put("offerPropId",shareArgs.offerPropId);
            }
            mtopApi.put("forwardFeed",shareArgs.forwardFeed);
            NetRequest adRequest = new NetRequest(mtopApi,
                    ShareResponse.class);
            NetService netService = (NetService) ServiceManager.get(NetService.class);
            netService.asynConnect(adRequest, new NetDataListener() {
                @Override
                public void onProgress(String s, int i, int i1) {

                }
                @Override
                public void onDataArrive(NetResult netResult) {
                    // Only on network and API success does this post a ShareEvent and set
                    // forwardFlag. For example, chanceCount 2 sets it and 0 clears it.
                    if(netResult.isSuccess() && netResult.isApiSuccess()){
                        EventBus.getDefault().post(new ShareEvent(shareArgs));
                        int chanceCount = ((ShareResponse)netResult.getData()).getData().chanceCount;
                        if(chanceCount > 0){
                            forwardFlag = true;
                        }else{
                            forwardFlag = false;
                        }
                    }
                }
            });
        }
    }

    /**
     * Becomes true after state is saved and is never cleared in this class. From then on
     * onBackPressed calls finish() directly instead of the superclass handling.
     */
    boolean isAfterSaveState = false;
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isAfterSaveState = true;
    }

    @Override
    public void onBackPressed() {
        if(!isAfterSaveState){
            super.onBackPressed();
        }else{
            finish();
        }
    }

    private void gamePageOfSharing(){
        // Reads the sharing game page config. It opens WebFloatActivity only when server time is
        // within startTime to endTime, both ends included, and targetURL is not empty; e.g. start
        // 100, end 200, now 200 opens it.
        JSONObject promotions = (JSONObject) SpacexServiceSupport.instance().getData("microsupply.configcenter.Promotion","marketing");
        if(promotions != null){
            JSONObject jsonObject = promotions.getJSONObject("Configuration_GamePageOfSharing");
            if(jsonObject != null){
                long currentServerTime = TimeStampManager.getServerTime();
                long startTime = jsonObject.getLong("startTime");
                long endTime = jsonObject.getLong("endTime");
                String targetURL = jsonObject.getString("targetURL");
                if(currentServerTime >= startTime && currentServerTime <= endTime && !TextUtils.isEmpty(targetURL)){
                    Intent intent = new Intent(ShareActivity.this, WebFloatActivity.class);
                    intent.putExtra("URL", targetURL);
                    startActivity(intent);
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag first makes the game page open at most once per positive forward
        // response.
        if(forwardFlag){
            forwardFlag = false;
            gamePageOfSharing();
        }
    }


    @Override
    public void finish() {
        View ivBanner = findViewById(R.id.iv_banner);
        View rl_share = findViewById(R.id.rl_share);
        View rootView = findViewById(R.id.lay_root);
        // Closes at once when any view is missing or the banner is visible. Otherwise it fades the
        // root from 1 to 0 and slides rl_share down by its own height over 200 ms, then closes on
        // end or cancel.
        if(rootView == null || ivBanner == null || rl_share == null || ivBanner.getVisibility() == View.VISIBLE){
            super.finish();
            return;
        }
        // Turns off the system exit transition so only the custom animation is seen.
        overridePendingTransition(0,0);
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(rootView, "alpha", 1.0f, 0.0f);
        ObjectAnimator shareReanim = ObjectAnimator.ofFloat(rl_share, "translationY", 0, rl_share.getHeight());
        animSet.playTogether(alphaAnim, shareReanim);
        animSet.setDuration(200);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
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
        animSet.start();
    }
}
