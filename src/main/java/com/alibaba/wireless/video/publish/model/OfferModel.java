/*
 * Holds one offer: an id, and a title, price and image bound to its row under their UIField keys.
 * bkg is an observable drawable id that shows whether the offer is chosen. Parcelling carries id,
 * title, price and imageUrl in one fixed order; bkg is transient and is not written, so a copy
 * read back starts unchecked through its field initializer.
 */
package com.alibaba.wireless.video.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.video.shortvideo.R;

/**
 * One offer of the user's shop that a video can link; it travels back to the caller under "offer".
 * bkg shows whether it is the chosen one.
 */
public class OfferModel implements Parcelable {

    /**
     * Not bound to the row; ChooseOfferDomainModel matches the choice on this id.
     */
    public long id;
    @UIField(bindKey = "title")
    public String title;
    @UIField(bindKey = "price")
    public String price;
    @UIField(bindKey = "imageUrl")
    public String imageUrl;

    @UIField(bindKey = "bkg")
    public transient OBField<Integer> bkg = new OBField<Integer>(R.drawable.feed_offer_unchecked);

    public OfferModel() {
    }

    /** Turns the chosen state over. */
    public void toggleChecked() {
        // Any drawable other than the checked one counts as unchecked, so this turns unchecked to
        // checked and checked to unchecked.
        setChecked(bkg.get() != R.drawable.feed_offer_checked);
    }

    public void setChecked(boolean checked) {
        bkg.set(checked ? R.drawable.feed_offer_checked : R.drawable.feed_offer_unchecked);
    }

    /**
     * Reads in the exact order writeToParcel writes; changing one order without the other puts
     * values into the wrong fields.
     */
    protected OfferModel(Parcel in) {
        id = in.readLong();
        title = in.readString();
        price = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(price);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OfferModel> CREATOR = new Creator<OfferModel>() {
        @Override
        public OfferModel createFromParcel(Parcel in) {
            return new OfferModel(in);
        }

        @Override
        public OfferModel[] newArray(int size) {
            return new OfferModel[size];
        }
    };
}
