/*
 * Request with no fields. packData returns an 8-byte buffer that packBody never writes into, and
 * unpackData ignores its input and returns 0.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;

import pnf.this_.object.does.not.Exist;

public class ImReqEhelpGetSrvMode extends PackData
  implements ItfPacker
{
  public static final int CMD_ID = 16777345;

  public int size()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    // Stays at 8 bytes even though no field is packed.
    return 1 + 7;
  }

  private void packBody()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
  }

  public byte[] packData()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    byte[] buffer = new byte[size()];
    byte[] result = buffer;
    resetOutBuff(buffer);
    packBody();
    return result;
  }

  private int unpackBody(byte[] data)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return 0;
  }

  public int unpackData(byte[] data)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return unpackBody(data);
  }
}
