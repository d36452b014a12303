/*
 * Sends share intents to other apps, and ShareContext.type decides what is attached: 0 sends text
 * only, 1 downloads the selected image URLs and attaches them, and 2 attaches a local video file.
 * Each public share method first checks that the target package is installed, showing a toast if
 * it is not. It then gets a prepared intent from ShareIntentUtil using a per-channel code, adds
 * text extras, and either starts the activity directly or hands off to sharePic or shareVideo.
 * Those two helpers do their work off the main thread and hold the Activity only through a
 * WeakReference. Some channels also copy the text to the clipboard and show a toast asking the
 * user to paste it.
 */
package com.alibaba.wireless.microsupply.business.share.core;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.common.image.ImageDownloadHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Only static helpers; no state is kept between calls, and each share builds its own intent.
 */
public class ShareUtils {

    // 微博
    public static void shareToWeibo(final Activity context, final ShareContext shareContext) {
        // If the target package is missing, only a toast is shown and no intent is built.
        if (!isInstallWeBo(context)) {
            ToastUtil.showToast("您没有安装微博");
        } else {
            // Channel code 0 selects the intent prepared by ShareIntentUtil; every type below puts
            // the content into EXTRA_TEXT before attaching anything.
            Intent intent =ShareIntentUtil.getShareIntent(shareContext, 0);
            // Type 1 attaches downloaded images, type 0 starts the text-only intent at once, and
            // type 2 attaches a local video; any other type value does nothing after the install
            // check.
            if (shareContext.type == 1) {
                intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
                sharePic(context, shareContext, intent);
            } else if (shareContext.type == 0) {
                intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
                context.startActivity(intent);
            }else if (shareContext.type==2){
                intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
                shareVideo(context,shareContext,intent);
            }
        }
    }

    // QQ
    public static void shareToQQ(final Activity context, final ShareContext shareContext) {
        if (!isInstallQQ(context)) {
            ToastUtil.showToast("您没有安装QQ");
        } else {
            // For type 1 the text is passed in a "summary" extra rather than EXTRA_TEXT, and it is
            // also copied to the clipboard.
            Intent intent = ShareIntentUtil.getShareIntent(shareContext, 4);
            if (shareContext.type == 1) {
                // Posted through Handler_ so the clipboard write and toast run on that handler's
                // thread; sharePic starts without waiting for it.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ClipboardManager cmb = (ClipboardManager) context
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(shareContext.content);
                        Toast.makeText(context, "请直接粘贴分享文字内容",
                                Toast.LENGTH_SHORT).show();
                    }
                });
                intent.putExtra("summary", shareContext.content);
                sharePic(context, shareContext, intent);
            } else if (shareContext.type == 0) {
                intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
                context.startActivity(intent);
            }else if (shareContext.type==2){
                // The clipboard copy is skipped for empty or null content, but the video is shared
                // either way.
                if (!TextUtils.isEmpty(shareContext.content)){
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ClipboardManager cmb = (ClipboardManager) context
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(shareContext.content);
                            Toast.makeText(context, "请直接粘贴分享文字内容",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                shareVideo(context,shareContext,intent);
            }
        }
    }

    // QQ空间
    public static void shareToQzone(final Activity context, final ShareContext shareContext) {
        if (!isInstallQzone(context)) {
            ToastUtil.showToast("您没有安装QQ空间");
        } else {
            Intent intent = ShareIntentUtil.getShareIntent(shareContext, 5);
            if (shareContext.type == 1) {
                intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
                sharePic(context, shareContext, intent);
            } else if (shareContext.type == 0) {
                intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
                context.startActivity(intent);
            }else if (shareContext.type==2){
                if (!TextUtils.isEmpty(shareContext.content)){
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ClipboardManager cmb = (ClipboardManager) context
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(shareContext.content);
                            Toast.makeText(context, "请直接粘贴分享文字内容",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Unlike shareToQQ's video path, this one also puts the content into EXTRA_TEXT
                // alongside the clipboard copy.
                intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
                shareVideo(context,shareContext,intent);
            }
        }
    }

    public static void shareToQQFavorite(final Activity context, final ShareContext shareContext) {
        if (!isInstallQQ(context)) {
            ToastUtil.showToast("您没有安装QQ");
        } else {
            Intent intent = ShareIntentUtil.getShareIntent(shareContext, 6);
            if (shareContext.type == 1) {
                intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
                sharePic(context, shareContext, intent);
            } else if (shareContext.type == 0) {
                intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
                context.startActivity(intent);
            }else if(shareContext.type==2){
                // The video path on this channel adds no text extra at all.
                shareVideo(context,shareContext,intent);
            }
        }
    }

    /**
     * 分享朋友圈
     */
    public static void shareToWXTimeLine(final Activity context, final ShareContext shareContent) {

        if (!isInstallWeChart(context)) {
            ToastUtil.showToast("您没有安装微信");
        } else {
            Intent intent = ShareIntentUtil.getShareIntent(shareContent, 2);
            if (shareContent.type == 1) {
                // Text goes in a "Kdescription" extra for types 1 and 0; type 2 sends the video
                // without it.
                intent.putExtra("Kdescription", shareContent.content);
                sharePic(context, shareContent, intent);
            } else if (shareContent.type == 0) {
                intent.putExtra("Kdescription", shareContent.content);
                context.startActivity(intent);
            }else if(shareContent.type==2){
                shareVideo(context,shareContent,intent);
            }
        }

    }

    /**
     * 分享微信好友
     */
    public static void shareToWX(final Activity context, final ShareContext shareContext) {
        if (!isInstallWeChart(context)) {
            ToastUtil.showToast("您没有安装微信");
        } else {
            Intent intent = ShareIntentUtil.getShareIntent(shareContext, 1);
            if (shareContext.type == 1) {
                // For images the text is only copied to the clipboard; no text extra is added to
                // the intent.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ClipboardManager cmb = (ClipboardManager) context
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(shareContext.content);
                        Toast.makeText(context, "请直接粘贴分享文字内容",
                                Toast.LENGTH_SHORT).show();
                    }
                });
                sharePic(context, shareContext, intent);
            } else if (shareContext.type == 0) {
                intent.putExtra(Intent.EXTRA_TEXT, shareContext.content);
                context.startActivity(intent);
            }else if (shareContext.type==2){
                if (!TextUtils.isEmpty(shareContext.content)){
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ClipboardManager cmb = (ClipboardManager) context
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(shareContext.content);
                            Toast.makeText(context, "请直接粘贴分享文字内容",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                shareVideo(context,shareContext,intent);
            }
        }
    }

    /**
     * 分享到微信收藏
     */
    public static void shareToWXFavorite(final Activity context, final ShareContext shareContent) {

        if (!isInstallWeChart(context)) {
            ToastUtil.showToast("您没有安装微信");
        } else {
            Intent intent = ShareIntentUtil.getShareIntent(shareContent, 3);
            if (shareContent.type == 1) {
                // Images are sent without any text extra on this channel.
                sharePic(context, shareContent, intent);
            } else if (shareContent.type == 0) {
                intent.putExtra(Intent.EXTRA_TEXT, shareContent.content);
                context.startActivity(intent);
            }else if (shareContent.type==2){
                shareVideo(context,shareContent,intent);
            }
        }
    }

    // 下载所选图片到本地后分享
    private static void sharePic(final Activity context, final ShareContext shareContext, final Intent intent) {

        // The dialog is shown on the calling thread before the download starts, and the background
        // task dismisses it on each of its exit paths.
        final LoadingDialog loadingDialog = LoadingDialog.show(context,
                "图片下载中，请稍后。。。", true);

        // Only a weak reference is captured by the task, so a long download does not keep a
        // finished Activity alive; the strong parameter is used only to show the dialog.
        final WeakReference<Activity> mActivity = new WeakReference<Activity>(context);
        // The download and launch run on the pool so the caller's thread is not held while the
        // images are fetched.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                if (mActivity.get() != null) {
                    ImageDownloadHelper manager = new ImageDownloadHelper(shareContext.getSelectUrls());
                    ArrayList<Uri> path = manager.syncBatchDownload();
                    // An empty result means nothing usable was fetched, so only a toast is shown
                    // and the dialog is closed.
                    if (path.size() == 0) {
                        ToastUtil.showToast("图片不存在");
                        loadingDialog.dismiss();
                    } else {
                        // A single image on an ACTION_SEND intent is attached as one Uri; several
                        // images, or any other action, get the whole ArrayList. Example: 1 URI
                        // with ACTION_SEND puts path.get(0), while 3 URIs put path.
                        if (path.size() == 1 && intent.getAction().equals(Intent.ACTION_SEND)) {
                            intent.putExtra(Intent.EXTRA_STREAM, path.get(0));
                        } else {
                            intent.putExtra(Intent.EXTRA_STREAM, path);
                        }
                        // The reference is read again because the Activity may have been destroyed
                        // during the download; if so, the intent is dropped and only the dialog is
                        // dismissed.
                        Activity activity = mActivity.get();
                        if (activity != null) {
                            activity.startActivity(intent);
                        }
                        loadingDialog.dismiss();
                    }
                } else {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private static void shareVideo(final Activity context, final ShareContext shareContext, final Intent intent) {
        // A null Activity returns at once, before any thread is used.
        if (context==null){
            return ;
        }
        final WeakReference<Activity> mActivity = new WeakReference<Activity>(context);

        // Resolves a shareable URI for the video and launches the share; depending on the caller's
        // thread it runs on the pool or inline (see below).
        Runnable queryTask =new Runnable() {
            @Override
            public void run() {
                if (mActivity.get()!=null){
                    File videoFile=new File(shareContext.videoLocalPath);
                    // A missing file only shows a toast; no intent is started.
                    if (!videoFile.exists()){
                        ToastUtil.showToast("视频不存在");
                        return ;
                    }
                    Uri contentUri=null;
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                        // 先在媒体库中查找该视频，找不到则插入一条记录
                        Cursor cursor=null;
                        try {
                            final String[] columns={MediaStore.Video.Media._ID,MediaStore.Video.Media.DISPLAY_NAME,MediaStore.Video.Media.DATA};
                            String selection=MediaStore.Video.Media.DATA + " = ?";
                            String[] selectionArgs=new String[]{videoFile.getAbsolutePath()};
                            // Looks for a MediaStore video row whose DATA column equals the file's
                            // absolute path.
                            cursor= mActivity.get().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,columns,selection,selectionArgs,null);
                            if (cursor!=null &&cursor.moveToFirst()){
                                // The value read is the row's _ID, appended to the external video
                                // URI to form the content URI for that row.
                                int idIndex=cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                                contentUri= Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,""+idIndex);
                                cursor.close();

                            }
                            // When no matching row exists, a new one is inserted so the video gets
                            // a MediaStore content URI.
                            if (contentUri==null){
                                long insertTime = System.currentTimeMillis();
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.MediaColumns.TITLE,videoFile.getName());
                                values.put(MediaStore.MediaColumns.DISPLAY_NAME,videoFile.getName());
                                // DATE_MODIFIED and DATE_ADDED are stored in seconds, hence the
                                // division by 1000, while DATE_TAKEN below keeps milliseconds.
                                values.put(MediaStore.MediaColumns.DATE_MODIFIED, insertTime / 1000);
                                values.put(MediaStore.MediaColumns.DATE_ADDED, insertTime / 1000);

                                values.put(MediaStore.MediaColumns.DATA, videoFile.getAbsolutePath());
                                values.put(MediaStore.MediaColumns.SIZE, videoFile.length());
                                values.put(MediaStore.Video.Media.DATE_TAKEN, insertTime);
                                // The variable is reused to hold the MIME type picked from the
                                // lowercased path's ending. For example, "/x/Clip.3GP" becomes
                                // "/x/clip.3gp" and maps to video/3gp, while anything not ending
                                // in 3gp is typed video/mp4.
                                String filePath=videoFile.getAbsolutePath().toLowerCase();
                                if (filePath.endsWith("mp4") ||filePath.endsWith("mpeg4")){
                                    filePath="video/mp4";
                                }else if (filePath.endsWith("3gp")){
                                    filePath ="video/3gp";
                                }else{
                                    filePath="video/mp4";
                                }
                                values.put(MediaStore.MediaColumns.MIME_TYPE, filePath);
                                contentUri=mActivity.get().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,values);
                            }

                        }catch (Throwable e){
                            e.printStackTrace();
                            // Any failure in the query or insert falls back to a FileProvider URI
                            // under this authority, which must match a provider declared for the
                            // app.
                            contentUri =FileProvider.getUriForFile(AppUtil.getApplication(),"com.alibaba.wireless.microsupply.fileProvider",videoFile);

                        }finally {
                            // Closes the cursor on every path, including after an exception.
                            if (cursor!=null){
                                cursor.close();
                            }

                        }
                    }else{
                        contentUri=Uri.fromFile(videoFile);
                    }
                    // The URI chosen by whichever branch ran goes in EXTRA_STREAM.
                    intent.putExtra(Intent.EXTRA_STREAM,contentUri);
                    mActivity.get().startActivity(intent);
                }

            }
        };
        // Comparing the main Looper's thread with the current one tells whether the caller is on
        // the UI thread.
        boolean isMainThread=(Looper.getMainLooper().getThread()==Thread.currentThread());
        // On the main thread the MediaStore query and insert are moved to the pool; on any other
        // thread they run inline, so this work never blocks the UI thread.
        if (isMainThread){
            AliThreadPool.runNow(queryTask);
        }else{
            queryTask.run();
        }
    }


    /**
     * getPackageInfo throws when the package is not installed; the exception is caught,
     * packageInfo stays null and the method returns false.
     */
    private static boolean isInstallWeChart(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    "com.tencent.mm", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Same check as isInstallWeChart, for a different package name.
     */
    private static boolean isInstallWeBo(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    "com.sina.weibo", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;

    }

    /**
     * Same check as isInstallWeChart, for a different package name; shareToQQ and
     * shareToQQFavorite both rely on it.
     */
    private static boolean isInstallQQ(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    "com.tencent.mobileqq", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;

    }

    /**
     * Same check as isInstallWeChart, for a different package name.
     */
    private static boolean isInstallQzone(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    "com.qzone", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;

    }
}
