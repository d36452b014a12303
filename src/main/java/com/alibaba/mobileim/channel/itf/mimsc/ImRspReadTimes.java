/*
 * Packs and unpacks a response made of an int return code and a list of read-count entries, using
 * PackData's cursor helpers. packData allocates size() bytes, then packBody writes the version,
 * the tagged return code and a tagged count followed by each entry. unpackData checks the version
 * and tags and rebuilds the list in the same order.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.ArrayList;

public class ImRspReadTimes extends PackData implements ItfPacker
{
	private int retcode_; //返回码
	private ArrayList<ReadTimes> readTimesList_; //阅读数列表

	public final static int CMD_ID = android.R.attr.apiKey;	

	public int getRetcode()
	{
		return retcode_;
	}

	public void setRetcode(int retcode)
	{
		this.retcode_ = retcode;
	}

	public ArrayList<ReadTimes> getReadTimesList()
	{
		return readTimesList_;
	}

	public void setReadTimesList(ArrayList<ReadTimes> readTimesList)
	{
		this.readTimesList_ = readTimesList;
	}

	private int size()
	{
		// 12 covers the version byte, one tag byte, the 4-byte return code, two tag bytes and the
		// 4-byte count.
		int size = 12;
		/* 这里算一下 vector 中可能的大小 */
		if (readTimesList_ != null)
		{	
			for (int i = 0; i < readTimesList_.size(); ++i) 
			{
			  size += readTimesList_.get(i).size();
			}	
		}
		// Pads to a multiple of 8; for example, 12 plus one 10-byte entry is 22, which becomes 24.
		if ((size % 8) != 0) size += 8 -(size % 8) ;
		return size;
	}

	private void packBody()
	{
		setOutCursor(0);

		packByte((byte)2);
		packByte((byte)6);
		packInt(retcode_);
		packByte((byte)80);
		packByte((byte)9);
		/* For simplicity,does'nt consider the vector being longer then 10M */
		if (readTimesList_ == null)
		{
			// A null list is packed as a zero count.
			int vector_len = 0;
			packInt(vector_len);
		}
		else
		{
			int vector_len = readTimesList_.size();
			packInt(vector_len);
			for (int i = 0; i < readTimesList_.size(); ++i) 
			{
				// Entries follow the count in list order, the order unpackBody reads them back.
				readTimesList_.get(i).packData(this);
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
		// Returned unchanged when the version is below 2.
		int ret = 3;
		try {
			resetInBuff(stream);
			byte ver = unpackByte();
			if (ver < 2)
			{
				return ret;
			}
			FieldType realFieldType = unpackFieldType();
			if (realFieldType.baseType_ != 6)
			{
				return 5;
			}
			retcode_ = unpackInt();
			realFieldType = unpackFieldType();
			if (realFieldType.baseType_ != 80)
			{
			    return 5;
			}
			int vector_len = unpackInt();
			// Larger counts throw code 3, which is returned. A negative count fails in the
			// ArrayList constructor and returns 7.
			if (vector_len > 10485760)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			readTimesList_ = new ArrayList<ReadTimes>(vector_len);
			for (int i = 0; i < vector_len; ++i)
			{
				ReadTimes item = new ReadTimes();
				item.unpackData(this);
				readTimesList_.add(item);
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
