/*
 * Callback that receives downloaded image bytes and whether loading succeeded.
 */
package com.alibaba.wireless.image;

public interface ImageDataListener {
	public void onResponse(byte[] data, boolean isLoadSuccess);
}
