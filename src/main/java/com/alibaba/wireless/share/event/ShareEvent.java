package com.alibaba.wireless.share.event;

import com.alibaba.wireless.share.model.ShareButtonModel;

/**
 * Posted on EventBus when a share channel button is tapped.
 */
public class ShareEvent {

	private ShareButtonModel shareButtonModel;

	public ShareEvent(ShareButtonModel shareButtonModel) {
		this.shareButtonModel = shareButtonModel;
	}

	public ShareButtonModel getShareButtonModel() {
		return shareButtonModel;
	}
}
