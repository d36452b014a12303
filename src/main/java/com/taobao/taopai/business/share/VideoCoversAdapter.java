/*
 * Binds CoverData items, each with a frame time, an optional bitmap and a selected flag, to image
 * cells. setBitmap stores bitmaps without notifying, and the full rebind when scrolling goes idle
 * makes them appear. Clicking a cell that shows a live bitmap makes it the only selected item.
 * Each bind of the selected item reports its bitmap and frame time to OnCoverSelectedListener.
 */
package com.taobao.taopai.business.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.logging.Log;

import java.util.List;

/*
 * 说明：视频封面图片展示horizontalRecyclerView的Adapter
 */
public class VideoCoversAdapter extends RecyclerView.Adapter<VideoCoversAdapter.CoverImageViewHolder> {
    private static final String TAG = "VideoCover";

    private Context mContext;
    private List<CoverData> mCoverDataList;
    private RecyclerView mRecyclerView;

    private OnItemClickListener mOnItemClickListener;
    private OnCoverSelectedListener mOnCoverSelectedListener;

    private boolean isScrolling; // 是否处于滚动状态

    public VideoCoversAdapter(RecyclerView recyclerView, List<CoverData> coverDataList) {
        this.mContext = recyclerView.getContext();
        this.mRecyclerView = recyclerView;
        this.mCoverDataList = coverDataList;
        // Registered once per adapter on the given RecyclerView. Reaching idle rebinds every cell
        // so bitmaps set during the scroll get shown.
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        // 滚动停止后刷新列表
                        notifyDataSetChanged();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isScrolling = false;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public CoverImageViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        CoverImageViewHolder holder = new CoverImageViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.taopai_listitem_video_cover, parent, false));

        return holder;
    }

    /*
     * 将数据与界面进行绑定的操作
     * position表示RecyclerView的子布局位置，借助此参数获取对应的封面数据，并设置到ImageView上
     */
    @Override
    public void onBindViewHolder(final CoverImageViewHolder holder, final int position) {
        Log.e(TAG, "[onBindViewHolder]position: " + position);

        final CoverData data = mCoverDataList.get(position);

        // The tag holds the CoverData the view was first bound with with a bitmap, and it is not
        // updated later. Example: a holder tagged with frame 0 and rebound to frame 500 keeps tag
        // 0, so every bind of 500 sets the bitmap again. A holder whose data had no bitmap stays
        // untagged and blank until the bitmap arrives.
        CoverData oldData = (CoverData) holder.mImageView.getTag();
        if (oldData == null && data.coverBitmap != null) {
            // 如果没设置过，则设置位图并记录数据
            Log.e(TAG, "[onBindViewHolder] ImageView has not been set before");
            holder.mImageView.setImageBitmap(data.coverBitmap);
            holder.mImageView.setTag(data);
        } else if (oldData != null && oldData.mFrameTimeMs != data.mFrameTimeMs) {
            Log.e(TAG, "[onBindViewHolder] ImageView has been set before, but not the same frame timestamp.");
            holder.mImageView.setImageBitmap(data.coverBitmap);
        }

        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position instead of the bound one, since the holder
                // may have moved since binding.
                int pos = holder.getLayoutPosition();

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, pos);
                }

                // 判断是否需要setSelected，并且确保图片已经设置了
                BitmapDrawable imgDrawable = (BitmapDrawable) holder.mImageView.getDrawable();
                if (imgDrawable != null && imgDrawable.getBitmap() != null && !imgDrawable.getBitmap().isRecycled()) {
                    selectCover(pos);
                }
            }
        });

        holder.setSelected(data.mSelected);
        // Fires on every bind of the selected item, not only on change, so listeners may get the
        // same frame several times, e.g. after each idle refresh.
        if (mOnCoverSelectedListener != null) {
            if (data.mSelected) {
                BitmapDrawable imgDrawable = (BitmapDrawable) holder.mImageView.getDrawable();
                if (imgDrawable != null && imgDrawable.getBitmap() != null && !imgDrawable.getBitmap().isRecycled()) {
                    Bitmap sel = imgDrawable.getBitmap();
                    if (sel != null && !sel.isRecycled()) {
                        mOnCoverSelectedListener.onCoverSelect(imgDrawable.getBitmap(), data.mFrameTimeMs);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mCoverDataList == null ? 0 : mCoverDataList.size();
    }

    public static class CoverImageViewHolder extends RecyclerView.ViewHolder {
        private View mSelectedIndicator;
        private ImageView mImageView;

        CoverImageViewHolder(View itemView) {
            super(itemView);
            mSelectedIndicator = itemView.findViewById(R.id.fl_taopai_share_covers_current_cover_container);
            mImageView = (ImageView) itemView.findViewById(R.id.img_taopai_share_covers_current_cover);
        }

        public void setSelected(boolean selected) {
            mSelectedIndicator.setSelected(selected);
            mImageView.setSelected(selected);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnCoverSelectedListener {
        void onCoverSelect(Bitmap bitmap, int frameTimeMs);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnCoverSelectedListener(OnCoverSelectedListener coverSelectedListener) {
        this.mOnCoverSelectedListener = coverSelectedListener;
    }

    public void setCoverDataList(List<CoverData> coverDataList) {
        this.mCoverDataList = coverDataList;
    }

    public List<CoverData> getCoverDataList() {
        return mCoverDataList;
    }

    public void setBitmap(int pos, Bitmap bitmap) {
        // Out-of-range positions are ignored. No notify happens here, so the bitmap shows on the
        // next rebind, such as when scrolling stops or a cover is selected.
        if (pos >= 0 && pos < mCoverDataList.size()) {
            mCoverDataList.get(pos).coverBitmap = bitmap;
        }
    }

    public void selectCover(int selectedPos) {
        // A position at or past the size leaves the selection unchanged. Otherwise that item alone
        // becomes selected; a negative position clears every item.
        if (mCoverDataList != null && mCoverDataList.size() > selectedPos) {
            for (int i = 0; i < mCoverDataList.size(); i++) {
                final CoverData item = mCoverDataList.get(i);
                if (i == selectedPos) {
                    item.mSelected = true;
                } else {
                    item.mSelected = false;
                }
            }

            // 通知整个数据集发生改变
            notifyDataSetChanged();
        }
    }

    public static class CoverData {
        public CoverData(int frameTimeMs, boolean selected) {
            mFrameTimeMs = frameTimeMs;
            mSelected = selected;
        }
        public Bitmap coverBitmap;

        /**
         * Compared in onBindViewHolder to tell whether a reused view now shows another frame.
         */
        final int mFrameTimeMs;

        boolean mSelected = false;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same position.
        return position;
    }
}
