/*
 * Read-only accessors for a location message's content, longitude and latitude.
 */
package com.alibaba.mobileim.channel.message;

public interface IGeoMsg extends IMsg
{
	public String getContent();
	
	public double getLongitude();
	
	public double getLatitude();
}
