/*
 * One buyer-show entry, used as the element type of both the list and the offer-detail payloads,
 * and parcelable so it can be handed between Android components. writeToParcel and the Parcel
 * constructor form a strict pair: nine fields are written and read in one fixed order. A field
 * added to one must be added at the same position in the other, or every later value is read from
 * the wrong bytes.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.pnf.dex2jar2;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BuyerShowListItemData implements Parcelable, IMTOPDataObject {
    public long showId;
    public String description;
    public List<String> images;
    public long offerId;
    public String uploaderLoginId;
    public String uploaderIcon;
    public boolean bePraised;
    public long praiseCount;
    public long publishTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        dest.writeLong(this.showId);
        dest.writeString(this.description);
        dest.writeStringList(this.images);
        dest.writeLong(this.offerId);
        dest.writeString(this.uploaderLoginId);
        dest.writeString(this.uploaderIcon);
        // bePraised is encoded as a single byte, 1 or 0; the constructor maps any nonzero byte
        // back to true.
        dest.writeByte(this.bePraised ? (byte) 1 : (byte) 0);
        dest.writeLong(this.praiseCount);
        dest.writeLong(this.publishTime);
    }

    public BuyerShowListItemData() {
    }

    protected BuyerShowListItemData(Parcel in) {
        this.showId = in.readLong();
        this.description = in.readString();
        // A null images list comes back as null and an empty one as an empty ArrayList, matching
        // how writeStringList stored it.
        this.images = in.createStringArrayList();
        this.offerId = in.readLong();
        this.uploaderLoginId = in.readString();
        this.uploaderIcon = in.readString();
        this.bePraised = in.readByte() != 0;
        this.praiseCount = in.readLong();
        this.publishTime = in.readLong();
    }

    public static final Parcelable.Creator<BuyerShowListItemData> CREATOR = new Parcelable.Creator<BuyerShowListItemData>() {
        @Override
        public BuyerShowListItemData createFromParcel(Parcel source) {
            return new BuyerShowListItemData(source);
        }

        @Override
        public BuyerShowListItemData[] newArray(int size) {
            return new BuyerShowListItemData[size];
        }
    };
}
