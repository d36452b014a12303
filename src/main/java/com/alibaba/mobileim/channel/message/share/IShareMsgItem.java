/*
 * Read-only view of one entry in a share message's item list, made Serializable.
 */
package com.alibaba.mobileim.channel.message.share;

import java.io.Serializable;

public interface IShareMsgItem extends Serializable {
	public static final long serialVersionUID = 5102743472913923478L;
	public String getDesc();
	public String getImage();
	public String getTitle();
	public String getLink();
}
