package com.alibaba.wireless.video.publish.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.microsupply.util.FileUploader;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.video.publish.ChooseOfferActivity;
import com.alibaba.wireless.video.publish.model.VideoModel;
import com.taobao.fragment.VideoRecordActivity;
import com.taobao.taopai.business.share.model.ShareVideoInfo;

/**
 * The app's door to the video recorder: opens it for a result, and uploads a video and its cover
 * through the app's file upload.
 */
public class TaopaiCenter {

    /**
     * Opens the recorder. Its answer comes back to activity under requestCode: RESULT_OK with
     * videoURL, coverImage and duration, or with message when no video was made. The two flags are
     * the recorder's album and editing options, which the recorder here has no use for.
     */
    public static void startVideoPick(Activity activity, int requestCode, boolean album, boolean edit, int maxSeconds) {
        activity.startActivityForResult(new Intent(activity, VideoRecordActivity.class), requestCode);
    }

    /** The request code under which the offer picker answers, with the chosen offer under "offer". */
    public static final int REQUEST_CHOOSE_OFFER = 200;

    /** Opens the offer picker for activity's result once the user is signed in. */
    public static void chooseOfferWithCheck(Activity activity) {
        chooseOfferWithCheck(activity, null);
    }

    /**
     * Goes on from a chosen video: runs next, or opens the offer picker when there is no next. An
     * offer belongs to a signed-in user's shop, so without a session the sign-in opens instead.
     */
    public static void chooseOfferWithCheck(Activity activity, Runnable next) {
        AliMemberService member = ServiceManager.get(AliMemberService.class);
        if (member != null && !member.isLogin()) {
            member.login(true);
            return;
        }
        if (next != null) {
            next.run();
        } else {
            activity.startActivityForResult(new Intent(activity, ChooseOfferActivity.class), REQUEST_CHOOSE_OFFER);
        }
    }

    /**
     * Uploads the video, then its cover when it has one, on a background thread; the listener hears
     * the start, the progress in percent, and the stored video or the error.
     */
    public static void upload(final VideoModel videoModel, final VideoUplpadLister listener) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                String fileUrl = uploadFile(videoModel.localFilePath);
                if (fileUrl == null) {
                    listener.onError();
                    return;
                }
                listener.onProgress(50);
                ShareVideoInfo info = new ShareVideoInfo();
                info.fileUrl = fileUrl;
                // the file's name in the store is its id
                String name = fileUrl.substring(fileUrl.lastIndexOf('/') + 1);
                info.fileId = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
                if (!TextUtils.isEmpty(videoModel.localCoverImageUrl)) {
                    info.coverUrl = uploadFile(videoModel.localCoverImageUrl);
                    if (info.coverUrl == null) {
                        listener.onError();
                        return;
                    }
                }
                listener.onProgress(100);
                listener.onComplete(info);
            }
        });
    }

    /** The stored file's address, or null when the upload failed. */
    private static String uploadFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String answer = new FileUploader().syncUpload(FileUploader.FILE_UPLOAD_URL, LoginStorage.getInstance().getMemberId(), path);
        try {
            JSONObject json = JSON.parseObject(answer);
            return json != null && json.getBooleanValue("success") ? json.getString("imageUrl") : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
