/*
 * Sends product text, pictures, videos or links from an Activity to WeChat, QQ, Qzone, Weibo and
 * Douyin, and saves pictures or videos to the device. Each public shareTo method checks that the
 * target app is installed, builds an intent through ShareIntentUtil and branches on
 * ShareContext.type: text and links start the intent at once, pictures go through a background
 * batch download in sharePic, and videos pass through downLoadVideo before shareVideoInternal
 * attaches a content URI. Several paths copy the text to the clipboard first so the user can paste
 * it in the target app. Downloads run on AliThreadPool behind a LoadingDialog, and their results
 * reach callers through ShareDownLoadCallback hooks. A successful video download stores its path
 * in ShareContext.videoLocalPath, so later shares of the same context skip the download.
 */
package com.alibaba.wireless.microsupply.share.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.share.util.ImageDownloadHelper;
import com.alibaba.wireless.microsupply.util.VideoUtils;
import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.BitmapUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Holder of static helpers only; the calling Activity and a ShareContext, whose type, content,
 * selectUrls, video fields and link fields drive the branches, are passed into each call.
 */
public class ShareUtils {
    private static final int WECHAT_667_VERSION_CODE =1320;
    /**
     * Toast text shown whenever a picture batch download returns no files, both when sharing and
     * when saving pictures.
     */
    public static final String NO_PIC_TEXT = "该商品没有转发图片，暂不支持转发，请联系商家补充";


    // share types: 0 text, 1 pictures, 2 video, 3 link
    public static void shareToWeibo(Activity context, ShareContext shareContext){
        // A missing app ends the share with a toast before any intent is built.
        if(!isInstallWeBo(context)){
            ToastUtil.showToast("您没有安装微博");
            return;
        }

        Intent intent = ShareIntentUtil.getShareIntent(shareContext,0);

        if(shareContext.type == 1){
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            sharePic(context,shareContext,intent);
        }else if(shareContext.type == 0){
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            context.startActivity(intent);
        } else if (shareContext.type == 2) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            shareVideo(context, shareContext, intent);
        } else if (shareContext.type == 3) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content + " " + shareContext.linkUrl);
            context.startActivity(intent);
        }
    }


    /**
     * The text is copied to the clipboard before branching, so it is there for every type;
     * pictures carry the text under a "summary" extra instead of EXTRA_TEXT, and video carries no
     * text extra at all.
     */
    public static void shareToQQ(Activity context, ShareContext shareContext){
        if(!isInstallQQ(context)){
            ToastUtil.showToast("您没有安装QQ");
            return;
        }
        Intent intent = ShareIntentUtil.getShareIntent(shareContext,4);

        copyToClipBoard(context, shareContext.content);
        if(shareContext.type == 1){
            intent.putExtra("summary", shareContext.content);
            sharePic(context,shareContext,intent);
        }else if(shareContext.type == 0){   // QQ分享纯文本直接粘贴
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            context.startActivity(intent);
        } else if (shareContext.type == 2) {
            shareVideo(context, shareContext, intent);
        } else if (shareContext.type == 3) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content + " " + shareContext.linkUrl);
            context.startActivity(intent);
        }
    }

    /**
     * Only the video branch copies the text to the clipboard here, and it also puts the text in
     * EXTRA_TEXT before the download starts.
     */
    public static void shareToQzone(Activity context, ShareContext shareContext){
        if(!isInstallQzone(context)){
            ToastUtil.showToast("您没有安装QQ空间");
            return;
        }
        Intent intent = ShareIntentUtil.getShareIntent(shareContext,5);

        if(shareContext.type == 1){
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            sharePic(context,shareContext,intent);
        }else if(shareContext.type == 0){
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            context.startActivity(intent);
        }
        else if(shareContext.type == 2) {
            copyToClipBoard(context, shareContext.content);
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            shareVideo(context, shareContext, intent);
        }
        else if(shareContext.type == 3){
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content+" "+shareContext.linkUrl);
            context.startActivity(intent);
        }
    }

    /**
     * Uses the QQ install check and handles types 0 to 2 only; a link share (type 3) falls through
     * without starting anything.
     */
    public static void shareToQQFavorite(Activity context, ShareContext shareContext) {
        if (!isInstallQQ(context)) {
            ToastUtil.showToast("您没有安装QQ");
            return;
        }

        Intent intent = ShareIntentUtil.getShareIntent(shareContext, 6);

        if (shareContext.type == 1) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            sharePic(context, shareContext, intent);
        } else if (shareContext.type == 0) {
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            context.startActivity(intent);
        }
        else if (shareContext.type == 2) {
            copyToClipBoard(context, shareContext.content);
            shareVideo(context, shareContext, intent);
        }
    }

    /**
     * Pictures do not use the intent built here: downLoadPicAndOpenWeixin saves them to the
     * gallery and then either opens WeChat or sends its own intent. Links become a card through
     * ShareHelper with isWeChat false, and plain text travels under the "Kdescription" extra.
     */
    public static void shareToWXTimeLine(Activity context,ShareContext shareContext){
        if(!isInstallWeChart(context)){
            ToastUtil.showToast("您没有安装微信");
            return;
        }
        copyToClipBoard(context, shareContext.content);
        Intent intent = ShareIntentUtil.getShareIntent(shareContext,2);
        if(shareContext.type == 1){
            downLoadPicAndOpenWeixin(context,shareContext);
        }else if(shareContext.type == 0){
            intent.putExtra("Kdescription", shareContext.content);
            context.startActivity(intent);
        }
        else if (shareContext.type == 2) {
            shareVideo(context, shareContext, intent);
        }
        else if (shareContext.type == 3) {
            shareLinkCard(context, shareContext, false);
        }

    }

    /**
     * Same flow as the timeline path, except that pictures are attached directly by sharePic and
     * links pass isWeChat true to ShareHelper.
     */
    public static void shareToWX(Activity context, ShareContext shareContext){
        if(!isInstallWeChart(context)){
            ToastUtil.showToast("您没有安装微信");
            return;
        }
        copyToClipBoard(context, shareContext.content);
        Intent intent = ShareIntentUtil.getShareIntent(shareContext,1);
        if(shareContext.type == 1){
            sharePic(context,shareContext,intent);
        }else if(shareContext.type == 0){
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            context.startActivity(intent);
        }
        else if(shareContext.type == 2){
            shareVideo(context,shareContext,intent);

        }
        else if (shareContext.type == 3) {
            shareLinkCard(context, shareContext, true);
        }
    }

    /**
     * The clipboard copy happens only for video, and link shares are ignored.
     */
    public static void shareToWXFavorite(Activity context, ShareContext shareContext) {
        if (!isInstallWeChart(context)) {
            ToastUtil.showToast("您没有安装微信");
            return;
        }
        Intent intent = ShareIntentUtil.getShareIntent(shareContext, 3);
        if (shareContext.type == 1) {
            sharePic(context, shareContext, intent);
        } else if (shareContext.type == 0) {// 微信收藏纯文本直接粘贴
            intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
            context.startActivity(intent);
        } else if (shareContext.type == 2) {
            copyToClipBoard(context, shareContext.content);
            shareVideo(context, shareContext, intent);
        }
    }

    /**
     * Shows a cancelable loading dialog, downloads every selected URL on a pool thread and then
     * starts the caller's intent with the resulting URIs. The Activity is held through a
     * WeakReference so a pending download does not keep a closed screen alive; if it has been
     * collected, nothing is started.
     */
    private static void sharePic(final Activity context, final ShareContext shareContext,final Intent intent){
        final LoadingDialog loadingDialog = LoadingDialog.show(context, "图片下载中，请稍后。。。",true);
        final WeakReference<Activity> mActivity = new WeakReference<Activity>(context);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // If the Activity is already gone when the task runs, the download is not
                // attempted at all.
                if(mActivity.get()==null){
                    return;
                }

                ImageDownloadHelper helper = new ImageDownloadHelper(shareContext.selectUrls);
                ArrayList<Uri> filePaths = helper.syncBatchDownload();
                // An empty result means no picture was downloaded; the dialog is dismissed only
                // while the Activity is still alive, and the intent is dropped.
                if(filePaths.size() == 0){
                    ToastUtil.showToast(NO_PIC_TEXT);
                    if(mActivity.get()!=null&&!mActivity.get().isFinishing()){
                        loadingDialog.dismiss();
                    }
                    return ;
                }
                // ACTION_SEND takes a single Uri in EXTRA_STREAM, so exactly one file goes in as a
                // Uri; any other case, such as three URLs giving three URIs or a multi-send
                // action, puts in the whole ArrayList.
                if(filePaths.size() == 1 && intent.getAction().equals(Intent.ACTION_SEND)){
                    intent.putExtra(Intent.EXTRA_STREAM, filePaths.get(0));
                }else{
                    intent.putExtra(Intent.EXTRA_STREAM,filePaths);
                }
                loadingDialog.dismiss();
                Activity activity = mActivity.get();
                if (activity != null) {
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Makes sure a local video file exists, then hands off to shareVideoInternal. downLoadVideo
     * calls back only with a non-empty path, either freshly downloaded or the cached
     * videoLocalPath, so a failed download never reaches the share.
     */
    private static void shareVideo(final Activity context, final ShareContext shareContext, final Intent intent) {
        downLoadVideo(context, shareContext, new ShareDownLoadCallback() {
            @Override
            void onVideoReceive(String filePath) {
                // Storing the path caches the download on the ShareContext, so the next share of
                // the same item takes the already-downloaded branch in downLoadVideo.
                if (!TextUtils.isEmpty(filePath)) {
                    shareContext.videoLocalPath = filePath;
                }
                //本地已下载
                shareVideoInternal(context, shareContext, intent);
            }
        });
    }

    /**
     * Maps the link fields of ShareContext onto a ShareModel and lets ShareHelper send a WeChat
     * card; isWeChat is true from shareToWX and false from shareToWXTimeLine. No install check or
     * clipboard copy happens here, because both callers do them first.
     */
    private static void shareLinkCard(final Activity context, final ShareContext shareContext, boolean isWeChat) {
        ShareModel shareModel = new ShareModel();
        shareModel.setShareUrl(shareContext.linkUrl);
        shareModel.setShareTitle(shareContext.linkTitle);
        shareModel.setShareContent(shareContext.linkContent);
        shareModel.setSharePicUrl(shareContext.linkPic);
        ShareHelper.shareToWechatOrTimeLine(context, shareModel, isWeChat, null);
    }

    /**
     * Delivers a local video path to callback.onVideoReceive. When videoLocalPath is empty, it
     * downloads videoPath through VideoUtils, keyed by feedId as a string, under a loading dialog;
     * otherwise it calls back at once with the cached path and shows no dialog. A null Activity
     * returns without calling back.
     */
    private static void downLoadVideo(final Activity context, final ShareContext shareContext, final ShareDownLoadCallback callback) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(shareContext.videoLocalPath)) { // 未下载云播
            final LoadingDialog loadingDialog = LoadingDialog.show(context, "视频下载中，请稍后。。。", true);
            VideoUtils.getInstance().downloadVideo(shareContext.videoPath, String.valueOf(shareContext.feedId), new VideoUtils.VideoCallBack() {
                @Override
                public void videoCallBack(String filePath) {
                    // An empty path from VideoUtils is treated as failure: the callback is skipped
                    // and only the dialog is closed.
                    if (!TextUtils.isEmpty(filePath)) {
                        if (callback != null) {
                            callback.onVideoReceive(filePath);
                        }
                    }
                    // Both videoCallBack and finishDownload close the dialog, each guarded by
                    // isFinishing so a screen that is being torn down is left alone.
                    if (loadingDialog != null){
                        if(!context.isFinishing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }

                @Override
                public void finishDownload() {
                    if (loadingDialog != null){
                        if(!context.isFinishing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onVideoReceive(shareContext.videoLocalPath);
            }
        }

    }

    private static void shareVideoInternal(Activity context, final ShareContext shareContext,final Intent intent){
        final WeakReference<Activity> mActivity = new WeakReference<Activity>(context);
        Runnable shareVedio = new Runnable() {
            @Override
            public void run() {
                if (mActivity.get() == null) {
                    return;
                }
                // A null path or a missing file ends the share; only the missing file gets a
                // toast.
                if (shareContext.videoLocalPath == null) {
                    return;
                }
                File file = new File(shareContext.videoLocalPath);
                if (!file.exists()) {
                    ToastUtil.showToast("视频不存在");
                    return;
                }
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = getFileUri(file, mActivity.get().getContentResolver());
                } else {
                    uri = Uri.fromFile(file);
                }

                intent.putExtra(Intent.EXTRA_STREAM, uri);
                mActivity.get().startActivity(intent);
            }
        };
        // getFileUri queries and may insert into MediaStore, so a call from the main thread moves
        // the work to the pool, while callers already off the main thread run it inline.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            AliThreadPool.runNow(shareVedio);
        }else {
            shareVedio.run();
        }

    }

    /**
     * Shares video or pictures through the Douyin open SDK rather than through an intent. Links
     * and the "长图" card type are refused with a toast, and text (type 0) ends after the clipboard
     * copy because no branch follows for it.
     */
    public static void shareToDouyin(Activity context, ShareContext shareContext) {
        if (!isInstallDouyin(context)) {
            ToastUtil.showToast("您没有安装抖音");
            return;
        }
        if (shareContext.type == 3) {
            ToastUtil.showToast("抖音不支持分享链接");
            return;
        }
        if ("长图".equals(shareContext.cardType)) {
            ToastUtil.showToast("抖音不支持长图分享");
            return;
        }
        String content = shareContext.content;
        // Clipboard text is capped at 55 characters: longer content keeps its first 52 and gains
        // "...", so an 80-character text becomes 52 + 3 = 55 characters. The request itself
        // carries no text.
        if (!TextUtils.isEmpty(content) && content.length() > 55) {
            content = content.substring(0, 52) + "...";
        }
        copyToClipBoard(context, content);
        // One API instance and one request are created up front and filled in by whichever
        // callback runs, so each call sends at most one share.
        final DouYinOpenApi bdOpenApi = DouYinOpenApiFactory.create(context);
        final Share.Request request = new Share.Request();
        if (shareContext.type == 2) {
            downLoadVideo(context, shareContext, new ShareDownLoadCallback() {
                @Override
                void onVideoReceive(final String filePath) {
                    if (!TextUtils.isEmpty(filePath)) {
                        shareContext.videoLocalPath = filePath;
                    }
                    VideoObject videoObject = new VideoObject();
                    videoObject.mVideoPaths = new ArrayList<String>();
                    // For video the SDK gets a plain filesystem path, unlike pictures, which are
                    // turned into content URI strings by convertDouyinPic.
                    videoObject.mVideoPaths.add(shareContext.videoLocalPath);
                    MediaContent mediaContent = new MediaContent();
                    mediaContent.mMediaObject = videoObject;
                    request.mMediaContent = mediaContent;
                    request.mState = "ss";
                    bdOpenApi.share(request);
                }
            });
        } else if (shareContext.type == 1) {
            // Only onFilePathReceive is overridden; sharePicInternal also calls onImgUriReceive,
            // which keeps its empty default here.
            sharePicInternal(context, shareContext, new ShareDownLoadCallback() {
                @Override
                void onFilePathReceive(final Activity context, ArrayList<String> filePaths) {
                    // Very tall or very wide pictures are padded, and every path becomes a
                    // FileProvider URI that Douyin may read, before the list goes into the
                    // ImageObject.
                    ArrayList<String> uriList = convertDouyinPic(filePaths);
                    ImageObject imageObject = new ImageObject();
                    imageObject.mImagePaths = uriList;
                    MediaContent mediaContent = new MediaContent();
                    mediaContent.mMediaObject = imageObject;
                    request.mMediaContent = mediaContent;
                    request.mState = "ww";
                    bdOpenApi.share(request);
                }
            });
        }
    }

    /**
     * Copies the text, makes sure the video is local, registers it in MediaStore through
     * getFileUri and then opens WeChat through the application context so the user can pick the
     * video there. The returned URI is discarded; the call is made for its MediaStore lookup or
     * insert.
     */
    public static void downLoadVideoAndOpenWeixin(final Activity context, final ShareContext shareContext) {
        copyToClipBoard(context, shareContext.content);
        downLoadVideo(context, shareContext, new ShareDownLoadCallback() {
            @Override
            void onVideoReceive(final String filePath) {
                if (!TextUtils.isEmpty(filePath)) {
                    shareContext.videoLocalPath = filePath;
                }
                File file = new File(shareContext.videoLocalPath);
                if (!file.exists()) {
                    ToastUtil.showToast("视频不存在");
                    return;
                }
                getFileUri(file, context.getContentResolver());
                ShareHelper.openWeixin(AppUtil.getApplication());
            }
        });
    }

    /**
     * Saves every selected picture into a subfolder of the public DCIM directory, asks the media
     * scanner to index each file, then branches on how many files were saved. Unlike downLoadPic,
     * it does not check selectUrls before showing the dialog.
     */
    public static void downLoadPicAndOpenWeixin(final Activity context, final ShareContext shareContext) {
        copyToClipBoard(context, shareContext.content);
        final LoadingDialog loadingDialog = LoadingDialog.show(context, "图片下载中，请稍后。。。", true);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {

                final ImageDownloadHelper helper = new ImageDownloadHelper(shareContext.selectUrls);
                File file;
                File picDir;
                picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                file = new File(picDir, "1688_micro_supply");
                ArrayList<String> filePaths = helper.syncBatchDownload(file);


                // With no files saved, the dialog closes and neither WeChat nor the final toast
                // appears.
                if (filePaths.size() == 0) {
                    ToastUtil.showToast(NO_PIC_TEXT);
                    loadingDialog.dismiss();
                    return;
                }

                //下载图片到本地相册
                for (int i = 0; i < filePaths.size(); i++) {
                    Intent intentBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(filePaths.get(i)));
                    intentBroadcast.setData(uri);
                    context.sendBroadcast(intentBroadcast);
                }
                loadingDialog.dismiss();


                // 如果图片数量大于1张，直接打开微信，提示用户手动选择图片
                if (filePaths.size() > 1) {
                    ShareHelper.openWeixin(AppUtil.getApplication());
                } else if (filePaths.size() == 1) {
                    Intent intent = ShareIntentUtil.getShareIntent(shareContext, 2);
                    Uri uri = ImageDownloadHelper.getImageUri(new File(filePaths.get(0)));
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    if (!TextUtils.isEmpty(shareContext.content)) {
                        intent.putExtra("Kdescription", shareContext.content);
                    }
                    context.startActivity(intent);
                }
                // Shown after both the many-picture and the one-picture branch.
                ToastUtil.showToast("文案已复制，图片已下载到相册");

            }
        });
    }

    /**
     * Returns a list parallel to filePaths in which each entry is a content URI string. A picture
     * whose sides differ by more than a factor of 2.2 is first drawn onto a blank bitmap that
     * keeps its long side and makes the other side half of it, and the saved copy replaces the
     * original path. For example, 1000x3000 has a ratio of 3.0 and gets a 1500 by 3000 background,
     * 3000x1000 gets 3000 by 1500, and 1000x2000 (ratio 2.0) is left as it is.
     */
    private static ArrayList<String> convertDouyinPic(ArrayList<String> filePaths) {
        ArrayList<String> uriList = new ArrayList<String>();
        uriList.addAll(filePaths);
        for (int i = 0; i < filePaths.size(); i++) {
            int[] imageWidthHeight = BitmapUtil.getImageWidthHeight(filePaths.get(i));
            // 如果是长图，需要处理成白底的长方形处理一下
            if (imageWidthHeight[0] > 0 && imageWidthHeight[1] > 0 && ((float)imageWidthHeight[0]/(float)imageWidthHeight[1] > 2.2f || (float)imageWidthHeight[1]/(float)imageWidthHeight[0] > 2.2f)) {
                Bitmap bitmap = BitmapFactory.decodeFile(filePaths.get(i));
                if (bitmap != null) {
                    Bitmap bitmapNew = null;
                    // 横向的长图
                    if ((float)imageWidthHeight[0]/(float)imageWidthHeight[1] > 2.2f) {
                        bitmapNew = BitmapUtil.drawBitmapOnBlankBg(bitmap, imageWidthHeight[0], imageWidthHeight[0]/2);
                    } else if ((float)imageWidthHeight[1]/(float)imageWidthHeight[0] > 2.2f) {
                        bitmapNew = BitmapUtil.drawBitmapOnBlankBg(bitmap, imageWidthHeight[1]/2, imageWidthHeight[1]);
                    }
                    // The decoded original is recycled once the padded copy exists, and the copy
                    // is recycled after it has been saved.
                    bitmap.recycle();
                    if (bitmapNew != null) {
                        String path = BitmapUtil.saveBitmapFile(bitmapNew, "1688_micro_supply");
                        uriList.set(i, path);
                        bitmapNew.recycle();
                    }
                }
            }
            // Runs for every entry, padded or not, so the returned list holds URI strings rather
            // than raw paths.
            uriList.set(i, getFileUri(uriList.get(i)));
        }
        return uriList;
    }

    /**
     * Saves the item's media locally: videos through downLoadVideo plus a MediaStore registration,
     * and picture and link items through downLoadPic, which saves selectUrls. Text items (type 0)
     * do nothing.
     */
    public static void downLoadRes(final Activity context, final ShareContext shareContext) {
        if (shareContext.type == 2) {
            downLoadVideo(context, shareContext, new ShareDownLoadCallback() {
                @Override
                void onVideoReceive(final String filePath) {
                    // The success toast comes before the existence check, so a missing file
                    // produces both toasts.
                    ToastUtil.showToast("下载成功！");
                    File file = new File(filePath);
                    if (!file.exists()) {
                        ToastUtil.showToast("视频不存在");
                        return;
                    }
                    getFileUri(file, context.getContentResolver());
                }
            });
        } else if(shareContext.type == 1
                || shareContext.type == 3){
            downLoadPic(context, shareContext);
        }

    }

    /**
     * Like downLoadPicAndOpenWeixin but with no clipboard copy and no app opened: it downloads
     * into the DCIM subfolder, requests a media scan for each file and confirms with a toast. A
     * null or empty selectUrls is refused before any dialog appears.
     */
    public static void downLoadPic(final Activity context, final ShareContext shareContext) {
        if (shareContext.selectUrls == null || shareContext.selectUrls.size() == 0) {
            ToastUtil.showToast("暂不支持");
            return;
        }
        final LoadingDialog loadingDialog = LoadingDialog.show(context, "图片下载中，请稍后。。。", true);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                final ImageDownloadHelper helper = new ImageDownloadHelper(shareContext.selectUrls);
                File file;
                File picDir;
                picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                file = new File(picDir, "1688_micro_supply");
                ArrayList<String> filePaths = helper.syncBatchDownload(file);
                if (filePaths.size() == 0) {
                    ToastUtil.showToast(NO_PIC_TEXT);
                    loadingDialog.dismiss();
                    return;
                }
                // ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI asks the system to index that
                // file so that gallery apps list it.
                for (int i = 0; i < filePaths.size(); i++) {
                    Intent intentBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(filePaths.get(i)));
                    intentBroadcast.setData(uri);
                    context.sendBroadcast(intentBroadcast);
                }
                ToastUtil.showToast("图片已保存到本地");
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Downloads selectUrls on a pool thread and reports to callback first as URIs through
     * onImgUriReceive and then as file paths from the helper through onFilePathReceive, in that
     * order. The loading dialog is dismissed on every exit, including when the Activity is already
     * gone, which also skips the download.
     */
    private static void sharePicInternal(Activity context, final ShareContext shareContext, final ShareDownLoadCallback callback) {
        final LoadingDialog loadingDialog = LoadingDialog.show(context, "图片下载中，请稍后。。。", true);
        final WeakReference<Activity> mActivity = new WeakReference<Activity>(context);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                if (mActivity.get() == null) {
                    loadingDialog.dismiss();
                    return;
                }
                final ImageDownloadHelper helper = new ImageDownloadHelper(shareContext.selectUrls);
                ArrayList<Uri> filePaths = helper.syncBatchDownload();
                if (filePaths.size() == 0) {
                    ToastUtil.showToast(NO_PIC_TEXT);
                    loadingDialog.dismiss();
                    return;
                }
                if (callback != null) {
                    callback.onImgUriReceive(mActivity.get(), filePaths);
                    callback.onFilePathReceive(mActivity.get(), helper.getFilePaths());
                }
                loadingDialog.dismiss();

            }
        });
    }

    /**
     * Puts the text on the system clipboard as plain text and shows a confirmation toast, doing
     * both in a Runnable posted through Handler_. Null becomes the empty string so that one
     * emptiness check covers both, and empty text returns without touching the clipboard or
     * showing the toast.
     */
    private static void copyToClipBoard(final Context context, String text2Copy) {
        if (text2Copy == null) {
            text2Copy = "";
        }
        if (TextUtils.isEmpty(text2Copy)) {
            return;
        }
        final String text = text2Copy;
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm == null) {
                    return;
                }
                ClipData data = ClipData.newPlainText(null, text);
                cm.setPrimaryClip(data);
                // 检查是否黏贴=验证是否复制成功
                if (cm.hasPrimaryClip()) {
                    ClipData cdText = cm.getPrimaryClip();
                    ClipData.Item item = cdText.getItemAt(0);
                    item.getText();
                }
                Toast.makeText(context, "转发文案已经复制到粘贴板",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Converts a local path into a FileProvider content URI string under the app's provider
     * authority and grants the Douyin package read access to it. FileProvider.getUriForFile throws
     * IllegalArgumentException when the path lies outside the provider's configured roots.
     */
    public static String getFileUri(String localPath) {
        Context context =  AppUtil.getApplication();
        Uri uri = FileProvider.getUriForFile(context,
                "com.alibaba.wireless.microsupply.fileProvider",
                new File(localPath));
        context.grantUriPermission("com.ss.android.ugc.aweme", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }

    /**
     * Returns a MediaStore video content URI for the file: an existing row with the same absolute
     * DATA path is reused, otherwise a new row is inserted with name, size, timestamps and MIME
     * type. Any throwable falls back to a FileProvider URI, and a null result from insert is
     * returned as it is.
     */
    public static Uri getFileUri(File file, ContentResolver contentResolver) {
        Uri mUri = null;
        Cursor cursor = null;
        try {
            String[] proj = {BaseColumns._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA};
            String selection = MediaStore.Video.Media.DATA + " = ?";
            String[] selectionArgs = {file.getAbsolutePath()};
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                    Uri baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    // The row id is appended to the external video collection URI, so id 42 gives
                    // that collection URI followed by "/42".
                    mUri = Uri.withAppendedPath(baseUri, "" + id);
                }
            }
            if (mUri == null) {
                long time = System.currentTimeMillis();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.TITLE, file.getName());
                values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
                // MediaStore keeps DATE_ADDED and DATE_MODIFIED in seconds but DATE_TAKEN in
                // milliseconds, so only the first two are divided by 1000.
                values.put(MediaStore.Video.Media.DATE_MODIFIED, time / 1000);
                values.put(MediaStore.Video.Media.DATE_ADDED, time / 1000);
                values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Video.Media.SIZE, file.length());
                values.put(MediaStore.Video.Media.DATE_TAKEN, time);
                // The MIME type comes from the lower-cased path's ending and defaults to
                // video/mp4; for example "/sdcard/Clip.3GP" becomes "/sdcard/clip.3gp" and maps to
                // video/3gp.
                String fileName = file.getAbsolutePath().toLowerCase();
                String fileType = "video/mp4";
                if (fileName.endsWith("mp4") || fileName.endsWith("mpeg4")) {
                    fileType = "video/mp4";
                } else if (fileName.endsWith("3gp")) {
                    fileType = "video/3gp";
                }
                values.put(MediaStore.Video.Media.MIME_TYPE, fileType);
                mUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Uri uri = FileProvider.getUriForFile(AppUtil.getApplication(),
                    "com.alibaba.wireless.microsupply.fileProvider",
                    file);
            return uri;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mUri;
    }

    // 检测微信是否安装
    private static boolean isInstallWeChart(Context context) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws PackageManager.NameNotFoundException for a package that is not
            // installed; the catch leaves packageInfo null, so the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(
                    "com.tencent.mm", 0);
        } catch (Exception e) {
            // 抛出找不到的异常，说明没有安装
            e.printStackTrace();
        }
        // 判断手机是否安装微信客户端
        if (packageInfo != null){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns the installed WeChat versionCode, with 0 standing for a missing package or a failed
     * lookup.
     */
    private static int getWechatVersionCode(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    "com.tencent.mm", 0);
        } catch (Exception e) {
            ;
        }
        if (packageInfo != null) {
            return packageInfo.versionCode;
        } else {
            return 0;
        }
    }

    // 检测微博是否安装
    private static boolean isInstallWeBo(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
        } catch (Exception e) {
            // 抛出找不到的异常，说明没有安装
            e.printStackTrace();
        }
        // 判断手机是否安装微博客户端
        if (packageInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    // 检测QQ是否安装
    private static boolean isInstallQQ(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
        } catch (Exception e) {
            // 抛出找不到的异常，说明没有安装
            e.printStackTrace();
        }
        // 判断手机是否安装qq客戶端
        if (packageInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    // 检测QQ空间是否安装
    private static boolean isInstallQzone(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.qzone", 0);
        } catch (Exception e) {
            // 抛出找不到的异常，说明没有安装
            e.printStackTrace();
        }
        // 判断手机是否安装qq空间客户端
        if (packageInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    // 检测抖音是否安装
    private static boolean isInstallDouyin(Context context) {
        return isInstallApp(context, "com.ss.android.ugc.aweme");
    }


    /**
     * General form of the install checks above for any package name; flags 0 request only basic
     * package data.
     */
    public static boolean isInstallApp(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            // 抛出找不到的异常，说明没有安装
            e.printStackTrace();
        }
        // 判断手机是否安装该APP
        if (packageInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Completion hooks with empty default bodies, so each caller overrides only what its path
     * delivers: onVideoReceive from downLoadVideo, and onImgUriReceive followed by
     * onFilePathReceive from sharePicInternal. The hooks are package-private, so only code in this
     * package can override them.
     */
    public abstract static class ShareDownLoadCallback {
        void onImgUriReceive(Activity context, ArrayList<Uri> uris) {

        }

        void onVideoReceive(String filePath) {

        }

        void onFilePathReceive(Activity context, ArrayList<String> filePaths) {

        }


    }
}
