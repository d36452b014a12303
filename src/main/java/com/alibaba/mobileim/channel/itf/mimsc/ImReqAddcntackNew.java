/*
 * Request whose fields are an opcode, a contact id, a group id, a nickname and a message, all
 * encoded by the native packData. setContactId converts the contact id with
 * Base64Util.fetchEcodeLongUserId and getContactId converts it back, so packData always sees the
 * converted value. unpackData reads nothing.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;

import pnf.this_.object.does.not.Exist;

public class ImReqAddcntackNew
  implements ItfPacker
{
  public static final int CMD_ID = 33554437;
  private String contactId_;
  private long groupId_;
  private String message_;
  private String nickName_;
  private byte opcode_;

  public byte getOpcode()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.opcode_;
  }

  public void setOpcode(byte opcode)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.opcode_ = opcode;
  }

  public String getContactId()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return Base64Util.fetchDecodeLongUserId(this.contactId_);
  }

  /**
   * Stores the converted id, so getContactId returns the decoded form of what was passed here
   * rather than the raw field.
   */
  public void setContactId(String contactId)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.contactId_ = Base64Util.fetchEcodeLongUserId(contactId);
  }

  public long getGroupId()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.groupId_;
  }

  public void setGroupId(long groupId)
  {
    this.groupId_ = groupId;
  }

  public String getNickName()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.nickName_;
  }

  public void setNickName(String nickName)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.nickName_ = nickName;
  }

  public String getMessage()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.message_;
  }

  public void setMessage(String message)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.message_ = message;
  }

  public native byte[] packData();

  /**
   * Returns 0 without reading reqdata or changing any field.
   */
  public int unpackData(byte[] reqdata)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return 0;
  }
}
