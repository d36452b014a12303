/*
 * Shows the buyer-show section of an offer detail page: a title with a count, a horizontal strip
 * of thumbnails, and entries to the full list and to the upload screen. The response arrives as a
 * BuyerShowEvent on the default EventBus. onEvent keeps it in buyershowData only when its offer id
 * matches mData.offerId, and draws it only once createView has built the views. refreshUI picks
 * one of four layouts from whether buyer show is opened and whether the list has items. Taps on
 * the more link or on a thumbnail build a list-page model from the offer data and open
 * BuyerShowListActivity.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.buyershow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.list.BuyerShowListActivity;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.list.BuyerShowListOfferDetailModel;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.buyershow.ODBuyerShowItem;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.buyershow.ODBuyerShowResponse;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.buyershow.ODBuyerShowResponseData;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.OfferDataModel;
import com.alibaba.wireless.microsupply.util.PriceUtil_v2;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class BuyerShowComponent extends BaseComponet<BuyerShowData> {
    private TextView tvTitle;
    private TextView tvMore;
    private TextView tvUpload;
    private TextView tvNoDatatip;
    private RecyclerView rvBuyerShow;
    private BuyerShowAdapter mAdapter;
    /**
     * Last matching response, written only by onEvent; createView and onEvent draw it, and
     * transferModel reads it to set the list page's hasOpenedBuyerShow flag.
     */
    ODBuyerShowResponse buyershowData = null;
    /**
     * Null until createView runs; onEvent checks it to tell whether there are views to update yet.
     */
    private View mContainer;

    public BuyerShowComponent(Context context) {
        super(context);

        // Registering an object with a sticky handler makes EventBus deliver any stored
        // BuyerShowEvent at once; that delivery is ignored if mData has no matching offer id yet.
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createView() {
        // A sticky event ignored at registration because mData was not ready is read again here,
        // so the section can still be filled; onEvent repeats the offer id check.
        if (buyershowData == null) {
            BuyerShowEvent sticky = EventBus.getDefault().getStickyEvent(BuyerShowEvent.class);
            if (sticky != null) {
                onEvent(sticky);
            }
        }
        mContainer = LayoutInflater.from(mContext).inflate(R.layout.cyb_detail_buyer_show, null);
        tvTitle = (TextView) mContainer.findViewById(R.id.tv_title);
        tvMore = (TextView) mContainer.findViewById(R.id.tv_more);
        tvUpload = (TextView) mContainer.findViewById(R.id.tv_upload);
        tvNoDatatip = (TextView) mContainer.findViewById(R.id.tv_no_data_tip);
        rvBuyerShow = (RecyclerView) mContainer.findViewById(R.id.rv_buyershow);

        // Thumbnails scroll in one horizontal row.
        rvBuyerShow.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        // Starts with no list, so getItemCount returns 0 until a refreshUI path calls setData.
        mAdapter = new BuyerShowAdapter(mContext, null);
        rvBuyerShow.setAdapter(mAdapter);

        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("Offerdetail_buyersshowentry_click");
                // Id 0 opens the list without picking a particular show; the trailing more tile in
                // the strip also reports 0.
                gotoBuyerShowList(0);

            }
        });

        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upload is opened through an intent action with the offer id as a long extra;
                // nothing happens when offerId is empty.
                if (!TextUtils.isEmpty(mData.offerId)) {
                    Intent intent = new Intent();
                    intent.putExtra("offerId", Long.parseLong(mData.offerId));
                    intent.setAction("android.alibaba.action.BuyerShowUploadActiivty");
                    mContext.startActivity(intent);
                }
            }
        });

        mAdapter.setOnItemClickListener(new BuyerShowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(long showId) {
                UTLog.pageButtonClick("offerdetail_buyersshowentry_pic_click");
                gotoBuyerShowList(showId);

            }
        });

        // A response stored before this call is drawn here; later ones are drawn by onEvent.
        refreshUI(buyershowData);

        return mContainer;
    }

    private void refreshUI(ODBuyerShowResponse data) {

        // A null response or null data leaves the views exactly as they are.
        if (data == null || data.getData() == null) {
            return;
        }

        ODBuyerShowResponseData buyerShowData = data.getData();

        // Opened with items shows title, strip and upload; opened and empty shows the no-data tip
        // and upload; not opened with items shows title and strip only; not opened and empty hides
        // the whole section.
        if (buyerShowData.hasOpenedBuyerShow) {
            if (buyerShowData.buyerShowList != null && buyerShowData.buyerShowList.size() > 0) {
                setViewOpenAndHasData(buyerShowData);
            } else {
                setViewOpenAndNoData();
            }

        } else {
            if (buyerShowData.buyerShowList != null && buyerShowData.buyerShowList.size() > 0) {
                setViewNotOpenAndHasData(buyerShowData);
            } else {
                setViewNotOpenAndNoData();
            }
        }


    }

    private void setViewOpenAndHasData(ODBuyerShowResponseData data) {
        // Logged each time this layout is drawn, and refreshUI can run from both createView and
        // onEvent.
        UTLog.pageButtonClick("Offerdetail_buyersshowentry_show");

        mContainer.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        // The count is the number of shows in the list, not the number of thumbnails; getTitleSpan
        // shrinks the part from the slash onward.
        tvTitle.setText(getTitleSpan("买家秀／" + data.buyerShowList.size() + "组"));
        tvMore.setVisibility(View.GONE);
        tvUpload.setVisibility(View.VISIBLE);
        rvBuyerShow.setVisibility(View.VISIBLE);
        mAdapter.setData(getImageList(data.buyerShowList));

        tvMore.setVisibility(View.GONE);
        tvNoDatatip.setVisibility(View.GONE);
    }

    private void setViewOpenAndNoData() {
        mContainer.setVisibility(View.VISIBLE);
        // Only this layout sets the background, title color, upload color and upload icon; the
        // other layouts leave them as they were.
        mContainer.setBackgroundColor(Color.parseColor("white"));
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setTextColor(Color.parseColor("#424242"));
        tvTitle.setText("买家秀");
        tvNoDatatip.setVisibility(View.VISIBLE);
        tvUpload.setVisibility(View.VISIBLE);
        tvUpload.setTextColor(Color.parseColor("#D3AA7D"));
        tvUpload.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cyb_od_icon_upload_yellow, 0, 0, 0);
        tvMore.setVisibility(View.GONE);
        rvBuyerShow.setVisibility(View.GONE);
    }

    private void setViewNotOpenAndHasData(ODBuyerShowResponseData data) {
        UTLog.pageButtonClick("Offerdetail_buyersshowentry_show");

        mContainer.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getTitleSpan("买家秀／" + data.buyerShowList.size() + "组"));
        tvMore.setVisibility(View.GONE);
        rvBuyerShow.setVisibility(View.VISIBLE);
        mAdapter.setData(getImageList(data.buyerShowList));

        tvUpload.setVisibility(View.GONE);
        tvNoDatatip.setVisibility(View.GONE);
    }

    private void setViewNotOpenAndNoData() {
        // Hiding the container removes the whole section; the child changes below only matter if a
        // later layout shows it again.
        mContainer.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        tvMore.setVisibility(View.GONE);
        tvUpload.setVisibility(View.GONE);
        tvNoDatatip.setVisibility(View.GONE);
        rvBuyerShow.setVisibility(View.GONE);

    }

    /**
     * Example: for "买家秀／3组" the slash is at index 3, so characters 3 to 6, the slash and "3组", are
     * drawn at 60% size. A title without the slash comes back unstyled.
     */
    private SpannableString getTitleSpan(String title) {
        SpannableString ss = new SpannableString(title);
        int index = title.indexOf("／");
        if (index > -1) {
            // 相对大小
            ss.setSpan(new RelativeSizeSpan(0.6f), index, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Runs on the main thread, so it may touch views; being sticky, the last posted event also
     * reaches components registered after it was posted.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onEvent(BuyerShowEvent event) {
            if (event == null || event.getData() == null) {
                return;
            }
            // Events for other offers, or arriving before mData has an offer id, are ignored and
            // do not replace the stored response.
            if (mData != null && !TextUtils.isEmpty(mData.offerId) && mData.offerId.equals(event.getOfferId())) {
                buyershowData = event.getData();
                // Before createView the response is only stored; createView draws it.
                if (mContainer != null) {
                    refreshUI(buyershowData);
                }
            }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the default bus keeps a reference to the component and goes on calling
        // onEvent after the page is gone.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Binds BuyerShowImage tiles to image views and reports each tapped tile's showId to the
     * listener set by the component.
     */
    private static class BuyerShowAdapter extends RecyclerView.Adapter<BuyerShowAdapter.VH> {
        private List<BuyerShowImage> mData;
        private LayoutInflater mInflater;
        private ImageService imageService;

        public BuyerShowAdapter(Context context, List<BuyerShowImage> data) {
            this.mInflater = LayoutInflater.from(context);
            this.mData = data;
            imageService = (ImageService) ServiceManager.get(ImageService.class);
        }

        public void setData(List<BuyerShowImage> data) {
            this.mData = data;
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(mInflater.inflate(R.layout.cyb_detail_buyer_show_item, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, final int position) {
            BuyerShowImage item = mData.get(position);
            // A tile with a drawable id and no url shows that drawable; every other tile loads its
            // url through ImageService.
            if (item.resId != 0 && TextUtils.isEmpty(item.imgUrl)) {
                holder.iv.setImageResource(item.resId);
            } else {
                imageService.bindImage(holder.iv, mData.get(position).imgUrl);
            }
            // The listener is set on every bind, so a recycled view reports the tile it was last
            // bound to.
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(mData.get(position).showId);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData != null ? mData.size() : 0;
        }

        private OnItemClickListener mListener;

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mListener = listener;
        }

        interface OnItemClickListener {
            void onItemClick(long showId);
        }

        static class VH extends RecyclerView.ViewHolder {
            ImageView iv;

            public VH(View view) {
                super(view);
                iv = (ImageView) view.findViewById(R.id.iv_icon);
            }
        }
    }

    protected void gotoBuyerShowList(long showId) {
        // mContext must be an Activity because it is cast here. transferModel returns null when
        // required offer parts or loginId are missing, and that null is passed on as it is.
        BuyerShowListActivity.launch((Activity) mContext, transferModel(mData.mOfferDataModel, mData.loginId), showId);


    }

    /**
     * 将OfferDataModel转化成买家秀跳转页面的模型
     *
     * @param offerDataModel   offerDetail的所有数据
     * @param loginId          商家账户id
     */
    private BuyerShowListOfferDetailModel transferModel(OfferDataModel offerDataModel, String loginId) {
        BuyerShowListOfferDetailModel buyerShowListOfferDetailModel = new BuyerShowListOfferDetailModel();
        // Base, title and extend models plus a non-empty loginId are required; any one missing
        // yields null.
        if (offerDataModel == null || offerDataModel.getOfferBaseModel() == null
                || offerDataModel.getTagTitleModel() == null
                || offerDataModel.getExtendModel() == null || TextUtils.isEmpty(loginId)) {
            return null;
        }

        // 商家账户id
        buyerShowListOfferDetailModel.loginId = loginId;
        //  商品id
        buyerShowListOfferDetailModel.offerId = offerDataModel.getOfferBaseModel().getOfferId();
        //  商品description
        buyerShowListOfferDetailModel.description = offerDataModel.getTagTitleModel().getTitle();

        // 商品状态
        buyerShowListOfferDetailModel.isDown = offerDataModel.getExtendModel().getIsDown();

        //商品价格
        String price = "";
        // If either raw price is empty the price stays empty; otherwise it is one formatted value
        // when both format the same, else "min-max", e.g. formatted 9.90 and 12.00 give
        // "9.90-12.00".
        if (!TextUtils.isEmpty(offerDataModel.getExtendModel().getWwMinPrice()) && !TextUtils.isEmpty(offerDataModel.getExtendModel().getWwMaxPrice())) {
            String wwMinPrice = PriceUtil_v2.priceFormat(offerDataModel.getExtendModel().getWwMinPrice());
            String wwMaxPrice = PriceUtil_v2.priceFormat(offerDataModel.getExtendModel().getWwMaxPrice());
            if (wwMinPrice.equals(wwMaxPrice)) {
                price = wwMinPrice;
            } else {
                price = wwMinPrice + "-" + wwMaxPrice;
            }
        }

        //feedid 和feedtype
        buyerShowListOfferDetailModel.feedId = offerDataModel.getExtendModel().getFeedId();
        buyerShowListOfferDetailModel.feedType = offerDataModel.getExtendModel().getFeedType();

        buyerShowListOfferDetailModel.price = price;
        // 卖购图
        buyerShowListOfferDetailModel.image = offerDataModel.getExtendModel().getWwOfferImg();
        // The forward flag is passed to the list page as 1 or 0.
        buyerShowListOfferDetailModel.isForward = offerDataModel.getDistriOpeModel().isForward()?1:0;
        // 是否有买家秀数据
        if (buyershowData != null && buyershowData.getData() != null
                && buyershowData.getData().hasBuyerShowList
                && buyershowData.getData().buyerShowList != null
                && buyershowData.getData().buyerShowList.size() > 0) {
            buyerShowListOfferDetailModel.hasOpenedBuyerShow = true;
        }

        // 成交量
        String offerVolume = "";
        // -1 leaves offerVolume empty; any other count, e.g. 120, becomes "120".
        if (offerDataModel.getExtendModel().getSelledCount() != -1) {
            offerVolume = offerDataModel.getExtendModel().getSelledCount() + "";
        }
        buyerShowListOfferDetailModel.offerVolume = offerVolume;

        // 轮播图
        buyerShowListOfferDetailModel.finalImageList = offerDataModel.getOfferImgList();

        // Submitting is enabled only for an offer that is on the shelf and not the user's own;
        // otherwise the field keeps its default.
        if (!offerDataModel.getExtendModel().isOffTheShelf() && !offerDataModel.getExtendModel().isSelfOffer()) {
            buyerShowListOfferDetailModel.submitEnable = true;
        }
        return buyerShowListOfferDetailModel;
    }

    /**
     * resId stays 0 for normal tiles; only the trailing more tile sets it, with an empty url and
     * showId 0.
     */
    private static class BuyerShowImage {
        String imgUrl;
        @DrawableRes
        int resId;
        long showId;

        public BuyerShowImage(String imgUrl, long showId) {
            this.imgUrl = imgUrl;
            this.showId = showId;
        }
    }

    /**
     * With 6 or more shows, each show gives its first image if non-empty, with no upper limit.
     * With fewer, images are taken from the shows in order until 6 are collected; e.g. two shows
     * with 4 images each give 4 + 2 = 6.
     */
    private List<BuyerShowImage> getImageList(List<ODBuyerShowItem> list) {
        List<BuyerShowImage> images = new ArrayList<>();

        try {
            if (list.size() >= 6) {
                for (ODBuyerShowItem itemData : list) {
                    if (itemData.images != null && itemData.images.size() > 0 && !TextUtils.isEmpty(itemData.images.get(0))) {
                        images.add(new BuyerShowImage(itemData.images.get(0), itemData.showId));
                    }
                }
            } else {
                for (ODBuyerShowItem itemData : list) {
                    if (itemData.images != null && images.size() < 6) {
                        for (int i = 0; i < itemData.images.size() && images.size() < 6; ++i) {
                            if (!TextUtils.isEmpty(itemData.images.get(i))) {
                                images.add(new BuyerShowImage(itemData.images.get(i), itemData.showId));
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        // Added after the try block, so it is present even when collection stops on an exception;
        // 3 shows with one image each give 4 tiles.
        BuyerShowImage moreImage = new BuyerShowImage("", 0);
        moreImage.resId = R.drawable.cyb_od_buyer_show_more;

        images.add(moreImage);
        return images;
    }
}
