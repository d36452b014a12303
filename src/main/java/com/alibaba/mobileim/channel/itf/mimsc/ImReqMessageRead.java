/*
 * Request with an int flag and a ReadTimes value, encoded by the native packData. Each instance
 * starts with a flag of 2 and its own ReadTimes, so a caller can fill the times through
 * getReadTimes without calling setReadTimes. unpackData returns 0 without reading.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import pnf.this_.object.does.not.Exist;

public class ImReqMessageRead
  implements ItfPacker
{
  public static final int CMD_ID = 16777746;
  private int flag_;
  private ReadTimes readTimes_ = new ReadTimes();

  public ImReqMessageRead()
  {
    this.flag_ = 2;
  }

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

  public ReadTimes getReadTimes()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.readTimes_;
  }

  public void setReadTimes(ReadTimes readTimes)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.readTimes_ = readTimes;
  }

  public native byte[] packData();

  public int unpackData(byte[] reqdata)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return 0;
  }
}
