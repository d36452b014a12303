package com.alibaba.mobileim.conversation;

import java.io.Serializable;

/**
 * A message of a conversation as the SDK hands it to the app: ids, author, time, sub type,
 * body and states. Message (lib.model.message) is the implementation.
 */
public abstract class YWMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    public abstract long getMsgId();

    public abstract void setMsgId(long msgId);

    /** Time in seconds. */
    public abstract long getTime();

    public abstract void setTime(long time);

    public abstract long getTimeInMillisecond();

    /** Long id of the author (with its prefix). */
    public abstract String getAuthorId();

    public abstract void setAuthorId(String authorId);

    public abstract String getAuthorName();

    public abstract void setAuthorName(String authorName);

    /** Id of the author without its prefix. */
    public abstract String getAuthorUserId();

    public abstract String getAuthorUserName();

    public abstract String getAuthorAppkey();

    public abstract String getContent();

    public abstract int getSubType();

    public abstract void setSubType(int subType);

    public abstract String getMimeType();

    public abstract String getConversationId();

    public abstract void setConversationId(String conversationId);

    public abstract YWMessageBody getMessageBody();

    public abstract YWMessageType.ReadState getHasRead();

    public abstract void setHasRead(YWMessageType.ReadState state);

    public abstract YWMessageType.SendState getHasSend();

    public abstract YWMessageType.DownloadState getDownloadState();

    public abstract void setHasDownload(YWMessageType.DownloadState state);

    public abstract int getDownloadProgress();

    public abstract void setDownloadProgress(int progress);

    public abstract int getAtFlag();

    public abstract boolean isAtMsgAck();

    public abstract String getAtMsgAckUUid();

    public abstract int getReadCount();

    public abstract void setReadCount(int readCount);

    public abstract int getUnreadCount();

    public abstract void setUnreadCount(int unreadCount);

    public abstract boolean getIsLocal();

    public abstract void setIsLocal(boolean isLocal);

    public abstract void setPushInfo(YWPushInfo pushInfo);
}
