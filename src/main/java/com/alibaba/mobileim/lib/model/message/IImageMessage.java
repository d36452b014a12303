package com.alibaba.mobileim.lib.model.message;

/**
 * An image message with its file's download state.
 */
public interface IImageMessage extends IFileMessage {

    int getWidth();

    int getHeight();

    int getFileSize();

    String getImagePreUrl();

    String getContent();
}
