package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Files of the account's messages (images, voice) on the device.
 */
public abstract class YWFileManager {

    /** Downloads the file of a message; the callback hears the local path. */
    public abstract void downloadFile(YWMessage message, IWxCallback callback);
}
