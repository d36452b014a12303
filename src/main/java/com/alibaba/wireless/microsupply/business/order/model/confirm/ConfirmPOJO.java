/*
 * Gathers the orders shown on the confirm screen and drives the state for the whole screen: the
 * bound order list, the final total price and the red envelope section. It is built from the
 * manifest, grouped by receiver and then by supplier, or from an OrderPOJO with one ConfirmItem
 * per order item. buildUIList registers the red envelope checkbox observer and fills list, and
 * modify needs list to be filled. ConfirmItems report contract changes through
 * onTradePromisesChange, and both the checkbox observer and modify recompute finalPrice through
 * notifyFinal.
 */
package com.alibaba.wireless.microsupply.business.order.model.confirm;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.alibaba.wireless.microsupply.business.manifest.model.ManifestOfferItem;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestReceiverItem;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestUIModel;
import com.alibaba.wireless.microsupply.business.order.model.order.OrderItem;
import com.alibaba.wireless.microsupply.business.order.model.order.OrderPOJO;
import com.alibaba.wireless.microsupply.business.order.mtop.makeorder.OrderReceiverInfo;
import com.alibaba.wireless.microsupply.helper.price.RedEnvelopeModel;
import com.alibaba.wireless.microsupply.helper.price.ShopDiscounts;
import com.alibaba.wireless.microsupply.helper.price.ShopPrice;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.observable.LinkObserver;
import com.alibaba.wireless.mvvm.observable.Observable;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmPOJO implements Parcelable {
    public static final Parcelable.Creator<ConfirmPOJO> CREATOR = new Creator<ConfirmPOJO>() {
        @Override
        public ConfirmPOJO createFromParcel(Parcel parcel) {
            return new ConfirmPOJO(parcel);
        }

        @Override
        public ConfirmPOJO[] newArray(int i) {
            return new ConfirmPOJO[i];
        }
    };
    public List<ConfirmItem> items = new ArrayList<ConfirmItem>();
    public OBListField list = new OBListField();

    public OBField<CharSequence> finalPrice = new OBField<CharSequence>();

    /**
     * Not set anywhere in this class.
     */
    public OBField<Boolean> showRedEnvelop = new OBField<Boolean>();
    public OBField<Boolean> showUseRedEnvelopSwitch = new OBField<Boolean>();
    public OBField<CharSequence> redEnvelopTitle = new OBField<CharSequence>();
    public OBField<String> redEnvelopTitleColor = new OBField<String>();
    public OBField<CharSequence> redEnvelopDesc = new OBField<CharSequence>();
    public OBField<String> redEnvelopDescColor = new OBField<String>();
    public OBField<Boolean> checkUseRedEnvelop = new OBField<Boolean>(false);   // 是否勾选使用红包
    public double redEnvelopTotalBalance;
    public RedEnvelopeModel redEnvelopeModel;

    public ConfirmPOJO() {

    }

    /**
     * Only items travel through the parcel, so the OB fields, the red envelope model and the
     * balance start at their defaults in the copy.
     */
    protected ConfirmPOJO(Parcel in) {
        items = in.createTypedArrayList(ConfirmItem.CREATOR);
    }

    /**
     * Only selected receivers and selected offers are kept. Offers are grouped by supplier loginId
     * within each receiver, and the map is cleared per receiver. For example, receiver A with
     * offers from s1, s2 and s1, plus receiver B with s1, yields three orders: A/s1 with two
     * offers (index 1), A/s2 (index 2) and B/s1 (index 3).
     */
    public ConfirmPOJO(ManifestUIModel model) {
        Map<String, ConfirmItem> map = new HashMap<String, ConfirmItem>();
        for (ManifestReceiverItem receiverItem : model.data) {
            if (!receiverItem.select) continue;
            for (ManifestOfferItem offerItem : receiverItem.data) {
                if (!offerItem.select) continue;
                ConfirmItem item = map.get(offerItem.loginId);
                if (item == null) {
                    ConfirmItem temp = new ConfirmItem(receiverItem, offerItem);
                    temp.index = items.size() + 1;
                    items.add(temp);
                    map.put(offerItem.loginId, temp);
                } else {
                    item.add(offerItem);
                }
            }
            //按收货人拆分订单
            map.clear();
        }
    }

    public ConfirmPOJO(OrderPOJO pojo) {
        for (OrderItem orderItem : pojo.orderItems) {
            ConfirmItem item = new ConfirmItem(pojo, orderItem);
            item.index = items.size() + 1;
            items.add(item);
        }
    }

    /**
     * The red envelope state is set up first, so the initial notifyFinal runs after the model is
     * chosen; that first total always leaves out the red envelope.
     */
    public void buildUIList() {
        buildRedEnvelop();
        List temp = new ArrayList<>();
        for (ConfirmItem item : items) {
            item.buildUIList();
            temp.add(POJOBuilder.build(item));
        }
        list.set(temp);
        notifyFinal(false);
    }

    private void buildRedEnvelop() {
        // Double binding lets the on-screen switch write its value back into this field, which
        // then triggers the observer below.
        checkUseRedEnvelop.setDoubbleBinding(true);
        checkUseRedEnvelop.addLinkObserver(new LinkObserver() {
            @Override
            public void update(Observable observable, Object o) {

                // When the box is checked but there is no red envelope model, only the description
                // changes; the title and the total stay as they were.
                if (checkUseRedEnvelop.get()) {
                    redEnvelopDesc.set("查看红包明细");
                    redEnvelopDescColor.set("#D3AA7D");
                    if (redEnvelopeModel != null) {
                        redEnvelopTitle.set(getUseRedEnvelopText());
                        notifyFinal(true);
                    }
                } else {
                    redEnvelopDesc.set("未使用");
                    redEnvelopDescColor.set("#B9BDC7");
                    redEnvelopTitle.set("红包余额 ¥" + redEnvelopTotalBalance);
                    notifyFinal(false);
                }

            }
        });
        // With several orders, the method returns before a model is picked, so redEnvelopeModel
        // stays null and notifyFinal never subtracts an envelope amount.
        if (items.size() > 1) {
            redEnvelopDesc.set("暂不支持同时下多笔订单时使用");
            redEnvelopTitleColor.set("#999999");
            return;
        }
        if (items.size() > 0) {
            redEnvelopeModel = items.get(0).redEnvelopeModel;
        }

    }

    private CharSequence getUseRedEnvelopText() {
        SpannableString ss = new SpannableString("红包已抵扣 ¥" + redEnvelopeModel.totalUsageAmountFormatStr);
        // The colour span covers everything from the currency sign to the end, so only the amount
        // is coloured.
        int num = ss.toString().indexOf("¥");
        int len = ss.toString().length();
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#D3AA7D")), num, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * This acts only when there is exactly one order and a non-null promise. A contract id of 21
     * enables the switch and checks it when a model exists; any other id hides the switch and
     * unchecks it.
     */
    public void onTradePromisesChange(ConfirmItem item, TradePromises promises) {
        if (items != null && items.size() == 1 && promises != null) {
            // 交易方式为支付宝担保交易时可使用红包
            if (promises.tradeContractId == 21) {
                redEnvelopTitle.set("红包余额 ¥" + redEnvelopTotalBalance);
                redEnvelopTitleColor.set("#424242");
                redEnvelopDesc.set("未使用");
                showUseRedEnvelopSwitch.set(true);
                if (redEnvelopeModel != null) {
                    checkUseRedEnvelop.set(true);
                }
            } else {
                redEnvelopTitle.set("红包余额 ¥" + redEnvelopTotalBalance);
                redEnvelopTitleColor.set("#999999");
                showUseRedEnvelopSwitch.set(false);
                checkUseRedEnvelop.set(false);
                redEnvelopDesc.set("仅支持支付宝担保交易时使用");
            }
        }
    }

    /**
     * The price of every order is passed to ShopPrice together. The red envelope amount is
     * subtracted only when the caller asks for it and a model exists.
     */
    private void notifyFinal(boolean useRedEnvelop) {
        List<ShopPrice> prices = new ArrayList<ShopPrice>();
        for (ConfirmItem item : items) {
            prices.add(item.price);
        }
        if (useRedEnvelop && redEnvelopeModel != null) {
            finalPrice.set(ShopPrice.getTotalPriceStringWithRedEnvelop(
                    prices, true, Color.parseColor("#FF2A5D"), redEnvelopeModel.totalUsageAmount));
        } else {
            finalPrice.set(ShopPrice.getTotalPriceString(prices, true, Color.parseColor("#FF2A5D")));
        }
    }

    /**
     * Builds one request entry per order, each carrying the current checkbox state.
     */
    public List<OrderReceiverInfo> orderList() {
        List<OrderReceiverInfo> result = new ArrayList<OrderReceiverInfo>();
        for (ConfirmItem item : items) {
            result.add(new OrderReceiverInfo(item, checkUseRedEnvelop.get()));
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(items);
    }

    /**
     * index refers to a position in the bound list. An out-of-range index returns early, and an
     * order with no price is skipped. Otherwise the chosen shop discount is stored, item.modify
     * refreshes that order's bound view, and the total is recomputed using the current red
     * envelope choice.
     */
    public void modify(int index, ShopDiscounts selected) {
        if (list == null || list.get() == null || list.get().size() <= index) return;
        ViewModelPOJO item = (ViewModelPOJO) list.get().get(index);
        ConfirmItem orderItem = (ConfirmItem) item.getPojo();
        if (orderItem.price != null) {
            orderItem.price.selectedShopDiscount = selected;
            item.modify();
            notifyFinal(checkUseRedEnvelop.get());
        }
    }

    public ConfirmItem getItem(int index) {
        // An index at or beyond the size returns null instead of throwing.
        if(index>=items.size())return null;
        return items.get(index);
    }
}
