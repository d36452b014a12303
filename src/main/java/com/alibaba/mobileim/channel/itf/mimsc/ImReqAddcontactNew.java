/*
 * Request that carries a ContactInfo, a type byte, a message and a support flag to the native
 * packData. The constructor gives every instance a fresh ContactInfo and a support flag of 9, so a
 * caller can fill the contact through getContact without creating one first. unpackData reads
 * nothing, and toString lists all four fields.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import pnf.this_.object.does.not.Exist;

public class ImReqAddcontactNew
  implements ItfPacker
{
  public static final int CMD_ID = 33554434;
  private ContactInfo contact_;
  private String message_;
  private int supportFlag_;
  private byte type_;

  /**
   * These defaults hold until setContact or setSupportFlag replace them.
   */
  public ImReqAddcontactNew()
  {
    this.contact_ = new ContactInfo();
    this.supportFlag_ = 9;
  }

  public ContactInfo getContact()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.contact_;
  }

  public void setContact(ContactInfo contact)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.contact_ = contact;
  }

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

  public int getSupportFlag()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.supportFlag_;
  }

  public void setSupportFlag(int supportFlag)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.supportFlag_ = supportFlag;
  }

  public native byte[] packData();

  public int unpackData(byte[] reqdata)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return 0;
  }

  /**
   * For example, type 1, message hi and flag 9 give ImReqAddcontactNew{contact_=<contact
   * toString>, type_=1, message_='hi', supportFlag_=9}. The type byte is widened to int so that it
   * prints as a number.
   */
  public String toString()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    StringBuilder builder = new StringBuilder().append("ImReqAddcontactNew{contact_=").append(this.contact_).append(", type_=").append((int) this.type_).append(", message_='");
    return builder.append(this.message_).append('\'').append(", supportFlag_=").append(this.supportFlag_).append('}').toString();
  }
}
