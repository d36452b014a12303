/*
 * Models one order on the confirm screen: the goods of one supplier sent to one receiver, with
 * their price, trade contract and promotion data. It is built either from a manifest receiver and
 * offer, with more offers appended through add, or from one OrderPOJO item. buildUIList then wraps
 * its ConfirmOrderItems and cross-promotions for binding, and the bindKey getters format text from
 * the ShopPrice. Trade contract changes go through setPayWayList and setPayWay, which report to
 * the ConfirmPOJO stored by setParent. Parcelling writes and reads the same fields in the same
 * order.
 */
package com.alibaba.wireless.microsupply.business.order.model.confirm;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.business.manifest.model.ManifestOfferItem;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestReceiverItem;
import com.alibaba.wireless.microsupply.business.order.model.order.OrderItem;
import com.alibaba.wireless.microsupply.business.order.model.order.OrderPOJO;
import com.alibaba.wireless.microsupply.business.order.mtop.recognize.RecognizeResult;
import com.alibaba.wireless.microsupply.helper.carriage.CrossOrderBundle;
import com.alibaba.wireless.microsupply.helper.carriage.CrossOrderPromotion;
import com.alibaba.wireless.microsupply.helper.price.RedEnvelopeModel;
import com.alibaba.wireless.microsupply.helper.price.ShopPrice;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class ConfirmItem implements Parcelable {
    public static final Parcelable.Creator<ConfirmItem> CREATOR = new Creator<ConfirmItem>() {
        @Override
        public ConfirmItem createFromParcel(Parcel parcel) {
            return new ConfirmItem(parcel);
        }

        @Override
        public ConfirmItem[] newArray(int i) {
            return new ConfirmItem[i];
        }
    };
    /**
     * This is a 1-based position that ConfirmPOJO assigns from its list size when it adds the
     * item, and getOrderIndex shows it.
     */
    public int index = 1;
    public String supplier;
    public String sender;
    public String loginId;
    public RecognizeResult result;
    @UIField
    public String name;
    @UIField
    public String phone;
    @UIField
    public String address;
    public ShopPrice price;
    /**
     * This holds the id of the selected trade contract; setPayWay overwrites it with the chosen
     * promise's tradeContractId.
     */
    public long inquiryId;
    public String inquiryContent;
    public OBField<String> way = new OBField<>();
    /**
     * setPayWay rebuilds this hint and appends a change-method suffix only when tradePromises
     * holds at least one entry.
     */
    public OBField<String> wayHint = new OBField<String>("查看交易合约");

    public OBField<String> customTitle = new OBField<>();
    public OBField<String> customName = new OBField<>();
    /**
     * The first-order return section stays hidden until setFirstBackVisible receives non-null
     * rights.
     */
    public OBField<Integer> firstBackVisible = new OBField<Integer>(View.GONE);
    public long startTime;
    public long endTime;
    public String customDesc;
    public String returnCouponKeys;

    /**
     * This holds the bindable wrappers of items; it stays empty until buildUIList runs, and it is
     * not parcelled.
     */
    public OBListField orderList = new OBListField();
    public OBListField crossPromotionUIList = new OBListField();
    public List<ConfirmOrderItem> items = new ArrayList<ConfirmOrderItem>();
    public List<TradePromises> tradePromises;
    /**
     * This parent is only set through setParent; while it is null, setPayWay changes nothing
     * outside this item.
     */
    public ConfirmPOJO parent;
    public RedEnvelopeModel redEnvelopeModel;
    @UIField
    public String crossPromotionTitle = "";

    public List<CrossOrderPromotion> crossOrderPromotionList;

    /**
     * The reads must follow writeToParcel's order exactly, or every later field is misread. Fields
     * that are never written, such as wayHint, the first-order return fields, parent and the OB
     * lists, keep their declared defaults here.
     */
    protected ConfirmItem(Parcel in) {
        inquiryId = in.readLong();
        inquiryContent = in.readString();
        index = in.readInt();
        supplier = in.readString();
        sender = in.readString();
        loginId = in.readString();
        result = in.readParcelable(RecognizeResult.class.getClassLoader());
        name = in.readString();
        phone = in.readString();
        address = in.readString();
        price = in.readParcelable(ShopPrice.class.getClassLoader());
        way.set(in.readString());
        items = in.createTypedArrayList(ConfirmOrderItem.CREATOR);
        tradePromises = in.createTypedArrayList(TradePromises.CREATOR);
        redEnvelopeModel = in.readParcelable(RedEnvelopeModel.class.getClassLoader());
        crossPromotionTitle = in.readString();

        crossOrderPromotionList = in.createTypedArrayList(CrossOrderPromotion.CREATOR);

    }

    public ConfirmItem(ManifestReceiverItem receiverItem, ManifestOfferItem offerItem) {
        redEnvelopeModel = offerItem.redEnvelopeModel;
        crossOrderPromotionList = offerItem.crossOrderPromotionList;
        way.set(offerItem.tradePromise.tradeContractName);
        inquiryContent = offerItem.tradePromise.tradeContractContent;
        inquiryId = offerItem.tradePromise.tradeContractId;
        supplier = offerItem.supplierName;
        loginId = offerItem.loginId;
        // When the receiver has no recognised result, name, phone, address, sender and result all
        // stay null.
        if (receiverItem.result != null) {
            name = receiverItem.result.personalName;
            phone = receiverItem.result.mobileNO;
            address = receiverItem.result.getAddress();
            sender = receiverItem.result.senderInfo;
            result = receiverItem.result;
        }
        // The price is looked up per supplier loginId, so each supplier's order gets its own
        // ShopPrice from the receiver.
        price = receiverItem.getSelectPrice(loginId);
        // An empty or null source title keeps the declared "" default, so the bound title is never
        // null from this path.
        if (!TextUtils.isEmpty(offerItem.crossPromotionTitle)) {
            crossPromotionTitle = offerItem.crossPromotionTitle;
        }
        // The first offer goes through the same add path that ConfirmPOJO uses for later offers of
        // the same supplier.
        add(offerItem);
    }

    public ConfirmItem(OrderPOJO pojo, OrderItem orderItem) {
        redEnvelopeModel = orderItem.redEnvelopeModel;
        crossOrderPromotionList = orderItem.crossOrderPromotionList;
        way.set(pojo.inquiryMode);
        inquiryContent = pojo.inquiryContent;
        inquiryId = pojo.inquiryId;
        supplier = pojo.supplierName;
        loginId = pojo.supplierLoginId;
        price = orderItem.productPrice();
        sender = pojo.sender;

        name = orderItem.name.get();
        phone = orderItem.phone.get();
        // Spaces are stripped from the region part only, and then the detail is appended; for
        // example, "A B C" plus "No.1" becomes "ABCNo.1".
        address = orderItem.address.get().replace(" ","") + orderItem.detailedAddress.get();
        // result refers to the same object as orderItem.result, so the assignments below also
        // change the order item's copy.
        result = orderItem.result;

        result.personalName = name;
        result.mobileNO = phone;
        result.addressDetail = orderItem.detailedAddress.get();

        ConfirmOrderItem orderItem1 = new ConfirmOrderItem(pojo, orderItem);
        items.add(orderItem1);

        if (!TextUtils.isEmpty(orderItem.crossPromotionTitle)) {
            crossPromotionTitle = orderItem.crossPromotionTitle;
        }

    }

    public void add(ManifestOfferItem offerItem) {
        ConfirmOrderItem orderItem = new ConfirmOrderItem(offerItem);
        items.add(orderItem);
    }

    public void setParent(ConfirmPOJO parent) {
        this.parent = parent;
    }

    /**
     * Each order line is wrapped with POJOBuilder after it builds its own SKU list. The divider is
     * hidden on the first line only, so with three lines the visibilities are GONE, VISIBLE,
     * VISIBLE. This needs price to be non-null.
     */
    public void buildUIList() {
        List temp = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ConfirmOrderItem addResultItem = items.get(i);
            addResultItem.odDividerVisibility = i == 0 ? View.GONE : View.VISIBLE;
            addResultItem.buildUIList();
            temp.add(POJOBuilder.build(addResultItem));
        }
        orderList.set(temp);

        // When the price has no cross-promotion list, crossPromotionUIList keeps whatever it held
        // before.
        if (price.crossPromotionList != null) {
            List temp2 = new ArrayList<>();
            for (int i = 0; i < price.crossPromotionList.size(); i++) {
                temp2.add(POJOBuilder.build(price.crossPromotionList.get(i)));
            }
            crossPromotionUIList.set(temp2);
        }
    }

    @UIField(bindKey = "carriage")
    public CharSequence getCarriage() {
        return price.getCarriageString();
    }

    @UIField(bindKey = "price")
    public CharSequence getPrice() {
        return price.getProductPriceString();
    }

    @UIField(bindKey = "totalPrice")
    public CharSequence getTotalPrice() {
        return price.getTotalPriceString(true);
    }

    @UIField(bindKey = "promotionVisibility")
    public Integer getPromotionVisibility() {
        return price.hasShopPromotion() ? View.VISIBLE : View.GONE;
    }

    @UIField(bindKey = "promotionText")
    public String getPromotionText() {
        // This returns an empty string whenever hasShopPromotion is false, so selectedShopDiscount
        // is read only when it applies.
        return price.hasShopPromotion() ? price.selectedShopDiscount.text : "";
    }

    @UIField(bindKey = "orderIndex")
    public String getOrderIndex() {
        // For example, index 2 and supplier "S" give "订单2：S".
        return "订单" + index + "：" + supplier;
    }

    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        return R.layout.order_confirm_item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order mirrors the Parcel constructor; a new field has to be added at the same
     * position in both.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(inquiryId);
        parcel.writeString(inquiryContent);
        parcel.writeInt(index);
        parcel.writeString(supplier);
        parcel.writeString(sender);
        parcel.writeString(loginId);
        parcel.writeParcelable(result, i);
        parcel.writeString(name);
        parcel.writeString(phone);
        parcel.writeString(address);
        parcel.writeParcelable(price, i);
        parcel.writeString(way.get());
        parcel.writeTypedList(items);
        parcel.writeTypedList(tradePromises);
        parcel.writeParcelable(redEnvelopeModel, i);
        parcel.writeString(crossPromotionTitle);
        parcel.writeTypedList(crossOrderPromotionList);

    }

    /**
     * Null rights leave every field untouched, so the section stays in its current visibility
     * state.
     */
    public void setFirstBackVisible(FirstOrderReturnCouponRights returnrights) {
        if(returnrights!=null){
            customTitle.set(returnrights.activityTitle);
            customName.set(returnrights.activityName);
            firstBackVisible.set(View.VISIBLE);
            startTime = returnrights.startTime;
            endTime = returnrights.endTime;
            customDesc = returnrights.description;
            returnCouponKeys = returnrights.returnCouponKeys;
        }
    }

    /**
     * A null or empty list is ignored. Otherwise the list is stored before setPayWay runs, so the
     * hint gets its suffix, and the first promise becomes the default.
     */
    public void setPayWayList(List<TradePromises> promisesList) {
        if (promisesList == null || promisesList.size() == 0) return;
        this.tradePromises = promisesList;
        TradePromises promise = promisesList.get(0);
        setPayWay(promise);
    }

    /**
     * This updates the contract id and name, rebuilds the hint, and then lets the parent
     * ConfirmPOJO adjust the red envelope state for the new contract.
     */
    public void setPayWay(TradePromises promise) {
        inquiryId = promise.tradeContractId;
        way.set(promise.tradeContractName);//设置交易合约名称

        String ext = tradePromises != null && tradePromises.size() > 0 ? "/更改交易方式" : "";
        wayHint.set("查看交易合约" + ext);

        if (parent != null) {
            parent.onTradePromisesChange(this, promise);
        }
    }

}
