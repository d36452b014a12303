/*
 * Writable side of the share message, used by ShareMsgPacker when unpacking JSON; it offers both
 * setShareMsgType and setShareMsgSubtype for the same numeric type.
 */
package com.alibaba.mobileim.channel.message.share;

import java.util.List;

public interface ISharePackerMsg extends IShareMsg{
	public void setTitle(String title);
	public void setImage(String image);
	public void setText(String text);
	public void setLink(String link);
	public void setShareMsgSubtype(int shareMsgSubtype);
	public void setShareMsgType(int shareMsgType);
	public void setSnsId(long snsId);
	public void setFeedId(long feedId);
	public void setOriginalType(int originalType);
	public void setShareMsgItems(List<IShareMsgItem> list);
	public void setImgWidth(int imgWidth);
	public void setImgHeight(int imgHeight);
}
