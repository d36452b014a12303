/*
 * Request with no fields whose bytes come only from the native packData. unpackData returns 0
 * without reading.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import pnf.this_.object.does.not.Exist;

public class ImReqGetLogonInfo
  implements ItfPacker
{
  public static final int CMD_ID = 67108865;

  public native byte[] packData();

  public int unpackData(byte[] reqdata)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return 0;
  }
}
