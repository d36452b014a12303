/*
 * Serializes and parses a request carrying a list of long group ids. packData allocates a buffer
 * from size(), and packBody writes a version byte, two tag bytes, the count and then each id.
 * unpackData reads the same layout back and returns 0 on success or an error code.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

import java.util.ArrayList;
import java.util.List;

public class CntReqDelgroup extends PackData implements ItfPacker
{

	public static final int CMD_ID = 0x0200000D;

	private List<Long>	groupId_;


	public List<Long> getGroupId()
	{
		
		return this.groupId_;
	}
	public void setGroupId(List<Long> groupId_)
	{
		
		this.groupId_ = groupId_;
	}

	/**
	 * Each id takes 8 bytes after the 7 fixed ones, and the total is rounded up to a multiple of
	 * 8. For example, two ids give 7 + 16 = 23, which is padded to 24.
	 */
	public int size()
	{
		
		int sz_ = 0;

		sz_ += 7;
		if (groupId_ != null)
			sz_ += groupId_.size() * 8;

		if (sz_ % 8 != 0)
			sz_ += (8 - sz_ % 8);
		return sz_;
	}

	private void packBody()
	{
		
		setOutCursor(0);
		packByte((byte)0x01);
		packByte((byte)0x50);
		packByte((byte)0x07);

		// A null list is packed as a zero count, so unpacking it yields an empty list rather than
		// null.
		if (groupId_ == null) {
			packInt(0);
		} else {
			int len = groupId_.size();
			packInt(len);
			for (int i = 0; i < groupId_.size(); i++) {
				packLong(groupId_.get(i));
			}
		}

	}

	@Override
	public byte[] packData()
	{
		
		byte[] buff = new byte[this.size()];
		resetOutBuff(buff);

		packBody();

		return buff;
	}

	private int unpackBody(byte[] in)
	{
		
		// returned as is when the join version is too old
		int ret = 3;

		try {
			resetInBuff(in);

			byte joinver = unpackByte();
			// packBody writes version 1, so bytes packed by this class pass this check. A version
			// byte of 0 or below leaves ret at 3.
			if (joinver >= 1)	{

				// groupId
				FieldType ft = unpackFieldType();
				if (ft.baseType_ != 80) {
					ret = 5;
				} else {
					int arraySize = unpackInt();
					if (arraySize > 10*1024*1024) {
						throw new PackException(3, "PACK_LENGTH_ERROR");
					}

					groupId_ = new ArrayList<Long>(arraySize);

					for (int i = 0; i < arraySize; i++) {
						Long tmpVal = unpackLong();
						groupId_.add(tmpVal);
					}
					ret = 0;
				}
			}
		}
		catch (PackException pe) {
			pe.printStackTrace();
			ret = pe.getErrcode();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			ret = 7;
		}
		return ret;

	}

	@Override
	public int unpackData(byte[] in)
	{
		
		return this.unpackBody(in);
	}
}
