/*
 * Shows a share page for a picture or video post. The static starters pack a ShareContext, a cover
 * URL and an origin tag into the intent, and onCreate unpacks them, prepares local paths and
 * builds the bound view model. On start it asks for a short link and then a share token; when a
 * token arrives, its text is appended to shareContext.content once and hasTokenGenerated records
 * that. Clicking a share action on a remote video first downloads the video and then shares it;
 * otherwise it shares directly, requesting a token first if none exists yet. Close, the back key
 * and a missing context all start the home action.
 */
package com.alibaba.wireless.microsupply.feed.released;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.microsupply.share.core.ShareContext;
import com.alibaba.wireless.microsupply.share.core.ShareUtils;
import com.alibaba.wireless.microsupply.util.VideoUtils;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.ShareRequestListener;
import com.alibaba.wireless.share.SharedPrefsUtil;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareExtraInfo;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ma.mtop.GenShareUrlResponseData;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenCreateRequest;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenCreateResponse;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenCreateResponseData;
import com.alibaba.wireless.share.mtop.ShareRequestApi;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * 发布成功后的分享页
 *
 */
public class ReleaseSuccessActivity extends UIKFeatureActivity {

    /**
     * Help page opened when the view fires the $onTipClick event.
     */
    private static final String TIP_WEB_URL = "https://help.example/weex/wirelessProduct/4088.html?__positionId__=wirelessProduct&__pageId__=4088&__weex__=true";
    /**
     * Origin tags stored as fromWhere; ReleaseSuccessVM uses them to choose extra share actions,
     * and getToken passes them on as the token source.
     */
    public static final String FROM_WHERE_VIDEO = "_cyb_release_dynamic_video";
    public static final String FROM_WHERE_PIC = "_cyb_release_dynamic_pic";

    // 分享内容 包含内容文字\视频本地地址\视频远程地址\图片地址
    private ShareContext shareContext;

    // 分享页分享对应的图片信息
    private String coverUrl;
    // 区分从动态（视频、图片）入口进入的页面
    private String fromWhere;

    private ReleaseSuccessVM vm;
    /**
     * Both are rebuilt on every getDomainModel call; onCreate calls loadData on mModelSupport
     * after setContentView.
     */
    private BaseModelSupport mModelSupport;
    /**
     * Holds the dialog of the latest download so that either download callback can dismiss it.
     */
    private LoadingDialog downloadLoadingDialog;

    /**
     * Set after the first successful token; from then on share() skips token requests and the
     * token text is not appended again.
     */
    private boolean hasTokenGenerated = false;

    /**
     * Picture entry point; the context's other fields come from ShareContext.getPicShareContext.
     */
    public static void startPicShareActivity(Context context, String shareContent, List<String> imgs, String offerId, String coverImgUrl) {
        ShareContext shareContext = ShareContext.getPicShareContext(shareContent, imgs, offerId);
        startShareActivity(context, shareContext, coverImgUrl, FROM_WHERE_PIC);
    }

    /**
     * Video entry point; the factory receives only the URL, so content and offer id are set on the
     * context afterwards.
     */
    public static void startVideoShareActivity(Context context, String shareContent, String videoUrl, String offerId, String coverImgUrl) {
        ShareContext shareContext = ShareContext.getVideoShareContext(videoUrl);
        shareContext.content = shareContent;
        shareContext.offerId = offerId;
        startShareActivity(context, shareContext, coverImgUrl, FROM_WHERE_VIDEO);
    }

    /**
     * The keys written here must match those read in onCreate; fromWhere also decides which
     * actions the page lists.
     */
    private static void startShareActivity(Context context, @NonNull ShareContext shareContext, String coverImgUrl, String fromWhere) {
        Intent intent = new Intent(context, ReleaseSuccessActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("shareContext", shareContext);
        bundle.putString("coverUrl", coverImgUrl);
        bundle.putString("fromWhere", fromWhere);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.no_anim,R.anim.no_anim);
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            shareContext = (ShareContext) bundle.getSerializable("shareContext");
            coverUrl = bundle.getString("coverUrl");
            // A missing origin falls back to the picture tag, which shows the picture action set.
            fromWhere = bundle.getString("fromWhere", FROM_WHERE_PIC);
        }
        // Without a context nothing can be shared, so the home action is started and setup stops.
        if(shareContext == null){
            backToHomeActivity();
            return;
        }

        initShareContext();
        // A video context with an empty path stops here, because initShareContext has already
        // started the home action; no token request or layout follows.
        if (shareContext.type == 2 && TextUtils.isEmpty(shareContext.videoPath)) {
            return;
        }

        // Starts token generation early with no action, so a later click may find
        // hasTokenGenerated already true and share at once.
        getToken((ShareActionVM) null);

        setContentView(R.layout.activity_release_success);
        mModelSupport.loadData();
    }

    /**
     * 根据从动态传来的数据初始化分享的上下文
     */
    private void initShareContext() {
        // 2: 视频，1: 图片
        if(shareContext.type == 2){
            // Only a local video path is copied to videoLocalPath; a remote one is downloaded on
            // click, and the download result is stored there then.
            if(!TextUtils.isEmpty(shareContext.videoPath)){
                if(!isRemoteVideoPath()){
                    shareContext.videoLocalPath = shareContext.videoPath;
                }
            }else{
                // An empty video path cannot be shared; this starts the home action, and onCreate
                // then returns.
                backToHomeActivity();
            }
        }else if(shareContext.type == 1){
            // Pictures need no download, so all received URLs become the selection.
            shareContext.selectUrls = shareContext.picUrls;
        }
    }

    @Override
    protected View executeBinding(int i) {
        // Binds layout i to the view model built by getDomainModel and keeps the root view in
        // mContentView.
        BindService bindService = ServiceManager.get(BindService.class);
        mContentView = bindService.bind(this, i, getDomainModel().getViewModel());
        return mContentView;
    }

    @Override
    protected IDomainModel getDomainModel() {
        // Reads fromWhere, so this must run after onCreate has unpacked the bundle.
        vm = new ReleaseSuccessVM();
        vm.build(fromWhere);
        mModelSupport = new BaseModelSupport();
        mModelSupport.setData(vm);
        return mModelSupport;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        // Only the two event names below are handled; any other click event is ignored.
        if ("$onCloseClick".equals(clickEvent.getEvent())) {
            backToHomeActivity();
        }
        else if ("$onTipClick".equals(clickEvent.getEvent())) {
            Nav.from(this).to(Uri.parse(TIP_WEB_URL));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent itemClickEvent) {
        Object data = itemClickEvent.getListAdapter().getItemData();
        // Items that are not ShareActionVM are ignored.
        if (data instanceof ShareActionVM) {
            final ShareActionVM actionVM = (ShareActionVM) data;
            // A remote video must be downloaded before the share calls, so it goes through
            // downloadVideo, which calls share itself afterwards.
            if(shareContext.type == 2
                    && isRemoteVideoPath()){
                downloadVideo(actionVM);
            } else {
                share(actionVM);
            }
        }
    }

    /**
     * 根据有没有生成口令决定是否自动生成
     */
    private void share(final ShareActionVM actionVM) {
        // Without a token the action is passed to getToken, which runs performShare once the token
        // arrives; on failure only a toast appears.
        if(hasTokenGenerated){
            performShare(actionVM);
        }else {
            getToken(actionVM);
        }

    }

    private void performShare(final ShareActionVM actionVM) {
        // Ids are the ReleaseSuccessVM constants; an unknown id matches the default case and
        // nothing is shared.
        switch (actionVM.getId()) {
            case ReleaseSuccessVM.SHARE_TO_WX_FRIEND:
                ShareUtils.shareToWX(this, shareContext);
                break;
            case ReleaseSuccessVM.SHARE_TO_WX_CIRCLE:
                ShareUtils.shareToWXTimeLine(this, shareContext);
                break;
            case ReleaseSuccessVM.SHARE_TO_WX_COLLECTION:
                ShareUtils.shareToWXFavorite(this, shareContext);
                break;
            case ReleaseSuccessVM.SHARE_TO_QQ_FRIEND:
                ShareUtils.shareToQQ(this,  shareContext);
                break;
            case ReleaseSuccessVM.SHARE_TO_QQ_ZONE:
                ShareUtils.shareToQzone(this, shareContext);
                break;
            case ReleaseSuccessVM.SHARE_TO_DOUYIN:
                ShareUtils.shareToDouyin(this, shareContext);
                break;
            case ReleaseSuccessVM.SHARE_TO_WEIBO:
                ShareUtils.shareToWeibo(this, shareContext);
                break;
            default:
                break;
        }
    }

    /**
     * 远程视频需要先下载到本地，然后再走第三方SDK分享
     */
    private void downloadVideo(final ShareActionVM actionVM) {

        downloadLoadingDialog = LoadingDialog.show(this,
                "视频下载中，请稍后。。。", true);

        // When the returned path is empty the callback leaves videoLocalPath unchanged and still
        // shares, so the share uses whatever local path was set before.
        VideoUtils.getInstance().downloadVideo(shareContext.videoPath, shareContext.offerId, new VideoUtils.VideoCallBack() {
            @Override
            public void videoCallBack(String localPath) {
                if (!TextUtils.isEmpty(localPath)) {
                    shareContext.videoLocalPath = localPath;
                }

                // Shares before dismissing; finishDownload also dismisses, and the null checks
                // allow either callback to run first.
                share(actionVM);

                if (downloadLoadingDialog != null) {
                    downloadLoadingDialog.dismiss();
                }
            }

            @Override
            public void finishDownload() {
                if (downloadLoadingDialog != null) {
                    downloadLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 远程视频路径有两种，http开头的，还有//开头的
     */
    private boolean isRemoteVideoPath() {
        // Expects a non-null videoPath. Example: a path starting with //, as in //cdn/v.mp4,
        // counts as remote, while one starting with a single /, as in /storage/v.mp4, does not.
        return shareContext.videoPath.startsWith("http")
                || shareContext.videoPath.startsWith("//");
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key starts the home action instead of reaching super.onKeyDown; this activity
        // is not finished here.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            backToHomeActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backToHomeActivity() {
        // Implicit intent matched by its custom action; this method does not call finish().
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.microsupply.home");
        startActivity(intent);
    }

    private void getToken( @Nullable final ShareActionVM actionVM) {
        // Title and content both take shareContext.content; the offer id is sent as the share URL
        // to the short-link request, and the reply's short URL replaces it.
        final ShareModel shareModel = new ShareModel();
        shareModel.setShareTitle(shareContext.content);
        shareModel.setShareContent(shareContext.content);
        shareModel.setShareUrl(shareContext.offerId);
        shareModel.setSharePicUrl(coverUrl);
        shareModel.setFromWhere(fromWhere);
        JSONObject shareUrlExtra = new JSONObject();
        shareUrlExtra.put("newurl", shareModel.getShareUrl());

        ShareRequestApi.requestShortUrl(shareModel.getShareUrl(), shareModel.getFromWhere(), shareModel.getBusinessId(), new ShareRequestListener<GenShareUrlResponseData>() {
            @Override
            public void onUIDataArrive(Object requestContext, GenShareUrlResponseData responseData) {
                // The URL is replaced with the short link before generateToken runs, which puts
                // that URL on the token's right button.
                if (null != responseData && responseData.isGenResult()) {
                    shareModel.setShareUrl(responseData.getShareUrl());

                    generateToken(shareModel, new ShareCallBack() {
                        @Override
                        public void onSuccess(Object... result) {
                            // Only a String result counts; the first token's text is appended to
                            // the content, e.g. "A" + "B" gives "AB", and kept as the app's token.
                            if (result != null
                                    && result[0] instanceof String) {
                                String tokenContent = (String) result[0];

                                // Both the onCreate request and a click made before it returns can
                                // reach here; the guard keeps the text from being appended twice,
                                // while the click's share still runs.
                                if (!hasTokenGenerated) {
                                    shareContext.content = shareContext.content + tokenContent;
                                    String tokenKey = shareModel.getTokenContent();
                                    SharedPrefsUtil.putString(AppUtil.getApplication(), "tokens", tokenKey);
                                }
                                hasTokenGenerated = true;

                                if (actionVM != null) {
                                    performShare(actionVM);
                                }
                            }
                        }

                        @Override
                        public void onFail() {
                            Toast.makeText(ReleaseSuccessActivity.this, "口令生成失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Failure at either step leaves hasTokenGenerated false, so the next click
                    // requests a token again.
                    Toast.makeText(ReleaseSuccessActivity.this, "口令生成失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onUIProgress(Object requestContext, String message, int progress, int total) {
            }
        });
    }

    /**
     * 生成口令，在获取到口令后切换分享
     */
    private void generateToken(final ShareModel shareModel, final ShareCallBack callBack) {

        if (shareModel == null) {
            return;
        }
        String shareTitle = shareModel.getShareTitle();
        // An empty title falls back to a fixed default, which is used as content and desc;
        // setTitle still receives the raw title.
        String title = TextUtils.isEmpty(shareTitle) ? "采源宝～"
                : shareTitle;

        String shareUrl = shareModel.getShareUrl();
        String shareIconLink = shareModel.getSharePicUrl();
        String leftBtnText = shareModel.getLeftButtonName();
        String rightBtnText = shareModel.getRightButtonName();
        String token_source = shareModel.getFromWhere();

        // In debug builds the URL gets a time parameter, so each request's link differs.
        if (Global.isDebug()) {
            shareUrl = shareUrl + "&time=" + System.currentTimeMillis();
        }

        MtopAlibabaChinaActivitySharetokenCreateRequest request = new MtopAlibabaChinaActivitySharetokenCreateRequest();
        request.setContent(title);
        if (!TextUtils.isEmpty(shareIconLink)) {
            request.setIconLink(shareIconLink);
        }

        // The offer id goes on the request only for the offerdetail source or for offer-type extra
        // info, and it comes from getBusinessId, not from shareContext.
        if ("offerdetail".equals(shareModel.getFromWhere())) {
            request.setOfferId(shareModel.getBusinessId());
        } else {
            ShareExtraInfo shareExtraInfo = shareModel.getShareExtraInfo();
            if (shareExtraInfo != null && "offer".equals(shareExtraInfo.getShareContentType())) {
                request.setOfferId(shareModel.getBusinessId());
            }
        }

        request.setDesc(title);
        request.setTitle(shareTitle);
        request.setBizType("SHORT");
        request.setSource(token_source);
        request.setRightBtnLink(shareUrl);
        // Empty button names fall back to fixed labels.
        if (TextUtils.isEmpty(rightBtnText)) {
            request.setRightBtnText("立即查看");
        } else {
            request.setRightBtnText(rightBtnText);
        }
        if (TextUtils.isEmpty(leftBtnText)) {
            request.setLeftBtnText("取消");
        } else {
            request.setLeftBtnText(leftBtnText);
        }

        final String content = title;
        AliApiProxy aliApiProxy = new AliApiProxy();
        aliApiProxy.asyncApiCall(request,
                MtopAlibabaChinaActivitySharetokenCreateResponse.class,
                new ShareRequestListener<MtopAlibabaChinaActivitySharetokenCreateResponseData>() {

                    @Override
                    public void onUIDataArrive(Object requestContext,
                                               MtopAlibabaChinaActivitySharetokenCreateResponseData responseData) {
                        if (null != responseData) {
                            String resText = content;
                            String shareMessage;
                            String source = shareModel.getFromWhere();
                            String tokenTemp = shareModel.getShareTemplate();//优先选择分享口令组件带过来的模板
                            if (!TextUtils.isEmpty(tokenTemp)) {//如果外部带过来模板则使用这个模板
                                shareMessage = templateReplace(shareModel, responseData.getToken(), tokenTemp);
                            } else {
                                tokenTemp = responseData.getTemplate();//优先选择api返回的模板，其次本地配置模板
                                if (!TextUtils.isEmpty(tokenTemp)) {
                                    shareMessage = templateReplace(shareModel, responseData.getToken(), tokenTemp);
                                } else {
                                    // An empty source skips the source-specific template and goes
                                    // straight to the common one.
                                    tokenTemp = TextUtils.isEmpty(source) ? "" : ShareConfig.getShareCustomTemplate(source);
                                    //获取本地配置模板
                                    if (TextUtils.isEmpty(tokenTemp)) {
                                        tokenTemp = ShareConfig.getShareCommonTemplate();
                                    }
                                    if (!TextUtils.isEmpty(tokenTemp)) {
                                        shareMessage = templateReplace(shareModel, responseData.getToken(), tokenTemp);
                                    } else {
                                        //默认口令格式
                                        shareMessage = String.format("复.制，￥%s￥在【手机阿里】或【支付宝】查看",
                                                responseData.getToken() == null ? "" : responseData.getToken());
                                    }
                                }
                            }
                            resText = shareMessage;
                            // Passes the message as a single String, which is the form getToken's
                            // onSuccess checks for.
                            callBack.onSuccess(resText);
                        } else {
                            // A null reply fails the callback, and getToken supplies the toast.
                            callBack.onFail();
                        }
                    }

                    @Override
                    public void onUIProgress(Object requestContext,
                                             String message, int progress, int total) {

                    }
                });
    }

    private static String templateReplace(ShareModel shareModel, String token, @NonNull String tokenTemp) {
        // Placeholders are replaced in the order title, content, token, url, with each null value
        // as empty; text inserted earlier is scanned by later replacements. Example:
        // "sk_share_title sk_share_token" with title A and token X gives "A X".
        tokenTemp = tokenTemp
                .replace("sk_share_title",
                        shareModel.getShareTitle() == null ? "" : shareModel.getShareTitle())
                .replace("sk_share_content",
                        shareModel.getShareContent() == null ? "" : shareModel.getShareContent())
                .replace("sk_share_token",
                        token == null ? "" : token)
                .replace("sk_share_url",
                        shareModel.getShareUrl() == null ? "" : shareModel.getShareUrl());

        return tokenTemp;
    }

}
