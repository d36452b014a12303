/*
 * Feeds image pages to the marquee container. onCreateView inflates a page and tags it with a
 * holder; onUpdateView finds that holder again and binds the image of the item at the given
 * position. Positions wrap around the list, so the container can count upward without bound.
 */
package com.alibaba.wireless.microsupply.home.widget.marquee;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.microsupply.home.R;

import java.util.List;

public class ImageMarqueeAdapter implements MarqueeAdapter {

    private List<ItemModel> mData;

    /**
     * Stays 0 unless setMarqueeTime is called; the container only takes values above 0 and
     * otherwise keeps its own interval.
     */
    private int time = 0; // 每页显示多长时间，单位毫秒

    public void setData(List<ItemModel> data) {
        this.mData = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.image_marquee_content, parent, false);
        RowViewHolder holder = RowViewHolder.create(view);
        return view;
    }

    @Override
    public void onUpdateView(View view, int position) {
        RowViewHolder holder = getTagObj(view, RowViewHolder.class);
        if (holder == null) return;
        List<ItemModel> data = this.mData;
        if (view == null || data == null || data.size() == 0) {
            return;
        }
        // Wraps the ever-growing index; for example, position 4 with 3 items shows item 1.
        ItemModel rowData = data.get(position % data.size());
        if (rowData == null) {
            return;
        }

        holder.bindData(rowData);
    }

    @Override
    public int getMarqueeTime() {
        return time;
    }

    @Override
    public int getMarqueeAnimationTime() {
        // Returning 0 tells the container to keep its current animation duration.
        return 0;
    }

    public void setMarqueeTime(int time){
        this.time = time;
    }

    private static class RowViewHolder {
        View root;
        ImageView icon;

        ItemModel data;

        private ImageService is;

        RowViewHolder() {
            is = ServiceManager.get(ImageService.class);
        }

        static RowViewHolder create(View view) {
            RowViewHolder hold = new RowViewHolder();
            hold.root = view;
            hold.icon = (ImageView) view.findViewById(R.id.img);
            // Stores the holder as the view tag so onUpdateView can find it again through
            // getTagObj.
            view.setTag(hold);
            return hold;
        }

        void bindData(ItemModel rowData) {
            if (root == null) {
                return;
            }
            this.data = rowData;

            is.bindImage(icon, rowData.imageUrl);
        }

        void bindEvent(View.OnClickListener listener) {
            if (root != null) {
                root.setOnClickListener(listener);
            }
        }

    }

    private <T> T getTagObj(View v, Class<T> cls) {
        if (v == null) {
            return null;
        }
        if (cls == null) {
            return null;
        }

        Object obj = v.getTag();
        // Requires an exact class match, so a tag whose class is a subclass also yields null and
        // the view is left unbound.
        if (obj != null && obj.getClass() == cls) {
            return cls.cast(obj);
        }
        return null;
    }

}
