/*
 * Request holding a type byte and a client data string, both stored as given and encoded by the
 * native packData. unpackData returns 0 and changes nothing.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import pnf.this_.object.does.not.Exist;

public class ImReqGetToken
  implements ItfPacker
{
  public static final int CMD_ID = 16777222;
  private String clientusedata_;
  private byte type_;

  public byte getType()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.type_;
  }

  public void setType(byte type)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.type_ = type;
  }

  public String getClientusedata()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.clientusedata_;
  }

  /**
   * There is no null or length check here, so whatever string is set reaches packData unchanged.
   */
  public void setClientusedata(String clientusedata)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.clientusedata_ = clientusedata;
  }

  public native byte[] packData();

  public int unpackData(byte[] reqdata)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return 0;
  }
}
