/*
 * Lists share channels, each a ChannelData with an icon resource id and a title, as icon-and-text
 * items. Taps are forwarded with the item's position and title to an OnChannelClickListener;
 * SharePreView implements that interface and acts on its selected card rather than on the
 * position. setData replaces the list and refreshes, and getmData returns the list currently held.
 */
package com.alibaba.wireless.microsupply.share.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.share.R;
import com.alibaba.wireless.microsupply.share.view.ShareChannelView.ChannelData;
import com.alibaba.wireless.microsupply.share.view.listener.OnChannelClickListener;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;

import java.util.ArrayList;

public class ChannelViewAdapter extends AliRecyclerAdapter {

    /**
     * Starts empty so nothing is shown before setData.
     */
    private ArrayList<ChannelData> mData;
    private LayoutInflater mLayoutInflater;
    private OnChannelClickListener mListener;

    public void setListener(OnChannelClickListener listener){
        this.mListener = listener;
    }

    public ChannelViewAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
    }

    /**
     * Null is ignored and the current list kept; a non-null list is stored by reference, not
     * copied.
     */
    public void setData(ArrayList<ChannelData> data){
        if (data == null) {
            return;
        }

        mData = data;
        notifyDataSetChanged();
    }

    public ArrayList<ChannelData> getmData() {
        return mData;
    }

    @Override
    public int getDataItemCount() {
        return mData.size();
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.share_channel_item_layout, parent, false);
        return new ChannelViewHolder(view);
    }


    @Override
    public void onBindItemViewHolder(AliViewHolder holder, final int position) {
        ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
        // The icon is a local resource id, so no image loading service is needed here.
        viewHolder.setImageView(mData.get(position).iconId);
        viewHolder.setTitle(mData.get(position).title);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The title is read from mData when the click happens, using the position
                    // captured at bind time.
                    mListener.onChannelClick(position,mData.get(position).title);
                }
            }
        });
    }

    public class ChannelViewHolder extends AliViewHolder{

        private AlibabaImageView imageView;
        private TextView textView;

        public ChannelViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View view) {
            imageView = (AlibabaImageView) view.findViewById(R.id.image);
            textView = (TextView) view.findViewById(R.id.text);
        }


        public void setImageView(int resId) {
            imageView.setImageResource(resId);
        }


        public void setTitle(String title) {
            textView.setText(title);
        }
    }
}
