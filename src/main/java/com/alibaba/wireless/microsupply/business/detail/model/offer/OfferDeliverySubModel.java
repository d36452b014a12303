/*
 * Describes one delivery fee sub-template, or an insurance row built from an
 * OfferDetailCarriageInsurance, for display and for passing through an Android Parcel. The
 * insurance constructor packs the insurance name and description into a single CarriageItem and
 * sets isInsurance, which switches the header text. Parcel writing and reading rely on the same
 * field order.
 */
package com.alibaba.wireless.microsupply.business.detail.model.offer;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.wireless.microsupply.business.detail.model.carriage.CarriageItem;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferDeliverySubModel implements Parcelable, IMTOPDataObject {

    public String chargetType;
    public String chargetTypeName;
    //运费详情
    public String subTemplateName;
    public boolean isInsurance = false;
    @UIField(bindKey = "list")
    public List<CarriageItem> rateDescns;

    public OfferDeliverySubModel() {
    }

    /**
     * Fills only rateDescns and isInsurance; the template names stay null, which getTemplate never
     * reads for insurance rows.
     */
    public OfferDeliverySubModel(OfferDetailCarriageInsurance insurance) {
        rateDescns = new ArrayList<CarriageItem>();
        CarriageItem item = new CarriageItem();
        item.toAreaDescn = insurance.name;
        item.feeDescn = insurance.desc;
        rateDescns.add(item);
        isInsurance = true;
    }

    @UIField(bindKey = "template")
    public String getTemplate(){
        // For a normal template with name T and charge type name W, the result is the fee-details
        // prefix, T, then W in full-width brackets. A null name prints as null.
        return isInsurance ? "该商品支持" : "运费详情：" + subTemplateName + "（按" + chargetTypeName + "）";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chargetType);
        dest.writeString(this.chargetTypeName);
        dest.writeString(this.subTemplateName);
        // Stores the boolean as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isInsurance ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.rateDescns);
    }

    /**
     * Reads in exactly the order writeToParcel writes, so a change to either side must be mirrored
     * in the other.
     */
    protected OfferDeliverySubModel(Parcel in) {
        this.chargetType = in.readString();
        this.chargetTypeName = in.readString();
        this.subTemplateName = in.readString();
        this.isInsurance = in.readByte() != 0;
        this.rateDescns = in.createTypedArrayList(CarriageItem.CREATOR);
    }

    public static final Parcelable.Creator<OfferDeliverySubModel> CREATOR = new Parcelable.Creator<OfferDeliverySubModel>() {
        @Override
        public OfferDeliverySubModel createFromParcel(Parcel source) {
            return new OfferDeliverySubModel(source);
        }

        @Override
        public OfferDeliverySubModel[] newArray(int size) {
            return new OfferDeliverySubModel[size];
        }
    };
}
