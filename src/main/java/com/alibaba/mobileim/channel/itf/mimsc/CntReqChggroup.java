/*
 * Serializes and parses a message carrying a list of UserChggroup entries. packData allocates one
 * buffer from size(), and packBody writes a version byte, two tag bytes, the count and then each
 * entry. unpackData reads the same layout back through the input cursor inherited from PackData,
 * and returns 0 on success or an error code.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

import java.util.ArrayList;
import java.util.List;

public class CntReqChggroup extends PackData implements ItfPacker
{

	public static final int CMD_ID = 0x0200000C;

	private List<UserChggroup>	groupInfo_;


	public List<UserChggroup> getGroupInfo()
	{
		
		return this.groupInfo_;
	}
	public void setGroupInfo(List<UserChggroup> groupInfo_)
	{
		
		this.groupInfo_ = groupInfo_;
	}

	/**
	 * Adds the 7 fixed bytes for the header and count to each entry's own size, then rounds the
	 * total up to a multiple of 8. For example, one entry of size 12 gives 7 + 12 = 19, which is
	 * padded to 24.
	 */
	public int size()
	{
		
		int sz_ = 0;

		sz_ += 7;
		if (groupInfo_ != null) {
			for (int i = 0; i < groupInfo_.size(); i++) {
				sz_ += groupInfo_.get(i).size();
			}
		}

		if (sz_ % 8 != 0)
			sz_ += (8 - sz_ % 8);
		return sz_;
	}

	private void packBody()
	{
		
		setOutCursor(0);
		packByte((byte)0x01);
		packByte((byte)0x50);
		packByte((byte)0x09);

		// A null list is packed as a count of 0, so the receiver sees it as an empty list.
		if (groupInfo_ == null) {
			packInt(0);
		} else {
			int len = groupInfo_.size();
			packInt(len);
			for (int i = 0; i < groupInfo_.size(); i++) {
				// Each entry appends itself at this object's output cursor, so entries land in
				// list order.
				groupInfo_.get(i).packData(this);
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
			if (joinver >= 1)	{

				// groupInfo
				FieldType ft = unpackFieldType();
				if (ft.baseType_ != 80) {
					ret = 5;
				} else {
					int arraySize = unpackInt();
					// Counts above 10*1024*1024 are refused with code 3 before any allocation. A
					// negative count makes the ArrayList constructor throw, and the general catch
					// turns that into 7.
					if (arraySize > 10*1024*1024) {
						throw new PackException(3, "PACK_LENGTH_ERROR");
					}

					groupInfo_ = new ArrayList<UserChggroup>(arraySize);

					for (int i = 0; i < arraySize; i++) {
						UserChggroup tmpVal = new UserChggroup();
						tmpVal.unpackData(this);
						groupInfo_.add(tmpVal);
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
