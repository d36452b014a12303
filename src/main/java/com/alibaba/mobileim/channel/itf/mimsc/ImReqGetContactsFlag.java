/*
 * Request that sends a list of contact ids and an int type to the native packData. Each id is
 * converted by Base64Util.fetchEcodeLongUserId when the list is set.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;

import java.util.ArrayList;
import java.util.Iterator;

import pnf.this_.object.does.not.Exist;

public class ImReqGetContactsFlag
  implements ItfPacker
{
  public static final int CMD_ID = 16777299;
  private ArrayList<String> contactList_;
  private int type_;

  public ArrayList<String> getContactList()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.contactList_;
  }

  /**
   * Builds a fresh list on every call, so later changes to the caller's list do not reach this
   * object. A null argument gives an empty list, and each element, null included, goes to the
   * encoder as it is.
   */
  public void setContactList(ArrayList<String> list)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    ArrayList<String> encodedList = new ArrayList<>();
    if (list != null)
    {
      Iterator<String> iterator = list.iterator();
      String userId;
      while (iterator.hasNext())
      {
        userId = iterator.next();
        encodedList.add(Base64Util.fetchEcodeLongUserId(userId));
      }
    }
    this.contactList_ = encodedList;
  }

  public int getType()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.type_;
  }

  public void setType(int type)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    this.type_ = type;
  }

  public native byte[] packData();

  public int unpackData(byte[] reqdata)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return 0;
  }
}
