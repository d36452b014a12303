/*
 * Encodes and decodes a system notification made of a one-byte type and a string-to-string map,
 * using the tagged binary layout provided by PackData. packData sizes a fresh buffer with size()
 * and points the PackData output at it. It then writes a field count followed by each field as a
 * type tag and its value. unpackData reads the same sequence back into type_ and info_, returning
 * 0 on success or an error code instead of throwing.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImNtfEsSysMsg extends PackData implements ItfPacker {

    /**
     * To represent this class.
     */
    public final static int CMD_ID = android.R.id.autofill;

    private byte type_;
    private HashMap<String, String> info_;

    public byte getType() {
        return type_;
    }

    public void setType(byte type_) {
        this.type_ = type_;
    }

    public HashMap<String, String> getInfo() {
        return info_;
    }

    public void setInfo(HashMap<String, String> info_) {
        this.info_ = info_;
    }

    /**
     * The size of this struct, padded to a multiple of 8.
     */
    public int size() {
        // 7 fixed bytes: the field count, the type tag and value for type_, the three map tag
        // bytes and the entry count; each map entry then adds 8 bytes on top of stringLen of its
        // key and value.
        int size = 7;
        if (info_ != null) {
            size += info_.size() * 8;
            for (Map.Entry<String, String> entry : info_.entrySet()) {
                size += PackData.stringLen(entry.getKey()) + PackData.stringLen(entry.getValue());
            }
        }
        // Rounds up to a multiple of 8, e.g. 13 becomes 16; the bytes past the packed content stay
        // zero in the array returned by packData.
        if (size % 8 != 0) {
            size += (8 - size % 8);
        }
        return size;
    }

    /**
     * Pack.
     */
    private void packBody() {
        setOutCursor(0);
        packByte((byte) 2); // field count
        packByte((byte) 2); // field type
        packByte(type_);

        packByte((byte) 10); // field type
        packByte((byte) 64); // key type
        packByte((byte) 64); // value type

        // info_
        if (null == info_) {
            packByte((byte) 0);
        } else {
            // The entry count is a single byte and is read back as unsigned, so only maps of 0 to
            // 255 entries round-trip.
            packByte((byte) info_.size());
            Iterator<Map.Entry<String, String>> entries = info_.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                packString(entry.getKey());
                packString(entry.getValue());
            }
        }

    }

    @Override
    public byte[] packData() {
        byte[] body = new byte[size()];
        resetOutBuff(body);

        packBody();

        return body;
    }

    private int unpackBody(byte[] response) {
        try {
            // 1、reset in buff
            resetInBuff(response);
            // 2、check length
            byte lenField = unpackByte();
            // Return codes are 3 when fewer than two fields are declared, 5 on a type tag
            // mismatch, a PackException's own code, 7 for any other exception, and 0 on success.
            if (lenField < 2)
                return 3;
            // 3.1 type_
            if (unpackFieldType().baseType_ != 2)
                return 5;
            this.type_ = unpackByte();
            // 3.2 info_
            if (unpackFieldType().baseType_ != 10)
                return 5;
            short info_size = PackData.toUnsigned(this.unpackByte());
            info_ = new HashMap<String, String>(info_size);
            for (int i = 0; i < info_size; ++i) {
                String key = unpackString();
                String value = unpackString();
                info_.put(key, value);
            }

        }
        catch (PackException pe) {
            WxLog.e("WxSdk", pe.getMessage(), pe);
            return pe.getErrcode();
        }
        catch (Exception e) {
            WxLog.e("WxSdk", e.getMessage(), e);
            return 7;
        }
        return 0;

    }

    @Override
    public int unpackData(byte[] response) {
        return unpackBody(response);
    }

}
