/*
 * Download progress and download-state accessors for messages that carry a file.
 */
package com.alibaba.mobileim.lib.model.message;

import com.alibaba.mobileim.conversation.YWMessageType;

public interface IFileMessage {
	public void setDownloadProgress(int progress);
	public YWMessageType.DownloadState getDownloadState();
	public int getDownloadProgress();
	public void setHasDownload(YWMessageType.DownloadState hasDownload);
}
