/*
 * Backs a grid of photo cells. getView inflates or reuses a cell and shows a camera tile for the
 * CAMERA_ITEM entry. Any other entry gets its check mark and a square thumbnail at the cell size
 * from LocalPhotoLoader. The image list and the selection list are separate: selection lives in
 * mSelectedImages, is matched by Image path equality, and changes through select, unSelect or a
 * tap on a cell's indicator. Every change calls notifyDataSetChanged, which rebinds all visible
 * cells. Each cell keeps its ImageViewHolder as the view's tag, and subclasses can supply their
 * own through getImageViewHolder to change tap handling or the check mark.
 */
package com.alibaba.wireless.photopicker.view;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.photopicker.localphotoloader.Request;
import com.alibaba.wireless.photopicker.model.Image;
import com.alibaba.wireless.photopicker.ui.PhotoPickActivity;
import com.alibaba.wireless.photopicker.util.PhotoPickStorageManager;
import com.alibaba.wireless.photopicker.util.TopicLocaL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 照片选择网格：第一格可为拍照，其余为图片缩略图；点击右上角的选择框选中或取消，
 * 选中数不超过 PhotoPickStorageManager 的上限。
 */
public class ImageGridAdapter extends BaseAdapter {

    protected Activity mContext;
    protected ArrayList<Image> mImages = new ArrayList<Image>();
    /**
     * Selected images in the order chosen; getAllSelect returns this same list, not a copy, so
     * callers see and can change it.
     */
    protected ArrayList<Image> mSelectedImages = new ArrayList<Image>();
    protected IndicatorClick mIndicatorClick;
    /** Selected images by path (the share picker keeps one selection per path). */
    protected HashMap<String, Image> mSelectedHash = new HashMap<String, Image>();
    protected int mMaxCount;
    /**
     * Cell side in pixels; 0 keeps the inflated layout size and requests 200 px thumbnails.
     */
    private int mItemSize;
    private boolean mLoadBitmap = true;

    public ImageGridAdapter(Activity context) {
        mContext = context;
    }

    /** maxCount: most images that may be selected; the grid's layout manager is not needed here. */
    public ImageGridAdapter(Activity context, int maxCount, GridLayoutManager layoutManager) {
        this(context);
        mMaxCount = maxCount;
    }

    /** Redraws the cell of the image at position. */
    public void notifyItemChanged(int position) {
        // Rebinds every visible cell, not just the one at position.
        notifyDataSetChanged();
    }

    /** The holder of a cell's views; subclasses may give their own. */
    protected ImageViewHolder getImageViewHolder(View view) {
        return new ImageViewHolder(view);
    }

    public void setData(List<Image> images) {
        // Copies the list, so later changes to the caller's list do not show in the grid; null
        // gives an empty grid. The current selection is kept.
        mImages = images != null ? new ArrayList<Image>(images) : new ArrayList<Image>();
        notifyDataSetChanged();
    }

    public ArrayList<Image> getGridData() {
        return mImages;
    }

    public ArrayList<Image> getAllSelect() {
        return mSelectedImages;
    }

    public void setIndicatorClick(IndicatorClick indicatorClick) {
        mIndicatorClick = indicatorClick;
    }

    public void setItemSize(int itemSize) {
        // Rebinds only on a real change, since every cell's layout params and thumbnail size
        // depend on it.
        if (mItemSize != itemSize) {
            mItemSize = itemSize;
            notifyDataSetChanged();
        }
    }

    /**
     * Thumbnails are loaded only while true (false while the grid scrolls).
     */
    public void loadBitmap(boolean load) {
        mLoadBitmap = load;
        // Turning loading off does not rebind; cells already drawn keep their images until their
        // next bind.
        if (load) {
            notifyDataSetChanged();
        }
    }

    public void select(Image image) {
        // Selecting a path that is already selected does nothing; no limit is checked here, unlike
        // a tap on the indicator.
        if (!mSelectedImages.contains(image)) {
            mSelectedImages.add(image);
            notifyDataSetChanged();
        }
    }

    public void unSelect(Image image) {
        if (mSelectedImages.remove(image)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public Image getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_image, parent, false);
        }
        if (mItemSize > 0) {
            // Set on every bind, so reused cells pick up a changed item size.
            view.setLayoutParams(new AbsListView.LayoutParams(mItemSize, mItemSize));
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        View indicatorLayout = view.findViewById(R.id.indicator_layout);
        // Reuses the holder stored on a recycled cell; a fresh cell gets one from
        // getImageViewHolder, so a subclass holder is created once per cell.
        final ImageViewHolder holder = view.getTag() instanceof ImageViewHolder ? (ImageViewHolder) view.getTag() : getImageViewHolder(view);
        view.setTag(holder);
        final Image image = getItem(position);
        // The camera entry is recognised by its path. It gets a fixed icon and a hidden indicator,
        // and returns before any click listener or thumbnail load is attached.
        if (PhotoPickActivity.CAMERA_ITEM.equals(image.mPath)) {
            imageView.setTag(null);
            imageView.setImageResource(R.drawable.photo_pick_camera);
            indicatorLayout.setVisibility(View.GONE);
            return view;
        }
        indicatorLayout.setVisibility(View.VISIBLE);
        holder.updateChooseState(image);
        // A new listener on each bind captures this position and image, so a recycled cell never
        // acts on its previous item.
        indicatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.handleChooseAction(image, position);
            }
        });
        // Size is part of Request's cache key, so changing the item size requests new thumbnails
        // instead of reusing ones decoded at the old size.
        int size = mItemSize > 0 ? mItemSize : 200;
        Request request = new Request.Builder(image.mPath, R.drawable.wave_default_error)
                .setBitmapType(Request.THUMB)
                .resize(size, size)
                .build();
        if (mLoadBitmap) {
            LocalPhotoLoader.getInstance().intoView(imageView, request);
        } else {
            // While loading is off the placeholder is shown; loadBitmap(true) rebinds the grid and
            // loads the real thumbnails.
            imageView.setImageResource(R.drawable.wave_default_error);
        }
        return view;
    }

    /**
     * Toggles the image; one more than the limit is refused with the max dialog.
     */
    protected void handleChooseAction(Image image, int position) {
        // Removing is always allowed. Adding checks against getLastNum: with getLastNum 9 and 9
        // selected, 9 + 1 > 9 shows the max dialog, and nothing changes and no listener is called.
        if (mSelectedImages.contains(image)) {
            mSelectedImages.remove(image);
        } else {
            if (mSelectedImages.size() + 1 > PhotoPickStorageManager.getInstance().getLastNum()) {
                TopicLocaL.showMaxDialog(mContext);
                return;
            }
            mSelectedImages.add(image);
        }
        // After the rebind, the listener gets the live selection list and the tapped position.
        notifyDataSetChanged();
        if (mIndicatorClick != null) {
            mIndicatorClick.onIndicatorClick(mSelectedImages, position);
        }
    }

    /** The select indicator of one cell. */
    public class ImageViewHolder {
        protected boolean showSelectIndicator = true;
        protected View indicatorlayout;
        protected ImageView indicatorimage;

        public ImageViewHolder(View view) {
            indicatorlayout = view.findViewById(R.id.indicator_layout);
            indicatorimage = (ImageView) view.findViewById(R.id.checkmark);
        }

        protected void handleChooseAction(Image image, int position) {
            ImageGridAdapter.this.handleChooseAction(image, position);
        }

        protected void updateChooseState(Image image) {
            // Picks the check image from the adapter's selection list, matched by path.
            indicatorimage.setImageResource(mSelectedImages.contains(image) ? R.drawable.wave_check2 : R.drawable.wave_check3);
        }
    }

    public interface IndicatorClick {
        void onIndicatorClick(ArrayList<Image> list, int index);
    }
}
