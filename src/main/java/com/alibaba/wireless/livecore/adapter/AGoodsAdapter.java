/*
 * Base RecyclerView adapter for offer lists: subclasses bind rows from mProductList, and the item
 * count follows that list, or is zero while none has been set.
 */
package com.alibaba.wireless.livecore.adapter;

import android.support.v7.widget.RecyclerView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;

import java.util.List;

public abstract class AGoodsAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<LiveOfferData.Offer> mProductList;
    protected ImageService imageService = ServiceManager.get(ImageService.class);

    /**
     * Stores the given list itself, not a copy, and redraws every row.
     */
    public void setAvatarList(List<LiveOfferData.Offer> list) {
        mProductList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mProductList != null) {
            return mProductList.size();
        }
        return 0;
    }
}
