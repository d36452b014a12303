/*
 * Lists live-room coupons and claims one when its row is tapped. onBindViewHolder fills the texts,
 * picks a background from the coupon type code and copies couponId, type and seller id onto the
 * holder. The click listener is created once per holder and reads those fields, so it always
 * claims the coupon currently bound. The claim result is shown as a toast and logged as a click
 * event with a success flag.
 */
package com.alibaba.wireless.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.common.UTTypes;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.live.mtop.LiveCouponsData;
import com.alibaba.wireless.live.mtop.LiveGetCouponsResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.CouponsHolder>{
    /**
     * Holds the caller's list object itself, not a copy, so clear() also empties the list that was
     * passed in.
     */
    private List<LiveCouponsData.Coupons> mProductList;

    @Override
    public CouponsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // HERE! Pass the view to our ViewHolder!
        View view = inflater.inflate(R.layout.live_pop_coupons_item, parent, false);
        return new CouponsHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponsHolder holder, int position) {
        holder.index.setText(mProductList.get(position).index);
        holder.name.setText(mProductList.get(position).couponName);
        holder.des.setText(mProductList.get(position).couponDesc);

        // Type codes "0", "1" and "8" each select a background drawable; other codes leave the
        // background unchanged.
        String type = mProductList.get(position).type;
        if ("0".equals(type)) {
            holder.bg.setBackgroundResource(R.drawable.live_coupons_shop_bg);
        } else if ("1".equals(type)) {
            holder.bg.setBackgroundResource(R.drawable.live_coupons_offer_bg);
        } else if ("8".equals(type)) {
            holder.bg.setBackgroundResource(R.drawable.live_coupons_default_bg);
        }

        // Stored on the holder because the click listener is built once in the constructor and
        // must see the current row's values at click time.
        holder.couponId = mProductList.get(position).couponId;
        holder.type = mProductList.get(position).type;
        holder.sellerId = mProductList.get(position).userId;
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
     * Replaces the shown coupons with the given list reference and redraws all rows.
     */
    public void setAvatarList(List<LiveCouponsData.Coupons> productList) {
        mProductList = productList;
        notifyDataSetChanged();
    }

    static class CouponsHolder extends RecyclerView.ViewHolder {
        public View bg;
        public TextView name;
        public TextView des;
        public TextView index;
        public TextView submit;
        public String couponId;
        public String type;
        public String sellerId;

        CouponsHolder(View itemView) {
            super(itemView);
            bg = itemView.findViewById(R.id.live_coupons_bg);
            name = (TextView) itemView.findViewById(R.id.live_coupons_name);
            des = (TextView) itemView.findViewById(R.id.live_coupons_des);
            index = (TextView) itemView.findViewById(R.id.live_coupons_index);
            submit = (TextView) itemView.findViewById(R.id.live_coupons_submit);
            // Each tap sends a new claim request; the reply arrives through
            // NetDataListener.onDataArrive.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveBusiness.getCoupons(sellerId, couponId, type, new NetDataListener() {
                        @Override
                        public void onProgress(String s, int i, int i1) {

                        }

                        @Override
                        public void onDataArrive(NetResult netResult) {
                            HashMap<String, String> utArgs = new HashMap<String, String>();
                            // Counts as a claim only when the transport and API both report
                            // success and the response carries a model; its message becomes the
                            // toast text.
                            if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()
                                    && netResult.getData() != null && ((LiveGetCouponsResponse)netResult.getData()).getData().model != null) {
                                ToastUtil.showToast(((LiveGetCouponsResponse)netResult.getData()).getData().model.message);
                                utArgs.put("CouponStatus", "1");
                            } else {
                                // Every other outcome, including a null result, shows a fixed
                                // failure toast and logs status "0".
                                ToastUtil.showToast("领取失败");
                                utArgs.put("CouponStatus", "0");
                            }
                            // The shared tracking arguments are added after CouponId and
                            // CouponStatus, so any key of the same name replaces them.
                            utArgs.put("CouponId", couponId);
                            utArgs.putAll(UTTypes.getUtArgs());
                            UTLog.pageButtonClickExt("Live_LiveRoomlistCouponClick", utArgs);
                        }
                    });
                }
            });
        }
    }
}
