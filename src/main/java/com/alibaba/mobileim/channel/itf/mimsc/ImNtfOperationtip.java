/*
 * Holds the fields of an incoming notification: a sender id, a send time, a message type byte and
 * a raw message body. Turning bytes into these fields is the job of unpackData, which is native.
 * packData builds nothing and returns null. The sender id is stored as given and run through
 * Base64Util.fetchDecodeLongUserId each time it is read.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;

import pnf.this_.object.does.not.Exist;

public class ImNtfOperationtip implements ItfPacker
{
  public static final int CMD_ID = android.R.id.custom;
  private byte[] message_;
  private byte msgType_;
  private String sendId_;
  private int sendTime_;

  /**
   * Decodes on every call, while setSendId stores its argument without encoding it.
   */
  public String getSendId()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return Base64Util.fetchDecodeLongUserId(this.sendId_);
  }

  public void setSendId(String sendId)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.sendId_ = sendId;
  }

  public int getSendTime()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.sendTime_;
  }

  public void setSendTime(int sendTime)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.sendTime_ = sendTime;
  }

  public byte getMsgType()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.msgType_;
  }

  public void setMsgType(byte msgType)
  {
    this.msgType_ = msgType;
  }

  /**
   * Returns the stored array itself, not a copy, so changes the caller makes to it show up in this
   * object.
   */
  public byte[] getMessage()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.message_;
  }

  public void setMessage(byte[] message)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.message_ = message;
  }

  public byte[] packData()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return null;
  }

  public native int unpackData(byte[] data);
}
