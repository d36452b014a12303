/*
 * Callback contract for a download: one method for success, one for failure.
 */
package com.taobao.updatecenter.hotpatch;

/**
 *  下载回调
 */
public interface DownloadResultListener {

    public void onSuccess();

    public void onFail();

}
