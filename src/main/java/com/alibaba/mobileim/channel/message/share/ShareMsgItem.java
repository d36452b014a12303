/*
 * Plain Serializable holder for one shared item's description, image, title and link;
 * ShareMsgPacker creates one for each flow entry of a type 11 share.
 */
package com.alibaba.mobileim.channel.message.share;

public class ShareMsgItem implements IShareMsgItem{

	/**
	 * Serialization uses this value declared on the class, not the constant declared on the
	 * interface.
	 */
	private static final long serialVersionUID = 1L;
	private String desc;
	private String image;
	private String title;
	private String link;
	
	@Override
    public String getDesc() {
		return desc;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	@Override
    public String getImage() {
		return image;
	}
	
	public void setImage(String image) {
		this.image = image;
	}
	
	@Override
    public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	@Override
    public String getLink() {
		return link;
	}
	
	public void setLink(String link) {
		this.link = link;
	}

}
