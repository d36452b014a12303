/*
 * Inflates one offer layout into its parent, replacing whatever the parent held, binds an offer to
 * it, and shows or hides the parent depending on whether an offer is bound. Clicks on the row, the
 * cart button and the explain button reach the OfferClickListener with position 0, and only while
 * an offer is bound. A like raises the offer's count, adds its id to the caller's liked list and
 * redraws.
 */
package com.alibaba.wireless.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.business.slice.mtop.LiveSliceData;
import com.alibaba.wireless.live.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;

import java.util.List;

/**
 * One offer shown over the video (the one being presented, or a time-shift offer): picture,
 * title, price, and the row, "explaining", cart and "like" clicks.
 */
public class OneOfferItemContainer {

    /** The live room's current offer. */
    public static final int TYPE_LIVE = 0;
    private final int mType;
    private final ViewGroup mParent;
    private final View mItemView;
    private final ImageView mImage;
    private final TextView mTitle;
    private final TextView mPrice;
    private final View mExplaining;
    private final View mSubmit;
    private final View mExplain;
    private final TextView mLikeBtn;
    private OfferClickListener mOfferClickListener;
    /**
     * Liked offer ids, owned by the caller and changed in place on each like. While it is null, no
     * offer reads as liked.
     */
    private List<String> mLikedOffer;
    /**
     * Starts true, so the like button shows until the caller turns liking off.
     */
    private boolean mCanLikeOffer = true;
    private LiveOfferData.Offer mOffer;

    public OneOfferItemContainer(int type, Context context, ViewGroup parent) {
        this(type, context, parent, R.layout.live_bottom_offerlist_item);
    }

    public OneOfferItemContainer(int type, Context context, ViewGroup parent, int layoutId) {
        mType = type;
        mParent = parent;
        // The view is inflated without attaching, then added by hand after the parent is cleared,
        // so the parent holds only this item.
        mItemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        if (parent != null) {
            parent.removeAllViews();
            parent.addView(mItemView);
        }
        mImage = (ImageView) mItemView.findViewById(R.id.live_goods_img);
        mTitle = (TextView) mItemView.findViewById(R.id.live_goods_des);
        mPrice = (TextView) mItemView.findViewById(R.id.live_goods_price);
        mExplaining = mItemView.findViewById(R.id.explaining_tv);
        mSubmit = mItemView.findViewById(R.id.live_goods_submit);
        mExplain = mItemView.findViewById(R.id.live_goods_talk);
        View like = mItemView.findViewById(R.id.like_offer_btn);
        // The like view is used only when it is a TextView, since it shows the count as text;
        // otherwise liking is left out.
        mLikeBtn = like instanceof TextView ? (TextView) like : null;
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOfferClickListener != null && mOffer != null) {
                    mOfferClickListener.itemClick(mOffer, v, 0);
                }
            }
        });
        if (mSubmit != null) {
            mSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOfferClickListener != null && mOffer != null) {
                        mOfferClickListener.submitClick(mOffer, v, 0);
                    }
                }
            });
        }
        if (mExplain != null) {
            mExplain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOfferClickListener != null && mOffer != null) {
                        mOfferClickListener.explainClick(mOffer, v, 0);
                    }
                }
            });
        }
        if (mLikeBtn != null) {
            mLikeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An offer already in the liked list is not liked twice, so repeated taps
                    // neither raise the count nor add a duplicate id.
                    if (mOffer == null || isLiked(mOffer)) {
                        return;
                    }
                    // The count and the list change locally before the listener hears of the like,
                    // so the button shows the new count at once; for example, a count of 12 shows
                    // 13.
                    mOffer.likeCount++;
                    if (mLikedOffer != null) {
                        mLikedOffer.add(mOffer.offerId);
                    }
                    updateLike();
                    // The listener always gets selected as true, because this button only likes
                    // and never unlikes.
                    if (mOfferClickListener != null) {
                        mOfferClickListener.likeOfferClick(mOffer, v, 0, true);
                    }
                }
            });
        }
    }

    /**
     * Builds a bindable offer from a message offer; it carries no like count or cart support, and
     * enable is set to true.
     */
    public static LiveOfferData.Offer toOffer(MessageProviderExtend.OfferModel model) {
        if (model == null) {
            return null;
        }
        LiveOfferData.Offer offer = new LiveOfferData.Offer();
        offer.offerId = model.offerId;
        offer.subject = model.title;
        offer.minPrice = model.price;
        offer.image = model.picUrl;
        offer.detailUrl = model.offerUrl;
        offer.enable = true;
        return offer;
    }

    /**
     * Builds a bindable offer from a slice offer, keeping its like count, cart support and operate
     * list.
     */
    public static LiveOfferData.Offer toOffer(LiveSliceData.OfferInfo info) {
        if (info == null) {
            return null;
        }
        LiveOfferData.Offer offer = new LiveOfferData.Offer();
        offer.offerId = info.id;
        offer.subject = info.title;
        offer.minPrice = info.price;
        offer.image = info.mainPic;
        offer.detailUrl = info.offerDetailUrl;
        offer.likeCount = info.likeCount;
        offer.supportAddCart = info.canAddCart;
        offer.operateList = info.operateList;
        return offer;
    }

    public void bindView(LiveOfferData.Offer offer) {
        // The offer is stored before the null check, so clicks stop reaching the listener once
        // null is bound.
        mOffer = offer;
        if (offer == null) {
            setGone();
            return;
        }
        if (mImage != null) {
            ServiceManager.get(ImageService.class).bindImage(mImage, offer.image);
        }
        if (mTitle != null) {
            mTitle.setText(offer.subject);
        }
        if (mPrice != null) {
            // A price of 9.9 shows as ¥9.9; a null price leaves the label empty instead of
            // printing null.
            mPrice.setText(offer.minPrice == null ? "" : "¥" + offer.minPrice);
        }
        if (mSubmit != null) {
            // The live type always shows the cart button; other types show it only when the offer
            // supports adding to cart.
            mSubmit.setVisibility(offer.supportAddCart || mType == TYPE_LIVE ? View.VISIBLE : View.GONE);
        }
        updateLike();
        setVisibile();
    }

    private boolean isLiked(LiveOfferData.Offer offer) {
        return mLikedOffer != null && offer.offerId != null && mLikedOffer.contains(offer.offerId);
    }

    private void updateLike() {
        if (mLikeBtn == null) {
            return;
        }
        // Visibility is set even with no offer bound, so setCanLikeOffer takes effect before
        // bindView.
        mLikeBtn.setVisibility(mCanLikeOffer ? View.VISIBLE : View.GONE);
        if (mOffer != null) {
            mLikeBtn.setText(String.valueOf(mOffer.likeCount));
            mLikeBtn.setSelected(isLiked(mOffer));
        }
    }

    public void hideExplainingTv() {
        if (mExplaining != null) {
            mExplaining.setVisibility(View.GONE);
        }
    }

    public void setOfferClickListener(OfferClickListener listener) {
        mOfferClickListener = listener;
    }

    public void setLikedOffer(List<String> likedOffer) {
        mLikedOffer = likedOffer;
        updateLike();
    }

    public void setCanLikeOffer(boolean canLikeOffer) {
        mCanLikeOffer = canLikeOffer;
        updateLike();
    }

    public void setVisibile() {
        if (mParent != null) {
            mParent.setVisibility(View.VISIBLE);
        }
    }

    public void setGone() {
        if (mParent != null) {
            mParent.setVisibility(View.GONE);
        }
    }
}
