package com.alibaba.mobileim.lib.model.message;

import com.alibaba.mobileim.conversation.YWMessageType;

/**
 * A voice message with its file's download state and its played state.
 */
public interface IAudioMessage extends IFileMessage {

    int getPlayTime();

    int getFileSize();

    String getContent();

    YWMessageType.ReadState getHasRead();

    void setHasRead(YWMessageType.ReadState state);
}
