/*
 * A record holding a user id, an operation time and flag, a time, a message count and time, a
 * message string and a string map, written into and read from a caller-supplied PackData. It
 * neither allocates nor resets the buffer, so it can be packed inside a larger message at the
 * current cursor. size() tells the enclosing message how many bytes to reserve. Fields are written
 * and read in one fixed order, each preceded by a type tag, and unpackData throws PackException
 * with code 3 or 5 on malformed input.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RctMsg {

    public String getUserId() {
        return userId_;
    }

    public void setUserId(String userId_) {
        this.userId_ = userId_;
    }

    public long getOptime() {
        return optime_;
    }

    public void setOptime(long optime_) {
        this.optime_ = optime_;
    }

    public byte getOpflag() {
        return opflag_;
    }

    public void setOpflag(byte opflag_) {
        this.opflag_ = opflag_;
    }

    public long getTime() {
        return time_;
    }

    public void setTime(long time_) {
        this.time_ = time_;
    }

    public int getMsgcount() {
        return msgcount_;
    }

    public void setMsgcount(int msgcount_) {
        this.msgcount_ = msgcount_;
    }

    public long getMsgtime() {
        return msgtime_;
    }

    public void setMsgtime(long msgtime_) {
        this.msgtime_ = msgtime_;
    }

    public String getMsg() {
        return msg_;
    }

    public void setMsg(String msg_) {
        this.msg_ = msg_;
    }

    public HashMap<String, String> getExtra() {
        return extra_;
    }

    public void setExtra(HashMap<String, String> extra_) {
        this.extra_ = extra_;
    }

    private String userId_;
    private long optime_;
    private byte opflag_;
    private long time_;
    private int msgcount_;
    private long msgtime_;
    private String msg_;
    private HashMap<String, String> extra_;

    /**
     * The size of this struct.
     */
    public int size() {
        // 41 bytes are fixed: the field count, seven one-byte tags, the three map tag bytes, the
        // entry count and the 8+1+8+4+8 bytes of primitives. The remaining 8 matches the 8 added
        // per extra_ pair, covering the two top-level strings beyond stringLen. No padding is
        // applied, so the value is exact.
        int size = 49;
        size += PackData.stringLen(userId_);
        size += PackData.stringLen(msg_);
        if (extra_ != null) {
            size += extra_.size() * 8;
            for (Map.Entry<String, String> entry : extra_.entrySet()) {
                size += PackData.stringLen(entry.getKey()) + PackData.stringLen(entry.getValue());
            }
        }
        return size;
    }

    public void packData(PackData p) {
        // The tag codes used here are 64 before strings, 8 before longs, 2 before the byte, 6
        // before the int and 10 before the map; unpackData checks the same codes in the same
        // order, so reordering or retyping a field here must be mirrored there.
        p.packByte((byte) 8); // field count
        p.packByte((byte) 64); // field type
        p.packString(userId_);

        p.packByte((byte) 8); // field type
        p.packLong(optime_);

        p.packByte((byte) 2); // field type
        p.packByte(opflag_);

        p.packByte((byte) 8); // field type
        p.packLong(time_);

        p.packByte((byte) 6); // field type
        p.packInt(msgcount_);

        p.packByte((byte) 8); // field type
        p.packLong(msgtime_);

        p.packByte((byte) 64); // field type
        p.packString(msg_);

        p.packByte((byte) 10); // field type
        p.packByte((byte) 64);
        p.packByte((byte) 64);

        // 1.8 extra_
        if (null == extra_) {
            p.packByte((byte) 0);
        } else {
            // The one-byte count is read back as unsigned, so only 0 to 255 entries round-trip.
            p.packByte((byte) extra_.size());
            Iterator<Map.Entry<String, String>> entries = extra_.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                p.packString(entry.getKey());
                p.packString(entry.getValue());
            }
        }
    }

    public void unpackData(PackData p) throws PackException {
        // 1、check length
        byte lenField = p.unpackByte();
        // A sender declaring fewer than the 8 known fields is rejected before any field is read.
        if (lenField < 8)
            throw new PackException(3, "PACK_LENGTH_ERROR");
        // 1.1 userId_
        if (p.unpackFieldType().baseType_ != 64)
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        userId_ = p.unpackString();

        if (p.unpackFieldType().baseType_ != 8)
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        optime_ = p.unpackLong();

        if (p.unpackFieldType().baseType_ != 2)
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        opflag_ = p.unpackByte();

        if (p.unpackFieldType().baseType_ != 8)
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        time_ = p.unpackLong();

        if (p.unpackFieldType().baseType_ != 6)
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        msgcount_ = p.unpackInt();

        if (p.unpackFieldType().baseType_ != 8)
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        msgtime_ = p.unpackLong();

        if (p.unpackFieldType().baseType_ != 64)
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        msg_ = p.unpackString();

        // 1.8 extra_
        if (p.unpackFieldType().baseType_ != 10)
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        short extra_size = PackData.toUnsigned(p.unpackByte());
        // A fresh map replaces any earlier extra_, so unpacking twice does not merge entries.
        extra_ = new HashMap<String, String>(extra_size);
        for (int i = 0; i < extra_size; ++i) {
            String key = p.unpackString();
            String value = p.unpackString();
            extra_.put(key, value);
        }
        // 2、skip the unknown fields
        for (int i = 8; i < lenField; ++i) {
            p.peekField();
        }
    }

}
