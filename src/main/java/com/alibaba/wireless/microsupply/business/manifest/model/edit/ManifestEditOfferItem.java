/*
 * Holds one offer in the manifest editing screen with its selected SKU rows, built either from a
 * saved manifest offer or from a SKU selection model. Plain fields (mName, mHeadPath, status,
 * data) carry the values, and buildUI and buildUIList copy them into the observable fields and
 * skuList that the layout binds. Quantity edits reported by SKU rows flow up through
 * parent.parent.calCarriage. Removing the last row removes the offer from its supplier.
 */
package com.alibaba.wireless.microsupply.business.manifest.model.edit;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.business.manifest.model.ManifestOfferItem;
import com.alibaba.wireless.microsupply.business.manifest.model.ManifestSkuItem;
import com.alibaba.wireless.microsupply.business.sku.model.SkuBOInfoMap;
import com.alibaba.wireless.microsupply.business.sku.model.SkuBOModel;
import com.alibaba.wireless.microsupply.business.sku.model.SkuOfferModel;
import com.alibaba.wireless.microsupply.helper.price.Price;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.microsupply.util.TagUtil;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManifestEditOfferItem implements Parcelable, ManifestSkuItem.SkuEditCallBack {

    public int index;

    public int parentIndex;

    public long offerId;

    public OBField<String> headPath = new OBField<>();
    public OBField<CharSequence> name = new OBField<>();
    public OBField<CharSequence> crossPromotionTitle = new OBField<>();
    public OBField<Integer> crossPromotionVisible = new OBField<>();
    public String mName;
    public String mHeadPath;
    /**
     * Holds View.VISIBLE or View.GONE; both non-parcel constructors assign it, and writeToParcel
     * unboxes it.
     */
    private Integer mcrossPromotionVisible;
    private String mCrossPromotionTitle;
    public int status;

    /**
     * Bound list of built SKU row objects, filled in the same order as data, so removal by index
     * hits the same SKU in both.
     */
    OBListField skuList = new OBListField();

    public List<ManifestSkuItem> data = new ArrayList<>();

    public ManifestEditSupplierItem parent;
    public boolean isFreeFreight;
    public long freightId;

    public List<Price> price = new ArrayList<>();

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value. parent and price are not parcelled, so parent stays null
     * here until assigned.
     */
    protected ManifestEditOfferItem(Parcel in) {
        index = in.readInt();
        parentIndex = in.readInt();
        offerId = in.readLong();
        isFreeFreight = in.readByte() != 0;
        freightId = in.readLong();
        mName = in.readString();
        mHeadPath = in.readString();
        status = in.readInt();
        data = in.createTypedArrayList(ManifestSkuItem.CREATOR);
        mCrossPromotionTitle = in.readString();
        mcrossPromotionVisible = in.readInt();
    }

    public ManifestEditOfferItem(ManifestEditSupplierItem p, ManifestOfferItem mitem, int index) {
        this.index = index;
        this.parentIndex = p.index;
        this.parent = p;
        this.offerId = mitem.offerId;
        this.mName = mitem.offerName;
        this.mHeadPath = mitem.headPath;
        this.data = mitem.editData;
        this.isFreeFreight = mitem.isFreeFreight;
        this.freightId = mitem.freightId;
        this.status = mitem.status;
        // A null or empty title hides the promotion row and leaves mCrossPromotionTitle null.
        if(!TextUtils.isEmpty(mitem.crossPromotionTitle)){
            mcrossPromotionVisible = View.VISIBLE;
            mCrossPromotionTitle = mitem.crossPromotionTitle;
        }else {
            mcrossPromotionVisible = View.GONE;
        }
    }

    public ManifestEditOfferItem(ManifestEditSupplierItem p, SkuOfferModel item, int index) {
        this.index = index;
        this.parentIndex = p.index;
        this.parent = p;
        offerId = item.getOfferId();
        mName = item.getSubject();
        mHeadPath = item.getOfferImg();
        // A freshly picked offer gets status 0, so its rows are built and its name carries no tag.
        status = 0;
        isFreeFreight = item.getOrderParamModel().isFreeFreight;
        freightId = item.getOrderParamModel().freightId;
        buildUIList(item);
    }

    public CharSequence realName() {
        // A non-zero status marks the offer as no longer valid, and the name then gets a disable
        // tag in front from TagUtil.
        if (status == 0) {
            return mName;
        } else {
            return TagUtil.getDisableTagInFront("已失效", mName, 12, 14);
        }
    }

    /**
     * Items from the ManifestOfferItem or Parcel constructors hold only plain values, so this call
     * fills their observable fields and rows.
     */
    public void buildUI() {
        name.set(realName());
        headPath.set(mHeadPath);
        crossPromotionVisible.set(mcrossPromotionVisible);
        crossPromotionTitle.set(mCrossPromotionTitle);
        buildUIList();
    }

    private void buildUIList() {
        List list = new ArrayList<>();
        // Only offers with status 0 show SKU rows; for any other status skuList is set empty while
        // data keeps its items.
        if (status == 0) {
            for (ManifestSkuItem item : data) {
                // Points each row back at this offer before the row builds its own UI.
                item.parent = this;
                item.buildUI();
                list.add(POJOBuilder.build(item));
            }
        }
        skuList.set(list);
    }

    public void buildUIList(SkuOfferModel item) {
        name.set(realName());
        // With no cross promotion, the title observable is left untouched and only the visibility
        // is set to GONE.
        if(item.crossPromotion!=null){
            mcrossPromotionVisible = View.VISIBLE;
            mCrossPromotionTitle = item.crossPromotion.title;
            crossPromotionTitle.set(mCrossPromotionTitle);
        }else {
            mcrossPromotionVisible = View.GONE;
        }
        crossPromotionVisible.set(mcrossPromotionVisible);
        headPath.set(mHeadPath);
        List list = new ArrayList<>();
        // Rebuilds from scratch: earlier rows are dropped and indices restart at 0, counting only
        // SKUs with selectCount above zero. For example, selections of 2, 0 and 1 give rows with
        // indices 0 and 1.
        data.clear();
        int index = 0;
        if (item.getSkuBOModels() != null) {
            for (SkuBOModel bo : item.getSkuBOModels()) {
                if (bo.getSkuItems() == null) {
                    continue;
                }
                for (SkuBOInfoMap mo : bo.getSkuItems()) {
                    if (mo.getSkuInfo().getSelectCount() > 0) {
                        ManifestSkuItem skuItem = new ManifestSkuItem(this, index, bo, mo, item.getOfferUnit());
                        data.add(skuItem);
                        index++;
                        list.add(POJOBuilder.build(skuItem));
                    }
                }
            }
        }
        skuList.set(list);
    }

    public void merge(SkuOfferModel item) {
        // Maps skuId to its existing row so a SKU picked again updates that row instead of adding
        // a duplicate; rows whose SKU is no longer selected are kept unchanged.
        Map<Long, ManifestSkuItem> hash = new HashMap<>();
        for (ManifestSkuItem mitem : data) {
            hash.put(mitem.skuId, mitem);
        }

        if (item.getSkuBOModels() != null) {
            for (SkuBOModel bo : item.getSkuBOModels()) {
                if (bo.getSkuItems() == null) {
                    continue;
                }
                for (SkuBOInfoMap mo : bo.getSkuItems()) {
                    if (mo.getSkuInfo().getSelectCount() > 0) {
                        ManifestSkuItem skuItem = hash.get(mo.getSkuInfo().getSkuId());

                        if (skuItem != null) {
                            skuItem.merge(bo, mo, item.getOfferUnit());
                        } else {
                            // A new SKU gets index data.size(), which keeps the 0..n-1 numbering
                            // that remove(int) maintains.
                            skuItem = new ManifestSkuItem(this, data.size(), bo, mo, item.getOfferUnit());
                            data.add(skuItem);
                            skuList.add(POJOBuilder.build(skuItem));
                        }
                    }
                }
            }
        }
        hash.clear();
    }

    public List<Price> validPrice() {
        List<Price> list = new ArrayList<>();
        // An invalid offer contributes no prices; a valid one adds each row's non-null skuPrice.
        if (status != 0) {
            return list;
        }
        for (ManifestSkuItem item : data) {
            if (item.skuPrice() != null) {
                list.add(item.skuPrice());
            }
        }
        return list;
    }

    public HashMap<Long, Long> selectedSku() {
        // Maps skuId to selected quantity; if two rows share a skuId, the later row's count wins.
        HashMap<Long, Long> map = new HashMap<>();
        for (ManifestSkuItem item : data) {
            map.put(item.skuId, item.selectCount);
        }
        return map;
    }

    public void remove() {
        parent.remove(index);
    }

    public boolean verity() {
        // Stops at the first failing row and shows one toast. An invalid row is reported before
        // stock is checked; for example, selectCount 5 with stockCount 3 fails the second check.
        for (ManifestSkuItem item : data) {
            if (!item.valid) {
                ToastUtil.showToast("存在无效商品，请修改后提交");
                return false;
            }
            if (item.selectCount > item.stockCount) {
                ToastUtil.showToast("部分商品库存不足，请修改后提交");
                return false;
            }
        }
        return true;
    }


    @UIField(bindKey = "offerDelete")
    public int getOfferDeleteVisible() {
        // The delete control appears only for offers whose status is non-zero.
        return status == 0 ? View.GONE : View.VISIBLE;
    }

    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        return R.layout.manifest_edit_offer_item;
    }

    @Override
    public void checkSelect() {
    }

    @Override
    public void increase(int position, long quantity) {
        // Every quantity change, whatever its position, triggers a carriage recalculation two
        // levels up with the reason "quantity".
        parent.parent.calCarriage("quantity");
    }

    @Override
    public void decrease(int position, long quantity) {
        parent.parent.calCarriage("quantity");
    }

    /**
     * Removes a row from both lists. If no rows remain, the whole offer is deleted; otherwise rows
     * are renumbered so index matches position, and removing index 1 of three rows leaves indices
     * 0 and 1. Carriage is recalculated in both cases.
     */
    @Override
    public void remove(int index) {
        skuList.remove(index);
        if (index < data.size() && index >= 0) {
            data.remove(index);
        }
        if (data.size() == 0) {
            remove();
        } else {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).index = i;
            }
        }
        parent.parent.calCarriage("quantity");
    }

    @Override
    public void set(int position, long quantity) {
        parent.parent.calCarriage("quantity");
    }

    public static final Parcelable.Creator<ManifestEditOfferItem> CREATOR = new Parcelable.Creator<ManifestEditOfferItem>() {
        @Override
        public ManifestEditOfferItem createFromParcel(Parcel source) {
            return new ManifestEditOfferItem(source);
        }

        @Override
        public ManifestEditOfferItem[] newArray(int size) {
            return new ManifestEditOfferItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeInt(this.parentIndex);
        dest.writeLong(this.offerId);
        dest.writeByte(this.isFreeFreight ? (byte) 1 : (byte) 0);
        dest.writeLong(this.freightId);
        dest.writeString(this.mName);
        dest.writeString(this.mHeadPath);
        dest.writeInt(this.status);
        dest.writeTypedList(this.data);
        dest.writeString(mCrossPromotionTitle);
        dest.writeInt(mcrossPromotionVisible);
    }
}
