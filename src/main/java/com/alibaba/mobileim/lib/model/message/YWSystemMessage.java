/*
 * Models a system message whose sub-type packs status bits: acceptance and ignore state are read
 * by testing single bits of getSubType.
 */
package com.alibaba.mobileim.lib.model.message;

import android.database.Cursor;

public class YWSystemMessage extends Message implements ISysMessage{

  private static final long serialVersionUID = 102252090811274947L;

  public static final int SYSMSG_TYPE_REQ = 0x00;
  public static final int SYSMSG_TYPE_REC = 0x01;
  public static final int SYSMSG_TYPE_AGREE = 0x10;
  public static final int SYSMSG_TYPE_AGREED = 0x20;
  public static final int SYSMSG_TYPE_IGNORE = 0x40;
  public static final int SYSMSG_TYPE_TRIBE = 0x02;
  public static final int SYSMSG_TYPE_HINT = 0x80;

  public YWSystemMessage() {

  }

  public YWSystemMessage(Cursor cursor) {
    super(cursor);
  }
  
  /**
   * 已经同意的消息，或已被同意的消息，都算被接受
   */
  @Override
  public boolean isAccepted() {
    // (x | flag) == x holds only when the flag's bit is already set in x. For example, subType
    // 0x11 has the 0x10 bit, so it counts as accepted.
    return (getSubType() | SYSMSG_TYPE_AGREE) == getSubType() || (getSubType() | SYSMSG_TYPE_AGREED) == getSubType();
  }
  
  /**
   * 已经忽略的消息
   */
  @Override
  public boolean isIgnored() {
    // True only when the 0x40 bit of the sub-type is set, whatever the other bits are.
    return (getSubType() | SYSMSG_TYPE_IGNORE) == getSubType();
  }
  
  /**
   * The recommender is stored in the inherited mExtraStr1 field, so it shares storage with any
   * other use of that field.
   */
  public void setRecommender(String strRecommender){
    this.mExtraStr1 = strRecommender;
  }
  
  public String getRecommender(){
    return this.mExtraStr1;
  }
  
}
