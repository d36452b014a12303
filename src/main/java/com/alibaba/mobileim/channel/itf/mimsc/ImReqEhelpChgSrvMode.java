/*
 * Encodes and decodes, in Java, a request with two user ids and a status byte. The setters convert
 * both ids with Base64Util and the getters convert them back, so the packed bytes carry the
 * converted form. packData allocates size bytes, resets the output buffer and lets packBody write
 * a field count of 3 and the tagged fields. unpackData checks the count and each tag through
 * unpackBody, in the same order.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import pnf.this_.object.does.not.Exist;

public class ImReqEhelpChgSrvMode extends PackData
  implements ItfPacker
{
  public static final int CMD_ID = 16777332;
  private String fid_;
  private byte status_;
  private String uid_;

  public String getUid()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return Base64Util.fetchDecodeLongUserId(this.uid_);
  }

  public void setUid(String uid)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.uid_ = Base64Util.fetchEcodeLongUserId(uid);
  }

  public String getFid()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return Base64Util.fetchDecodeLongUserId(this.fid_);
  }

  public void setFid(String fid)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.fid_ = Base64Util.fetchEcodeLongUserId(fid);
  }

  public byte getStatus()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.status_;
  }

  public void setStatus(byte status)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.status_ = status;
  }

  /**
   * A fixed 136 bytes, whatever uid_ and fid_ hold, since their packString calls pass a length of
   * 64. 136 is a multiple of 8.
   */
  public int size()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return 133 + 3;
  }

  private void packBody()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    setOutCursor(0);
    packByte((byte) 3);
    packByte((byte) 64);
    // Writes the already converted uid_ with the length arguments 64 and 0. unpackString(64, 0)
    // reads it back with the same arguments.
    packString(this.uid_, 64, 0);
    packByte((byte) 64);
    packString(this.fid_, 64, 0);
    packByte((byte) 2);
    packByte(this.status_);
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
      // Fewer than 3 fields yields 3 and a wrong tag yields 5. A PackException returns its own
      // code, and any other exception returns 7.
      if (unpackByte() < 3)
        return 3;
      FieldType uidType = unpackFieldType();
      if (uidType.baseType_ != 64)
        return 5;
      // Stores the string as read, without calling setUid, so getUid decodes it later.
      this.uid_ = unpackString(64, 0);
      FieldType fidType = unpackFieldType();
      if (fidType.baseType_ != 64)
        return 5;
      this.fid_ = unpackString(64, 0);
      FieldType statusType = unpackFieldType();
      if (statusType.baseType_ != 2)
        return 5;
      this.status_ = unpackByte();
      return 0;
    }
    catch (PackException packException)
    {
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
