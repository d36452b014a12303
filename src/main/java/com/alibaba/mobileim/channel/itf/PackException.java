/*
 * Checked exception that carries a numeric error code, such as the PackData PACK_* codes, along
 * with its message.
 */
package com.alibaba.mobileim.channel.itf;

public class PackException extends Exception
{
	private static final long serialVersionUID = 1L;
	private int errcode_ = 0;
	public PackException(int errcode,String reason)
	{
		super(reason);
		errcode_ = errcode;
	}
	public PackException(int errcode)
	{
		// The message defaults to "unknown".
		this(errcode,"unknown");
	}
	
	/**
	 * 
	 * @return 返回错误代码
	 */
	public int getErrcode()
	{
		return errcode_;
	}
	
	/**
	 * 设置错误代码
	 * @param errcode 错误代码
	 */
	public void setErrcode(int errcode)
	{
		errcode_ = errcode;
	}
}
