package com.alibaba.mobileim.conversation;

/**
 * Body of a voice message; the message it belongs to serves the values.
 */
public abstract class YWAudioMessageBody extends YWMessageBody {

    public abstract int getPlayTime();

    public abstract int getFileSize();

    @Override
    public abstract String getContent();

    public abstract YWMessageType.DownloadState getDownloadState();

    public abstract void setHasDownload(YWMessageType.DownloadState state);

    public abstract int getDownloadProgress();

    public abstract void setHasRead(YWMessageType.ReadState state);

    public abstract YWMessageType.ReadState getHasRead();
}
