/*
 * Read-only image-message accessors: file size, height, width, preview URL, MD5 and content.
 */
package com.alibaba.mobileim.channel.message;

public interface IImageContentMsg extends IMsg {

	public int getFileSize();

	public int getHeight();


	public int getWidth();


	public String getImagePreUrl();

	public String getMd5();

	public String getContent();

}
