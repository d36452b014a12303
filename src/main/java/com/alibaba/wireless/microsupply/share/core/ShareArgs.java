/*
 * Holds the choices behind a share (feed, selected SKU, video kind, main image position, page,
 * buyer-show flags) and moves them between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must keep the same field order, because Parcel values are read back by
 * position, not by name.
 */
package com.alibaba.wireless.microsupply.share.core;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareArgs implements Parcelable {

    /**
     * These codes are static but not final, and no field of this class stores them.
     */
    public static int GOODS = 0;//分享类型是货品
    public static int DYNAMIC = 1;//分享类型是微商圈动态
    public static int DYNAMIC_NEW = 2;//新逻辑分享

    /**
     * mfeeds的id
     */
    public long feedId;
    /**
     * 选择的商品对应的id
     */
    public long offerPropId;
    /**
     * 选择哪种视频，1固定视频/多图，2累积视频
     */
    public int forwardFeed;
    /**
     * 选择第几张主图
     */
    public int position = -1;
    /**
     * 选择的商品在哪页
     */
    public int page = 0;

    /**
     * 是否是买家秀分享
     */
    public boolean buyerShow = false;
    /**
     * 买家秀PC端offerId
     */
    public long buyerShowOfferid = -1;

    /**
     * 是否是新逻辑
     */
    public boolean isDynamic = false;


    /**
     * Neither constructor sets offerPropId, so it stays 0 until this setter is called.
     */
    public void setOfferPropId(long offerPropId) {
        this.offerPropId = offerPropId;
    }

    public ShareArgs(long feedId, int forwardFeed, int position, int page) {
        this.feedId = feedId;
        this.forwardFeed = forwardFeed;
        this.position = position;
        this.page = page;
    }

    /**
     * Leaves position at its default of -1 and offerPropId at 0.
     */
    public ShareArgs(long feedId, int forwardFeed, int page) {
        this.feedId = feedId;
        this.forwardFeed = forwardFeed;
        this.page = page;
    }

    protected ShareArgs(Parcel in) {
        feedId = in.readLong();
        offerPropId = in.readLong();
        forwardFeed = in.readInt();
        position = in.readInt();
        page = in.readInt();
        // Each boolean travels as one byte: writeToParcel writes 1 or 0, and any nonzero byte
        // reads back as true.
        buyerShow = in.readByte()!=0;
        buyerShowOfferid = in.readLong();
        isDynamic = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(feedId);
        dest.writeLong(offerPropId);
        dest.writeInt(forwardFeed);
        dest.writeInt(position);
        dest.writeInt(page);
        dest.writeByte(buyerShow?(byte)1:(byte)0);
        dest.writeLong(buyerShowOfferid);
        dest.writeByte((byte)(isDynamic?1:0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ShareArgs> CREATOR = new Parcelable.Creator<ShareArgs>() {
        @Override
        public ShareArgs createFromParcel(Parcel in) {
            return new ShareArgs(in);
        }

        @Override
        public ShareArgs[] newArray(int size) {
            return new ShareArgs[size];
        }
    };
}
