package com.alibaba.wireless.photopicker.view;

import android.app.Activity;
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
import java.util.List;

/**
 * 照片选择网格：第一格可为拍照，其余为图片缩略图；点击右上角的选择框选中或取消，
 * 选中数不超过 PhotoPickStorageManager 的上限。
 */
public class ImageGridAdapter extends BaseAdapter {

    protected Activity mContext;
    protected ArrayList<Image> mImages = new ArrayList<Image>();
    protected ArrayList<Image> mSelectedImages = new ArrayList<Image>();
    protected IndicatorClick mIndicatorClick;
    private int mItemSize;
    private boolean mLoadBitmap = true;

    public ImageGridAdapter(Activity context) {
        mContext = context;
    }

    public void setData(List<Image> images) {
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
        if (load) {
            notifyDataSetChanged();
        }
    }

    public void select(Image image) {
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
            view.setLayoutParams(new AbsListView.LayoutParams(mItemSize, mItemSize));
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        View indicatorLayout = view.findViewById(R.id.indicator_layout);
        ImageView indicator = (ImageView) view.findViewById(R.id.checkmark);
        final Image image = getItem(position);
        if (PhotoPickActivity.CAMERA_ITEM.equals(image.mPath)) {
            imageView.setTag(null);
            imageView.setImageResource(R.drawable.photo_pick_camera);
            indicatorLayout.setVisibility(View.GONE);
            return view;
        }
        indicatorLayout.setVisibility(View.VISIBLE);
        indicator.setImageResource(mSelectedImages.contains(image) ? R.drawable.wave_check2 : R.drawable.wave_check3);
        indicatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleChooseAction(image, position);
            }
        });
        int size = mItemSize > 0 ? mItemSize : 200;
        Request request = new Request.Builder(image.mPath, R.drawable.wave_default_error)
                .setBitmapType(Request.THUMB)
                .resize(size, size)
                .build();
        if (mLoadBitmap) {
            LocalPhotoLoader.getInstance().intoView(imageView, request);
        } else {
            imageView.setImageResource(R.drawable.wave_default_error);
        }
        return view;
    }

    /**
     * Toggles the image; one more than the limit is refused with the max dialog.
     */
    protected void handleChooseAction(Image image, int position) {
        if (mSelectedImages.contains(image)) {
            mSelectedImages.remove(image);
        } else {
            if (mSelectedImages.size() + 1 > PhotoPickStorageManager.getInstance().getLastNum()) {
                TopicLocaL.showMaxDialog(mContext);
                return;
            }
            mSelectedImages.add(image);
        }
        notifyDataSetChanged();
        if (mIndicatorClick != null) {
            mIndicatorClick.onIndicatorClick(mSelectedImages, position);
        }
    }

    public interface IndicatorClick {
        void onIndicatorClick(ArrayList<Image> list, int index);
    }
}
