/*
 * Shows the anchor's offers in a RecyclerView with image, index, subject, price, an optional first
 * tag and an optional tag icon. Row taps and the topping and record buttons call the ClickListener
 * with the offer, the view and the bound position. topping(int) can then move the chosen offer to
 * the front of the shared list and redraw.
 */
package com.alibaba.wireless.livecore.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.R;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.TagsUtil;
import com.alibaba.wireless.livecore.view.SpeedOfferLeadingMarginSpan2;
import com.alibaba.wireless.util.ToastUtil;

import java.util.List;

public class AnchorGoodsAdapter extends AGoodsAdapter<AnchorGoodsAdapter.AnchorGoodsHolder> {

    private ClickListener clickListener;

    public AnchorGoodsAdapter() {

    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public AnchorGoodsHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.anchor_pop_goods_item, viewGroup, false);
        return new AnchorGoodsHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AnchorGoodsHolder holder, final int i) {
        // Each view is set on every path below because holders are reused; a row that once showed
        // a tag or an icon must have it hidden again.
        final LiveOfferData.Offer item = mProductList.get(i);
        imageService.bindImage(holder.imageView, item.image);
        holder.index.setText(item.index);
        // Tags are parsed from the offer's raw tag string, and only the first tag is shown.
        String[] tags = TagsUtil.parseLiveTags(item.offerTags);

        final boolean hasTags = tags != null && tags.length > 0;
        holder.speed_offer.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.subject)) {
            if (hasTags) {
                SpannableStringBuilder builder = new SpannableStringBuilder(item.subject);
                // With tags, the whole subject gets a 50 dp leading margin span and speed_offer
                // shows tags[0]; without tags, the plain subject is used.
                int margin = AndroidUtils.dipToPixel(50);
                SpeedOfferLeadingMarginSpan2 span2 = new SpeedOfferLeadingMarginSpan2(1, margin);
                builder.setSpan(span2, 0, item.subject.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.des.setText(builder);
                holder.speed_offer.setVisibility(View.VISIBLE);
                holder.speed_offer.setText(tags[0]);
            } else {
                holder.des.setText(item.subject);
            }
        } else {
            holder.des.setText("");
        }
        if (TextUtils.isEmpty(item.minPrice)) {
            holder.price.setText("");
        } else {
            // The price gets a yen prefix, so a minPrice of 12.5 shows as ¥12.5; an empty minPrice
            // leaves the field blank.
            holder.price.setText(String.format("¥%s", item.minPrice));
        }

        //listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.itemClick(item, view, i);
                }
            }
        });


        // send, record and topping are shown on every row; send gets no click listener here.
        holder.send.setVisibility(View.VISIBLE);
        holder.record.setVisibility(View.VISIBLE);
        holder.topping.setVisibility(View.VISIBLE);
        // The record label means re-record when the offer already has a short video model, and
        // record video otherwise.
        if (item.shortVideoModel != null) {
            holder.record.setText("重新录制");
        } else {
            holder.record.setText("录制视频");
        }
        holder.record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.recordVideo(item, view, i);
                }
            }
        });
        holder.topping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 only shows an already-at-top toast; other positions go to the
                // listener. i is the position at bind time, and it stays current because topping
                // redraws every row.
                if (i == 0) {//置顶
                    ToastUtil.showToast("已在顶部");
                } else {
                    if (clickListener != null) {
                        clickListener.toppingClick(item, view, i);
                    }
                }
            }
        });
        // The tag icon is loaded from tagIconUrl when one is present and hidden otherwise.
        if (!TextUtils.isEmpty(item.tagIconUrl)) {
            imageService.bindImage(holder.tagImageView, item.tagIconUrl);
            holder.tagImageView.setVisibility(View.VISIBLE);
        } else {
            holder.tagImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row views, looked up once from anchor_pop_goods_item.
     */
    static class AnchorGoodsHolder extends RecyclerView.ViewHolder {

        public AlibabaImageView imageView;
        public TextView des;
        public TextView price;
        public TextView index;
        public TextView send;
        public TextView record;
        public TextView speed_offer;
        public TextView topping;
        public ImageView tagImageView;

        AnchorGoodsHolder(View itemView) {
            super(itemView);
            imageView = (AlibabaImageView) itemView.findViewById(R.id.live_goods_img);
            des = (TextView) itemView.findViewById(R.id.live_goods_des);
            price = (TextView) itemView.findViewById(R.id.live_goods_price);
            index = (TextView) itemView.findViewById(R.id.live_goods_index);
            send = (TextView) itemView.findViewById(R.id.live_goods_send);
            record = (TextView) itemView.findViewById(R.id.record_video_tv);
            speed_offer = (TextView) itemView.findViewById(R.id.speed_offer);
            topping = (TextView) itemView.findViewById(R.id.topping);
            tagImageView = (ImageView) itemView.findViewById(R.id.tag);
        }
    }

    /**
     * Row callbacks; each one receives the offer, the clicked view and the position the row was
     * bound at.
     */
    public interface ClickListener {
        void itemClick(LiveOfferData.Offer item, View view, int position);

        void toppingClick(LiveOfferData.Offer item, View view, int position);

        void recordVideo(LiveOfferData.Offer item, View view, int position);
    }

    /**
     * Moves one offer to the front and shifts the offers before it down by one, so [A, B, C] with
     * position 2 becomes [C, A, B]. A null list, or a position at or past the end, is ignored.
     */
    public void topping(int position) {
        if (mProductList == null) {
            return;
        }
        if (position < mProductList.size()) {
            LiveOfferData.Offer item = mProductList.remove(position);
            mProductList.add(0, item);
            notifyDataSetChanged();
        }
    }
}
