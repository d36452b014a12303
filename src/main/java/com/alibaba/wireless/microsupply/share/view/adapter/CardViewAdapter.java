/*
 * Shows a list of image location strings as 90dp thumbnails, one item per string, and reports taps
 * by position to an optional listener. setData swaps in a new list and refreshes, while getData
 * returns the list currently held. Each bound holder loads its string through ImageService, first
 * wrapping any string without a web prefix with SchemeInfo.wrapFile.
 */
package com.alibaba.wireless.microsupply.share.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.share.R;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.phenix.request.SchemeInfo;

import java.util.ArrayList;

public class CardViewAdapter extends AliRecyclerAdapter {

    /**
     * Starts empty so the item count is 0 before setData.
     */
    private ArrayList<String> mData;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mListener;

    public void setListener(OnItemClickListener listener){
        this.mListener = listener;
    }

    public CardViewAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
    }

    /**
     * A null list is ignored and the previous one kept; otherwise the given list reference itself
     * is stored, so getData returns that same list.
     */
    public void setData(ArrayList<String> data){
        if (data == null) {
            return;
        }

        mData = data;
        notifyDataSetChanged();
    }

    public ArrayList<String> getData() {
        return mData;
    }

    @Override
    public int getDataItemCount() {
        return mData.size();
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.multi_pic_share_item_layout, parent, false);
        return new PicViewHolder(view);
    }


    @Override
    public void onBindItemViewHolder(AliViewHolder holder, final int position) {
        PicViewHolder viewHolder = (PicViewHolder) holder;
        viewHolder.setImageView(mData.get(position));
        // The click handler keeps the position from bind time and does nothing when no listener is
        // set.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
    }

    public class PicViewHolder extends AliViewHolder{

        private AlibabaImageView imageView;
        private ImageService imageService;

        public PicViewHolder(View itemView) {
            super(itemView);
            // The image service is looked up once per holder rather than on every bind.
            imageService = ServiceManager.get(ImageService.class);
        }

        @Override
        public void initViews(View view) {
            imageView = (AlibabaImageView) view.findViewById(R.id.image);
        }


        /**
         * The string must not be null; a path such as /storage/pic.jpg goes through wrapFile,
         * while one starting with http or // is used as given.
         */
        public void setImageView(String url) {
            String wrapUrl = url;
            if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("//")) {
                wrapUrl = SchemeInfo.wrapFile(url);
            }

            imageService.bindImage(imageView, wrapUrl, Tools.dip2px(90), Tools.dip2px(90));

        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
