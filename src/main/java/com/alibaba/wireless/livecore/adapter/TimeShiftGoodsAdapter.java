/*
 * Shows a horizontal list of time-shift offers in which one row at a time is selected and shows a
 * "see detail" label instead of its price. `setAvatarList` supplies the rows and the preset
 * selected index, and `onBindViewHolder` draws each row from the shared `locationIndex`. Tapping
 * an unselected row moves the selection, logs a click event and asks the `ClickListener` to jump
 * playback; tapping the selected row asks it to open the offer detail. The first time the preset
 * row is bound, the jump fires once by itself. `toOfferDetail` opens an offer's detail URL, sends
 * a trade message and records tracking events.
 */
package com.alibaba.wireless.livecore.adapter;

import android.graphics.Typeface;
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
import com.alibaba.wireless.livecore.R;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData;
import com.alibaba.wireless.livecore.util.TraceUserAction;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.List;

public class TimeShiftGoodsAdapter extends RecyclerView.Adapter<TimeShiftGoodsAdapter.LiveGoodsHolder> {
    /**
     * Null until `setAvatarList` is called; `getItemCount` then reports 0, so `onBindViewHolder`
     * is never reached with a null list.
     */
    protected List<TimeShiftOfferData.Offer> mProductList;
    protected ImageService imageService = ServiceManager.get(ImageService.class);

    private ClickListener clickListener;
    /**
     * -1 matches no position because positions start at 0, so no row starts selected.
     */
    private int locationIndex = -1;
    /**
     * Cleared on the first bind of the selected row and never set back, so the automatic jump
     * happens at most once per adapter, even if `setAvatarList` is called again.
     */
    private boolean virginEnter = true;

    static class LiveGoodsHolder extends RecyclerView.ViewHolder {
        public AlibabaImageView imageView;
        public TextView price;
        public TextView seeDetail;
        public TextView index;

        LiveGoodsHolder(View view) {
            super(view);
            imageView = (AlibabaImageView) view.findViewById(R.id.live_goods_img);
            price = (TextView) view.findViewById(R.id.live_goods_price);
            seeDetail = (TextView) view.findViewById(R.id.live_goods_see_detail);
            this.index = (TextView) view.findViewById(R.id.live_goods_index);
        }
    }

    public interface ClickListener {
        void toTimeShift(TimeShiftOfferData.Offer offer, View view, int position);

        void toOfferDetail(TimeShiftOfferData.Offer offer, View view, int position);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * For example, `setAvatarList(2, list)` makes row 2 the selected row; on first binding it
     * shows "see detail" and triggers `toTimeShift` if that has not happened yet.
     */
    public void setAvatarList(int index, List<TimeShiftOfferData.Offer> avatarList) {
        locationIndex = index;
        mProductList = avatarList;
        notifyDataSetChanged();
    }

    @Override
    public LiveGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_replay_timeshift_goods_item, parent, false);
        LiveGoodsHolder holder = new LiveGoodsHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final LiveGoodsHolder holder, final int position) {
        final TimeShiftOfferData.Offer item = mProductList.get(position);
        imageService.bindImage(holder.imageView, item.mainPic);
        holder.index.setText(item.index);
        // Holders are recycled, so each bind starts from the unselected look; the selected branch
        // below switches these two views back.
        holder.price.setVisibility(View.VISIBLE);
        holder.seeDetail.setVisibility(View.GONE);

        // An empty price clears the text so a recycled row does not keep the previous offer's
        // price.
        if (!TextUtils.isEmpty(item.price)) {
            Typeface tf = null;
            // Failures loading the font are caught and printed, so the price then keeps the view's
            // current typeface.
            try {
                tf = Typeface.createFromAsset(AppUtil.getApplication().getAssets(), "fonts/ALIBABAFont-Bold.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (tf != null) {
                holder.price.setTypeface(tf);
            }
            // For example, a price of "12.50" is shown as "¥12.50".
            holder.price.setText(String.format("¥%s", item.price));
        } else {
            holder.price.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // first click selects the item, a click on the selected item opens its detail
                if (!holder.itemView.isSelected()) {
                    // The selection moves even when no listener is set; the full refresh below
                    // rebinds every row, so the old selected row loses its state.
                    locationIndex = position;
                    if (clickListener != null) {
                        HashMap<String, String> track = new HashMap<>();
                        track.put("OfferId", item.offerId);
                        track.put("action", UTCoreTypes.WATCH_LIVE_ON_DEMAND);
                        track.put("offerId", item.offerId);
                        // Shared room arguments are added after the offer keys; none of the keys
                        // `getUtArgs` shows share a name with those three.
                        track.putAll(UTCoreTypes.getUtArgs());
                        UTLog.pageButtonClickExt(UTCoreTypes.LIVE_ROOM_LIST_OFFER_CLICK, track);
                        clickListener.toTimeShift(item, view, position);
                    }
                    notifyDataSetChanged();
                } else {
                    if (clickListener != null) {
                        clickListener.toOfferDetail(item, view, position);
                    }
                }
            }
        });

        // Clears the state a recycled holder may carry from another position.
        holder.itemView.setSelected(false);

        if (position == locationIndex) {
            holder.itemView.setSelected(true);
            holder.price.setVisibility(View.GONE);
            holder.seeDetail.setVisibility(View.VISIBLE);

            // This runs during binding, not on a tap, so the listener receives the bound row's
            // view as soon as the preset row is laid out.
            if (virginEnter) {
                virginEnter = false;
                if (clickListener != null) {
                    clickListener.toTimeShift(item, holder.itemView, position);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mProductList != null ? mProductList.size() : 0;
    }

    /**
     * Returns without navigating, messaging or logging when the offer has no detail URL.
     */
    public void toOfferDetail(TimeShiftOfferData.Offer offer) {
        if (TextUtils.isEmpty(offer.offerDetailUrl)) {
            return;
        }

        Nav.from(null).to(Uri.parse(offer.offerDetailUrl));
        // Both callbacks are empty, so the reply to the trade message is ignored.
        LiveCoreBusiness.tradeMessage(offer.offerId, new NetDataListener() {
            @Override
            public void onProgress(String type, int progress, int max) {

            }

            @Override
            public void onDataArrive(NetResult result) {

            }
        });

        HashMap<String, String> trackMap = new HashMap<>();
        trackMap.put("OfferId", offer.offerId);
        trackMap.put("action", UTCoreTypes.OPEN_OFFER_DETAIL);
        trackMap.put("offerId", offer.offerId);
        trackMap.putAll(UTCoreTypes.getUtArgs());

        UTLog.pageButtonClickExt(UTCoreTypes.LIVE_ROOM_LIST_OFFER_CLICK, trackMap);
        // The last three arguments are fixed: the offer id, "0" and an empty string.
        LiveCoreBusiness.traceUserAction("LIVE_ROOM",
            "OPEN_OFFER_DETAIL", TraceUserAction.getTraceUserArgs(), offer.offerId, "0", "");
    }
}
