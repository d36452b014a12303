/*
 * Carries a response with a user id, a return code, an on-server flag and a timestamp, and
 * converts it to and from bytes with the cursor-based PackData helpers. packData allocates size()
 * bytes and has packBody write a version byte and then a tag and a value for each field.
 * unpackData reads them back in the same order, checks each tag, and stops early according to the
 * version it read. Fields missing from the stream keep their defaults.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

public class ImRspEhelpGetSrvMode extends PackData implements ItfPacker
{
	private String uid_; //用户ID
	private byte retcode_; //返回码
	/**
	 * Remains -1 when the stream's version is below 3 or this field could not be read.
	 */
	private byte onServer_ = -1;
	private long timestamp_ = 0; //时间戳
	
	public static final int CMD_ID = android.R.attr.spinnerStyle;	

	public String getUid()
	{
		// uid_ holds the encoded form that is packed and unpacked; this converts it back on every
		// call.
		return Base64Util.fetchDecodeLongUserId(uid_);
	}

	public void setUid(String uid)
	{
		this.uid_ = Base64Util.fetchEcodeLongUserId(uid);
	}

	public byte getRetcode()
	{
		return retcode_;
	}

	public void setRetcode(byte retcode)
	{
		this.retcode_ = retcode;
	}

	public byte getOnServer()
	{
		return onServer_;
	}

	public void setOnServer(byte onServer)
	{
		this.onServer_ = onServer;
	}

	public long getTimestamp()
	{
		return timestamp_;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp_ = timestamp;
	}

	public int size()
	{
		/* 固定长度的包体: 版本号, uid, retcode, onServer, timestamp */
		int size = 79;
		// Always 80 bytes whatever uid_ holds; packData allocates exactly this buffer.
		return size + 1;
	}

	private void packBody()
	{
		// Rewinds the output cursor so that each packData call writes from offset 0.
		setOutCursor(0);

		packByte((byte)4);
		packByte((byte)64);
		packString(uid_, 64, 0);
		packByte((byte)2);
		packByte(retcode_);
		packByte((byte)2);
		packByte(onServer_);
		packByte((byte)8);
		packLong(timestamp_);
	}

	@Override
	public byte[] packData()
	{
		byte[] buff = new byte[size()];
		resetOutBuff(buff);
		packBody();
		return buff;
	}

	private int unpackBody(byte[] stream)
	{
	    int ret = 3;
		try
		{
			resetInBuff(stream);
			byte ver = unpackByte();
			// Versions below 2 return the default code 3; a mismatched tag anywhere below returns
			// 5.
			if (ver < 2)
		    {
				return ret;
		    }
		    
		    FieldType realFieldType = unpackFieldType();
	        if (realFieldType.baseType_ != 64)
	        {
	            return 5;
	        }
			uid_ = unpackString(64, 0);
			realFieldType = unpackFieldType();
	        if (realFieldType.baseType_ != 2)
	        {
	            return 5;
	        }
			retcode_ = unpackByte();
		    // A version-2 stream ends after the return code and succeeds, leaving onServer_ and
		    // timestamp_ at their defaults.
		    if (ver < 3)
		    {
				return 0;
		    }
			// A PackException while reading the later fields is swallowed and the method still
			// returns 0. For example, a version-4 stream that throws after onServer leaves
			// timestamp_ at 0.
			try
			{
			    realFieldType = unpackFieldType();
		        if (realFieldType.baseType_ != 2)
		        {
		            return 5;
		        }
				onServer_ = unpackByte();
			    if (ver < 4)
			    {
					return 0;
			    }
				try
				{
				    realFieldType = unpackFieldType();
			        if (realFieldType.baseType_ != 8)
			        {
			            return 5;
			        }
					timestamp_ = unpackLong();
				} catch(PackException e) { 
				}
			} catch(PackException e) { 
			}
		    ret = 0;
		}
		catch (PackException e)
		{
			// Other PackExceptions return their own error code; any other exception returns 7.
			WxLog.e("WxSdk", e.getMessage(), e);
			ret = e.getErrcode();
		}
		catch (Exception e)
		{
			WxLog.e("WxSdk", e.getMessage(), e);
			ret = 7;
		}
		return ret;
	}

	@Override
	public int unpackData(byte[] stream)
	{
		return unpackBody(stream);
	}
}
