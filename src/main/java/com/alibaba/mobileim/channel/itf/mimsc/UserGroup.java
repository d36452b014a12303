/*
 * Holds a group id, a parent id and a group name, and converts them to and from the PackData field
 * format. packData writes a count of 3 and then three type-tagged fields. unpackData reads them
 * back in the same order, rejects a short count or a wrong tag, and skips any extra fields.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

public class UserGroup {

	
	private long groupId_;
	private long parentId_;
	private String groupName_;
	
	
	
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
	  * Both ids are tagged 7 and the name 64. unpackData checks these tags at the same positions.
	  */
	 public void packData(PackData packer) {
	        // field count
	        packer.packByte((byte)3);
	        
	        packer.packByte((byte)7);
	        packer.packLong(groupId_);
	        
	        packer.packByte((byte)7);
	        packer.packLong(parentId_);
	        
	        packer.packByte((byte)64);
	        packer.packString(groupName_);
	        
	    }

	    /**
	     * At least three fields are required. A count of 5 reads the three known fields and skips
	     * two with peekField. Counts above 127 read as negative and fail.
	     */
	    public void unpackData(PackData packer) throws PackException {
	        byte count=packer.unpackByte();
	        if(count<3){
	            throw new PackException(3, "PACK_LENGTH_ERROR");
	        }
	        
	        FieldType fieldType;
	      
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
	        
	        for(int i=3;i<count;i++){
	            packer.peekField();//field[i]
	        }
	    }

	    

	    
	    /**
	     * Returns a constant for the fixed-width parts plus the name length from
	     * PackData.stringLen, so it must stay in step with packData.
	     */
	    public int size() {
	        int size=24;
	        size+=PackData.stringLen(groupName_);
	        return size;
	        
	    }
	    

}
