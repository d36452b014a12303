/*
 * Holds the forward feed together with the user's current selection of offers. build turns a
 * response page into ViewModelPOJO<MyForwardOffer> wrappers, replaces or extends list, and
 * requests benefit tags for offers that are neither deleted nor down. The selection is kept twice:
 * selectOffers maps each offer id to the SKU models chosen for it, in insertion order, and
 * selectOfferlist holds one thumbnail per id in the same order, so an index into the thumbnails
 * also locates the map entry. Selecting or clearing an offer toggles its tag in list through
 * setSelected, and selectOfferHintVisible is shown only while nothing is selected.
 */
package com.alibaba.wireless.microsupply.feed.home.model;

import android.view.View;

import com.alibaba.wireless.microsupply.business.sku.model.SkuOfferModel;
import com.alibaba.wireless.microsupply.feed.home.mtop.ForwardResponseData;
import com.alibaba.wireless.microsupply.supplier.detail.helper.AsyncTagHelper;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.supplier.detail.helper.TagResponse;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

public class MyFordwardList {
    public OBListField list;
    public OBListField selectOfferlist;

    /**
     * Insertion order keeps the entry order the same as the thumbnail order in selectOfferlist.
     */
    public LinkedHashMap<Long, List<SkuOfferModel>> selectOffers;

    public OBField<Integer> selectOfferHintVisible = new OBField<>(View.VISIBLE);

    public MyFordwardList() {
        list = new OBListField();
        selectOfferlist = new OBListField();
        selectOffers = new LinkedHashMap<>();

    }

    @UIField(bindKey = "headVisible")
    public Integer headVisible = View.GONE;


    public void build(ForwardResponseData forwardResponseData, int commonUse, long offset) {


        List<ViewModelPOJO> viewModelPOJOS = new ArrayList<>();
        int begin = 0;
        // A nonzero cursor skips the entries already in list, as in MyFollowUIModel.build.
        if (offset != 0) {
            begin = list.get().size();
        }


        // A null response or list adds nothing, and with a zero cursor the list is then cleared.
        if (forwardResponseData != null && forwardResponseData.forwardList != null) {
            for (int i = begin; i < forwardResponseData.forwardList.size(); i++) {
                MyForwardOffer offer = forwardResponseData.forwardList.get(i);
                offer.buildUI();
                ViewModelPOJO<MyForwardOffer> viewModelPOJO = POJOBuilder.build(offer);
                viewModelPOJOS.add(viewModelPOJO);
            }
        }

        if (offset == 0) {
            list.set(viewModelPOJOS);
        } else {
            list.addAll(viewModelPOJOS);
        }


        getOffersTag(viewModelPOJOS);


    }

    /**
     * A repeated offerId adds its SKU model to the existing group without a new thumbnail. For
     * example, selecting A, then B, then A again gives selectOffers {A: two models, B: one} and
     * thumbnails [A, B].
     */
    public void addSelectOffer(SkuOfferModel offerModel) {
        if (offerModel != null) {
            long offerId = offerModel.getOfferId();

            // Marks the offer's tag visible and takes its main image for the thumbnail; the image
            // is "" when the offer is not in list.
            String mainImg = setSelected(offerId, true);

            // Created on first use so the add below has a list to go into.
            if (selectOfferlist.get() == null) {
                selectOfferlist.set(new ArrayList());
            }

            if (!selectOffers.containsKey(offerId)) {
                SelectOfferItem selectOfferItem = new SelectOfferItem(mainImg);
                selectOfferlist.add(POJOBuilder.build(selectOfferItem));

                List<SkuOfferModel> sameOfferId = new ArrayList<>();
                sameOfferId.add(offerModel);
                selectOffers.put(offerId, sameOfferId);
            } else {
                List<SkuOfferModel> sameOfferId = selectOffers.get(offerId);
                sameOfferId.add(offerModel);
            }
        }

        if (selectOffers.size() > 0) {
            selectOfferHintVisible.set(View.GONE);
        }
    }

    /**
     * selectIndex is a thumbnail position; out-of-range values change nothing, but the hint check
     * below still runs.
     */
    public void removeSelectOffer(int selectIndex) {
        if (selectIndex >= 0 && selectIndex < selectOffers.size()) {
            // Removing the same position from both the map and the thumbnail list keeps the two
            // aligned.
            long offerId = getSelectedOfferIdAt(selectIndex);
            selectOffers.remove(offerId);
            selectOfferlist.remove(selectIndex);
            setSelected(offerId, false);
        }

        if (selectOffers.size() == 0) {
            selectOfferHintVisible.set(View.VISIBLE);
        }
    }

    /**
     * Walks the entries in insertion order and returns 0 when pos is past the end, which the range
     * check in removeSelectOffer prevents.
     */
    private long getSelectedOfferIdAt(int pos) {
        int i = 0;
        Set<Entry<Long, List<SkuOfferModel>>> set = selectOffers.entrySet();
        Iterator<Entry<Long, List<SkuOfferModel>>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Entry<Long, List<SkuOfferModel>> entry = iterator.next();
            if (i == pos) {
                return entry.getKey();
            }
            ++i;
        }
        return 0;
    }

    /**
     * Flattens the selection group by group in selection order; the earlier example gives both A
     * models, then B's.
     */
    public List<SkuOfferModel> getAllSkuModels() {
        List<SkuOfferModel> models = new ArrayList<>();
        Collection<List<SkuOfferModel>> lists = selectOffers.values();
        for (List<SkuOfferModel> list : lists) {
            models.addAll(list);
        }
        return models;
    }

    /**
     * Changes only the first item in list with this offerId.
     */
    private String setSelected(long offerId, boolean selected) {
        List<ViewModelPOJO<MyForwardOffer>> viewModelPOJOS = list.get();
        for (ViewModelPOJO<MyForwardOffer> viewModelPOJO : viewModelPOJOS) {
            MyForwardOffer offer = viewModelPOJO.getPojo();
            if (offer != null && offer.offerId == offerId) {
                if (selected) {
                    offer.selectTagVisible.set(View.VISIBLE);
                } else {
                    offer.selectTagVisible.set(View.GONE);
                }
                return offer.mainImg.get();
            }
        }
        return "";
    }

    private void getOffersTag(List<ViewModelPOJO> viewModelPOJOList) {
        List<Long> offerIds = new ArrayList<>();
        for (ViewModelPOJO<MyForwardOffer> listViewModelPOJO : viewModelPOJOList) {
            MyForwardOffer offer = listViewModelPOJO.getPojo();
            // Only offers with isDelete and isDown both 0 are sent for tags.
            if (offer.isDelete == 0
                    && offer.isDown == 0) {
                offerIds.add(offer.offerId);
            }
        }

        AsyncTagHelper.asyncSetTag(offerIds, new AsyncTagHelper.TagCallBack() {
            @Override
            public void success(TagResponse tagResponse) {
                modify(tagResponse);
            }

            @Override
            public void fail() {

            }
        });
    }

    /**
     * Each returned benefit goes to every item in list with that offerId, and the wrapper then
     * refreshes; failures and empty data are ignored.
     */
    private void modify(TagResponse tagResponse) {
        if (list == null
                || tagResponse == null
                || tagResponse.getData() == null
                || tagResponse.getData().size() == 0) {
            return;
        }

        List<ViewModelPOJO<MyForwardOffer>> viewModelPOJOS = list.get();
        for (ViewModelPOJO<MyForwardOffer> viewModelPOJO : viewModelPOJOS) {
            MyForwardOffer offer = viewModelPOJO.getPojo();
            SingleOfferBenefit singleOfferBenefit = tagResponse.getData().get(offer.offerId);
            if (singleOfferBenefit != null) {
                offer.singleOfferBenefit = singleOfferBenefit;
                viewModelPOJO.modify();
            }
        }
    }


}
