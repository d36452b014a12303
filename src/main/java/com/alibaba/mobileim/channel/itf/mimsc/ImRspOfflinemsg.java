/*
 * Plain holder for a response with a return code, an operations string and response data. Native
 * unpackData fills it, and packData returns null.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImRspOfflinemsg implements ItfPacker
{
	private int retcode_;
	private String operations_;
	private String rspData_;

	public final static int CMD_ID = android.R.attr.launchMode;

	public int getRetcode()
	{
		return retcode_;
	}

	public void setRetcode(int retcode)
	{
		this.retcode_ = retcode;
	}

	public String getOperations()
	{
		return operations_;
	}

	public void setOperations(String operations)
	{
		this.operations_ = operations;
	}

	public String getRspData()
	{
		return rspData_;
	}

	public void setRspData(String rspData)
	{
		this.rspData_ = rspData;
	}

	@Override
	public byte[] packData()
	{
		// Always null, because no Java encoding exists for this response.
		return null;
	}

	@Override
	public native int unpackData(byte[] stream);
}
