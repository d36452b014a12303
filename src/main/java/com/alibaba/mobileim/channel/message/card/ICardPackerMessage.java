package com.alibaba.mobileim.channel.message.card;

/**
 * 名片消息的打包接口，为ICardMsg增加了set方法
 *
 */
public interface ICardPackerMessage extends ICardMsg {
	 /**
     * 名片音频时长
     */	
	public void setCardAudioTime(int audioTime);
    /**
     * 名片描述文字内容
     */
	public void setCardMessage(String message);
	/**
	 * 名片的标识号
	 */
	public void setCardId(String cardId);
	/**
	 * 名片音频
	 */
	public void setCardAudioUrl(String audio);
	/**
	 * 名片头像
	 */
	public void setCardHeadUrl(String headUrl);
	/**
	 * 名片图片
	 */
	public void setCardImageUrl(String image);

}
