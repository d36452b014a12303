/*
 * Adds ftsip, ftsport, ssession and file hash accessors to the image accessors.
 */
package com.alibaba.mobileim.channel.message;

public interface ITribeImageMsg extends IImageMsg {
	
	public String getFtsip();
	public int getFtsport();	
	public String getSsession() ;
	public String getFileHash();
}
