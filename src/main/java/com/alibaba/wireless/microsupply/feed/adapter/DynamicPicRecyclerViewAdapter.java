/*
 * Shows the picked photo paths as thumbnails followed by one trailing "add" cell, so the item
 * count is always one more than the list size. The last position always gets the END view type and
 * a placeholder item instead of reading the list. Each photo cell loads a square thumbnail sized
 * to a quarter of the usable screen width. Its close button removes that photo from the shared
 * mList and rebinds every row. The trailing cell's image is hidden once nine photos precede it.
 */
package com.alibaba.wireless.microsupply.feed.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.microsupply.feed.holder.DynamicPicViewHolder;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.photopicker.localphotoloader.Request;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

/**
 * 此类作为动态发布时预览照片列表的显示适配器
 */
public class DynamicPicRecyclerViewAdapter extends BaseRecyclerViewAdapter<String, DynamicPicViewHolder> {

    /**
     * 普通item类型
     */
    public static final int DYNAMIC_PIC_TYPE_COMMON = 1;
    /**
     * 取而带之footer类型（添加更多功能）
     */
    public static final int DYNAMIC_PIC_TYPE_END = 2;
    private OnClickEndShow onClickEndShow;


    public DynamicPicRecyclerViewAdapter(List<String> list) {
        super(list);
    }

    /**
     * 获取每个item对应的类型
     */
    @Override
    public int getItemViewType(int position) {
        // With an empty list the count is 1, so position 0 is the footer.
        if (position == getItemCount() - 1) {
            return DYNAMIC_PIC_TYPE_END;
        } else {
            return DYNAMIC_PIC_TYPE_COMMON;
        }
    }

    @Override
    protected String getItem(int position) {
        if (position < getItemCount() - 1) {
            return super.getItem(position);
        } else {
            // Fixed placeholder for the footer position, which has no list entry.
            return "addPic";
        }
    }


    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }


    /**
     * 将数据绑定到每个item的视图
     */
    @Override
    protected void bindDataToItemView(final DynamicPicViewHolder holder, String data, final int position) {
        //判断是否为普通item，
        if ((position < getItemCount() - 1)) {
            if (data != null) {
                // Example with a 1080 px screen at density 3: (1080 - 30 - 18*3) / 4 = 996 / 4 =
                // 249 px per side.
                int size = (DisplayUtil.getScreenWidth() - DisplayUtil.dipToPixel(10.0F) - DisplayUtil.dipToPixel(6.0F) * 3) / 4;
                Request request = new Request.Builder(data, R.drawable.wave_default_error).setBitmapType(Request.THUMB).resize(size, size).build();
                LocalPhotoLoader.getInstance().intoView(holder.imageView, request);
                holder.closeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the position captured at bind time; notifyDataSetChanged rebinds
                        // all rows, so later clicks see refreshed positions.
                        mList.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
        } else if (position == getItemCount() - 1) {
            // Footer at position 9 means nine photos are listed, so its image is hidden; INVISIBLE
            // keeps the cell's space.
            if (position == 9) {
                ImageView imageView = holder.imageView;
                if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
                    imageView.setVisibility(View.INVISIBLE);
                }
            } else if (position < 9) {
                ImageView imageView = holder.imageView;
                if (imageView != null && imageView.getVisibility() != View.VISIBLE) {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        }


    }


    /**
     * 获取每个item的视图，在此通过viewType的不同确定不同的item的layoutId
     */
    @Override
    public DynamicPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // viewType comes from getItemViewType, so only the last position gets the footer layout.
        if (DYNAMIC_PIC_TYPE_COMMON == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_pic_list_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_pic_list_item_end, parent, false);
        }

        return new DynamicPicViewHolder(view);
    }


    public void setShowEnd(OnClickEndShow onClickEndShow) {
        this.onClickEndShow = onClickEndShow;
    }

    public interface OnClickEndShow {
        public void showEnd();
    }
}
