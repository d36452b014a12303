/*
 * Static entry points for sending share content out to other apps and for spotting and showing
 * share tokens that come back in. Outbound, share() dispatches a type constant through
 * ShareFactory, while the other helpers build explicit-component ACTION_SEND intents or WX SDK
 * requests, download images first where needed, and report through ShareCallBack. Inbound, tokens
 * are found in text by a fixed-length alphanumeric scan: a checksum check in getZhiToken and
 * getAli1688Token, a plain regex in recToken. recognizeZhiToken chains three recognizers, and
 * parsed server responses are shown in ShareRecZhiDialog variants, a timed overlay window or an
 * in-page view. showCopyDialog stores the token it copies under the "tokens" preference, and
 * isMyToken compares against that value so the dialogs can tell the user's own token apart.
 */
package com.alibaba.wireless.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.log.ShareLogTypeCode;
import com.alibaba.wireless.share.model.Ali1688ShareModel;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.model.ShareParamModel;
import com.alibaba.wireless.share.model.ShareTokenModel;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenParseResponseData;
import com.alibaba.wireless.share.mtop.ShareRequestApi;
import com.alibaba.wireless.share.platform.IShare;
import com.alibaba.wireless.share.platform.ShareFactory;
import com.alibaba.wireless.share.recognizer.Ali1688TokenRecognizer;
import com.alibaba.wireless.share.recognizer.TokenRecognizerFactory;
import com.alibaba.wireless.share.recognizer.ZhiTokenImgRecognizer;
import com.alibaba.wireless.share.recognizer.ZhiTokenRecognizer;
import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.share.util.ImageDownloadHelper;
import com.alibaba.wireless.share.util.ShareNav;
import com.alibaba.wireless.share.view.RecInBkgView;
import com.alibaba.wireless.share.view.ShareRecView;
import com.alibaba.wireless.share.view.ShareRecZhiDialog;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AliOnLineSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class ShareHelper {

    private static final long DELAY_TIME = 5000L;      // 悬浮窗显示后自动移除的延迟时间

    /**
     * Has an empty body; calling it only triggers class initialisation, which creates the shared
     * tokenRecognizerFactory.
     */
    public static void init() {}

    /** 分享到微信好友 */
    public static final int SHARE_WX = 1;
    /** 分享到微信朋友圈 */
    public static final int SHARE_WX_TIMELINE = 2;
    /** 分享到QQ */
    public static final int SHARE_QQ = 3;
    /** 分享到QQZone */
    public static final int SHARE_QQZONE = 4;
    /** 分享到钉钉 */
    public static final int SHARE_DD = 5;
    /** 分享到新浪微博 */
    public static final int SHARE_SINA = 6;
    /** 分享到短信 */
    public static final int SHARE_SMS = 7;
    /** 分享到阿里口令 */
    public static final int SHARE_TOKEN = 8;
    /** 分享到剪贴板 */
    public static final int SHARE_CLIP = 9;
    /** 分享二维码 */
    public static final int SHARE_QR = 16;
    /** 保存图片到本地 */
    public static final int SHARE_SAVE = 17;
    /** 口令识别*/
    private static TokenRecognizerFactory tokenRecognizerFactory = new TokenRecognizerFactory();

    /**
     * 分享（自带了回调）
     * @param activity    上下文为需为activity
     * @param shareModel    分享信息
     * @param shareType
     */
    public static void share(Activity activity, ShareModel shareModel, int shareType) {
        // Delegates to the four-argument overload with a null callback, so the caller gets no
        // success or failure report.
        share(activity, shareModel, shareType, null);
    }

    /**
     * 分享
     * @param context    上下文
     * @param shareModel    分享信息
     * @param shareType
     * @param shareCallBack  分享回调函数
     */
    public static void share(Context context, ShareModel shareModel, int shareType, ShareCallBack shareCallBack) {
        // A null context or model returns silently without touching any callback.
        if (context == null || shareModel == null) {
            return;
        }

        // The type is one of the SHARE_* constants above; when the factory returns null for a
        // type, the call does nothing and the callback is not invoked.
        IShare iShare = ShareFactory.create(shareType);
        if (iShare != null) {
            iShare.share(context, shareModel, shareCallBack);
        }
    }

    /**
     * 打开微信，如果没有安装提示安装
     *
     * @param ctx
     */
    public static void openWeixin(Context ctx) {
        if (null != ctx) {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher entry, which is what selects the toast branch.
            Intent intent = ctx.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            if (intent != null) {
                ctx.startActivity(intent);
            } else {
                ToastUtil.show(ctx.getApplicationContext(), "微信未安装");
            }
        }
    }

    /**
     * 打开QQ，如果没有安装提示安装
     *
     * @param ctx
     */
    public static void openQQ(Context ctx) {
        if (null != ctx) {
            // Same pattern as openWeixin, keyed on the com.tencent.mobileqq package.
            Intent intent = ctx.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
            if (intent != null) {
                ctx.startActivity(intent);
            } else {
                ToastUtil.show(ctx.getApplicationContext(), "QQ未安装");
            }
        }
    }


    /**
     * 分享到QQ或QQZone（空实现）
     *
     * @param ctx
     * @param dataModel
     * @param isQQ 是否是qq，否则是qzone
     */
    public static void shareToQQorQQZone(final Context ctx, ShareModel dataModel, boolean isQQ) {
    }

    /**
     * 分享到微信或朋友圈
     *
     * @param ctx
     * @param dataModel
     * @param isWX 是否是微信，否则是是朋友圈
     */
    public static void shareToWechatOrTimeLine(final Context ctx, ShareModel dataModel, boolean isWX,
                                               ShareCallBack shareCallBack) {
        // The app id is read from online settings using ShareConfig.WXSHAREAPPID as the key; when
        // that lookup is empty, the constant itself is passed to createWXAPI as the id.
        String wxkey = AliOnLineSettings.instance().getOnlineEnvStr(ShareConfig.WXSHAREAPPID);
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(ctx, TextUtils.isEmpty(wxkey) ? ShareConfig.WXSHAREAPPID : wxkey, true);

        // One WXMediaMessage is built up front and shared by both branches; the image branch only
        // adds a thumbnail to it before sending.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = dataModel.getShareUrl();
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = dataModel.getShareTitle();
        msg.description = dataModel.getShareContent();

        // With no picture URL the request is sent at once; otherwise sending waits until the image
        // download answers.
        if (TextUtils.isEmpty(dataModel.getSharePicUrl())) {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction string is the current time in milliseconds, giving each request its
            // own identifier.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            if (isWX) {
                // isWX chooses between a chat session and the timeline; the image branch repeats
                // the same choice.
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            wxapi.sendReq(req);

            // onSuccess is reported as soon as sendReq returns, not after the WX app confirms the
            // share.
            if(shareCallBack != null){
                shareCallBack.onSuccess();
            }

        } else {
            ImageService imageService = ServiceManager.get(ImageService.class);
            // The download callback, not this method, sends the request; the listener captures
            // msg, wxapi, isWX and shareCallBack.
            imageService.asynDownloadImageData(dataModel.getSharePicUrl(), new ImageDataListener() {
                @Override
                public void onResponse(byte[] dataB, boolean isFromCache) {
                    // The downloaded bytes become a bitmap, which is compressed before it is set
                    // as the message thumbnail.
                    Bitmap thumb = DisplayUtil.compressImage(ImageUtil.convertBytesToBitmap(dataB), 32);
                    msg.setThumbImage(thumb);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    if (isWX) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                    wxapi.sendReq(req);
                    if (shareCallBack != null) {
                        shareCallBack.onSuccess();
                    }
                }
            });
        }

    }

    /**
     * 分享到文本
     *
     * @param ctx
     * @param packagename
     * @param aimAppName
     * @param shareContent
     */
    public static void shareToText(Context ctx, String packagename, String aimAppName, String shareContent) {
        // Empty or null content starts nothing; otherwise an explicit component is targeted, so
        // startActivity throws ActivityNotFoundException if that component does not exist.
        if (!TextUtils.isEmpty(shareContent)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            ComponentName componentName = new ComponentName(packagename, aimAppName);
            intent.setComponent(componentName);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareContent);
            ctx.startActivity(intent);
        }
    }

    /**
     * 分享二维码和口令(只支持微信)
     *
     * @param ctx        context
     * @param shareModel 分享内容
     * @param picUri     图片路径
     * @param cb         回调
     */
    public static void shareImageWithQrAndToken(Context ctx, Uri picUri, ShareModel shareModel, ShareCallBack cb) {
        // A null model is the only case that reports onFail.
        if (null == shareModel) {
            Log.e("shareImageWithQrAndToken", "null == shareModel");
            if (null != cb) {
                cb.onFail();
            }
            return;
        }
        // A context that is not an Activity is only logged, and cb is never called on that path.
        if (ctx instanceof Activity) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Targets the timeline screen of the com.tencent.mm package directly instead of
            // offering a chooser.
            ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(componentName);
            if (picUri != null) {
                intent.setAction(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, picUri);
                // "Kdescription" carries the share text next to the image stream for this target.
                intent.putExtra("Kdescription", shareModel.getShareContent());
                ctx.startActivity(intent);
                if (null != cb) {
                    cb.onSuccess("");
                }
            } else {
                Log.e("shareImageWithQrAndToken", "picUri == null");
                // Without an image the method falls back to a link share to the timeline, passing
                // a null callback, so cb hears nothing on this path.
                shareToWechatOrTimeLine(ctx, shareModel, false, null);
            }
        } else {
            Log.e("shareImageWithQrAndToken", "context not activity");
        }
    }

    /**
     * 分享图文
     *
     * @param activity   上下文（activity）
     * @param dataModel  分享信息
     * @param packageName  目标应用包名
     * @param shareCallBack  分享回调
     */
    public static void shareMultiPics(final Context activity, final String packageName, String className,
                                      final ShareModel dataModel, final ShareCallBack shareCallBack) {

        // Any missing target or model fails fast through onFail before an intent is built.
        if (packageName == null || className == null || dataModel == null) {
            if (shareCallBack != null) {
                shareCallBack.onFail();
            }
            return;
        }

        // A non-Activity context returns without starting anything and without calling the
        // callback.
        if (activity instanceof Activity) {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            ComponentName componentName = new ComponentName(packageName, className);
            intent.setComponent(componentName);

            // A non-empty picture list wins over the single getSharePicUrl value; the single URL
            // is used only when the list is null or empty.
            List<String> sharePicUrls = dataModel.getSharePicUrls();
            if (sharePicUrls == null || sharePicUrls.size() == 0) {
                if (TextUtils.isEmpty(dataModel.getSharePicUrl())) {
                    // With no pictures at all, a com.tencent.mm target gets a link share to the
                    // timeline (callback not passed on), and any other target gets a plain-text
                    // share followed by onSuccess.
                    if("com.tencent.mm".equals(packageName)) {
                        shareToWechatOrTimeLine(activity, dataModel, false, null);
                    }else{
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, dataModel.getShareContent());
                        activity.startActivity(intent);

                        if(shareCallBack != null){
                            shareCallBack.onSuccess("");
                        }
                    }
                    return;
                }

                // A lone picture URL is wrapped in a one-element list so the multi-image path
                // below handles both cases.
                sharePicUrls = new ArrayList<String>();
                sharePicUrls.add(dataModel.getSharePicUrl());
            }

            // The action is switched to ACTION_SEND_MULTIPLE even for a single image, because
            // EXTRA_STREAM receives a list.
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            final List<String> finalPicList = sharePicUrls;

            // Downloading blocks, so the remaining intent setup, the start call and the callback
            // all run inside the runnable handed to AliThreadPool.runNow.
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    // Each URL is downloaded synchronously and turned into a Uri; the list can
                    // come back shorter than finalPicList or empty.
                    java.util.ArrayList<Uri> imageUris = new ImageDownloadHelper(finalPicList).syncBatchDownload();

                    //如果图片列表为空，用默认图片填充列表
                    if(imageUris.size() == 0){
                        // The fallback picture is downloaded the same way; if that also yields
                        // nothing, the intent is still started with an empty stream list.
                        List<String> defaultList = new ArrayList<>();
                        defaultList.add(ShareConfig.defaultPicUrl);
                        imageUris = new ImageDownloadHelper(defaultList).syncBatchDownload();
                    }

                    // FLAG_ACTIVITY_NEW_TASK is set because the start happens from the runnable
                    // rather than straight from the Activity call.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, imageUris);

                    String content = dataModel.getShareContent();

                    // The com.tencent.mm target reads its text from "Kdescription"; every other
                    // package gets EXTRA_TEXT.
                    if("com.tencent.mm".equals(packageName)){
                        intent.putExtra("Kdescription", content);
                    }else{
                        intent.putExtra(Intent.EXTRA_TEXT, content);
                    }
                    activity.startActivity(intent);

                    if(shareCallBack != null){
                        shareCallBack.onSuccess("");
                    }
                }
            });
        }
    }

    public static Map<String, ResolveInfo> getShareAppMap(Context context) {
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND, null);
        intent.setType("image/*");
        PackageManager pm = context.getPackageManager();
        Map<String, ResolveInfo> resolveInfoMap = null;
        try {
            List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
            // The map is created only after the query succeeds: a failing query returns null, and
            // a failure inside the loop returns a partly filled map.
            resolveInfoMap = new HashMap<>();
            for (ResolveInfo info : resInfo) {
                // When one package exposes several matching activities, the last one returned
                // replaces the earlier entries for that package.
                resolveInfoMap.put(info.activityInfo.packageName, info);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return resolveInfoMap;
    }

    /**
     * 判断口令是否是自己的口令
     * @param token 口令
     * @return
     */
    public static boolean isMyToken(String token) {
        // A null token is never treated as the user's own.
        if(token==null){
            return  false;
        }
        // "tokens" holds the token last written by showCopyDialog, so only an exact match with
        // that latest copy counts.
        String tokens = SharedPrefsUtil.getString(AppUtil.getApplication(), "tokens");
        if(token.equals(tokens)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 用户第一次使用 显示"分享页面显示我自己的口令"对应的checkbox是否勾选
     * @return
     */
    public static boolean isChecked(){
        // Returns the stored "isShowMyToken" flag as is.
        if (SharedPrefsUtil.getBoolean(AppUtil.getApplication(),"isShowMyToken")){
            return true;
        }
        return false;
    }

    /**
     * 识别智能口令 ,需要切换到主线程上运行
     */
    public static void recognizeZhiToken(final Context context) {
        // Recognition runs only while AppUtil.isFromOtherApp is set; otherwise the clipboard is
        // not examined at all.
        if (!AppUtil.isFromOtherApp) {
            return;
        }
        // 依次识别智能口令、1688口令、图片口令
        tokenRecognizerFactory.getTokenRecognizer(ZhiTokenRecognizer.class).recognizeRx(context).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean recognized) {
                // Each stage passes true straight through once an earlier recognizer has matched,
                // so the order is smart token, then 1688 token, then image token, and later
                // recognizers are skipped after the first hit.
                if (recognized) {
                    return Observable.just(true);
                } else {
                    return tokenRecognizerFactory.getTokenRecognizer(Ali1688TokenRecognizer.class).recognizeRx(context);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean recognized) {
                if (recognized) {
                    return Observable.just(true);
                } else {
                    // The observeOn before each flatMap puts every recognizer's recognizeRx call
                    // on the main thread, whichever thread the previous stage finished on.
                    return tokenRecognizerFactory.getTokenRecognizer(ZhiTokenImgRecognizer.class).recognizeRx(context);
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * 复购第一次识别口令弹窗，有Icon
     *
     * @param context
     * @param res
     */
    public static void shownIconDialog(final Context context, final MtopAlibabaChinaActivitySharetokenParseResponseData res, final String token) {
        // Without a parsed response there is nothing to show, so no dialog is created.
        if (res == null) {
            return;
        }
        final ShareRecZhiDialog zhiDialog = new ShareRecZhiDialog(context);

        // The "show my own token" area is visible only when the token equals the one this device
        // last copied.
        if(ShareHelper.isMyToken(token)){
            zhiDialog.shareShowItself();
        }else {
            zhiDialog.shareShowItselfInvisiable();
        }

        // The dialog is shown before the icon arrives; content is filled in later by the download
        // callback, the timeout or the failure path.
        zhiDialog.show();
        String pic = res.getIconLink();
        ImageService imageService = ServiceManager.get(ImageService.class);

        // Fires if the icon has not arrived in time: it stops the animation, switches the dialog
        // to its reload-failed state and stops the image service.
        final Runnable timeOutRunnable = new Runnable() {
            @Override
            public void run() {
                zhiDialog.stopAnim();
                zhiDialog.showContentReoloadFail();
                imageService.stop();
            }
        };

        // 30 * 1000 ms gives the icon download 30 seconds.
        Handler_.getInstance().postDelayed(timeOutRunnable, 30 * 1000);
        ImageDataListener imageDataListener = new ImageDataListener() {
            @Override
            public void onResponse(final byte[] dataB, boolean isFromCache) {
                // Null bytes go to the failure branch below; decoding errors in this branch are
                // caught and only printed, which leaves the timeout to move the dialog on.
                if (dataB != null) {
                    try {
                        Bitmap bitmap = ImageUtil.convertBytesToBitmap(dataB);
                        // The drawable is created even when decoding returns null; bounds are set
                        // only for a real bitmap.
                        final BitmapDrawable imgDrawable = new BitmapDrawable(bitmap);
                        if (bitmap != null) {
                            imgDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        }

                        // The timeout is cancelled before the content is shown, so a late timeout
                        // cannot overwrite a dialog that already loaded.
                        Handler_.getInstance().removeCallbacks(timeOutRunnable);
                        // Dialog changes are posted through Handler_ instead of being made
                        // directly inside the download callback.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // Server-supplied button texts are used when present; otherwise
                                // the defaults "立即查看" and "取消" apply.
                                if (!TextUtils.isEmpty(res.getRightBtnText())) {
                                    zhiDialog.setOnConfirmText(res.getRightBtnText());
                                } else {
                                    zhiDialog.setOnConfirmText("立即查看");
                                }

                                if (!TextUtils.isEmpty(res.getLeftBtnText())) {
                                    zhiDialog.setOnCancelText(res.getLeftBtnText());
                                } else {
                                    zhiDialog.setOnCancelText("取消");
                                }
                                zhiDialog.setNormalShowInfo(res.getContent(), null, imgDrawable, new CustomDialog.DialogCallback() {
                                    @Override
                                    public void onPositive() {
                                        super.onPositive();
                                        // Click tracking happens only when the response names a
                                        // source; the event code depends on whether this is a
                                        // picture token and has the source appended.
                                        String source = res.getSource();
                                        if (!TextUtils.isEmpty(source)) {
                                            if (res.isPicToken()) {
                                                DataTrack.getInstance().viewClick(ShareLogTypeCode.PAGE_SHARE_TOKEN_REC_DIALOG, ShareLogTypeCode.SHARE_PIC_REC_SUCCESS_GOTO
                                                        + source);
                                            } else {
                                                DataTrack.getInstance().viewClick(ShareLogTypeCode.PAGE_SHARE_TOKEN_REC_DIALOG, ShareLogTypeCode.SHARE_REC_SUCCESS_GOTO
                                                        + source);
                                            }
                                        }

                                        // Navigation happens only when a right-button link exists;
                                        // the dialog is dismissed either way.
                                        if (res.getRightBtnLink() != null) {
                                            Nav.from(null).to(Uri.parse(res.getRightBtnLink()));
                                        }
                                        zhiDialog.dismiss();
                                    }

                                    @Override
                                    public void onNegative() {
                                        super.onNegative();
                                        String source = res.getSource();
                                        if (!TextUtils.isEmpty(source)) {
                                            if (res.isPicToken()) {
                                                DataTrack.getInstance().viewClick(ShareLogTypeCode.PAGE_SHARE_TOKEN_REC_DIALOG, ShareLogTypeCode.SHARE_PIC_REC_SUCCESS_CANCLE
                                                        + source);
                                            } else {
                                                DataTrack.getInstance().viewClick(ShareLogTypeCode.PAGE_SHARE_TOKEN_REC_DIALOG, ShareLogTypeCode.SHARE_REC_SUCCESS_CANCLE
                                                        + source);
                                            }
                                        }
                                        zhiDialog.dismiss();
                                    }
                                });
                                // Switching to normal content and stopping the animation come
                                // after setNormalShowInfo, so the dialog is already filled when it
                                // appears.
                                zhiDialog.showContentNormal();
                                zhiDialog.stopAnim();

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null response switches the dialog to the reload state instead of showing
                    // empty content.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            showLoadFailedDialog(context, zhiDialog, imageService, res.isPicToken(), res, token);
                        }
                    });
                }
            }
        };
        // The download starts last, after the dialog, the timeout and the listener are all in
        // place.
        imageService.asynDownloadImageData(pic, imageDataListener);
    }

    /**
     * 1688口令识别弹窗
     *
     * @param context
     * @param
     */
    public static void shownAli1688Dialog(final Context context,
                                          final String token,
                                          final Ali1688ShareModel
                                                  ali1688ShareModel) {
        // A null model shows nothing and logs nothing.
        if (ali1688ShareModel == null) {
            return;
        }
        // The display event is logged before the dialog is built, so it counts attempts to show
        // the dialog.
        UTLog.pageButtonClickExt(ShareLogTypeCode.SHARE_REC_ALI_TOKEN_DIA);
        final ShareRecZhiDialog zhiDialog = new ShareRecZhiDialog(context);
        // Button texts fall back to the same defaults as the other token dialogs.
        if (!TextUtils.isEmpty(ali1688ShareModel.rightBtnText)) {
            zhiDialog.setOnConfirmText(ali1688ShareModel.rightBtnText);
        } else {
            zhiDialog.setOnConfirmText("立即查看");
        }

        if (!TextUtils.isEmpty(ali1688ShareModel.leftBtnText)) {
            zhiDialog.setOnCancelText(ali1688ShareModel.leftBtnText);
        } else {
            zhiDialog.setOnCancelText("取消");
        }

        // The icon URL is handed to the dialog itself, so no download or timeout is managed here,
        // unlike shownIconDialog.
        zhiDialog.setDialogInfo(ali1688ShareModel.content, ali1688ShareModel.iconLink, new CustomDialog.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();

                // Both buttons log the raw token under SHARE_REC_ALI_TOKEN_KEY, with the model's
                // source appended to the event code.
                HashMap args = new HashMap<>();
                args.put(ShareLogTypeCode.SHARE_REC_ALI_TOKEN_KEY, token);
                UTLog.pageButtonClickExt(ShareLogTypeCode.SHARE_REC_SUCCESS_GOTO + ali1688ShareModel.source, args);

                // rightBtnLink is parsed and opened through Nav, then the dialog is closed.
                Nav.from(null).to(Uri.parse(ali1688ShareModel.rightBtnLink));
                zhiDialog.dismiss();
            }

            @Override
            public void onNegative() {
                super.onNegative();
                HashMap args = new HashMap<>();
                args.put(ShareLogTypeCode.SHARE_REC_ALI_TOKEN_KEY, token);
                UTLog.pageButtonClickExt(ShareLogTypeCode.SHARE_REC_SUCCESS_CANCLE + ali1688ShareModel.source, args);
                zhiDialog.dismiss();
            }
        });
        // Unlike shownNoIconDialog, no showContentNormal call is made before show.
        zhiDialog.show();

    }

    /**
     * 显示网络问题重新加载之类
     *
     * @param context
     * @param zhiDialog
     * @param imageService
     */
    private static void showLoadFailedDialog(final Context context, final ShareRecZhiDialog zhiDialog,
                                             final ImageService imageService, final boolean isPicToken,
                                             final MtopAlibabaChinaActivitySharetokenParseResponseData res, final String token) {
        // Does nothing unless both the dialog and the image service exist, because both are used
        // right away.
        if (zhiDialog != null && imageService != null) {
            zhiDialog.stopAnim();
            zhiDialog.showContentReoloadFail();
            // Stopping the image service ends the current download before the retry button is
            // offered.
            imageService.stop();
            // The confirm button is relabelled "重新加载" for the retry.
            zhiDialog.setOnConfirmText("重新加载");
            zhiDialog.setReloadFail(new CustomDialog.DialogCallback() {
                @Override
                public void onNegative() {
                    super.onNegative();
                    // The cancel event code depends on whether the token was a picture token.
                    DataTrack.getInstance().viewClick(ShareLogTypeCode.PAGE_SHARE_TOKEN_REC_DIALOG, isPicToken ? ShareLogTypeCode.SHARE_PIC_REC_FAILED_CANCLE
                            : ShareLogTypeCode.SHARE_REC_FAILED_CANCLE);
                    zhiDialog.dismiss();
                }

                @Override
                public void onPositive() {
                    super.onPositive();
                    DataTrack.getInstance().viewClick(ShareLogTypeCode.PAGE_SHARE_TOKEN_REC_DIALOG, isPicToken ? ShareLogTypeCode.SHARE_PIC_FAILED_RETRY
                            : ShareLogTypeCode.SHARE_FAILED_RETRY);
                    // Retry shows this response again: the clipboard was cleared when it was read.
                    zhiDialog.dismiss();
                    // Retry re-enters shownIconDialog with the same response and token, which
                    // creates a new dialog, a new 30-second timeout and a new download, so the old
                    // dialog must be dismissed first.
                    shownIconDialog(context, res, token);
                }
            });
        }
    }


    /**
     * 复购第一次识别口令弹窗，无Icon
     *
     * @param context
     * @param res
     */
    public static void shownNoIconDialog(final Context context, final MtopAlibabaChinaActivitySharetokenParseResponseData res, final String token) {
        // A null response shows no dialog.
        if (res == null) {
            return;
        }
        // Button labels and own-token visibility are decided the same way as in shownIconDialog,
        // but with no image there is no loading phase.
        final ShareRecZhiDialog zhiDialog = new ShareRecZhiDialog(context);
        if (!TextUtils.isEmpty(res.getRightBtnText())) {
            zhiDialog.setOnConfirmText(res.getRightBtnText());
        } else {
            zhiDialog.setOnConfirmText("立即查看");
        }

        if (!TextUtils.isEmpty(res.getLeftBtnText())) {
            zhiDialog.setOnCancelText(res.getLeftBtnText());
        } else {
            zhiDialog.setOnCancelText("取消");
        }

        if(ShareHelper.isMyToken(token)){
            zhiDialog.shareShowItself();
        }else {
            zhiDialog.shareShowItselfInvisiable();
        }

        // Passing null for both image arguments gives a text-only dialog; the click handlers track
        // and navigate the same way as shownIconDialog.
        zhiDialog.setNormalShowInfo(res.getContent(), null, null, new CustomDialog.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();
                String source = res.getSource();
                if (!TextUtils.isEmpty(source)) {
                    if (res.isPicToken()) {
                        DataTrack.getInstance().viewClick(ShareLogTypeCode.PAGE_SHARE_TOKEN_REC_DIALOG, ShareLogTypeCode.SHARE_PIC_REC_SUCCESS_GOTO + source);
                    } else {
                        DataTrack.getInstance().viewClick(ShareLogTypeCode.PAGE_SHARE_TOKEN_REC_DIALOG, ShareLogTypeCode.SHARE_REC_SUCCESS_GOTO + source);
                    }
                }

                if (res.getRightBtnLink() != null) {
                    Nav.from(null).to(Uri.parse(res.getRightBtnLink()));
                }
                zhiDialog.dismiss();

            }

            @Override
            public void onNegative() {
                super.onNegative();
                String source = res.getSource();
                if (!TextUtils.isEmpty(source)) {
                    if (res.isPicToken()) {
                        DataTrack.getInstance().viewClick(ShareLogTypeCode.PAGE_SHARE_TOKEN_REC_DIALOG, ShareLogTypeCode.SHARE_PIC_REC_SUCCESS_CANCLE + source);
                    } else {
                        DataTrack.getInstance().viewClick(ShareLogTypeCode.PAGE_SHARE_TOKEN_REC_DIALOG, ShareLogTypeCode.SHARE_REC_SUCCESS_CANCLE + source);
                    }
                }
                zhiDialog.dismiss();
            }
        });

        // Normal content is selected before show, so the dialog opens already filled.
        zhiDialog.showContentNormal();
        zhiDialog.show();
    }

    /**
     * 获取阿里口令
     *
     * @param str
     * @param len
     * @return
     */
    // TODO: 字符串检索，可以尝试更好的算法
    public static String getZhiToken(String str, int len) {
        // A null input returns an empty string, while scanning without a match returns null;
        // callers have to handle both.
        if (str == null) {
            return "";
        }
        // Every start index is tried, so a token is found even inside a longer alphanumeric run;
        // the cost grows with text length times len.
        for (int i = 0; i < str.length(); i++) {
            StringBuilder buf = new StringBuilder();
            int j = i;
            // Collects consecutive ASCII letters and digits from i and stops at the first other
            // character or once len characters are gathered.
            for (; j < str.length() && isAlphabetorNumber(str.charAt(j)); j++) {
                buf.append(str.charAt(j));
                if (buf.length() >= len) {
                    break;
                }
            }
            // Only a full run of len characters is checked; len must be at least 2, or the
            // substring calls below throw.
            if (buf.length() > 0 && buf.length() >= len) {
                // The first len-2 characters are the key and the last two are the check letters.
                String key = buf.substring(0, len - 2);
                String sign = buf.substring(len - 2, len);
                int hash = 0;
                for (int k = 0; k < key.length(); k++) {
                    char c = key.charAt(k);
                    // int arithmetic wraps on overflow. Because the shifted term always ends in 17
                    // zero bits, the low 16 bits of the hash equal the last key character.
                    hash = (hash << 17) * c + c;
                }
                // The two check letters come from bits 8-15 and 0-7 of the hash, each mod 26 plus
                // 'a'. Trace with len 4 on "x abau": the run from "a" is "abau", key "ab". 'a'
                // gives 97, then (97<<17)*98+98 = 1245970530, whose low 16 bits are 98. That gives
                // 0%26 → 'a' and 98%26=20 → 'u', so "abau" is returned.
                if (sign.equals("" + (char) (((hash & 0x0000ff00) >> 8) % 26 + 'a') + (char) ((hash & 0x000000ff) % 26 + 'a'))) {
                    return buf.toString();
                }
            }
        }

        return null;
    }

    /**
     * 获取1688口令
     *
     * @param str
     * @param len
     * @return
     */
    // TODO: 字符串检索，可以尝试更好的算法
    public static String getAli1688Token(String str, int len) {
        // Same scan and check as getZhiToken: null input gives "", no match gives null, and len
        // must be at least 2.
        if (str == null) {
            return "";
        }
        for (int i = 0; i < str.length(); i++) {
            StringBuilder buf = new StringBuilder();
            int j = i;
            for (; j < str.length() && isAlphabetorNumber(str.charAt(j)); j++) {
                buf.append(str.charAt(j));
                if (buf.length() >= len) {
                    break;
                }
            }
            if (buf.length() > 0 && buf.length() >= len) {
                String key = buf.substring(0, len - 2);
                String sign = buf.substring(len - 2, len);
                int hash = 0;
                for (int k = 0; k < key.length(); k++) {
                    char c = key.charAt(k);
                    hash = (hash << 17) * c + c;
                }
                if (sign.equals("" + (char) (((hash & 0x0000ff00) >> 8) % 26 + 'a') + (char) ((hash & 0x000000ff) % 26 + 'a'))) {
                    return buf.toString();
                }
            }
        }

        return null;
    }

    /**
     * Only ASCII digits and letters count; any other character, including non-ASCII letters, ends
     * a run.
     */
    private static boolean isAlphabetorNumber(char c) {
        return c >= '0' && c <= '9'
                || (c >= 'A' && c <= 'Z')
                || (c >= 'a' && c <= 'z');
    }

    /**
     * 复制口令到剪贴板并打开口令生成页
     *
     * @param context
     */
    public static void showCopyDialog(final Context context, final String token, ShareCallBack shareCallBack) {
        // The token goes onto the system clipboard as plain text with no label.
        ClipboardManager cm = (ClipboardManager) AppUtil.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, token));
        // Saving it under "tokens" is what lets isMyToken recognise this token later.
        SharedPrefsUtil.putString(AppUtil.getApplication(), "tokens", token);

        ShareTokenModel shareTokenModel = new ShareTokenModel();
        shareTokenModel.setTitle("阿里口令已生成");
        // The content field is left unset for an empty token; the title and button texts are
        // always set.
        if(!TextUtils.isEmpty(token)) {
            shareTokenModel.setContent(token);
        }

        shareTokenModel.setCancelText("不分享了");
        shareTokenModel.setConfirmText("去粘贴");

        // The generation page gets the model; this method shows no dialog itself.
        ShareNav.goShareGenZhiTokenActivity(context, shareTokenModel);
    }

    /**
     * 后端发送读取到的口令，并在悬浮窗上显示此次的最新识别的provider信息
     * （显示后延迟自动消失）
     *
     * @param context
     */
    public static void RecDialogInBackground(final Context context) {

        // Reads the clipboard and takes the first run of getTokenLength() alphanumerics, with no
        // checksum check.
        String clipqboardText = ClipboardUtil.getClipboardText(context);
        final String recToken = ShareHelper.recToken(clipqboardText, ShareConfig.getTokenLength());

        // The overlay path runs only when the "isappforeground" preference is false, so it does
        // not show while the app reports itself in the foreground.
        boolean isAppForeground = SharedPrefsUtil.getBoolean(context, "isappforeground");

        // An empty result from recToken means no token, and no request is made.
        if (!TextUtils.isEmpty(recToken) && !isAppForeground) {     //--Note 识别到口令

            // 调用服务端接口，消耗口令相关的信息的.
            ShareRequestApi.requestParseZhiToken(recToken, new ShareRequestListener<MtopAlibabaChinaActivitySharetokenParseResponseData>() {
                @Override
                public void onUIDataArrive(Object key, MtopAlibabaChinaActivitySharetokenParseResponseData responseData) {
                    // A null response shows no overlay.
                    if (responseData == null) {
                        return;
                    }

                    // The response is mapped into a ShareModel (icon, content, right-button link)
                    // only to feed RecInBkgView.bindDatas.
                    final ShareModel shareModel = new ShareModel();
                    shareModel.setSharePicUrl(responseData.getIconLink());
                    shareModel.setShareContent(responseData.getContent());
                    shareModel.setShareUrl(responseData.getRightBtnLink());

                    // 弹出窗体.
                    final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    final RecInBkgView recInBkgView = new RecInBkgView(context);

                    WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
                    //设置window type
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // API 23 (M) and above uses TYPE_TOAST; earlier versions use TYPE_PHONE.
                        wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                    } else {
                        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                    }

                    // Anchored top-left at offset 0,0 with full width and wrapped height, so it
                    // spans the top of the screen.
                    wmParams.gravity = Gravity.LEFT | Gravity.TOP;   //调整悬浮窗口至左上角
                    wmParams.x = 0;
                    wmParams.y = 0;
                    wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    // Assigning flags replaces any default flags; only FLAG_KEEP_SCREEN_ON is set.
                    wmParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

                    // Data is bound before the view is added, so the first frame already shows the
                    // content.
                    recInBkgView.bindDatas(shareModel);
                    // Kept in a local so the click handler cancels this overlay's own removal.
                    final Runnable removeRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Runs DELAY_TIME after the view is added, unless a click cancels it
                            // first.
                            wm.removeViewImmediate(recInBkgView);     //--Note 移除悬浮view.
                        }
                    };
                    // Clicking always removes the overlay; navigation happens only when the
                    // clicked view carries a tag.
                    recInBkgView.setOnClickNavTo(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            // The view's tag, read as a string, is the target URI.
                            Object tagObj = view.getTag();
                            if (tagObj != null) {
                                String uri = tagObj.toString();
                                // The clipboard is cleared before navigating, so the same token
                                // does not trigger this overlay again.
                                ClipboardUtil.clearClipboard(context);

                                UTLog.pageButtonClickExt(ShareLogTypeCode.SHARE_REC_BKG_CLICK);
                                Nav.from(null).to(Uri.parse(uri));
                            }

                            // The pending auto-removal is cancelled first; otherwise
                            // removeViewImmediate would later run on a view that is no longer
                            // attached, and WindowManager throws for that.
                            Handler_.getInstance().removeCallbacks(removeRunnable);

                            wm.removeViewImmediate(recInBkgView);
                        }
                    });

                    // The view is added before the show event is logged and before the removal
                    // timer starts, so the 5000 ms count starts from display.
                    wm.addView(recInBkgView, wmParams);       //-- Note 添加到窗体上显示，点击以后，调转到对应的界面
                    UTLog.pageButtonClickExt(ShareLogTypeCode.SHARE_REC_BKG_SHOW);
                    Handler_.getInstance().postDelayed(removeRunnable, DELAY_TIME);

                }

                @Override
                public void onUIProgress(Object key, String progressInfo, int count, int index) {

                }
            });
        }
    }

    private static String recToken(String str, int len) {
        // Builds a pattern for exactly len ASCII letters or digits; with len 4, "see ab12cd" gives
        // "ab12".
        String patternToken = "[0-9A-Za-z]{" + len + "}";
        Pattern p = Pattern.compile(patternToken);
        // str must be non-null, because Pattern.matcher throws on null input.
        Matcher m = p.matcher(str);

        // find takes the first match anywhere, including the start of a longer run; no match gives
        // an empty string.
        if (m.find()) {
            return m.group(0);
        } else {
            return "";
        }
    }

    /**
     * 从活动传递过来，打开的poplayer的URL上，解析口令信息，显示对应的信息
     *
     * @param activity
     */
    public static void recognizePoplayerUrl(Activity activity) {
        // A null activity or intent ends the method quietly.
        if (activity == null) {
            return;
        }

        try {
            Intent intent = activity.getIntent();
            if (intent == null) {
                return;
            }
            // "nav_url" is read first; "URL" is consulted only when it is empty, and with neither
            // there is nothing to parse.
            String url = intent.getStringExtra("nav_url");
            if (TextUtils.isEmpty(url)) {
                url = intent.getStringExtra("URL");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
            }
            Uri uri = Uri.parse(url);
            // Only URLs that carry the _biz_param_ query parameter lead to a popup.
            String bizParam = uri.getQueryParameter("_biz_param_");
            if (TextUtils.isEmpty(bizParam)) {
                return;
            }

            // The parameter name is rewritten in both extras before decoding, so a later call on
            // the same intent finds no _biz_param_ and does not show the popup again;
            // String.replace changes every occurrence in the URL.
            String newUrl = url.replace("_biz_param_", "_biz_param_old");
            intent.putExtra("nav_url", newUrl);
            intent.putExtra("URL", newUrl);

            // The parameter is Base64 text holding a JSON object; a bad encoding throws and ends
            // up in the catch below.
            bizParam = new String(Base64.decode(bizParam, Base64.DEFAULT));
            if (TextUtils.isEmpty(bizParam)) {
                return;
            }

            // The outer object must carry a "bizParam" field that is itself a JSON string; an
            // empty field stops here.
            JSONObject bizParamObject = JSONObject.parseObject(bizParam);
            if (bizParamObject == null) {
                return;
            }

            String bizParamJson = bizParamObject.getString("bizParam");
            if (TextUtils.isEmpty(bizParamJson)) {
                return;
            }

            // Only scene, id and type are copied into the payload sent with the popup.
            ShareParamModel shareParamModel = JSON.parseObject(bizParamJson, ShareParamModel.class);
            if (shareParamModel != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("scene", shareParamModel.getScene());
                jsonObject.put("id", shareParamModel.getId());
                jsonObject.put("type", shareParamModel.getType());

                AliPopLayerUtil.sendPop(activity, "poplayer://shareActivityPoplayer?pop_activity_type=share", jsonObject.toJSONString() + "");
            }

        } catch (Exception e) {
            // Decoding and parsing failures are logged by message only; the rewritten URL stays in
            // the intent.
            Log.e("recognizePoplayerUrl", e.getMessage());
        }

    }

    public static void addBackFlowView(Context context, final MtopAlibabaChinaActivitySharetokenParseResponseData responseData) {
        // Needs an Activity, because the view is placed in its content tree; a null response adds
        // nothing.
        if (!(context instanceof Activity)) {
            return;
        }

        if (responseData == null) {
            return;
        }


        Activity activity = (Activity) context;
        ViewGroup rootView = null;
        try {
            // Uses the first child of the content frame as the parent; a missing child gives null
            // and returns, and a child that is not a ViewGroup fails the cast, is caught and also
            // returns.
            rootView = (ViewGroup) activity.findViewById(android.R.id.content);
            rootView = (ViewGroup) rootView.getChildAt(0);
        } catch (Exception e) {
            e.printStackTrace();
            rootView = null;
        }

        if (rootView == null) {
            return;
        }

        ShareRecView shareRecView = new ShareRecView(context);
        shareRecView.setData(responseData);
        // Index 1 puts the view after the first existing child, so it draws above it; addView
        // rejects an index larger than the current child count.
        rootView.addView(shareRecView, 1);

    }

}
