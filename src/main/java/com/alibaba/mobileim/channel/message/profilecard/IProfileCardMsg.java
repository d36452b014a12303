/*
 * Read-only view of a profile card carried by a message: the card owner's id, avatar URL,
 * signature, display name, card type and shop id, on top of the base message contract.
 */
package com.alibaba.mobileim.channel.message.profilecard;

import com.alibaba.mobileim.channel.message.IMsg;

public interface IProfileCardMsg extends IMsg {
	/**
	 * 得到名片用户Id
	 * @return
	 */
    public String getProfileCardUserId();
    
    /**
     * 得到名片头像URL
     * @return
     */
    public String getProfileCardAvatarUrl();
    
    /**
     * 得到名片签名信息
     * @return
     */
    public String getProfileCardSignature();
    
    /**
     * 得到名片显示的名称
     * @return
     */
    public String getProfileCardShowName();
    
    /**
     * 得到名片类型
     * @return
     */
    public int getProfileType();
    
    /**
     * 获取店铺ID
     * @return
     */
    public String getShopId();
}
