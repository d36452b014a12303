/*
 * Carries the arguments of one share action between Android components as a Parcelable: the feed
 * id, the share target choice, the list position, the entry page and the buyer-show flags. The
 * Parcel constructor and writeToParcel must read and write the fields in the same order and
 * widths, because a Parcel holds no field names. Booleans travel as single bytes.
 */
package com.alibaba.wireless.microsupply.business.share.core;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareArgs implements Parcelable {

    public long feedId;           // 动态的feedId
    public long offerPropId;      // 在动态中商品的offerPropId
    public int forwardFeed;      // 分享到动态还是大市场
    /**
     * Stays -1 when the three-argument constructor is used.
     */
    public int position = -1;     // 从头部进去的做来那个记录位置
    public int page = 0;          //供应链页面的入口
    public boolean buyerShow = false; //是否是买家秀
    public long buyerShowOfferid = -1; //买家秀的offerid
    public boolean isDynamic = false; // 是动态被分享而不是商品

    /**
     * offerPropId stays 0 and position stays -1 here. offerPropId can be filled in afterwards
     * through setOfferPropId.
     */
    public ShareArgs(long feedId, int forwardFeed, int page) {
        this.feedId = feedId;
        this.forwardFeed = forwardFeed;
        this.page = page;
    }

    public ShareArgs(long feedId, int forwardFeed, int position, int page) {
        this.feedId = feedId;
        this.forwardFeed = forwardFeed;
        this.position = position;
        this.page = page;
    }


    /**
     * Reads in exactly the order writeToParcel writes: long, long, three ints, byte, long, byte.
     * Any nonzero byte reads back as true, so changing either side alone corrupts every field
     * after it.
     */
    protected ShareArgs(Parcel in) {
        feedId = in.readLong();
        offerPropId = in.readLong();
        forwardFeed = in.readInt();
        position = in.readInt();
        page = in.readInt();
        buyerShow =  in.readByte() != 0;
        buyerShowOfferid = in.readLong();
        isDynamic =  in.readByte() == 0 ? false : true;
    }

    public static final Creator<ShareArgs> CREATOR = new Creator<ShareArgs>() {
        @Override
        public ShareArgs createFromParcel(Parcel in) {
            return new ShareArgs(in);
        }

        @Override
        public ShareArgs[] newArray(int size) {
            return new ShareArgs[size];
        }
    };

    public void setOfferPropId(long offerPropId){
        this.offerPropId = offerPropId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(feedId);
        dest.writeLong(offerPropId);
        dest.writeInt(forwardFeed);
        dest.writeInt(position);
        dest.writeInt(page);
        dest.writeByte((byte) (buyerShow ? 1 : 0));
        dest.writeLong(buyerShowOfferid);
        dest.writeByte((byte) (isDynamic ? 1 : 0));
    }
}
