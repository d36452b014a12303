/*
 * Shows a grid of picture paths followed by one extra "add" cell after the last path. getItemCount
 * reports one more than the backing list, so getItemViewType marks the last position as the end
 * type and onCreateViewHolder inflates a separate layout for it. getItem returns a fixed
 * placeholder string for that position instead of reading the list. bindDataToItemView loads a
 * square thumbnail for each real path and wires its delete icon to remove that entry from the
 * shared list. It also hides the end cell's image once nine pictures precede it.
 */
package com.alibaba.wireless.microsupply.business.feed.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.feed.holder.DynamicPicViewHolder;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.photopicker.localphotoloader.Request;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class DynamicPicRecyclerViewAdapter extends BaseRecyclerViewAdapter<String, DynamicPicViewHolder> {
    public static final int DYNAMIC_PIC_TYPE_COMMON = 1;
    public static final int DYNAMIC_PIC_TYPE_END = 2;
    private OnClickEndShow onClickEndShow;


    public DynamicPicRecyclerViewAdapter(List<String> list) {
        super(list);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the extra end cell; with three paths the count is 4, so
        // position 3 gets the end type.
        if (position == getItemCount()-1){
            return DYNAMIC_PIC_TYPE_END;
        }else {
            return DYNAMIC_PIC_TYPE_COMMON;
        }


    }

    @Override
    protected String getItem(int position) {

        if (position < getItemCount() - 1){
            return super.getItem(position);
        }else {
            // The end cell has no backing entry, so a fixed placeholder is returned rather than
            // indexing past the list.
            return "addPic";
        }
    }

    @Override
    public int getItemCount() {
        // One slot beyond the list is reserved for the end cell.
        return super.getItemCount() + 1;
    }

    @Override
    protected void bindDataToItemView(final DynamicPicViewHolder dynamicPicViewHolder, String item, final int position) {
        if (position < getItemCount()-1){
            if (null != item){
                // Four square cells per row: the screen width minus 10dp and three 6dp gaps,
                // divided by 4. At 1080px and density 3 this is (1080 - 30 - 54) / 4 = 249px.
                int width = (DisplayUtil.getScreenWidth() - DisplayUtil.dipToPixel(10) - DisplayUtil.dipToPixel(6) * 3) / 4;
                Request request = new Request.Builder(item, R.drawable.wave_default_error)
                        .setBitmapType(Request.THUMB)
                        .resize(width, width).build();

                LocalPhotoLoader.getInstance().intoView(dynamicPicViewHolder.imageView,request);

                dynamicPicViewHolder.closeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured at bind time; the full refresh then
                        // rebinds the visible cells, so each listener captures its new position.
                        mList.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
        }else if (position == getItemCount() -1){
            // Position 9 means nine pictures are in the list, so the add image is hidden;
            // INVISIBLE keeps its space in the grid.
            if (position == 9){
                ImageView imageView = dynamicPicViewHolder.imageView;
                if (imageView != null && imageView.getVisibility() == View.VISIBLE){
                    imageView.setVisibility(View.INVISIBLE);
                }
            }else if (position < 9){
                ImageView imageView = dynamicPicViewHolder.imageView;
                if (imageView != null && imageView.getVisibility() != View.VISIBLE){
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public DynamicPicViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView;
        if (DYNAMIC_PIC_TYPE_COMMON == viewType){
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dynamic_pic_list_item, viewGroup, false);

        }else {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dynamic_pic_list_item_end, viewGroup, false);
        }
        return new DynamicPicViewHolder(itemView);
    }
    public void setShowEnd(OnClickEndShow onClickEndShow){
        this.onClickEndShow = onClickEndShow;

    }
    public interface OnClickEndShow{
        public void showEnd();

    }
}
