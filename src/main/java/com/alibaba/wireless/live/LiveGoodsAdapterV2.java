/*
 * Binds a list of live-stream offers into RecyclerView rows. Each row shows an image, an
 * "index/total" counter, the subject, a price, a tag and an optional tag icon, plus explain, cart
 * and like controls. Row 0 is drawn differently from the rest. The like button keeps its count in
 * step with the shared explainingOfferModel when offer ids match, and plays one of two Lottie
 * animations. Clicks are passed to OfferClickListener with the item and its bind-time position.
 * Only setAvatarList refreshes the rows; the other setters take effect on the next bind.
 * setLikedOffer must supply a mutable list before any like tap, because the handler calls contains
 * and add on it directly.
 */
package com.alibaba.wireless.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.live.view.OfferClickListener;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.live.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.BitmapUtil;
import com.alibaba.wireless.livecore.util.TagsUtil;
import com.alibaba.wireless.livecore.view.AutofitTextView;
import com.alibaba.wireless.livecore.view.ChatImageSpan;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 直播商品列表Adapter
 */
public class LiveGoodsAdapterV2 extends RecyclerView.Adapter<LiveGoodsAdapterV2.LiveGoodsHolder> {

    /**
     * Stored as passed by setAvatarList; getItemCount treats null as an empty list.
     */
    protected List<LiveOfferData.Offer> mProductList;
    private Context mContext;
    private OfferClickListener offerClickListener;
    // 已点过"看好它"的商品offerId
    private List<String> likedOffer = null;
    // 正在讲解的商品
    private MessageProviderExtend.OfferModel explainingOfferModel;

    /**
     * Denominator of the "index/count" text; it is set separately and is not derived from
     * mProductList.size().
     */
    private int offerCount = 0;
    protected ImageService imageService = (ImageService)ServiceManager.get(ImageService.class);
    /**
     * Chooses between the replay and live behaviour of the explain button in onBindViewHolder.
     */
    private boolean isReplay;

    public LiveGoodsAdapterV2(Context context, boolean isReplay) {
        this.mContext = context;
        this.isReplay = isReplay;
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setAvatarList(List<LiveOfferData.Offer> mProductList) {
        this.mProductList = mProductList;
        notifyDataSetChanged();
    }

    /**
     * Does not notify; bound rows keep their like counts until rebound or tapped.
     */
    public void setOfferModel(MessageProviderExtend.OfferModel explainingOfferModel) {
        this.explainingOfferModel = explainingOfferModel;
    }

    public void setLikedOffer(List<String> likedOffer) {
        this.likedOffer = likedOffer;
    }

    /**
     * Does not notify, so rows already on screen keep the old total until rebound.
     */
    public void setOfferCount(int offerCount) {
        this.offerCount = offerCount;
    }

    @Override
    public int getItemCount() {
        return mProductList != null ? mProductList.size() : 0;
    }

    public void setOfferClickListener(OfferClickListener offerClickListener) {
        this.offerClickListener = offerClickListener;
    }

    @Override
    public LiveGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_bottom_offerlist_item, parent, false);
        return new LiveGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveGoodsHolder holder, final int position) {
        // Left, right and bottom padding are kept from the layout; only top padding and height
        // depend on the position.
        int top = 0;
        int left = holder.itemView.getPaddingLeft();
        int right = holder.itemView.getPaddingRight();
        int bottom = holder.itemView.getPaddingBottom();
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

        // Non-first rows get a 16dp top gap and a height of 102dp, which is 86dp plus that gap.
        // The content area therefore matches the 86dp first row.
        if (position != 0) {
            top = DisplayUtil.dipToPixel(16);
            layoutParams.height = DisplayUtil.dipToPixel(102);
        } else {
            layoutParams.height = DisplayUtil.dipToPixel(86);
        }
        holder.itemView.setPadding(left, top, right, bottom);

        // Safe to index here: a row is bound only when getItemCount returned more than zero, so
        // mProductList is not null.
        final LiveOfferData.Offer item = mProductList.get(position);
        imageService.bindImage(holder.imageView, item.image);
        int count = offerCount;
        // For example, item.index 3 with offerCount 20 shows "3/20".
        holder.index.setText(item.index + "/" + count);

        if (!TextUtils.isEmpty(item.subject)) {
            holder.des.setText(item.subject);
        } else {
            // Cleared explicitly so a recycled holder does not keep the previous offer's subject.
            holder.des.setText("");
        }
        holder.des.requestLayout();

        // Row 0 shows the explaining label and never a tag. Other rows show only the first parsed
        // tag, or hide the tag view when parsing gives null or an empty array.
        if (position == 0) {
            holder.speed_offer.setVisibility(View.GONE);
            holder.explaining_tv.setVisibility(View.VISIBLE);
        } else {
            String[] strings = TagsUtil.parseLiveTags(item.offerTags);

            boolean hasOfferTags = strings != null && strings.length > 0;
            if (hasOfferTags) {
                holder.speed_offer.setVisibility(View.VISIBLE);
                holder.speed_offer.setText(strings[0]);
            } else {
                holder.speed_offer.setVisibility(View.GONE);
            }
            holder.explaining_tv.setVisibility(View.GONE);
        }

        // Price choice: fxPrice when isCyb() and fxPrice is non-empty, otherwise minPrice if
        // non-empty, otherwise blank. For example, fxPrice "12.5" shows "¥12.5".
        if (AndroidUtils.isCyb() && !TextUtils.isEmpty(item.fxPrice)) {
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),"fonts/ALIBABAFont-Bold.ttf");
            holder.price.setTypeface(typeface);
            holder.price.setText(String.format("¥%s", item.fxPrice));
        } else if (!TextUtils.isEmpty(item.minPrice)) {
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),"fonts/ALIBABAFont-Bold.ttf");
            holder.price.setTypeface(typeface);
            holder.price.setText(String.format("¥%s", item.minPrice));
        } else {
            holder.price.setText("");
        }

        // The listener captures the position at bind time and passes that value back on click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(offerClickListener!=null){
                    offerClickListener.itemClick(item,v,position);
                }
            }
        });

        // Replay mode shows the explain button only when the offer has a shortVideoModel, with the
        // see-explanation background and label.
        if(isReplay){
            holder.explain.setVisibility(View.GONE);
            holder.submit.setVisibility(View.VISIBLE);

            if(item.shortVideoModel!=null){
                holder.explain.setVisibility(View.VISIBLE);
                holder.explain.setBackgroundResource(R.drawable.live_goods_talk_see_bg);
                holder.explain.setText("看讲解");
                holder.explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(offerClickListener!=null){
                            offerClickListener.explainClick(item,v,position);
                        }
                    }
                });

            } else {
                holder.explain.setVisibility(View.GONE);
            }
        }else {
            holder.explain.setVisibility(View.VISIBLE);
            holder.submit.setVisibility(View.VISIBLE);

            // Live mode: an offer with a short video or a selection gets an enabled button whose
            // text begins with a play icon.
            if (item.shortVideoModel != null || item.selection!=null) {
                holder.explain.setEnabled(true);
                holder.explain.setBackgroundResource(R.drawable.live_shape_play_bg);
                SpannableString spannableString = new SpannableString("[play] \u770B\u8BB2\u89E3");
                Drawable drawable =
                        holder.explain.getResources().getDrawable(R.drawable.live_shape_play);
                drawable.setBounds(0, 0, DisplayUtil.dipToPixel(7), DisplayUtil.dipToPixel(8));
                ChatImageSpan imageSpan = new ChatImageSpan(drawable);
                // Span 0 to 6 covers exactly the six characters of "[play]", so the 7x8dp drawable
                // replaces that placeholder and the space and label follow it.
                spannableString.setSpan(imageSpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.explain.setText(spannableString);
            } else {
                holder.explain.setBackgroundResource(R.drawable.live_shape_play_bg);
                // Without video or selection, the button's enabled state and label follow
                // item.enable. A disabled view does not deliver the click set below.
                holder.explain.setEnabled(item.enable);
                if (item.enable) {
                    holder.explain.setText("求讲解");
                } else {
                    holder.explain.setText("已请求");
                }
            }

            holder.explain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(offerClickListener!=null){
                        offerClickListener.explainClick(item,v,position);
                    }
                }
            });
        }

        // Runs after both branches, so the first row never shows the explain button in either
        // mode.
        if (position == 0) {
            holder.explain.setVisibility(View.GONE);
        }

        // The submit view gets a click handler and is shown only when the offer supports
        // add-to-cart.
        if (item.supportAddCart) {
            holder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(offerClickListener!=null){
                        offerClickListener.submitClick(item,v,position);
                    }
                }
            });
            holder.submit.setVisibility(View.VISIBLE);
        } else {
            holder.submit.setOnClickListener(null);
            // setClickable(false) must come after setOnClickListener(null), because
            // setOnClickListener marks the view clickable even when given null.
            holder.submit.setClickable(false);
            holder.submit.setVisibility(View.GONE);
        }

        // isCyb() hides the cart button in every case and overrides the supportAddCart result
        // above.
        if(AndroidUtils.isCyb()){
            holder.submit.setVisibility(View.GONE);
        }

        // 喜欢
        likeOfferUI(holder, position, item);

        /*----------- 标签小图标 ------------*/
        if (!TextUtils.isEmpty(item.tagIconUrl)) {
            holder.tagImageView.setVisibility(View.VISIBLE);
            // The icon URL is stored as the view's tag before the asynchronous load starts.
            holder.tagImageView.setTag(item.tagIconUrl);
            BitmapUtil.asyncImageDisplay(imageService, item.tagIconUrl, holder.tagImageView,true);
        } else {
            holder.tagImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Brings item.likeCount and the explaining model's count to the larger of the two, then resets
     * the like views to the idle state and wires the click. For example, item 5 and model 8 leave
     * both at 8; item 9 and model 8 leave both at 9. Resetting visibilities first stops a recycled
     * row from showing another item's half-finished animation.
     */
    private void likeOfferUI(LiveGoodsHolder holder, final int position, final LiveOfferData.Offer item) {

        if (!TextUtils.isEmpty(item.offerId) &&
            explainingOfferModel != null
            && item.offerId.equals(explainingOfferModel.offerId) ) {

            if (item.likeCount > explainingOfferModel.likeCount) {
                explainingOfferModel.likeCount= item.likeCount;
            } else {
                item.likeCount = explainingOfferModel.likeCount;
            }
        }

        // A zero or negative count shows the bare label with no number.
        if (item.likeCount > 0) {
            holder.likeOfferBtn.setText(item.likeCount + "看好它");
        } else {
            holder.likeOfferBtn.setText("看好它");
        }

        holder.likeOfferAnimView.setVisibility(View.GONE);
        holder.likeOfferBtnLabel.setVisibility(View.GONE);
        holder.likeOfferAnimView1.setVisibility(View.GONE);
        holder.likeOfferBtn.setVisibility(View.VISIBLE);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap, repeated or not, logs a click event with the action, the offerId and
                // the shared UT arguments.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("action", "like_offer");
                params.put("offerId", item.offerId);
                params.putAll(UTCoreTypes.getUtArgs());

                UTLog.pageButtonClickExt("live_room_click_like_offer_btn", params);

                holder.likeOfferBtn.setVisibility(View.VISIBLE);
                // 已点过，只播放动画
                if (likedOffer.contains(item.offerId)) {
                    holder.likeOfferBtn.setText(item.likeCount + "看好它");
                    holder.likeOfferBtn.setVisibility(View.GONE);
                    holder.likeOfferBtnLabel.setText(item.likeCount + "看好它");
                    holder.likeOfferBtnLabel.setVisibility(View.VISIBLE);

                    holder.likeOfferAnimView.setVisibility(View.GONE);
                    holder.likeOfferAnimView1.setVisibility(View.VISIBLE);
                    holder.likeOfferAnimView1.setAnimation("like_offer_1_data.json");
                    holder.likeOfferAnimView1.setScale(0.5f);
                    holder.likeOfferAnimView1.loop(false);
                    holder.likeOfferAnimView1.setImageAssetsFolder("like_offer_1_images");
                    // Old end listeners are removed so repeated taps do not stack callbacks on the
                    // reused view.
                    holder.likeOfferAnimView1.removeAllAnimatorListeners();
                    holder.likeOfferAnimView1.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            holder.likeOfferAnimView.setVisibility(View.GONE);
                            holder.likeOfferAnimView1.setVisibility(View.GONE);
                            holder.likeOfferBtnLabel.setVisibility(View.GONE);
                            holder.likeOfferBtn.setVisibility(View.VISIBLE);
                        }
                    });
                    holder.likeOfferAnimView1.playAnimation();

                } else {
                    // First like: the offerId is recorded, the count is increased by one, and the
                    // explaining model is updated if it is the same offer. The listener is then
                    // notified with false, and the main animation is played.
                    likedOffer.add(item.offerId);
                    item.likeCount += 1;
                    holder.likeOfferBtn.setText(item.likeCount + "看好它");
                    holder.likeOfferBtn.setVisibility(View.VISIBLE);
                    holder.likeOfferBtnLabel.setText(item.likeCount + "看好它");
                    holder.likeOfferBtnLabel.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(item.offerId) &&
                        explainingOfferModel != null
                        && item.offerId.equals(explainingOfferModel.offerId) ) {

                        explainingOfferModel.likeCount = item.likeCount;
                    }

                    if (offerClickListener != null) {
                        offerClickListener.likeOfferClick(item, v, position, false);
                    }

                    holder.likeOfferAnimView.setVisibility(View.VISIBLE);
                    holder.likeOfferAnimView1.setVisibility(View.GONE);
                    holder.likeOfferAnimView.setAnimation("like_offer_data.json");
                    holder.likeOfferAnimView.setScale(0.5f);
                    holder.likeOfferAnimView.loop(false);
                    holder.likeOfferAnimView.setImageAssetsFolder("like_offer_images");
                    // Cleared for the same reason as the secondary animation, since the view is
                    // reused across taps.
                    holder.likeOfferAnimView.removeAllAnimatorListeners();
                    holder.likeOfferAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            holder.likeOfferAnimView.setVisibility(View.GONE);
                            holder.likeOfferAnimView1.setVisibility(View.GONE);
                            holder.likeOfferBtnLabel.setVisibility(View.GONE);
                            holder.likeOfferBtn.setVisibility(View.VISIBLE);
                        }
                    });
                    holder.likeOfferAnimView.playAnimation();
                }
            }
        };
        // The label gets the same handler, so a tap while the label is showing during an animation
        // goes through the same like logic.
        holder.likeOfferBtn.setOnClickListener(onClickListener);
        holder.likeOfferBtnLabel.setOnClickListener(onClickListener);
    }

    /**
     * Looks up every child view once, when a row layout is inflated; onBindViewHolder then only
     * updates these references.
     */
    static class LiveGoodsHolder extends RecyclerView.ViewHolder {

        public ImageView tagImageView;
        public AlibabaImageView imageView;
        public TextView des;
        public TextView price;
        public TextView index;
        public ImageView submit;
        public TextView speed_offer;
        public TextView explain;
        public TextView explaining_tv;
        public Drawable submitDrawable;

        public LottieAnimationView likeOfferAnimView;
        public LottieAnimationView likeOfferAnimView1;
        public AutofitTextView likeOfferBtn;
        private AutofitTextView likeOfferBtnLabel;

        LiveGoodsHolder(View view) {
            super(view);
            imageView = (AlibabaImageView) view.findViewById(R.id.live_goods_img);
            des = (TextView) view.findViewById(R.id.live_goods_des);
            price = (TextView) view.findViewById(R.id.live_goods_price);
            index = (TextView) view.findViewById(R.id.live_goods_index);
            submit = (ImageView) view.findViewById(R.id.live_goods_submit);
            explain = (TextView) view.findViewById(R.id.live_goods_talk);
            speed_offer = (TextView) view.findViewById(R.id.speed_offer);
            tagImageView = (ImageView) view.findViewById(R.id.tag);

            // The drawable's bounds are set to its minimum width and height here, because a
            // Drawable draws nothing until it has bounds.
            submitDrawable = view.getResources().getDrawable(R.drawable.live_money_icon);
            submitDrawable.setBounds(0, 0, submitDrawable.getMinimumWidth(),
                    submitDrawable.getMinimumHeight());
            explaining_tv = (TextView)view.findViewById(R.id.explaining_tv);

            // Two AutofitTextViews and two Lottie views: the button and label swap visibility with
            // the primary and secondary animations in likeOfferUI.
            likeOfferBtn = (AutofitTextView) view.findViewById(R.id.like_offer_btn);
            likeOfferBtnLabel = (AutofitTextView) view.findViewById(R.id.like_offer_btn_label);
            likeOfferAnimView = (LottieAnimationView) view.findViewById(R.id.animation_like_offer);
            likeOfferAnimView1 = (LottieAnimationView) view.findViewById(R.id.animation_like_offer_1);
        }
    }
}
