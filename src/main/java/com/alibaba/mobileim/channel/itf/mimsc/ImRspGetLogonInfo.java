/*
 * Packs and unpacks a response made of a return code and a list of logon session entries, using
 * PackData's cursor helpers. packData sizes a buffer with size(), then packBody writes the
 * version, the tagged return code and a tagged count followed by each entry. unpackData reads the
 * same layout back and rebuilds the list entry by entry.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.ArrayList;

public class ImRspGetLogonInfo extends PackData implements ItfPacker
{
	private byte retcode_; //返回码
	private ArrayList<LogonSessionInfo> sessionList_; //客户端信息列表
	
	public static final int CMD_ID = 0x04010001;	

	public byte getRetcode()
	{
		return retcode_;
	}

	public void setRetcode(byte retcode)
	{
		this.retcode_ = retcode;
	}

	public ArrayList<LogonSessionInfo> getSessionList()
	{
		return sessionList_;
	}

	public void setSessionList(ArrayList<LogonSessionInfo> sessionList)
	{
		this.sessionList_ = sessionList;
	}

	private int size()
	{
		// 9 covers the version byte, one tag byte and the return code byte, two tag bytes before
		// the list, and its 4-byte count.
		int size = 9;
		/* 这里算一下 vector 中可能的大小 */
		if (sessionList_ != null)
		{	
			for (int i = 0; i < sessionList_.size(); ++i) 
			{
			  size += sessionList_.get(i).size();
			}	
		}
		// Rounds up to a multiple of 8; for example, 9 plus two 10-byte entries is 29, which
		// becomes 32.
		if ((size % 8) != 0) size += 8 -(size % 8) ;
		return size;
	}

	private void packBody()
	{
		setOutCursor(0);

		packByte((byte)2);
		packByte((byte)2);
		packByte(retcode_);
		packByte((byte)80);
		packByte((byte)9);
		/* For simplicity,does'nt consider the vector being longer then 10M */
		if (sessionList_ == null)
		{
			// A null list is packed as a zero count, the same as an empty one.
			int vector_len = 0;
			packInt(vector_len);
		}
		else
		{
			int vector_len = sessionList_.size();
			packInt(vector_len);
			for (int i = 0; i < sessionList_.size(); ++i) 
			{
				// Entries are written in list order right after the count, and unpackBody reads
				// them back in that order.
				sessionList_.get(i).packData(this);
			}
		}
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
			if (ver < 2)
			{
				return ret;
			}
			
			FieldType realFieldType = unpackFieldType();
			if (realFieldType.baseType_ != 2)
			{
				return 5;
			}
			retcode_ = unpackByte();
			realFieldType = unpackFieldType();
			if (realFieldType.baseType_ != 80)
			{
			    return 5;
			}
			int vector_len = unpackInt();
			// A count above 10485760 throws PackException code 3, which the catch returns as 3. A
			// negative count makes the ArrayList constructor throw IllegalArgumentException, which
			// returns 7.
			if (vector_len > 10485760)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			sessionList_ = new ArrayList<LogonSessionInfo>(vector_len);
			for (int i = 0; i < vector_len; ++i)
			{
				LogonSessionInfo item = new LogonSessionInfo();
				// Each new entry is handed this packer after the count has been read.
				item.unpackData(this);
				sessionList_.add(item);
			}
			ret = 0;
		}
		catch (PackException e)
		{
			WxLog.e("WxException", e.getMessage(), e);
			ret = e.getErrcode();
		}
		catch (Exception e)
		{
			WxLog.e("WxException", e.getMessage(), e);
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
