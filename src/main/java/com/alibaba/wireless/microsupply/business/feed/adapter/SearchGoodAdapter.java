/*
 * Shows a list of offers as images, each bound through the image service looked up from the
 * service manager at construction. The adapter keeps its own list and copies the given offers into
 * it. append and remove change only that copy and then redraw the whole list. Tapping an image
 * passes its position and offer to click, whose body is empty here; a subclass can override it.
 */
package com.alibaba.wireless.microsupply.business.feed.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.feed.model.OfferDetail;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodAdapter extends RecyclerView.Adapter<SearchGoodAdapter.MyViewHolder> {
    private List<OfferDetail> offers = new ArrayList<>();

    private Context mContext;

    private ImageService imageService;

    public SearchGoodAdapter(List<OfferDetail> offers,Context context) {
        this.imageService = (ImageService) ServiceManager.get(ImageService.class);
        // Copies the elements, so later changes to the caller's list are not seen here; a null
        // argument makes addAll throw.
        this.offers.addAll(offers);
        mContext = context;
    }
    public void append(OfferDetail offer){
        offers.add(offer);
        notifyDataSetChanged();
    }
    public void remove(OfferDetail offer){
        // Removes the first offer equal to the argument; nothing changes if none matches.
        offers.remove(offer);
        notifyDataSetChanged();
    }
    public List<OfferDetail> getOffers() {
        // Returns the internal list itself, so edits made through it show up only after the
        // adapter is notified.
        return offers;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.activity_search_releate_goods_item_top, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The position is captured at bind time and passed unchanged to click.
        final OfferDetail offer = offers.get(position);
        imageService.bindImage(holder.imageView, offer.getImageUrl());
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(position,offer);
            }
        });
    }
    public void setVisiable(int visiable){

    };
    public void click(int position, final OfferDetail offer){

    };
    @Override
    public int getItemCount() {
        return offers == null ? 0 : offers.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        public AlibabaImageView imageView;
        public MyViewHolder(View itemView) {
            super(itemView);
            // The layout must contain an AlibabaImageView with id iv, otherwise this cast fails or
            // the field stays null.
            imageView = (AlibabaImageView) itemView.findViewById(R.id.iv);
        }
    }



}
