/*
 * Request listing contacts to delete. setContactList converts each id with
 * Base64Util.fetchEcodeLongUserId, and the native packData encodes the result.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;

import java.util.ArrayList;
import java.util.Iterator;

import pnf.this_.object.does.not.Exist;

public class ImReqDelcontact
  implements ItfPacker
{
  public static final int CMD_ID = 33554436;
  private ArrayList<String> contactList_;

  public ArrayList<String> getContactList()
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return this.contactList_;
  }

  /**
   * Always stores a new list, so a null or empty argument leaves an empty list rather than null.
   * getContactList then returns the converted ids in the caller's order.
   */
  public void setContactList(ArrayList<String> list)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    ArrayList<String> encodedList = new ArrayList<>();
    if ((list != null) && (!list.isEmpty()))
    {
      Iterator<String> iterator = list.iterator();
      while (iterator.hasNext())
      {
        String userId = iterator.next();
        encodedList.add(Base64Util.fetchEcodeLongUserId(userId));
      }
    }
    this.contactList_ = encodedList;
  }

  public native byte[] packData();

  public int unpackData(byte[] reqdata)
  {
    Exist.mark(Exist.isActive() ? 1 : 0);
    return 0;
  }
}
