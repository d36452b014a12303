package com.alibaba.mobileim.channel.message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A message as the channel carries it: id, time, author, sub type and content.
 */
public interface IMsg {

    long getMsgId();

    long getTime();

    String getAuthorId();

    String getAuthorName();

    int getSubType();

    String getContent();

    byte[] getBlob();

    String getFrom();

    int getAtFlag();

    List<String> getAtUserList();

    List<HashMap<String, String>> getAtMemberList();

    boolean isAtMsgHasRead();

    void setAtMsgHasRead(boolean atMsgHasRead);

    int getMsgReadStatus();

    int getReadCount();

    int getUnreadCount();

    Map<String, String> getMsgExInfo();
}
