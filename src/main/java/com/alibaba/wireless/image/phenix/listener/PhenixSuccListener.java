package com.alibaba.wireless.image.phenix.listener;

import com.taobao.phenix.intf.event.SuccPhenixEvent;

/**
 * Told when an image view has finished loading its image (AlibabaImageView.addSuccessListener).
 */
public interface PhenixSuccListener {

    void onSuccess(SuccPhenixEvent event);
}
