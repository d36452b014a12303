/*
 * A generic item that holds raw JSON text and reports type 0 and no track, whatever its content.
 */
package com.alibaba.mobileim.channel.message.pub;

import java.io.Serializable;

class PublicPlatItemMsg implements IPublicPlatItemMsg, Serializable{

	private String content; //content里存放这个item里的内容
	
	public void setContent(String content) {
		this.content = content;
	}
	@Override
	public String getContent() {
		return this.content;
	}
	@Override
	public int getType() {
		return 0;
	}
	@Override
	public String getUserTrack() {
		return null;
	}
	
}
