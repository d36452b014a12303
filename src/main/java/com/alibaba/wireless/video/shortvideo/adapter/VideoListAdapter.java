package com.alibaba.wireless.video.shortvideo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.wireless.video.player.R;
import com.alibaba.wireless.video.shortvideo.IVideoController;
import com.alibaba.wireless.video.shortvideo.VideoListInfoManager;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The feed's pages, one a video; the first page plays as soon as it is bound, the others when the list settles on
 * them.
 */
public class VideoListAdapter extends RecyclerView.Adapter<ShortVideoViewHolder> {
    private final IVideoController mController;
    private List<VideoDetailInfo> mData;

    public VideoListAdapter(IVideoController controller) {
        mController = controller;
    }

    /** null until the first data is added */
    public List<VideoDetailInfo> getAllData() {
        return mData;
    }

    public void addData(List<VideoDetailInfo> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /** the first page (shown from the page's parameters before the list came) takes the list's first video */
    public void updateFirstVHData(VideoDetailInfo info) {
        if (mData == null || mData.isEmpty()) {
            addData(Collections.singletonList(info));
            return;
        }
        mData.set(0, info);
        notifyItemChanged(0);
    }

    @Override
    public ShortVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShortVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false), mController);
    }

    @Override
    public void onBindViewHolder(ShortVideoViewHolder holder, int position) {
        holder.bind(mData.get(position));
        if (position == 0) {
            holder.onShow();
        }
    }

    @Override
    public void onViewRecycled(ShortVideoViewHolder holder) {
        if (VideoListInfoManager.getInstance().getPlaying() == holder) {
            VideoListInfoManager.getInstance().destroy();
        } else {
            holder.onHide();
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
