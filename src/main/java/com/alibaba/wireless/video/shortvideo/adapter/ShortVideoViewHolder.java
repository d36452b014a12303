package com.alibaba.wireless.video.shortvideo.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.video.player.AbsVideoView;
import com.alibaba.wireless.video.player.AliVideoView;
import com.alibaba.wireless.video.player.R;
import com.alibaba.wireless.video.shortvideo.IVideoController;
import com.alibaba.wireless.video.shortvideo.VideoListInfoManager;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of the feed: the video's cover frame until its video starts; the video plays (looping, by itself once
 * prepared) while the page is the one in view.
 */
public class ShortVideoViewHolder extends RecyclerView.ViewHolder {
    private final IVideoController mController;
    private final FrameLayout mVideoContainer;
    private final AlibabaImageView mCover;
    private VideoDetailInfo mData;
    private AbsVideoView mVideoView;

    public ShortVideoViewHolder(View itemView, IVideoController controller) {
        super(itemView);
        mController = controller;
        mVideoContainer = (FrameLayout) itemView.findViewById(R.id.video_container);
        mCover = (AlibabaImageView) itemView.findViewById(R.id.video_cover);
    }

    /** shows info's cover; a playing page plays info's video instead of the one before */
    public void bind(VideoDetailInfo info) {
        boolean playing = VideoListInfoManager.getInstance().getPlaying() == this;
        releaseVideo();
        mData = info;
        mCover.setImageUrl(info.ctFrameUrl);
        if (playing) {
            onShow();
        }
    }

    /** the page is in view: its video plays, and the page that played before stops */
    public void onShow() {
        VideoListInfoManager.getInstance().setPlaying(this);
        if (mData == null || TextUtils.isEmpty(mData.videoUrl)) {
            return;
        }
        if (mVideoView == null) {
            mVideoView = new AliVideoView(mController.getContext(), mData.videoUrl, true, true, mData.videoId);
            mVideoView.setOnVideoStatusListener(mStatusListener);
            mVideoContainer.addView(mVideoView.getView(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mVideoView.play();
    }

    /** the page left view: its video ends and its cover shows again */
    public void onHide() {
        releaseVideo();
    }

    public void trackScroll() {
        if (mData == null) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("videoId", mData.videoId);
        args.put("feedId", mData.feedId);
        DataTrack.getInstance().customEvent("Page_ShortVideo", "slide", args);
    }

    /** shows the page's video again from its start */
    public void refresh() {
        if (mData != null) {
            bind(mData);
        }
    }

    private void releaseVideo() {
        if (mVideoView != null) {
            mVideoView.destroy();
            mVideoContainer.removeView(mVideoView.getView());
            mVideoView = null;
        }
        mCover.setVisibility(View.VISIBLE);
    }

    private final AbsVideoView.IOnVideoStatusListener mStatusListener = new AbsVideoView.IOnVideoStatusListener() {
        @Override
        public void onStart() {
            mCover.setVisibility(View.GONE);
            mController.onHideCoverView();
        }

        @Override
        public void onBufferEnd() {
        }

        @Override
        public void onError(long errorNo) {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onStalled() {
        }

        @Override
        public void onFirstFrameRendered() {
        }

        @Override
        public void onTimeUpdate(long duration) {
        }
    };
}
