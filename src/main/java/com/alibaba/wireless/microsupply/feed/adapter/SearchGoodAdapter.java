/*
 * Shows offer images from the adapter's own copy of a list. append and remove change that copy and
 * refresh every row. Tapping an image passes its bind-time position and offer to click, which is
 * empty here and can be overridden by a subclass. setVisiable is likewise an empty public method.
 */
package com.alibaba.wireless.microsupply.feed.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.microsupply.feed.model.OfferDetail;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodAdapter extends RecyclerView.Adapter<SearchGoodAdapter.MyViewHolder> {

    /**
     * The constructor copies the caller's elements into this list, so later changes to the
     * caller's list are not seen here.
     */
    private List<OfferDetail> offers = new ArrayList<>();
    private Context mContext;
    private ImageService imageService;

    public SearchGoodAdapter(List<OfferDetail> list, Context mContext) {
        // The image service is looked up once and reused for every bind.
        imageService = ServiceManager.get(ImageService.class);
        offers.addAll(list);
        this.mContext = mContext;
    }

    public void append(OfferDetail offerDetail) {
        offers.add(offerDetail);
        notifyDataSetChanged();
    }

    public void remove(OfferDetail offerDetail) {
        // Removes the first element equal to the argument and does nothing if none matches, though
        // it still refreshes.
        offers.remove(offerDetail);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list; changes made through it need a notify call to appear.
     */
    public List<OfferDetail> getOffers() {
        return offers;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout
                .activity_search_releate_goods_item_top, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final OfferDetail offer = offers.get(position);
        imageService.bindImage(holder.imageView, offer.getImageUrl());
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position is fixed at bind time and may be stale if items were added or removed
                // without a rebind.
                click(position, offer);
            }
        });
    }

    public void click(final int position, final OfferDetail offerDetail) {

    }

    @Override
    public int getItemCount() {
        return offers == null ? 0 : offers.size();
    }

    public void setVisiable(final int type) {

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public AlibabaImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            // The view with id iv in the item layout must be an AlibabaImageView, or this cast
            // fails.
            imageView = (AlibabaImageView) view.findViewById(R.id.iv);

        }
    }
}
