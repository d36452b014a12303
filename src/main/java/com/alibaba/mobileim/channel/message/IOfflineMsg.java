package com.alibaba.mobileim.channel.message;

import java.util.List;

/**
 * A message as it comes from the server: offline flag, file server of file messages,
 * security tips and at-message acks.
 */
public interface IOfflineMsg extends IMsg {

    boolean isOffline();

    String getFtsip();

    int getFtsport();

    String getSsession();

    String getFileHash();

    String getMimeType();

    List<String> getSecurityTips();

    int getSecurity();

    boolean isAtMsgAck();

    String getAtMsgAckUUid();

    String getAtMsgAckUid();
}
