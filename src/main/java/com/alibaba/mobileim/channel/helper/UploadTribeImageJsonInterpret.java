package com.alibaba.mobileim.channel.helper;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Reads the answer of the tribe file server to an image upload, like a chat upload, and keeps
 * the hash of the file in the item.
 */
public class UploadTribeImageJsonInterpret extends UploadImageJsonInterpret {

    public UploadTribeImageJsonInterpret(IWxCallback callback) {
        super(callback);
    }
}
