/*
 * Adapter for the horizontal navigation strip. It shows one cell per NaviItemPOJO followed by a
 * single load-more cell, and reports each item's exposure at most once per item object. setPojo
 * replaces the items and records the spmc used in exposure tracking. Clicks on item cells reach
 * the registered OnItemClickListener with the position stored in the view tag.
 */
package com.alibaba.wireless.microsupply.home.recommend.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.home.R;
import com.alibaba.wireless.microsupply.home.recommend.component.data.NaviItemPOJO;
import com.alibaba.wireless.microsupply.home.recommend.component.data.NaviPOJO;
import com.alibaba.wireless.ut.DataTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NaviAdapter extends RecyclerView.Adapter<NaviAdapter.NaviViewHolder> implements View.OnClickListener {

    public NaviAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Adds one trailing load-more cell, but only when there are items, so an empty list shows
        // nothing; 4 items give 5 positions.
        int count = getItemRawCount() == 0 ? 0 : getItemRawCount() + 1;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // The last position is type 1 (load more) and all others are type 0; with 4 items,
        // position 4 is type 1.
        if (position == getItemRawCount()) {
            viewType = 1;
        } else {
            viewType = 0;
        }
        return viewType;
    }

    public int getItemRawCount() {
        if (mItems == null) {
            return 0;
        }
        return mItems.size();
    }


    protected NaviItemPOJO getItem(int position) {
        if (mItems == null || mItems.size() == 0) {
            return null;
        }
        // Wraps the position with modulo, so the load-more position maps back to the first item;
        // with 4 items, position 4 returns item 0.
        return mItems.get(position % mItems.size());
    }


    @Override
    public NaviViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View recyclerviewItem;
        if (viewType == 0) {
            recyclerviewItem = mInflater.inflate(R.layout.recommend_navi_item, parent, false);
            // Only item cells get the click listener, so the load-more cell never fires
            // onItemClick.
            recyclerviewItem.setOnClickListener(this);
        } else {
            recyclerviewItem = mInflater.inflate(R.layout.recommend_navi_load_more, parent, false);
        }
        NaviViewHolder naviViewHolder = new NaviViewHolder(recyclerviewItem);
        return naviViewHolder;
    }

    @Override
    public void onBindViewHolder(final NaviViewHolder holder, final int position) {
        try {
            // Binds only item positions, so the load-more cell keeps its inflated content. The tag
            // stores the position for onClick.
            if (position < getItemRawCount()) {
                NaviItemPOJO item = mItems.get(position % getItemRawCount());
                imageService.bindImage(holder.mainImg, item.mainPic);
                holder.title.setText(item.mainTitle);
                holder.slogan.setText(item.rankTitle);
                holder.itemView.setTag(position);

                ((GradientDrawable) holder.title.getBackground()).setColor(Color.parseColor(item.tagBgColor));


                // The exposed flag lives on the item object, so scrolling back to or rebinding the
                // same item does not send another exposure.
                if (!item.exposed) {
                    Map<String, String> args = new HashMap<>();
                    args.put("spm-cnt", spmc);
                    args.put("spm-cnt-source", "roc");
                    args.put("expo_data", item.trackInfo.expoData);
                    args.put("indexOfList", "" + (position % getItemRawCount()));
                    DataTrack.getInstance().viewExpose("", "navi_component", 0, args);
                    item.exposed = true;
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the Integer set in onBindViewHolder, unboxed to the adapter position.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }


    public static class NaviViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public AlibabaImageView mainImg;
        public TextView slogan;

        public NaviViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            mainImg = (AlibabaImageView) v.findViewById(R.id.main_img);
            slogan = (TextView) v.findViewById(R.id.rank_title);
        }
    }

    private LayoutInflater mInflater;

    private List<NaviItemPOJO> mItems = new ArrayList<>();

    /**
     * pojo.list must be non-null because addAll would throw; NaviComponent checks the list before
     * calling.
     */
    public void setPojo(NaviPOJO pojo, String spmc) {
        mItems.clear();
        mItems.addAll(pojo.list);
        notifyDataSetChanged();
        this.spmc = spmc;
    }

    private String spmc;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private ImageService imageService = ServiceManager.get(ImageService.class);
}
