package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.log.BaseLog;

/**
 * Holds the return code and send time of a message response. No Java setters exist, so unpackData
 * (native) is the only member that fills them.
 */
public class ImRspSendimmessage implements ItfPacker
{
	private int retcode_; //为0时, 消息发送成功, 其他为失败
	private int sendTime_; //消息发送时间

	public final static int CMD_ID = android.R.attr.targetPackage;	

	@Override
	public byte[] packData()
	{
		return null;
	}

	public int getSendTime()
	{
		// A nonzero return code is logged and the current time in epoch seconds is returned
		// instead of sendTime_.
		if (retcode_ == 0)
		    {
			    return sendTime_;
		    }
		    else
		    {
		        BaseLog.w("ItfPacker", "ImRspSendimmessage retcode_ = " + retcode_);
		        return (int)(System.currentTimeMillis()/1000);
		    }
	}

	@Override
	public native int unpackData(byte[] stream);
}
