package com.alibaba.mobileim.channel.message.pub;

/**
 * Video item. It has one video URL, plus a cover and a related link.
 */
public interface IPublicPlatVideoMsg extends IPublicPlatItemMsg{
	/**
	 * 获取订阅号播放视频的标题
	 * @return
	 */
	public String getTitle();
	
	/**
	 * 获取订阅号播放视频的链接
	 * @return
	 */
	public String getVideoUrl();
	
	/**
	 * 获取订阅号播放视频的时长
	 * @return
	 */
	public long getPlayTime();
	
	/**
	 * 获取订阅号播放视频的封面
	 * @return
	 */
	public String getCover();
	
	/**
	 * 获取订阅号播放视频的相关链接
	 * @return
	 */
	public String getLink();
	
	/**
	 * 获取订阅号播放视频的描述
	 * @return
	 */
	public String getDescription();
}
