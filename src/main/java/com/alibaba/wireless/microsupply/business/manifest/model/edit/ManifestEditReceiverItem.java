/*
 * Holds one receiver address in a batch order, the supplier groups shipped to it, and the
 * observable fields its list row binds to. buildUI derives the shown name, the offer count and the
 * delete button's visibility from the parent manifest, so setParent (or the two-argument
 * constructor) must come first. It also adds a name observer to the parent, once per parent, so a
 * name typed while this receiver is current shows up in the row. Only receiverData and
 * manifestData go through the parcel.
 */
package com.alibaba.wireless.microsupply.business.manifest.model.edit;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.business.order.mtop.recognize.RecognizeResult;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.observable.LinkObserver;
import com.alibaba.wireless.mvvm.observable.Observable;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量开单/收货人收件地址
 */
public class ManifestEditReceiverItem implements Parcelable {

    private ManifestEditPOJO parent;
    // The parent whose name field already carries this item's observer.
    private ManifestEditPOJO observedParent;
    // Removed from the parent's name field when this item is removed.
    LinkObserver nameObserver;
    /**
     * Filled from the parcel, where it can come back null; buildUI checks for null before reading
     * the name.
     */
    public RecognizeResult receiverData = new RecognizeResult();

    // 以供应商为维度，存储收货地址对应的数据列表
    public List<ManifestEditSupplierItem> manifestData = new ArrayList<>();

    public int index;
    public OBField<String> receiverName = new OBField<>();
    public OBField<String> offerCountText = new OBField<>();

    public OBField<Integer> deleteReceiverVisibility = new OBField<>(View.GONE);

    public OBField<String> receiverItemSelected = new OBField<>();
    public OBField<String> receiverNameSelected = new OBField<>();
    public OBField<String> offerCountSelected = new OBField<>();

    public ManifestEditReceiverItem(int i) {
        index = i;
    }

    /**
     * Reads in the same order writeToParcel writes. index stays 0 and parent null, so setParent is
     * needed before buildUI.
     */
    public ManifestEditReceiverItem(Parcel in) {
        receiverData = in.readParcelable(RecognizeResult.class.getClassLoader());
        manifestData = in.createTypedArrayList(ManifestEditSupplierItem.CREATOR);
    }

    public static final Creator<ManifestEditReceiverItem> CREATOR = new Creator<ManifestEditReceiverItem>() {
        @Override
        public ManifestEditReceiverItem createFromParcel(Parcel in) {
            return new ManifestEditReceiverItem(in);
        }

        @Override
        public ManifestEditReceiverItem[] newArray(int size) {
            return new ManifestEditReceiverItem[size];
        }
    };

    public ManifestEditReceiverItem(ManifestEditPOJO manifest, int i) {
        parent = manifest;
        index = i;
    }

    public void setParent(ManifestEditPOJO parent) {
        this.parent = parent;
    }

    /**
     * When receiverData is null or has no name, the row shows the placeholder name. Calling this
     * again with the same parent refreshes the texts but adds no second observer.
     */
    public void buildUI() {
        if (receiverData != null && !TextUtils.isEmpty(receiverData.personalName)) {
            receiverName.set(receiverData.personalName);
        } else {
            receiverName.set("未知姓名");
        }
        updateOfferCount();
        updateDeleteState();
        // Any other parent, including the first one, gets a new observer and becomes
        // observedParent.
        if (observedParent == parent) {
            return;
        }
        observedParent = parent;
        // 手动输入收件人
        nameObserver = new LinkObserver() {
            @Override
            public void update(Observable observable, Object data) {
                // Only the row whose index equals parent.currentReceiverIndex follows the typed
                // name. If the name is cleared, the row keeps its last name and falls back to the
                // placeholder only when that is empty too.
                if (index == parent.currentReceiverIndex) {
                    if (TextUtils.isEmpty(parent.name.get())) {
                        if (TextUtils.isEmpty(receiverName.get())) {
                            receiverName.set("未知姓名");
                        }
                    } else {
                        receiverName.set(parent.name.get());
                    }
                }
            }
        };
        parent.name.addLinkObserver(nameObserver);
    }

    /**
     * 当前收货地址只有一个时，不能删除
     */
    private void updateDeleteState() {
        // For example, allData of size 2 shows the delete control and size 1 hides it. parent must
        // be non-null here.
        if (parent.allData.size() >= 2) {
            deleteReceiverVisibility.set(View.VISIBLE);
        } else {
            deleteReceiverVisibility.set(View.GONE);
        }
    }

    /**
     * All three fields get the same string, "true" or "false", so the item, its name and its count
     * are styled together.
     */
    public void setSelected(boolean selected) {
        if (selected) {
            receiverItemSelected.set("true");
            receiverNameSelected.set("true");
            offerCountSelected.set("true");
        } else {
            receiverItemSelected.set("false");
            receiverNameSelected.set("false");
            offerCountSelected.set("false");
        }
    }

    public void updateOfferCount() {
        offerCountText.set("(" + getOfferCount() + "个商品)");
    }

    /**
     * Counts offer items across every supplier group. Two suppliers holding 3 and 1 offers give 4,
     * shown as "(4个商品)"; an empty manifestData gives 0.
     */
    private int getOfferCount() {
        int result = 0;
        for (ManifestEditSupplierItem supplier : manifestData) {
            result += supplier.data.size();
        }
        return result;
    }

    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        return R.layout.batch_receiver_item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(receiverData, flags);
        dest.writeTypedList(manifestData);
    }
}
