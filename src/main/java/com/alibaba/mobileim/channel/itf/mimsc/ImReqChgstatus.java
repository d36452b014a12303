/*
 * Request holding a basic status byte and a predefined status byte, both handed unchanged to the
 * native packData. unpackData returns 0 without reading its input.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import pnf.this_.object.does.not.Exist;

public class ImReqChgstatus
  implements ItfPacker
{
  public static final int CMD_ID = 16777244;
  private byte basicStatus_;
  private byte predefStatus_;

  public byte getBasicStatus()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.basicStatus_;
  }

  public void setBasicStatus(byte basicStatus)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.basicStatus_ = basicStatus;
  }

  public byte getPredefStatus()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.predefStatus_;
  }

  /**
   * Setters store the byte as given, with no range check, so any value reaches packData.
   */
  public void setPredefStatus(byte predefStatus)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.predefStatus_ = predefStatus;
  }

  public native byte[] packData();

  public int unpackData(byte[] reqdata)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return 0;
  }
}
