/*
 * One buyer show entry that arrives from mtop as public fields and can be passed between Android
 * components as a Parcelable. writeToParcel and the protected Parcel constructor write and read
 * the same nine fields in the same order. CREATOR calls that constructor, so adding, removing or
 * moving a field means changing both methods together, or later fields are read from the wrong
 * bytes.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.pojo.buyershow;

import android.os.Parcel;
import android.os.Parcelable;

import com.pnf.dex2jar2;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 单条买家秀数据
 */

public class ODBuyerShowItem implements Parcelable, IMTOPDataObject {

    /**
     * Show ID
     */
    public long showId;

    /**
     * 描述信息
     */
    public String description;

    /**
     * 图片url
     */
    public List<String> images;

    /**
     * 供应品id
     */
    public long offerId;

    /**
     * 上传者公司名称，暂时和uploaderLoginId一致
     */
    public String uploaderLoginId;

    /**
     * 上传者头像
     */
    public String uploaderIcon;

    /**
     * 当前用户登录态是否点赞
     */
    public boolean bePraised;

    /**
     * 点赞总数
     */
    public long praiseCount;

    /**
     * 买家秀发表时间
     */
    public long publishTime;

    public ODBuyerShowItem() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        dest.writeLong(this.showId);
        dest.writeString(this.description);
        // A null images list is written so that createStringArrayList reads it back as null, while
        // an empty list comes back as an empty ArrayList.
        dest.writeStringList(this.images);
        dest.writeLong(this.offerId);
        dest.writeString(this.uploaderLoginId);
        dest.writeString(this.uploaderIcon);
        // The boolean goes out as a single byte, 1 or 0; the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.bePraised ? (byte) 1 : (byte) 0);
        dest.writeLong(this.praiseCount);
        dest.writeLong(this.publishTime);
    }

    protected ODBuyerShowItem(Parcel in) {
        this.showId = in.readLong();
        this.description = in.readString();
        this.images = in.createStringArrayList();
        this.offerId = in.readLong();
        this.uploaderLoginId = in.readString();
        this.uploaderIcon = in.readString();
        this.bePraised = in.readByte() != 0;
        this.praiseCount = in.readLong();
        this.publishTime = in.readLong();
    }

    public static final Parcelable.Creator<ODBuyerShowItem> CREATOR = new Parcelable.Creator<ODBuyerShowItem>() {
        @Override
        public ODBuyerShowItem createFromParcel(Parcel source) {
            return new ODBuyerShowItem(source);
        }

        @Override
        public ODBuyerShowItem[] newArray(int size) {
            // Returns an array of the given size filled with nulls, as the Parcelable.Creator
            // contract expects.
            return new ODBuyerShowItem[size];
        }
    };
}
