/*
 * Request holding an operation string and a request data string, both passed unchanged to the
 * native packData. Neither field has a default, so each is null until set. unpackData returns 0
 * without reading its input.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import pnf.this_.object.does.not.Exist;

public class ImReqOfflinemsg
  implements ItfPacker
{
  public static final int CMD_ID = 16777245;
  private String operation_;
  private String reqData_;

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

  public String getReqData()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.reqData_;
  }

  public void setReqData(String reqData)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.reqData_ = reqData;
  }

  public native byte[] packData();

  public int unpackData(byte[] reqdata)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return 0;
  }
}
