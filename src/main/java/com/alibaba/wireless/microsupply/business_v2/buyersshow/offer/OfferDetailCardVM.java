/*
 * Drives the buyer-show card on an offer detail page. The constructor installs a view callback and
 * then the model. When the model reports success, the callback either clears the card parent, or,
 * if shows exist and images were collected by onBindObservableValues, it inflates the footer card,
 * adds it through the host, hooks attach and pre-draw listeners and registers on the event bus.
 * The next pre-draw hands the images to the nine-image grid, and grid or title clicks open the
 * buyer-show list. onDestory undoes the listener and bus registrations.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.offer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.detail.model.offer.OfferDetailModel;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.list.BuyerShowListActivity;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.list.BuyerShowListOfferDetailModel;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowListItemData;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowOfferDetailResponse;
import com.alibaba.wireless.microsupply.mvvm.view.IView;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.ABaseVM;
import com.alibaba.wireless.microsupply.view.sync.NineImageItemClickEvent;
import com.alibaba.wireless.microsupply.view.widget.NineImageView;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 买家秀 详情卡片 viewModel
 */
public class OfferDetailCardVM extends ABaseVM<BuyerShowOfferDetailResponse, OfferDetailCardModel>
        implements View.OnAttachStateChangeListener,  View.OnClickListener, ViewTreeObserver.OnPreDrawListener{

    private final long offerId;
    /**
     * Used both to inflate the card and as the origin for launching the list activity.
     */
    private final Activity context;
    private IOfferDetailCardView cardView;

    /**
     * Image URLs for the nine-image grid, rebuilt on each bind; the card is only added while this
     * list is non-empty.
     */
    public List<String> images;

    public OfferDetailCardVM(final Activity _context, long _offerId, IOfferDetailCardView _cardView) {
        context = _context;
        offerId = _offerId;
        cardView = _cardView;

        setView(new IView() {
            @Override
            public void onDataEvent(DataEvent dataEvent) {
                if (dataEvent instanceof DataSuccessEvent) {
                    // The host, its parent and the response must all exist, otherwise a success
                    // event leaves the card untouched.
                    if (cardView != null && cardView.getBuyerShowCardParent() != null
                            && getModel().getData() != null && getModel().getData().getData() != null) {
                        if(getModel().hasOpenBuyerShow()){
                            // 开启了买家秀
                            if(images != null && images.size() > 0){
                                try {
                                    // Removing before adding keeps a single registration if the
                                    // success event arrives more than once; the pre-draw listener
                                    // and the isRegistered check on the bus follow the same rule.
                                    cardView.getBuyerShowCardParent().removeOnAttachStateChangeListener(OfferDetailCardVM.this);
                                    cardView.getBuyerShowCardParent().addOnAttachStateChangeListener(OfferDetailCardVM.this);

                                    cardView.getBuyerShowCardParent().getViewTreeObserver().removeOnPreDrawListener(OfferDetailCardVM.this);
                                    cardView.getBuyerShowCardParent().getViewTreeObserver().addOnPreDrawListener(OfferDetailCardVM.this);

                                    View view = context.getLayoutInflater().inflate(R.layout.v2_buyer_od_footer, null);
                                    // Only the title bar is wired to onClick, which opens the list
                                    // with a showId of 0.
                                    view.findViewById(R.id.card_titlebar).setOnClickListener(OfferDetailCardVM.this);
                                    cardView.addBuyerShowCard(view);

                                    if(!getEventBus().isRegistered(OfferDetailCardVM.this)){
                                        getEventBus().register(OfferDetailCardVM.this);
                                    }
                                } catch (Throwable t) {
                                }
                            }
                        }else {
                            // 关闭了买家秀
                            // 清掉 卡片
                            if (cardView.getBuyerShowCardParent() != null) {
                                // When the offer has no open buyer show, any earlier card is
                                // removed, so a reload can hide it again.
                                cardView.getBuyerShowCardParent().removeAllViews();
                            }
                        }
                    }
                }
            }
        });

        setModel(new OfferDetailCardModel(offerId));
    }

    @Override
    public void onBindObservableValues() {
        images = new ArrayList<>();
        try {
            if(getModel().hasOpenBuyerShow()){
                // With six or more shows, the first non-empty image of each show is taken, one per
                // show. With fewer shows, images are taken in order across shows until six are
                // collected. Example: three shows holding 4, 1 and 5 images give 4, then 1, then
                // 1, for six.
                if (getModel().getData().getData().buyerShowList.size() >= 6) {
                    for (BuyerShowListItemData data : getModel().getData().getData().buyerShowList) {
                        if (data.images != null && data.images.size() > 0) {
                            if (!TextUtils.isEmpty(data.images.get(0))) {
                                images.add(data.images.get(0));
                            }
                        }
                    }
                } else {
                    for (BuyerShowListItemData data : getModel().getData().getData().buyerShowList) {
                        if (data.images != null && images.size() < 6) {
                            // Both loop conditions stop at six, so a show can be cut off part way;
                            // empty URLs are skipped without counting.
                            for (int i = 0; i < data.images.size() && images.size() < 6; i++) {
                                if (!TextUtils.isEmpty(data.images.get(i))) {
                                    images.add(data.images.get(i));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public boolean onPreDraw() {
        try {
            if (cardView.getBuyerShowCardParent() != null) {
                // Removes itself first so the grid is filled on just this one pre-draw pass per
                // registration; returning true lets the frame draw.
                cardView.getBuyerShowCardParent().getViewTreeObserver().removeOnPreDrawListener(this);
                NineImageView imgView = (NineImageView) cardView.getBuyerShowCardParent().findViewById(R.id.nineImages);
                if (imgView != null) {
                    imgView.setImagesData(images, this, getEventBus());
                }
            }
        } catch (Throwable t) {
        }
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        UTLog.viewExpose("Offerdetail_buyersshowentry_show");
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }

    @Override
    public void onDestory() {
        try{
            // Undoes what the success callback registered; the bus is checked first because
            // registration happens only when a card was added.
            if(cardView.getBuyerShowCardParent() != null){
                cardView.getBuyerShowCardParent().getViewTreeObserver().removeOnPreDrawListener(this);
                cardView.getBuyerShowCardParent().removeOnAttachStateChangeListener(OfferDetailCardVM.this);
            }
            if(getEventBus().isRegistered(this)){
                getEventBus().unregister(this);
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NineImageItemClickEvent event) {
        UTLog.pageButtonClick("Offerdetail_buyersshowentry_click");
        long showId = 0;
        List<String> imgs = event.getTargetImageUrls();
        // The position must index into the event's URL list; otherwise showId stays 0 and the list
        // opens without a target show.
        if(event.position >= 0 && imgs != null && imgs.size() > event.position){
            String img = imgs.get(event.position);
            if(!TextUtils.isEmpty(img) && getModel() != null && getModel().getData() != null
                    && getModel().getData().getData() != null && getModel().getData().getData().buyerShowList != null){
                // find the show that contains the clicked image
                for(BuyerShowListItemData item :getModel().getData().getData().buyerShowList){
                    if(item.images != null){
                        for(String theImage : item.images){
                            if(!TextUtils.isEmpty(theImage) && theImage.equals(img)){
                                // The inner break leaves the image loop, and the showId check
                                // below then leaves the show loop, so the first show containing
                                // the URL wins. Example: position 2 of a, b, c picks c; if c
                                // belongs to show 42, the list opens at 42.
                                showId = item.showId;
                                break;
                            }
                        }
                    }

                    if(showId > 0){
                        break;
                    }
                }
            }
        }
        // Called even when no show matched, so a grid click always tries to open the list.
        launchList(showId);
    }

    @Override
    public void onClick(View v) {
        UTLog.pageButtonClick("Offerdetail_buyersshowentry_click");
        launchList(0);
    }

    /**
     * Launches only when the host, its detail model and the loaded response all exist; 0 is the
     * showId both click paths pass when no show is chosen.
     */
    public void launchList(long showId){
        if (cardView != null && cardView.getBuyerShowListDetailModel() != null
                && getModel().getData() != null && getModel().getData().getData() != null) {
            BuyerShowListActivity.launch(context, transferModel(cardView.getBuyerShowListDetailModel(), cardView.getLoginId()), showId);
        }
    }

    /**
     * Copies the offer fields the list screen needs; returns null when the detail model is missing
     * or the login id is empty.
     */
    private BuyerShowListOfferDetailModel transferModel(OfferDetailModel offerDetailModel, String loginId){
        BuyerShowListOfferDetailModel listOfferDetailModel = new BuyerShowListOfferDetailModel();
        if(offerDetailModel == null || TextUtils.isEmpty(loginId)){
            return null;
        }else {
            listOfferDetailModel.loginId = loginId;
            listOfferDetailModel.offerId = offerDetailModel.offerId;
            listOfferDetailModel.description = offerDetailModel.description;
            listOfferDetailModel.isDown = offerDetailModel.isDown;

            String price = "";
            // A price is built only when both bounds are present. Both are formatted and written
            // back into the offer detail model, then collapsed to one value when equal or joined
            // as min-max otherwise. Example: 10 and 10 give one formatted price, while 10 and 20
            // give the two formatted values joined by a dash.
            if(!TextUtils.isEmpty(offerDetailModel.wwMinPrice) && !TextUtils.isEmpty(offerDetailModel.wwMaxPrice)){
                offerDetailModel.wwMinPrice = formatPrice(offerDetailModel.wwMinPrice);
                offerDetailModel.wwMaxPrice = formatPrice(offerDetailModel.wwMaxPrice);
                if(offerDetailModel.wwMinPrice.equals(offerDetailModel.wwMaxPrice)){
                    price = offerDetailModel.wwMinPrice;
                }else {
                    price = offerDetailModel.wwMinPrice + "-" + offerDetailModel.wwMaxPrice;
                }
            }
            listOfferDetailModel.feedId = offerDetailModel.feedId;
            listOfferDetailModel.feedType = offerDetailModel.feedType;
            listOfferDetailModel.price = price;
            listOfferDetailModel.image = offerDetailModel.wwOfferImg;
            listOfferDetailModel.isForward = offerDetailModel.isForward;

            listOfferDetailModel.isForward = offerDetailModel.isForward;

            if(getModel().getData() != null && getModel().getData().getData() != null){
                listOfferDetailModel.hasOpenedBuyerShow = getModel().hasOpenBuyerShow();
            }


            // 成交量
            String offerVolume = "";
            // A selledCount of -1 yields an empty volume string; any other value, including 0, is
            // shown as is.
            if(offerDetailModel.selledCount != -1){
                offerVolume = "" + offerDetailModel.selledCount;
            }
            listOfferDetailModel.offerVolume = offerVolume;

            List<String> finalImageList = null;
            // The main image list is passed only for offer types 1 and 2; other types get null.
            if(offerDetailModel.offerType == 2 || offerDetailModel.offerType == 1){
                finalImageList = offerDetailModel.mainImageList;
            }
            listOfferDetailModel.finalImageList = finalImageList;

            listOfferDetailModel.submitEnable = offerDetailModel.submitEnable.get();

            return listOfferDetailModel;
        }
    }

    /**
     * Formats through PriceUtil.fnum; an empty string, or one that does not parse as a double, is
     * returned unchanged.
     */
    private static String formatPrice(String priceStr) {
        if (!TextUtils.isEmpty(priceStr)) {
            try {
                priceStr = PriceUtil.fnum.format(Double.parseDouble(priceStr));
            } catch (Throwable e) {
            }
        }
        return priceStr;
    }
}
