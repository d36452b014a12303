/*
 * Read-only view of a share message: text, image and link fields, a numeric subtype, ids, image
 * size, and an optional list of items.
 */
package com.alibaba.mobileim.channel.message.share;

import com.alibaba.mobileim.channel.message.IMsg;

import java.util.List;

public interface IShareMsg extends IMsg {
	public String getTitle();
	public String getImage();
	public String getText();
	public String getLink();
	public int getShareMsgSubtype();
	public long getSnsId();
	public long getFeedId();
	public int getOriginalType();
	public int getImgWidth();
	public int getImgHeight();
	public List<IShareMsgItem> getShareMsgItems();
}
