/*
 * Keeps a grid's image selection keyed by file path, so two Image entries with the same path can
 * never both be selected. select and unSelect update the shared mSelectedHash map and
 * mSelectedImages list together and refresh the matching grid row. The ImageViewHolderProxy
 * returned by getImageViewHolder handles taps on a cell's indicator with the same two collections
 * plus mMaxCount. Both collections must change together: the hash answers whether a path is taken,
 * and the list is what the indicator listener receives.
 */
package com.alibaba.wireless.microsupply.share.activity;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.alibaba.wireless.microsupply.share.R;
import com.alibaba.wireless.photopicker.model.Image;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.view.ImageGridAdapter;
import com.alibaba.wireless.util.ToastUtil;

public class ShareImageGridAdapter extends ImageGridAdapter{
    public ShareImageGridAdapter(Activity context, int maxCount, GridLayoutManager layoutManager) {
        super(context, maxCount, layoutManager);
    }

    /**
     * Does nothing if the path is already selected; otherwise it records the image and marks the
     * first grid entry equal to it as selected, asking the adapter to redraw that row.
     */
    @Override
    public void select(Image image) {
        if(!mSelectedHash.containsKey(image.mPath)){
            mSelectedHash.put(image.mPath, image);
            mSelectedImages.add(image);
            // Linear scan over the grid; only the first equal entry is flagged and refreshed.
            for (int i = 0; i < mImages.size(); i++) {
                if(mImages.get(i).equals(image)){
                    notifyItemChanged(i);
                    mImages.get(i).isSelected = true;
                    break;
                }
            }
        }
    }

    /**
     * Mirror of select: removes by path from the hash and by equality from the list, then clears
     * the flag on the first matching grid entry.
     */
    @Override
    public void unSelect(Image image) {
        if(mSelectedHash.containsKey(image.mPath)){
            mSelectedHash.remove(image.mPath);
            mSelectedImages.remove(image);
            for (int i = 0; i < mImages.size(); i++) {
                if(mImages.get(i).equals(image)){
                    notifyItemChanged(i);
                    mImages.get(i).isSelected = false;
                    break;
                }
            }
        }
    }

    /**
     * Supplies the proxy holder so cell taps follow the path-based rules below.
     */
    @Override
    protected ImageViewHolder getImageViewHolder(View view) {
        return new ImageViewHolderProxy(view);
    }

    public class ImageViewHolderProxy extends ImageViewHolder {

        public ImageViewHolderProxy(View view) {
            super(view);
        }

        /**
         * A tap toggles the cell. A path already in the hash is deselected only when this very
         * Image is the one flagged selected; a different Image with the same path gets a toast and
         * no change. A new path is added only while the count stays within mMaxCount: with a limit
         * of 9 and 9 already chosen, 9 + 1 > 9 shows the max dialog and returns early.
         */
        @Override
        protected void handleChooseAction(Image image, int position){

            if(mSelectedHash.containsKey(image.mPath)){
                if(image.isSelected){
                    mSelectedImages.remove(image);
                    mSelectedHash.remove(image.mPath);
                    image.isSelected = false;
                }else{
                    // 给出提示
                    ToastUtil.showToast("已选择相同图片");
                    return;
                }
            }else {
                if(!((mSelectedImages.size() + 1) > mMaxCount)){
                    if(!mSelectedHash.containsKey(image.mPath)){
                        mSelectedImages.add(image);
                        mSelectedHash.put(image.mPath, image);
                        image.isSelected = true;
                    }
                }else{
                    PhotoNav.showMaxDialog(mContext, mMaxCount);
                    return;
                }
            }

            // Reports the whole current selection, not just this change, before the indicator is
            // redrawn.
            if(mIndicatorClick != null){
                mIndicatorClick.onIndicatorClick(mSelectedImages, position);
            }

            updateChooseState(image);
        }

        /**
         * Shows the selected or normal indicator drawable, or hides the whole indicator layout
         * when indicators are turned off.
         */
        @Override
        protected void updateChooseState(Image image){
            if(showSelectIndicator){
                if(image.isSelected){
                    indicatorimage.setImageResource(R.drawable.photo_pick_selected);
                }else{
                    indicatorimage.setImageResource(R.drawable.photo_pick_nomral);
                }
            }else{
                indicatorlayout.setVisibility(View.GONE);
            }
        }
    }
}
