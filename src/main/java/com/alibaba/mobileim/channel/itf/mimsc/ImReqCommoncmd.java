/*
 * Encodes and decodes a command request in Java through the PackData helpers; its fields are a
 * service code, a command number and a request string. packData sizes a buffer with size, installs
 * it with resetOutBuff and lets packBody write a field count followed by each tagged field.
 * unpackData reverses this through unpackBody, checking the count and every tag, so both sides
 * must keep the same order and tags.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.alibaba.mobileim.channel.util.WxLog;

import pnf.this_.object.does.not.Exist;

public class ImReqCommoncmd extends PackData
{
  public static final int CMD_ID = 16778240;
  private int cmd_;
  private String req_;
  private int serviceCode_;

  public int getServiceCode()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.serviceCode_;
  }

  public void setServiceCode(int serviceCode)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.serviceCode_ = serviceCode;
  }

  public int getCmd()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.cmd_;
  }

  public void setCmd(int cmd)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.cmd_ = cmd;
  }

  public String getReq()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.req_;
  }

  public void setReq(String req)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.req_ = req;
  }

  /**
   * For example, a stringLen result of 21 gives 37, and 37 % 8 = 5 adds 3 to reach 40. A total
   * already divisible by 8 is kept as is.
   */
  public int size()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    int i = 16 + PackData.stringLen(this.req_);
    // pad to a multiple of 8 bytes
    if (i % 8 != 0)
      i += 8 - i % 8;
    return i;
  }

  private void packBody()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    int i = 0;
    // Writes from offset 0 of the buffer that resetOutBuff installed, so packData must call
    // resetOutBuff first.
    setOutCursor(i);
    // Field count 3, then each field as a tag byte and its value. The tags 6, 6 and 64 are the
    // ones unpackBody checks for.
    packByte((byte) 3);
    packByte((byte) 6);
    packInt(this.serviceCode_);
    packByte((byte) 6);
    packInt(this.cmd_);
    packByte((byte) 64);
    packString(this.req_);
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
    try
    {
      resetInBuff(data);
      // A count below 3 yields error 3. A larger count is accepted, but only the first three
      // fields are read.
      if (unpackByte() < 3)
        return 3;
      FieldType serviceCodeType = unpackFieldType();
      if (serviceCodeType.baseType_ != 6)
        return 5;
      this.serviceCode_ = unpackInt();
      FieldType cmdType = unpackFieldType();
      if (cmdType.baseType_ != 6)
        return 5;
      this.cmd_ = unpackInt();
      FieldType reqType = unpackFieldType();
      if (reqType.baseType_ != 64)
        return 5;
      this.req_ = unpackString();
      return 0;
    }
    catch (PackException packException)
    {
      // A PackException returns its own error code, and any other exception maps to 7.
      WxLog.e("WxSdk", packException.getMessage(), packException);
      return packException.getErrcode();
    }
    catch (Exception exception)
    {
      WxLog.e("WxSdk", exception.getMessage(), exception);
      return 7;
    }
  }

  public int unpackData(byte[] data)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return unpackBody(data);
  }
}
