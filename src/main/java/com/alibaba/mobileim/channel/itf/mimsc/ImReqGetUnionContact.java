/*
 * Request with three ints (a flag, a timestamp and a count) that the native packData encodes. The
 * setters store values unchecked, and unpackData returns 0 without reading its input.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import pnf.this_.object.does.not.Exist;

public class ImReqGetUnionContact
  implements ItfPacker
{
  public static final int CMD_ID = 33554433;
  /**
   * All three fields are 0 until they are set, so packData sees 0 for any field left unset.
   */
  private int count_;
  private int flag_;
  private int timestamp_;

  public int getFlag()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.flag_;
  }

  public void setFlag(int flag)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.flag_ = flag;
  }

  public void setTimestamp(int timestamp)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.timestamp_ = timestamp;
  }

  public int getTimestamp()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.timestamp_;
  }

  public int getCount()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.count_;
  }

  public void setCount(int count)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.count_ = count;
  }

  public native byte[] packData();

  public int unpackData(byte[] reqdata)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return 0;
  }
}
