/*
 * Read-only accessors for an audio message's play time, content, size and MIME type.
 */
package com.alibaba.mobileim.channel.message;

public interface IAudioMsg extends IMsg
{
	public int getPlayTime();

	public String getContent();
	
	public int getFileSize();
	
	public String getMimeType();
}
