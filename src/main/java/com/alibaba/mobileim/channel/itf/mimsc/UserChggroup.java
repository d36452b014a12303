/*
 * Carries a group change, made of a mask, a group id, a parent id and a group name, in two
 * encodings. One is the PackData field format, through packData and unpackData. The other is an
 * Android Parcel, through writeToParcel and CREATOR. Each pair reads fields in the same order it
 * writes them, so a new field has to be added to the writer and the reader of that pair together.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

public class UserChggroup implements Parcelable {

    /**
     * Distinct single-bit values. This class only stores and carries mask_ and never compares it
     * with them.
     */
    public static final int MASK_MODIFY_GROUPNAME = 1; 
    public static final int MASK_MOVE_GROUP = 2;   
    
	private long mask_;
	private long groupId_;
	private long parentId_;
	private String groupName_;
	
	
	public long getMask() {
		return mask_;
	}

	public void setMask(long mask) {
		mask_ = mask;
	}
	
	public long getGroupId() {
        return groupId_;
    }
    
    public void setGroupId(long groupId) {
     	groupId_ = groupId;
    }
    
    public long getParentId() {
        return parentId_;
    }
    
    public void setParentId(long parentId) {
     	parentId_ = parentId;
    }
    
    public String getGroupName() {
        return groupName_;
    }
    
    public void setGroupName(String groupName) {
        groupName_ = groupName;
    }
    
    
    /**
     * Returns a constant for the fixed-width parts plus PackData.stringLen(groupName_). The
     * constant must change whenever packData gains or loses a fixed-width field.
     */
    public int size() {
        int size=33;
        size+=PackData.stringLen(groupName_);
        return size;
        
    }

    /**
     * Writes four fields. mask_ is tagged 8 while both ids are tagged 7, and unpackData expects
     * exactly these tags in this order.
     */
    public void packData(PackData packer) {
        // field count
        packer.packByte((byte)4);
        
        packer.packByte((byte)8);
        packer.packLong(mask_);
        
        packer.packByte((byte)7);
        packer.packLong(groupId_);
        
        packer.packByte((byte)7);
        packer.packLong(parentId_);
        
        packer.packByte((byte)64);
        packer.packString(groupName_);
        
    }

    /**
     * At least four fields are required. Fields after the fourth are skipped one at a time with
     * peekField, so a count of 6 reads four fields and skips two. A wrong tag throws with earlier
     * fields already assigned.
     */
    public void unpackData(PackData packer) throws PackException {
        byte count=packer.unpackByte();
        if(count<4){
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        
        FieldType fieldType;
      
        fieldType=packer.unpackFieldType();
        if(fieldType.baseType_!=8){
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        mask_=packer.unpackLong();
        
        fieldType=packer.unpackFieldType();
        if(fieldType.baseType_!=7){
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        groupId_=packer.unpackLong();
        
         fieldType=packer.unpackFieldType();
        if(fieldType.baseType_!=7){
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        parentId_=packer.unpackLong();
        
        fieldType=packer.unpackFieldType();
        if(fieldType.baseType_!=64){
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        groupName_=packer.unpackString();
        
        for(int i=4;i<count;i++){
            packer.peekField();//field[i]
        }
    }

	@Override
	public int describeContents() {
		// 0 tells Android that the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match createFromParcel, which reads the three longs and then the string
		// by position.
		dest.writeLong(mask_);
		dest.writeLong(groupId_);
		dest.writeLong(parentId_);
		dest.writeString(groupName_);
	}

	/**
	 * Fills the private fields directly, in the same order writeToParcel used.
	 */
	public static final Parcelable.Creator<UserChggroup> CREATOR = new Creator<UserChggroup>() {  
        @Override  
        public UserChggroup createFromParcel(Parcel source) {  
        	UserChggroup notify = new UserChggroup();  
        	notify.mask_ = source.readLong();
        	notify.groupId_ = source.readLong();
        	notify.parentId_ = source.readLong();
        	notify.groupName_ = source.readString();
            return notify;  
        }  
  
        @Override  
        public UserChggroup[] newArray(int size) {  
            return new UserChggroup[size];  
        }  
    };

}
