/*
 * Lists live-room products with image, index, subject and price, and opens the product detail page
 * when a row is tapped. Binding copies detailUrl and offerId onto the holder, and the click
 * listener created in the holder's constructor reads them. A tap navigates to the detail URL,
 * calls LiveBusiness.goToTrade and logs a click event carrying the offer id.
 */
package com.alibaba.wireless.live.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.common.UTTypes;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.live.mtop.LiveOfferData;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsHolder>{
    /**
     * Looked up once when the adapter is created and reused for every bind.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);
    /**
     * The caller's list itself; clear() empties that same list.
     */
    private List<LiveOfferData.Offer> mProductList;

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // HERE! Pass the view to our ViewHolder!
        View view = inflater.inflate(R.layout.live_pop_goods_item, parent, false);
        return new GoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, int position) {
        imageService.bindImage(holder.imageView, mProductList.get(position).image);
        holder.index.setText(mProductList.get(position).index);
        holder.des.setText(mProductList.get(position).subject);
        // A price "12.5" is shown as "¥12.5"; an empty price writes an empty string so a recycled
        // row does not keep the previous price.
        if (!TextUtils.isEmpty(mProductList.get(position).minPrice)) {
            holder.price.setText(String.format("¥%s", mProductList.get(position).minPrice));
        } else {
            holder.price.setText("");
        }
        // Kept on the holder for the click listener, which is set once and must act on whichever
        // offer is bound now.
        holder.detailUrl = mProductList.get(position).detailUrl;
        holder.offerId = mProductList.get(position).offerId;
    }

    @Override
    public int getItemCount() {
        return mProductList != null ? mProductList.size() : 0;
    }

    public void clear() {
        if (mProductList != null) {
            mProductList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the shown offers with the given list reference and redraws all rows.
     */
    public void setAvatarList(List<LiveOfferData.Offer> productList) {
        mProductList = productList;
        notifyDataSetChanged();
    }

    static class GoodsHolder extends RecyclerView.ViewHolder {
        public AlibabaImageView imageView;
        public TextView des;
        public TextView price;
        public TextView index;
        public TextView submit;
        public String detailUrl;
        public long offerId;

        GoodsHolder(View itemView) {
            super(itemView);
            imageView = (AlibabaImageView) itemView.findViewById(R.id.live_goods_img);
            des = (TextView) itemView.findViewById(R.id.live_goods_des);
            price = (TextView) itemView.findViewById(R.id.live_goods_price);
            index = (TextView) itemView.findViewById(R.id.live_goods_index);
            submit = (TextView) itemView.findViewById(R.id.live_goods_submit);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation happens first, then goToTrade, then the click is logged with
                    // offerId converted to a string.
                    Nav.from(null).to(Uri.parse(detailUrl));
                    LiveBusiness.goToTrade();
                    HashMap<String, String> utArgs = new HashMap<String, String>();
                    utArgs.put("OfferId", offerId+"");
                    utArgs.putAll(UTTypes.getUtArgs());
                    UTLog.pageButtonClickExt("Live_LiveRoomlistOfferClick", utArgs);
                }
            });
        }
    }
}
