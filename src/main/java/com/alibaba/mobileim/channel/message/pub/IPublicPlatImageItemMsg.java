package com.alibaba.mobileim.channel.message.pub;

/**
 * 图片Item消息类
 */
public interface IPublicPlatImageItemMsg extends IPublicPlatItemMsg{
	/**
	 * 获取订阅号图片roiid
	 * @return
	 */
	public long getItemId();
	
	/**
	 * 获取订阅号图片的显示描述
	 * @return
	 */
	public String getItemDesc();
	
	/**
	 * 获取订阅号图片的显示标题
	 * @return
	 */
	public String getItemTitle();
	
	/**
	 * 获取订阅号图片的资源图片url
	 * @return
	 */
	public String getItemPicUrl();
	
	/**
	 * 获取订阅号图片的价格
	 * @return
	 */
	public String getItemPrice();

	/**
	 * 获得订阅号的图片跳转链接
	 * @return
	 */
	public String getItemLinkUrl();
	
	/**
	 * 获取订阅号图片的宽度
	 * @return
	 */
	public int getItemImageWidth();
	
	/**
	 * 获取订阅号的高度
	 * @return
	 */
	public int getItemImageHeight();
}
