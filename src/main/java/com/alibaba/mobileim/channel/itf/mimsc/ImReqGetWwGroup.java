/*
 * Request carrying one int timestamp, encoded by the native packData. The timestamp stays 0 until
 * setTimestamp is called, and unpackData returns 0 without reading.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import pnf.this_.object.does.not.Exist;

public class ImReqGetWwGroup
  implements ItfPacker
{
  public static final int CMD_ID = 33554438;
  private int timestamp_;

  public int getTimestamp()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.timestamp_;
  }

  public void setTimestamp(int timestamp)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.timestamp_ = timestamp;
  }

  public native byte[] packData();

  public int unpackData(byte[] reqdata)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return 0;
  }
}
