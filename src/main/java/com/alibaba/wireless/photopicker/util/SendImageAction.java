/*
 * Carries one image to send, with its conversion id and two flags, and packs them into an Android
 * Parcel. writeToParcel and the Parcel constructor must handle fields in the same order: image,
 * original flag, conversion id, then the Trible flag, each flag as a single byte.
 */
package com.alibaba.wireless.photopicker.util;

import android.os.Parcel;
import android.os.Parcelable;

public class SendImageAction implements Parcelable{
    /**
     * Android uses this creator to rebuild instances from a parcel and to allocate typed arrays of
     * them.
     */
    public static final Parcelable.Creator<SendImageAction> CREATOR = new Parcelable.Creator<SendImageAction>() {
        public SendImageAction createFromParcel(Parcel in) {
            return new SendImageAction(in);
        }
 
        public SendImageAction[] newArray(int size) {
            return new SendImageAction[size];
        }
    };
    public SendImageAction(Parcel in){
    	mImage=in.readString();
    	
    	Byte original = in.readByte();
    	// Only the byte 1 maps to true; any other value gives false.
    	if (original.byteValue() == 1) {
    		mIsOriginal = true;
    	} else {
    		mIsOriginal = false;
    	}
    	// read in the same order as writeToParcel
    	mConversionId = in.readString();
    	Byte istrible = in.readByte();
    	if (istrible.byteValue() == 1) {
    		mIsTrible = true;
    	} else {
    		mIsTrible = false;
    	}
    }
    
    /**
     * Empty instance: strings start null and both flags false, to be filled through the setters.
     */
    public SendImageAction(){
    }
    
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * 是否多图
     */
    private boolean mIsTrible;

    /**
     * 是否多图
     */
    public boolean isTrible() {
        return mIsTrible;
    }

    public void setIsTrible(boolean isTrible) {
        this.mIsTrible = isTrible;
    }

    private String mConversionId;

    public String getConversionId() {
        return mConversionId;
    }

    public void setConversionId(String mConversionId) {
        this.mConversionId = mConversionId;
    }

    private String mImage;

    /**
     * 图片
     */
    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    private boolean mIsOriginal;
    /**
     * 是否发送原图
     */
    public boolean isOriginal() {
        return mIsOriginal;
    }

    public void setIsOriginal(boolean original) {
        this.mIsOriginal = original;
    }

    @Override
	public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(mImage);
    	dest.writeByte((byte) (mIsOriginal ? 1 : 0));
    	dest.writeString(mConversionId);
    	dest.writeByte((byte) (mIsTrible ? 1 : 0));
	}
}
