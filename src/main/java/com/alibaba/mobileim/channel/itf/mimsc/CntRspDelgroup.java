/*
 * Serializes and parses a reply carrying a return code, a list of DelGroup entries and a
 * timestamp. packData allocates one buffer from size(), and packBody writes version byte 3
 * followed by the tagged fields. unpackBody reads the fields in the same order and returns 0 only
 * if all three parse. It returns 3 for an old version, 5 for a wrong tag, and either the
 * PackException code or 7 when reading throws.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

import java.util.ArrayList;
import java.util.List;

public class CntRspDelgroup extends PackData implements ItfPacker
{

	public static final int CMD_ID = android.R.attr.sharedUserId;

	private int				retcode_;
	private List<DelGroup>	groupInfo_;
	private int				timestamp_;


	public int getRetcode()
	{
		
		return retcode_;
	}
	public void setRetcode(int retcode_)
	{
		
		this.retcode_ = retcode_;
	}
	public List<DelGroup> getGroupInfo()
	{
		
		return groupInfo_;
	}
	public void setGroupInfo(List<DelGroup> groupInfo_)
	{
		
		this.groupInfo_ = groupInfo_;
	}
	public int getTimestamp()
	{
		
		return timestamp_;
	}
	public void setTimestamp(int timestamp_)
	{
		
		this.timestamp_ = timestamp_;
	}

	public int size()
	{
		
		int sz_ = 0;

		// Uses 17 fixed bytes plus each DelGroup's own size, padded to a multiple of 8. For
		// example, two entries of 10 bytes each give 17 + 20 = 37, which is padded to 40.
		sz_ += 11;
		if (groupInfo_ != null) {
			for (int i = 0; i < groupInfo_.size(); i++) {
				sz_ += groupInfo_.get(i).size();
			}
		}

		sz_ += 6;

		if (sz_ % 8 != 0)
			sz_ += (8 - sz_ % 8);
		return sz_;
	}

	private void packBody()
	{
		
		setOutCursor(0);
		packByte((byte)0x03);
		packByte((byte)0x06);
		packInt(retcode_);
		packByte((byte)0x50);
		packByte((byte)0x09);

		if (groupInfo_ == null) {
			packInt(0);
		} else {
			int len = groupInfo_.size();
			packInt(len);
			for (int i = 0; i < groupInfo_.size(); i++) {
				// Each DelGroup writes itself at the shared output cursor. This relies on packData
				// having attached a buffer sized by size() before packBody runs.
				groupInfo_.get(i).packData(this);
			}
		}

		packByte((byte)0x06);
		packInt(timestamp_);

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
			// packBody writes version 3, so bytes packed by this class pass this check.
			if (joinver >= 3)	{

				FieldType ft = unpackFieldType();
				if (ft.baseType_ != 6) {
					ret = 5;
				} else {
					// retcode
					retcode_ = unpackInt();

					// groupInfo
					ft = unpackFieldType();
					if (ft.baseType_ != 80) {
						ret = 5;
					} else {
						int arraySize = unpackInt();
						// Counts above 10*1024*1024 are rejected with code 3 from the
						// PackException. A negative count fails in the ArrayList constructor and
						// ends up as 7.
						if (arraySize > 10*1024*1024) {
							throw new PackException(3, "PACK_LENGTH_ERROR");
						}

						// The list is set before its entries are read, so a later failure leaves
						// it partly filled.
						groupInfo_ = new ArrayList<DelGroup>(arraySize);

						for (int i = 0; i < arraySize; i++) {
							DelGroup tmpVal = new DelGroup();
							tmpVal.unpackData(this);
							groupInfo_.add(tmpVal);
						}

						// timestamp
						ft = unpackFieldType();
						if (ft.baseType_ != 6) {
							ret = 5;
						} else {
							timestamp_ = unpackInt();
							ret = 0;
						}
					}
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
