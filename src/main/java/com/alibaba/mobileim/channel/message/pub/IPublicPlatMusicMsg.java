package com.alibaba.mobileim.channel.message.pub;

/**
 * Audio item. It offers both a low-quality and a high-quality music link.
 */
public interface IPublicPlatMusicMsg extends IPublicPlatItemMsg{
	/**
	 * 获取订阅号播放音频的标题
	 * @return
	 */
	public String getTitle();
	
	/**
	 * 获取订阅号播放音频的链接
	 * @return
	 */
	public String getLQMusicUrl();

    /**
     * 获取高质量音频链接
     * @return
     */
    public String getHQMusicUrl();
	
	/**
	 * 获取订阅号播放音频的时长
	 * @return
	 */
	public long getPlayTime();
	
	/**
	 * 获取订阅号播放音频的封面
	 * @return
	 */
	public String getCover();
	
	/**
	 * 获取订阅号播放音频的相关链接
	 * @return
	 */
	public String getLink();
	
	/**
	 * 获取订阅号播放音频的描述
	 * @return
	 */
	public String getDescription();
}
