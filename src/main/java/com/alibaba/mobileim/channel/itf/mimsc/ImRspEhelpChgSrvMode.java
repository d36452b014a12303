/*
 * Response object for CMD_ID that encodes and decodes itself in Java through PackData. packData
 * writes five typed fields into a fixed 144-byte buffer. unpackData reads them back in the same
 * order and accepts shorter messages, with uid, fid and retcode required and onServer and
 * timestamp optional. uid and fid are stored after Base64Util's encode call and passed through its
 * decode call by their getters.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import pnf.this_.object.does.not.Exist;

public class ImRspEhelpChgSrvMode extends PackData implements ItfPacker
{
    public static final int CMD_ID = android.R.attr.listViewStyle;
    private String fid_;
    private byte retcode_;
    private String uid_;
    /**
     * On a fresh object these starting values, -1 and 0, remain when a decoded message ends before
     * these fields.
     */
    private byte onServer_ = -1;
    private long timestamp_ = 0;

    public String getUid()
    {
    	Exist.b(Exist.a() ? 1 : 0);
        return Base64Util.fetchDecodeLongUserId(uid_);
    }

    public void setUid(String value)
    {
    	Exist.b(Exist.a() ? 1 : 0);
        this.uid_ = Base64Util.fetchEcodeLongUserId(value);
    }

    public String getFid()
    {
    	Exist.b(Exist.a() ? 1 : 0);
        return Base64Util.fetchDecodeLongUserId(fid_);
    }

    public void setFid(String value)
    {
    	Exist.b(Exist.a() ? 1 : 0);
        this.fid_ = Base64Util.fetchEcodeLongUserId(value);
    }
    
    public byte getRetcode() {
		Exist.b(Exist.a() ? 1 : 0);
		return retcode_;
	}

	public void setRetcode(byte retcode) {
		Exist.b(Exist.a() ? 1 : 0);
		this.retcode_ = retcode;
	}

	public byte getOnServer() {
		Exist.b(Exist.a() ? 1 : 0);
		return onServer_;
	}

	public void setOnServer(byte onServer) {
		Exist.b(Exist.a() ? 1 : 0);
		this.onServer_ = onServer;
	}

	public long getTimestamp() {
		Exist.b(Exist.a() ? 1 : 0);
		return timestamp_;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp_ = timestamp;
	}

	public int size() {
		Exist.b(Exist.a() ? 1 : 0);
        // The fixed size matches the byte total only if each packString call writes exactly 64
        // bytes: 1 count + (1 + 64) + (1 + 64) + (1 + 1) + (1 + 1) + (1 + 8) = 144.
        int length = 144;
        return length;
    }

	private void packBody() {
		Exist.b(Exist.a() ? 1 : 0);
		// Writes field count 5, then a type tag before each value: 64 for the two strings, 2 for
		// the two bytes and 8 for the long; unpackBody must read in this order.
		this.setOutCursor(0);
		packByte((byte) 5);
		packByte((byte) 64);
		packString(uid_, 64, 0);
		packByte((byte) 64);
		packString(fid_, 64, 0);
		packByte((byte) 2);
		packByte(retcode_);
		packByte((byte) 2);
		packByte(onServer_);
		packByte((byte) 8);
		packLong(timestamp_);
    }

	@Override
	public byte[] packData() {
		Exist.b(Exist.a() ? 1 : 0);
		byte[] out = new byte[this.size()];
		this.resetOutBuff(out);
		this.packBody();
		return out;
	}

    private int unpackBody(byte[] data)
    {
    	Exist.b(Exist.a() ? 1 : 0);
        int errorCode = 3;
        byte num = 2;
        try
        {
            this.resetInBuff(data);
            // The declared field count sets how far decoding goes: 3 stops after retcode, 4 also
            // reads onServer, and 5 or more also reads timestamp. For example, a count of 4
            // returns 0 and leaves timestamp_ unchanged.
            num = this.unpackByte();
            if (num < 3) return errorCode;
            FieldType ft = this.unpackFieldType();
            if ((ft.baseType_ != 64))
                return 5;

            this.uid_ = this.unpackString(64,0);
            ft = this.unpackFieldType();
            if ((ft.baseType_ != 64))
                return 5;

            this.fid_ = this.unpackString(64,0);
            ft = this.unpackFieldType();
            if ((ft.baseType_ != 2))
                return 5;

            this.retcode_ = this.unpackByte();
            if (num < 4) return 0;
        }
        catch (PackException pe)
        {
            WxLog.e("WxSdk", pe.getMessage(), pe);
            errorCode = pe.getErrcode();
            return errorCode;
        }
        catch (Exception e)
        {
            WxLog.e("WxSdk", e.getMessage(), e);
            return 7;
        }
        // Past this point, a tag mismatch on an optional field still returns 5 and a non-pack
        // exception still returns 7.
        errorCode = 0;
        try
        {
            FieldType ft = this.unpackFieldType();
            if ((ft.baseType_ != 2))
                return 5;

            this.onServer_ = this.unpackByte();
            if (num < 5) return 0;
            ft = this.unpackFieldType();
            if ((ft.baseType_ != 8))
                return 5;

            this.timestamp_ = this.unpackLong();
            return 0;
        }
        catch (PackException pe)
        {
            // the required fields are already read, so a failure here still counts as success
            return errorCode;
        }
        catch (Exception e)
        {
            WxLog.e("WxSdk", e.getMessage(), e);
            return 7;
        }
    }

	@Override
	public int unpackData(byte[] data) {
		Exist.b(Exist.a() ? 1 : 0);
		return unpackBody(data);
	}
    
    
}
