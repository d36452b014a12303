/*
 * Extends the video player screen with an overlay of offer, download, share and close controls.
 * onCreate reads the video id, offer id and a hide flag from the launching intent, then inflates
 * the overlay into the inherited playerView and pins it to the bottom. onClick dispatches on the
 * clicked view's id. Download shows a loading dialog kept in a field, so the asynchronous
 * VideoUtils callbacks can dismiss it later. Share opens the share screen for the offer, close
 * finishes the screen, and the offer view opens offer details through an action intent.
 */
package com.alibaba.wireless.microsupply.detail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.microsupply.detail.R;
import com.alibaba.wireless.microsupply.share.ShareActivity;
import com.alibaba.wireless.microsupply.share.core.ShareUtils;
import com.alibaba.wireless.microsupply.util.VideoUtils;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.shortvideo.VideoPlayActivity;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import java.io.File;

public class ODVideoActivity extends VideoPlayActivity implements View.OnClickListener {

    private String forwardText;
    private long videoId;
    private long feedId;
    private String offerId;
    private View offer;

    private LoadingDialog downloadLoadingDialog;

    public ODVideoActivity() {
        // Zero is the fallback id kept whenever the videoId extra cannot be parsed.
        this.videoId = 0;
    } // end of ODVideoActivity()

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            // A missing extra or a non-numeric one such as "abc" makes parseLong throw
            // NumberFormatException, which is swallowed, so videoId stays 0; "123" gives 123.
            videoId = Long.parseLong(getIntent().getStringExtra("videoId"));
        } catch (NumberFormatException ex) {
        }
        feedId = getIntent().getLongExtra("feedId", 0);
        offerId = getIntent().getStringExtra("offerId");
        forwardText = getIntent().getStringExtra("forwardText");
        boolean isFromFeed = getIntent().getBooleanExtra("hideDistribute", false);
        // Inflating with a null parent drops the layout root's params, which is why they are set
        // by hand below.
        View view = LayoutInflater.from(this).inflate(R.layout.odvideo_layout, null);
        playerView.addView(view);

        // Full width and 122dp tall, anchored to the bottom 63dp above the edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                Tools.dip2px(122));
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.bottomMargin = Tools.dip2px(63);
        view.setLayoutParams(layoutParams);

        offer = view.findViewById(R.id.od_video_offer);
        offer.setOnClickListener(this);

        View downloadView = view.findViewById(R.id.offer_download);
        downloadView.setOnClickListener(this);

        View share = view.findViewById(R.id.offer_share);
        share.setOnClickListener(this);

        // hideDistribute 为真时隐藏分享和下载
        if (isFromFeed) {
            share.setVisibility(View.GONE);
            downloadView.setVisibility(View.GONE);
        }
        View close = view.findViewById(R.id.offer_close);
        close.setOnClickListener(this);
    } // end of onCreate(Bundle)

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.offer_download) {//下载
            UTLog.pageButtonClick("MS_PLAYER_DOWNLOAD_VIDEO");

            downloadLoadingDialog = LoadingDialog.show(this, "视频下载中，请稍后。。。", true);

            // mVideoUrl comes from VideoPlayActivity; an unparsed id is passed as "0".
            VideoUtils.getInstance().downloadVideo(mVideoUrl, "" + videoId, new VideoUtils.VideoCallBack() {
                @Override
                public void videoCallBack(String videoPath) {
                    // The success toast fires before the existence check, so a missing file shows
                    // both toasts.
                    ToastUtil.showToast("下载成功");
                    if (downloadLoadingDialog != null) {
                        downloadLoadingDialog.dismiss();
                    }
                    File mediaFile = new File(videoPath);
                    if (!mediaFile.exists()) {
                        ToastUtil.showToast("视频不存在");
                        return;
                    }
                    ShareUtils.getFileUri(mediaFile, getContentResolver());
                }

                @Override
                public void finishDownload() {
                    // The dialog is also dismissed here, so the loading dialog goes away when the
                    // download finishes.
                    if (downloadLoadingDialog != null) {
                        downloadLoadingDialog.dismiss();
                    }
                }
            });
        } else if (view.getId() == R.id.offer_share) {//分享
            UTLog.pageButtonClick("MS_PLAYER_SHARE_VIDEO");

            // Only offerId carries data; the text argument is empty and the other object arguments
            // are null.
            ShareActivity.startPicShareActivity(this, "", null, offerId, true, null);
        } else if (view.getId() == R.id.offer_close) {
            finish();
        } else if (view.getId() == R.id.od_video_offer) {
            // Implicit action intent; offerId is null here if the launching intent had no offerId
            // extra.
            Intent intent = new Intent("android.alibaba.action.microsupply.offer_detail");
            intent.putExtra("offerId", offerId);
            startActivity(intent);
        }
    } // end of onClick(View)
}
