/*
 * Read-only image-message accessors: size, dimensions, preview URL, content, MIME type and the
 * send resolution type.
 */
package com.alibaba.mobileim.channel.message;

import com.alibaba.mobileim.channel.YWEnum;

public interface IImageMsg extends IMsg
{
	public int getFileSize();

	public int getHeight();

	public int getWidth();

	public String getImagePreUrl();

	public String getContent();

	public String getMimeType();

	public YWEnum.SendImageResolutionType getSendImageResolutionType();
}
