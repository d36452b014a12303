package com.alibaba.wireless.share.listener;

/**
 * Told when the QR image of a share card has been drawn, so the card can be saved.
 */
public interface QrImageLoadedListener {

	void onLoaded();
}
