/*
 * Serializes a logon session record of four byte fields and two strings through PackData as a
 * tagged field list, and reads it back. packData writes a field count of 6, then each value
 * preceded by its type tag; unpackData expects the same order and tags, and size must agree with
 * what packData writes.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

public class LogonSessionInfo {

    private byte appId_;
    public byte getAppId() {
        return appId_;
    }
    public void setAppId(byte aAppId) {
        this.appId_ = aAppId;
    }
    
    private byte devtype_;
    public byte getDevtype() {
        return devtype_;
    }
    public void setDevtype(byte aDevtype) {
        this.devtype_ = aDevtype;
    }
    
    private byte status_;
    public byte getStatus() {
        return status_;
    }
    public void setStatus(byte aStatus) {
        this.status_ = aStatus;
    }
    
    private byte extraFlag_;
    public byte getExtraFlag() {
        return extraFlag_;
    }
    public void setExtraFlag(byte aExtraFlag_) {
        this.extraFlag_ = aExtraFlag_;
    }
   
    private String version_;
    public String getVersion() {
        return version_;
    }
    public void setVersion(String version) {
        this.version_ = version;
    }
    private String remark_;

    public String getRemark() {
        return remark_;
    }

    public void setRemark(String remark) {
        this.remark_ = remark;
    }

    /**
     * Counts one tag byte plus one value byte for each byte field, 8 in all, then a fixed 11, then
     * PackData.stringLen for each string; e.g. strings with stringLen 5 and 3 give 8 + 11 + 5 + 3
     * = 27.
     */
    int size()
    {
        int size = 0;
        size += 1;    // TYPE_BYTE
        size += 1;    // appId_
        size += 1;    // TYPE_BYTE
        size += 1;    // devtype_
        size += 1;    // TYPE_BYTE
        size += 1;    // status_
        size += 1;    // TYPE_BYTE
        size += 1;    // extraFlag_
        size += 11;   // field count and string fields
        size += PackData.stringLen(version_);
        size += PackData.stringLen(remark_);
        return size;
    }

    void packData(PackData packer)
    {
        // Written first so unpackData can reject shorter records and step past trailing fields of
        // longer ones.
        packer.packByte((byte) 6);    // field count
        // Tag 2 precedes each byte value and tag 64 precedes each string, matching the baseType_
        // checks in unpackData.
        packer.packByte((byte) 2);
        packer.packByte(appId_);
        packer.packByte((byte) 2);
        packer.packByte(devtype_);
        packer.packByte((byte) 2);
        packer.packByte(status_);
        packer.packByte((byte) 2);
        packer.packByte(extraFlag_);
        packer.packByte((byte) 64);
        packer.packString(version_);
        packer.packByte((byte) 64);
        packer.packString(remark_);
    }

    void unpackData(PackData packer) throws PackException
    {
        // The count arrives as a signed byte widened to int, so a byte above 127 reads as negative
        // and fails the check below.
        int nFieldCnt = packer.unpackByte();
        if (nFieldCnt < 6)
            throw new PackException(3, "PACK_LENGTH_ERROR");

        // Each tag is checked before its value is read; a mismatch stops unpacking with code 5 and
        // leaves the fields read so far already assigned.
        FieldType typeId;
        typeId = packer.unpackFieldType();
        if(typeId.baseType_ != 2)
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        appId_ = packer.unpackByte();
        typeId = packer.unpackFieldType();
        if(typeId.baseType_ != 2)
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        devtype_ = packer.unpackByte();
        typeId = packer.unpackFieldType();
        if(typeId.baseType_ != 2)
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        status_ = packer.unpackByte();
        typeId = packer.unpackFieldType();
        if(typeId.baseType_ != 2)
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        extraFlag_ = packer.unpackByte();
        typeId = packer.unpackFieldType();
        if(typeId.baseType_ != 64)
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        version_ = packer.unpackString();
        typeId = packer.unpackFieldType();
        if(typeId.baseType_ != 64)
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        remark_ = packer.unpackString();

        // Fields past the sixth are not stored; peekField is called once for each, e.g. twice for
        // a count of 8.
        for (int i = 6; i < nFieldCnt; i++)
        {
            packer.peekField();
        }
    }
}
