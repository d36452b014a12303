package com.alibaba.mobileim.channel.message.profilecard;

/**
 * Write side filled by ProfileCardMessagePacker.unpackData. Optional fields missing from the JSON
 * become empty strings, but the profile type is left as it was.
 */
public interface IProfileCardPackerMessage extends IProfileCardMsg{
	/**
	 * 设置名片的用户Id
	 * @param userId
	 */
    void setProfileCardUserId(String userId);
    
    /**
     * 设置名片的用户头像
     * @param userAvatar
     */
    void setProfileCardAvatarUrl(String userAvatar);
    
    /**
     * 设置名片的签名信息
     * @param userSign
     */
    void setProfileCardSignature(String userSign);
    
    /**
     * 设置要展示的名字
     * @param showName
     */
    void setProfileCardShowName(String showName);
    
    /**
     * 设置ProfileType
     * @param profileType
     */
    void setProfileType(int profileType);
    
    /**
     * 设置店铺ID
     * @param shopId
     */
    void setShopId(String shopId);
    
    /**
     * 设置名片信息的json文本
     * @param jsonContent
     */
    public void setContent(String jsonContent);
}
