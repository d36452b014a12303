package com.alibaba.mobileim.channel.message.card;

import com.alibaba.mobileim.channel.message.IMsg;

/**
 * 名片消息的接口 {@link CardMessageItem}的父接口
 *
 */
public interface ICardMsg extends IMsg {
	 /**
	 * 获取名片ID
	 */
	public String getCardID();
	/**
	 * 获取名片信息内容
	 */
	public String getCardMessage();
	/**
	 * 获取名片音频
	 */
	public String getCardAudioUrl();
	/**
	 * 获取名片图片
	 */
	public String getCardImageUrl();
	/**
	 * 获取名片头像
	 */
	public String getCardHeadUrl();
	/**
	 * 获取名片音频时间
	 */
	public int getCardAudioTime();

}
