package com.alibaba.wireless.video.publish.impl;

import com.taobao.taopai.business.share.model.ShareVideoInfo;

/**
 * Hears how an upload of {@link TaopaiCenter#upload} goes; called on the uploading thread.
 */
public interface VideoUplpadLister {
    void onStart();

    void onProgress(int progress);

    void onComplete(ShareVideoInfo videoInfo);

    void onError();
}
