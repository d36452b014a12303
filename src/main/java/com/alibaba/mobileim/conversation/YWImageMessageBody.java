package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.YWEnum;

/**
 * Body of an image message; the message it belongs to serves the values.
 */
public abstract class YWImageMessageBody extends YWMessageBody {

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract int getFileSize();

    /** The preview URL of the image. */
    @Override
    public abstract String getContent();

    /** URL of the image at the given resolution. */
    public abstract String getContent(YWEnum.ShowImageResolutionType showImageResolutionType);

    @Deprecated
    public abstract String getOriContent();

    public abstract boolean hasOriginalImageAtServer();

    public abstract YWMessageType.DownloadState getDownloadState();

    public abstract void setHasDownload(YWMessageType.DownloadState state);

    public abstract int getDownloadProgress();
}
