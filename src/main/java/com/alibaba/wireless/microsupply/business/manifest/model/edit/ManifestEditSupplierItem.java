/*
 * Groups one supplier's offers for a receiver, with a ShopPrice for this supplier and an
 * observable list of built item POJOs for display. There are two ways to build it: from a
 * ManifestOfferItem with a known carriage, or from a SkuOfferModel selection, where build merges
 * offers by offer id. setCarriage writes discount prices into every sku, updates this supplier's
 * price and asks the parent to recompute the totals. validPrice collects the valid prices, verity
 * checks the group before submitting, and remove drops an offer and removes the whole supplier
 * from the parent once it is empty.
 */
package com.alibaba.wireless.microsupply.business.manifest.model.edit;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.LongSparseArray;

import com.alibaba.wireless.microsupply.business.manifest.model.ManifestOfferItem;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestSkuItem;
import com.alibaba.wireless.microsupply.business.sku.model.SkuOfferModel;
import com.alibaba.wireless.microsupply.helper.carriage.Carriage;
import com.alibaba.wireless.microsupply.helper.price.OfferDiscounts;
import com.alibaba.wireless.microsupply.helper.price.Price;
import com.alibaba.wireless.microsupply.helper.price.ShopPrice;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量开单/购物车内容数据
 */
public class ManifestEditSupplierItem implements Parcelable {
    public String supplierName;
    public String loginId;
    public List<ManifestEditOfferItem> data = new ArrayList<>();
    public ShopPrice price;
    public OBField<String> supplier = new OBField<>();
    public OBListField skuList = new OBListField();
    public int index;
    public ManifestEditPOJO parent;

    /**
     * This path leaves parent unset and skuList empty; setParent and buildUI must follow before
     * the group is shown or priced.
     */
    public ManifestEditSupplierItem(double carriage, ManifestOfferItem item, int index) {
        supplierName = item.supplierName;
        loginId = item.loginId;
        this.index = index;
        price = new ShopPrice(carriage);
        addOffer(item);
    }

    /**
     * The field order must match writeToParcel exactly. parent and the observable fields are not
     * restored.
     */
    protected ManifestEditSupplierItem(Parcel in) {
        index = in.readInt();
        price = in.readParcelable(ShopPrice.class.getClassLoader());
        supplierName = in.readString();
        loginId = in.readString();
        data = in.createTypedArrayList(ManifestEditOfferItem.CREATOR);
    }

    public static final Creator<ManifestEditSupplierItem> CREATOR = new Creator<ManifestEditSupplierItem>() {
        @Override
        public ManifestEditSupplierItem createFromParcel(Parcel in) {
            return new ManifestEditSupplierItem(in);
        }

        @Override
        public ManifestEditSupplierItem[] newArray(int size) {
            return new ManifestEditSupplierItem[size];
        }
    };

    /**
     * skuList starts with an empty list so that build can append the first offer's POJO to it.
     */
    public ManifestEditSupplierItem(ManifestEditPOJO manifest, SkuOfferModel offer, int index) {
        parent = manifest;
        this.index = index;
        List items = new ArrayList();
        skuList.set(items);
        price = new ShopPrice();
        build(offer);
    }

    public void setParent(ManifestEditPOJO parent) {
        this.parent = parent;
    }

    public void addOffer(ManifestOfferItem offer) {
        ManifestEditOfferItem item = new ManifestEditOfferItem(this, offer, data.size());
        data.add(item);
    }

    /**
     * Points each offer back at this supplier, which a parceled copy needs, and replaces skuList
     * with freshly built POJOs in data order.
     */
    public void buildUI() {
        supplier.set(supplierName);
        List temp = new ArrayList();
        for (ManifestEditOfferItem item : data) {
            item.parent = this;
            item.buildUI();
            temp.add(POJOBuilder.build(item));
        }
        skuList.set(temp);
    }

    /**
     * The supplier name and login id are overwritten on every call. An offer id already in data is
     * merged into that item and the method returns with no new row. Otherwise a new item is
     * appended with index data.size(), both to data and to skuList.
     */
    public void build(SkuOfferModel offer) {
        supplier.set(offer.supplierName);
        supplierName = offer.supplierName;
        loginId = offer.supplierLoginId;
        for (ManifestEditOfferItem item : data) {
            if (offer.getOfferId() == item.offerId) {
                item.merge(offer);
                return;
            }
        }
        ManifestEditOfferItem item = new ManifestEditOfferItem(this, offer, data.size());
        data.add(item);
        skuList.add(POJOBuilder.build(item));
    }

    public void setCarriage(Carriage carriage) {
        // A null carriage leaves every price and total as it is.
        if (carriage != null) {
            LongSparseArray<OfferDiscounts> array = carriage.getDiscountOffer();
            if (array != null) {
                for (ManifestEditOfferItem item : data) {
                    for (ManifestSkuItem sku : item.data) {
                        OfferDiscounts discountOfferSku = null;
                        // A sku with id 0 is looked up by its offer's id. Any other sku is looked
                        // up by its own skuId.
                        if (sku.skuId == 0) {
                            discountOfferSku = array.get(item.offerId);
                        } else {
                            discountOfferSku = array.get(sku.skuId);
                        }
                        // A discount that is missing, or that belongs to a different offer, clears
                        // the sku's price instead of applying it.
                        if (discountOfferSku == null || item.offerId != discountOfferSku.offerId) {
                            sku.modifyPrice(null);// 去掉价格
                        } else {
                            sku.modifyPrice(discountOfferSku);// 填入价格
                        }
                    }
                }
            }
            // 当前供应商总金额
            price.setCarriage(carriage);
            // 所有的总金额
            parent.setPrice();
        }
    }

    /**
     * Replaces the sku price list with the valid prices of all offers and returns the shared price
     * object itself, not a copy.
     */
    public ShopPrice validPrice() {
        List<Price> tempData = new ArrayList<>();
        for (ManifestEditOfferItem item : data) {
            tempData.addAll(item.validPrice());
        }
        price.setSkuPrice(tempData);
        return price;
    }

    /**
     * Stops at the first offer that fails. A non-zero status shows the invalid-goods toast here.
     */
    public boolean verity() {
        for (ManifestEditOfferItem item : data) {
            if (item.status != 0) {
                ToastUtil.showToast("存在无效商品，请修改后提交");
                return false;
            }
            if (!item.verity()) {
                return false;
            }
        }
        return true;
    }

    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        return R.layout.manifest_edit_item;
    }

    /**
     * sku is a position in data. Later offers are renumbered, so removing position 1 from three
     * offers leaves indexes 0 and 1. When the last offer goes, the supplier asks the parent to
     * remove its own index.
     */
    public void remove(int sku) {
        if (sku < data.size()) {
            data.remove(sku);
        }
        skuList.remove(sku);
        if (data.size() == 0) {
            parent.remove(index);
        } else {
            for (int i = 0; i < data.size(); i++) {
                ManifestEditOfferItem item = data.get(i);
                item.index = i;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeParcelable(price, flags);
        dest.writeString(supplierName);
        dest.writeString(loginId);
        dest.writeTypedList(data);
    }
}
