/*
 * Plain holder for a message response with a server message id, a byte return code and error text.
 * Native unpackData fills it, and packData returns null.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImRspSendmulimmessage implements ItfPacker
{
    private long msgId_;// 服务器生产的唯一消息id
	private byte retcode_;
	private String errinfo_;

	public long getMsgId()
    {
        return msgId_;
    }

    public void setMsgId(long msgId)
    {
        this.msgId_ = msgId;
    }

	public final static int CMD_ID = android.R.attr.scrollViewStyle;	

	/**
	*
	*获取 返回码
	*/
	public byte getRetcode()
	{
		return retcode_;
	}

	/**
	*
	*设置 返回码
	*/
	public void setRetcode(byte retcode)
	{
		this.retcode_ = retcode;
	}

	/**
	*
	*获取 错误提示信息
	*/
	public String getErrinfo()
	{
		return errinfo_;
	}

	/**
	*
	*设置 错误提示信息
	*/
	public void setErrinfo(String errinfo)
	{
		this.errinfo_ = errinfo;
	}


	@Override
	public byte[] packData()
	{
		// Always null, because this response is only decoded.
		return null;
	}

	@Override
	public native int unpackData(byte[] stream);
}
