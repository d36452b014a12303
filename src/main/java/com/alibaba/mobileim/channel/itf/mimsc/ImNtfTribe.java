/*
 * Carries an operation string and a raw byte payload. The native unpackData handles decoding, and
 * packData returns null instead of bytes.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import pnf.this_.object.does.not.Exist;

public class ImNtfTribe
  implements ItfPacker
{
  public static final int CMD_ID = 16908545;
  private byte[] data_;
  private String operation_;

  public String getOperation()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.operation_;
  }

  public void setOperation(String operation)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.operation_ = operation;
  }

  /**
   * Builds a new String from data_ with the platform default charset on every call. data_ must be
   * set first, since new String on a null array throws NullPointerException.
   */
  public String getData()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return new String(this.data_);
  }

  public void setData(byte[] data)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.data_ = data;
  }

  public byte[] packData()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return null;
  }

  public native int unpackData(byte[] data);
}
