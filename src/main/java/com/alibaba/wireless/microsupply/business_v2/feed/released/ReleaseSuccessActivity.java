/*
 * Shows the share screen after a picture or video post is published, and shares the post to a
 * chosen social target. Callers start it through startPicShareActivity or startVideoShareActivity,
 * which pack a ShareContext, a cover URL and a source tag into the intent. onCreate reads these
 * back, requests a short URL and a share token, and binds ReleaseSuccessVM to the layout. When a
 * target is tapped, a remote video is downloaded first. The share then runs if a token exists;
 * otherwise a new token request is made with that target pending. The token text is appended to
 * shareContext.content, which every share call reads.
 */
package com.alibaba.wireless.microsupply.business_v2.feed.released;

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
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.home.HomeActivity;
import com.alibaba.wireless.microsupply.business.share.core.ShareContext;
import com.alibaba.wireless.microsupply.business.share.core.ShareUtils;
import com.alibaba.wireless.microsupply.util.VideoUtils;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.share.ShareRequestListener;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.mtop.GenShareUrlResponseData;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenCreateRequest;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenCreateResponse;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenCreateResponseData;
import com.alibaba.wireless.share.mtop.ShareRequestApi;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class ReleaseSuccessActivity extends UIKFeatureActivity {

    private ReleaseSuccessVM vm;
    private BaseModelSupport mModelSupport;

    /**
     * Set once a token has been appended to shareContext.content. It keeps the text from being
     * appended twice and lets later taps share without another request.
     */
    private boolean hasTokenGenerated = false;
    private ShareContext shareContext;
    private String coverUrl;
    /**
     * Source tag passed to both the VM and the token request: one of the FROM_WHERE constants,
     * with the picture one as the default.
     */
    private String fromWhere;

    public static final String FROM_WHERE_PIC = "_cyb_release_dynamic_pic";
    public static final String FROM_WHERE_VIDEO = "_cyb_release_dynamic_video";
    private static final String TIP_WEB_URL = "https://tips.example/weex/wirelessProduct/4088.html?__positionId__=wirelessProduct&__pageId__=4088&__weex__=true";

    public static void startPicShareActivity(Context context, String content, List<String> pics, String picUrl, String coverUrl) {
        ShareContext shareContext = ShareContext.getPicShareContext(content, pics, picUrl);
        startShareActivity(context, shareContext, coverUrl, FROM_WHERE_PIC);
    }

    public static void startVideoShareActivity(Context context, String content, String videoUrl, String videoId, String coverUrl) {
        // The video id goes into offerId. getToken later uses offerId as the share URL, and the
        // downloader receives it along with the video path.
        ShareContext shareContext = ShareContext.getVideoShareContext(videoUrl);
        shareContext.content = content;
        shareContext.offerId = videoId;
        startShareActivity(context, shareContext, coverUrl, FROM_WHERE_VIDEO);
    }

    /**
     * All values travel as intent extras under the keys that onCreate reads back; the ShareContext
     * is stored with putParcelable.
     */
    private static void startShareActivity(Context context, @NonNull ShareContext shareContext, String coverUrl, String fromWhere) {
        Intent intent = new Intent(context, ReleaseSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("shareContext", shareContext);
        bundle.putString("coverUrl", coverUrl);
        bundle.putString("fromWhere", fromWhere);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Passes the no_anim resource for both directions of the transition, before super.onCreate
        // runs.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            shareContext = bundle.getParcelable("shareContext");
            coverUrl = bundle.getString("coverUrl");
            // Falls back to the picture source when no fromWhere extra is present.
            fromWhere = bundle.getString("fromWhere", FROM_WHERE_PIC);
        }

        // Without a share context there is nothing to share, so the user is sent home and no
        // layout is set.
        if (shareContext == null) {
            backToHomeActivity();
        } else {
            initShareContext();
            // Requests the token up front with no pending action, so a tap that comes after it
            // returns can share at once. The request is asynchronous and does not block the
            // layout.
            getToken(null);
            setContentView(R.layout.activity_release_success);
            // mModelSupport is assigned only in getDomainModel, which executeBinding calls.
            // loadData must therefore come after the layout is bound.
            mModelSupport.loadData();
        }
    }

    private void initShareContext() {
        // 2: video share
        if (shareContext.type == 2) {

            // A local video path is copied to videoLocalPath so it can be shared directly. A
            // remote path is left for downloadVideo to fill in when a target is tapped. An empty
            // path sends the user home.
            if (!TextUtils.isEmpty(shareContext.videoPath)) {
                if (!isRemoteVideoPath()) {
                    shareContext.videoLocalPath = shareContext.videoPath;
                }
            } else {
                backToHomeActivity();
            }
        // 1: picture share
        } else if (shareContext.type == 1) {
            // Picture shares use every picture URL as the selection.
            shareContext.selectUrls = shareContext.picUrls;
        }
    }


    @Override
    protected View executeBinding(int layoutResourceId) {
        BindService service = (BindService) ServiceManager.get(BindService.class);
        // Binds the layout to the view model from getDomainModel, which builds a fresh
        // ReleaseSuccessVM for the current fromWhere.
        mContentView = service.bind(ReleaseSuccessActivity.this, layoutResourceId, getDomainModel().getViewModel());
        return mContentView;
    }

    @Override
    protected IDomainModel getDomainModel() {
        // Each call creates a new view model and model support and replaces both fields.
        vm = new ReleaseSuccessVM();
        vm.build(fromWhere);
        mModelSupport = new BaseModelSupport();
        mModelSupport.setData(vm);
        return mModelSupport;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Event names come from the layout bindings: close goes home, and the tip opens the help
        // page.
        if ("$onCloseClick".equals(event.getEvent())) {
            backToHomeActivity();
        } else if ("$onTipClick".equals(event.getEvent())) {
            Nav.from(this).to(Uri.parse(TIP_WEB_URL));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // Only ShareActionVM items react to a click; any other item type is ignored.
        Object obj = event.getListAdapter().getItemData();
        if (obj instanceof ShareActionVM) {
            ShareActionVM shareActionVM = (ShareActionVM) obj;
            // remote videos must be downloaded before sharing
            if (shareContext.type == 2 && !TextUtils.isEmpty(shareContext.videoPath) && isRemoteVideoPath()) {
                downloadVideo(shareActionVM);
            } else {
                share(shareActionVM);
            }
        }
    }

    private void share(ShareActionVM shareActionVM) {
        // Without a token, the tap is handed to a new token request as its pending action, and
        // that request's success calls performShare.
        if (hasTokenGenerated) {
            performShare(shareActionVM);
        } else {
            getToken(shareActionVM);
        }
    }


    private void performShare(ShareActionVM shareActionVM) {
        // Each case is a ReleaseSuccessVM id constant; an id with no case does nothing.
        switch (shareActionVM.getId()) {
            case ReleaseSuccessVM.SHARE_TO_WEIBO:
                ShareUtils.shareToWeibo(ReleaseSuccessActivity.this, shareContext);
                break;
            case ReleaseSuccessVM.SHARE_TO_WX_FRIEND:
                ShareUtils.shareToWX(ReleaseSuccessActivity.this, shareContext);
                break;
            case ReleaseSuccessVM.SHARE_TO_WX_COLLECTION:
                ShareUtils.shareToWXFavorite(ReleaseSuccessActivity.this, shareContext);
                break;
            case ReleaseSuccessVM.SHARE_TO_WX_CIRCLE:
                ShareUtils.shareToWXTimeLine(ReleaseSuccessActivity.this, shareContext);
                break;
            case ReleaseSuccessVM.SHARE_TO_QQ_FRIEND:
                ShareUtils.shareToQQ(ReleaseSuccessActivity.this, shareContext);
                break;
            case ReleaseSuccessVM.SHARE_TO_QQ_ZONE:
                ShareUtils.shareToQzone(ReleaseSuccessActivity.this, shareContext);
                break;
        }
    }

    private LoadingDialog downloadLoadingDialog;

    private void downloadVideo(final ShareActionVM shareActionVM) {
        // The dialog is kept in a field so either download callback can dismiss it.
        downloadLoadingDialog = LoadingDialog.show(this, "视频下载中，请稍后。。。", true);
        VideoUtils.getInstance(this).downloadVideo(shareContext.videoPath, shareContext.offerId, new VideoUtils.VideoCallBack() {
            @Override
            public void videoCallBack(String path) {
                // An empty path leaves videoLocalPath as it was, but the share still goes ahead.
                if (!TextUtils.isEmpty(path)) {
                    shareContext.videoLocalPath = path;
                }

                share(shareActionVM);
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

    private boolean isRemoteVideoPath() {
        // Paths starting with "http" (which also covers https) or with "//" count as remote;
        // anything else is treated as a local file.
        return shareContext.videoPath.startsWith("http") || shareContext.videoPath.startsWith("//");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back goes to the home screen in place of the default handling, and returns false without
        // calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            backToHomeActivity();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    private void backToHomeActivity() {
        Intent intent = new Intent(ReleaseSuccessActivity.this, HomeActivity.class);
        startActivity(intent);
    }

    private void getToken(@Nullable final ShareActionVM shareActionVM) {
        final ShareModel shareModel = new ShareModel();
        // The content serves as both title and body. offerId is the first share URL, and it is
        // replaced by the server's short URL once that arrives.
        shareModel.setShareTitle(shareContext.content);
        shareModel.setShareContent(shareContext.content);
        shareModel.setShareUrl(shareContext.offerId);
        shareModel.setSharePicUrl(coverUrl);
        shareModel.setFromWhere(fromWhere);
        JSONObject jsonObject = new JSONObject();
        // The short-URL request body is a JSON object whose newurl field holds that URL.
        jsonObject.put("newurl", shareModel.getShareUrl());
        ShareRequestApi.requestShortUrl(jsonObject.toString(), new ShareRequestListener<GenShareUrlResponseData>() {
            @Override
            public void onUIDataArrive(Object o, GenShareUrlResponseData genShareUrlResponseData) {
                // Only a successful short-URL result goes on to token creation; a null or failed
                // result shows a retry toast.
                if (genShareUrlResponseData != null && genShareUrlResponseData.isGenResult()) {
                    shareModel.setShareUrl(genShareUrlResponseData.getShareUrl());
                    generateToken(shareModel, new ShareCallBack() {
                        @Override
                        public void onSuccess(Object... tokens) {
                            // tokens[0] is the formatted share text that generateToken passes to
                            // onSuccess.
                            if (tokens != null && tokens[0] instanceof String) {
                                // When a tap starts a second request before the first returns,
                                // both may succeed. This check makes sure only the first result is
                                // appended to the content.
                                if (!hasTokenGenerated) {
                                    shareContext.content += (String) tokens[0];
                                }
                                hasTokenGenerated = true;
                                if (shareActionVM != null) {
                                    performShare(shareActionVM);
                                }
                            }
                        }

                        @Override
                        public void onFail() {
                            Toast.makeText(ReleaseSuccessActivity.this, "口令生成失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(ReleaseSuccessActivity.this, "口令生成失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onUIProgress(Object o, String s, int i, int i1) {

            }
        });
    }

    /**
     * 生成口令
     */
    private void generateToken(final ShareModel shareModel, final ShareCallBack callBack) {
        // A null model returns without calling the callback, so the caller gets neither success
        // nor failure.
        if (null == shareModel) {
            return;
        }
        String title = shareModel.getShareTitle();
        String content = title;
        if (TextUtils.isEmpty(content)) {
            // An empty title is replaced by a fixed default only for the content field; setTitle
            // still receives the original title.
            content = "采源宝～";
        }
        String share_url = shareModel.getShareUrl();
        String share_img_url = shareModel.getSharePicUrl();
        String leftButtonName = shareModel.getLeftButtonName();
        String rightButtonName = shareModel.getRightButtonName();
        String fromWhere = shareModel.getFromWhere();
        if (Global.isDebug()) {
            // Debug builds append a timestamp parameter to the link, so it differs on each
            // request.
            share_url += "&time=" + System.currentTimeMillis();
        }
        MtopAlibabaChinaActivitySharetokenCreateRequest request = new MtopAlibabaChinaActivitySharetokenCreateRequest();

        request.setContent(content);

        if (!TextUtils.isEmpty(share_img_url)) {
            request.setIconLink(share_img_url);
        }
        request.setTitle(title);
        request.setBizType("SHORT");
        request.setSource(fromWhere);
        request.setRightBtnLink(share_url);
        // Both button texts fall back to fixed defaults when the model supplies none.
        if (TextUtils.isEmpty(rightButtonName)) {
            request.setRightBtnText("立即查看");
        } else {
            request.setRightBtnText(rightButtonName);
        }
        if (TextUtils.isEmpty(leftButtonName)) {
            request.setLeftBtnText("取消");
        } else {
            request.setLeftBtnText(leftButtonName);
        }

        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, MtopAlibabaChinaActivitySharetokenCreateResponse.class, new ShareRequestListener<MtopAlibabaChinaActivitySharetokenCreateResponseData>() {

            @Override
            public void onUIDataArrive(Object o, MtopAlibabaChinaActivitySharetokenCreateResponseData mtopAlibabaChinaActivitySharetokenCreateResponseData) {
                if (null != mtopAlibabaChinaActivitySharetokenCreateResponseData) {
                    String shareTemplate;
                    // With no custom template, the token is formatted into a fixed sentence
                    // through %s. With a template, its sk_share_token and sk_share_url
                    // placeholders are replaced by the token and the share URL.
                    if (TextUtils.isEmpty(shareModel.getShareTemplate())) {
                        shareTemplate = " ¥%s¥ 长按复制后打开采源宝查看全部";
                        shareTemplate = String.format(shareTemplate, mtopAlibabaChinaActivitySharetokenCreateResponseData.getResult());
                    } else {
                        shareTemplate = shareModel.getShareTemplate();
                        shareTemplate = shareTemplate.replace("sk_share_token", mtopAlibabaChinaActivitySharetokenCreateResponseData.getResult());
                        shareTemplate = shareTemplate.replace("sk_share_url", shareModel.getShareUrl());
                    }
                    callBack.onSuccess(shareTemplate);
                } else {
                    // Null response data counts as failure and goes to onFail.
                    callBack.onFail();
                }
            }

            @Override
            public void onUIProgress(Object o, String s, int i, int i1) {

            }
        });
    }
}
