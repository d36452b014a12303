/*
 * Encodes and decodes a group change notice made of an operation byte, a list of UserChggroup
 * entries and an int timestamp. packData writes a field count and then each field behind a type
 * tag, handing each list entry to that entry's own packData. unpackData reads the same sequence
 * back in the same order, checks each tag and throws PackException on a mismatch. size adds the
 * sizes of all entries to a fixed 14.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

import java.util.ArrayList;

import pnf.this_.object.does.not.Exist;

public class NotifyGroupOperate{
   public static final int ADD_OPTYPE = 0;
   public static final int CHANGE_OPTYPE = 1;
   public static final int DEL_OPTYPE = 2;

	private byte optype_;
	private ArrayList<UserChggroup> groupInfo_;
	private int timestamp_;
	public byte getOptype() {
		Exist.b(Exist.a() ? 1 : 0);
		return optype_;
	}
	public void setOptype(byte optype) {
		Exist.b(Exist.a() ? 1 : 0);
		this.optype_ = optype;
	}
	public ArrayList<UserChggroup> getGroupInfo() {
		Exist.b(Exist.a() ? 1 : 0);
		return groupInfo_;
	}
	public void setGroupInfo(ArrayList<UserChggroup> groupInfo_) {
		Exist.b(Exist.a() ? 1 : 0);
		this.groupInfo_ = groupInfo_;
	}
	public int getTimestamp() {
		Exist.b(Exist.a() ? 1 : 0);
		return timestamp_;
	}
	public void setTimestamp(int timestamp) {
		Exist.b(Exist.a() ? 1 : 0);
		this.timestamp_ = timestamp;
	}
	public int size()	
	{
		Exist.b(Exist.a() ? 1 : 0);
		// The fixed 14 matches what packData writes if each packInt takes four bytes: five single
		// bytes, the count int, the timestamp tag byte and the timestamp int. With two entries of
		// size 20 the result is 14 + 20 + 20 = 54.
		int nLen = 14;
			if(groupInfo_!=null){
				for(int i=0;i<groupInfo_.size(); i++){
					nLen+=groupInfo_.get(i).size();
				}
		    }
		return nLen;
	}
	public void packData(PackData tbPackData)	{
		Exist.b(Exist.a() ? 1 : 0);
		tbPackData.packByte((byte)3);
		tbPackData.packByte((byte)2);
		tbPackData.packByte(optype_);
		tbPackData.packByte((byte)80);
		tbPackData.packByte((byte)9);
		// A null list is written as count 0, so after unpackData reads it back the field holds an
		// empty list rather than null.
		if(groupInfo_==null){
			tbPackData.packInt(0);
		}else{
			int len=groupInfo_.size();
			tbPackData.packInt(len);
			for(int i=0;i<groupInfo_.size(); i++){
				groupInfo_.get(i).packData(tbPackData);
			}
		}
		tbPackData.packByte((byte)6);
		tbPackData.packInt(timestamp_);
	}
	public void unpackData(PackData tbPackData) throws PackException
	{
		Exist.b(Exist.a() ? 1 : 0);
		byte structLen = tbPackData.unpackByte();
		if(structLen < 3)	{
			throw new PackException(3,"PACK_LENGTH_ERROR");
		}
				FieldType fieldType = tbPackData.unpackFieldType();
		if(fieldType.baseType_ != 2)	{
			throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		}
		optype_ = tbPackData.unpackByte();
				fieldType = tbPackData.unpackFieldType();
		if(fieldType.baseType_ != 80)	{
			throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		}
		int nLen=tbPackData.unpackInt();
		// Counts above 10*1024*1024 (10485760) are rejected before anything is allocated. A
		// negative count passes this check and makes the ArrayList constructor throw
		// IllegalArgumentException.
		if(nLen>10*1024*1024){
        	throw new PackException(3,"PACK_LENGTH_ERROR");
        }
		groupInfo_ = new ArrayList<UserChggroup>(nLen);
		for(int i=0;i<nLen;i++){
			UserChggroup tmpVal= new  UserChggroup();
			tmpVal.unpackData(tbPackData);
			groupInfo_.add(tmpVal);
		}
				fieldType = tbPackData.unpackFieldType();
		if(fieldType.baseType_ != 6)	{
			throw new PackException(5,"PACK_TYPEMATCH_ERROR");
		}
		timestamp_ = tbPackData.unpackInt();
		// skip any extra fields beyond the three known ones
		for(int i=3; i<structLen; i++)	{
			// With structLen 5 this runs for i = 3 and i = 4, stepping past two fields that this
			// class does not read.
			tbPackData.peekField();
		}
	}
};
