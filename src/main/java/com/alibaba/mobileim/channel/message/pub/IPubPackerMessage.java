package com.alibaba.mobileim.channel.message.pub;

import java.util.List;

/**
 * pack数据时候所使用的消息
 */
public interface IPubPackerMessage extends IPublicPlatMsg {
	/**
	 * 设置订阅号content
	 * @param content
	 */
	public void setContent(String content);
	
    /**
     * 设置订阅号image预览连接
     * @param imagePreviewUrl
     */
    public void setImagePreviewUrl(String imagePreviewUrl);
    
    /**
     * 设置订阅号的宽度
     * @param width
     **/
    public void setWidth(int width);
    
    /**
     * 设置订阅号的高度
     * @param height
     **/
    public void setHeight(int height);
    
    /**
     * 设置订阅号文件大小
     * @param fileSize
     **/
    public void setFileSize(int fileSize);
    
    /**
     * 设置订阅号的播放时长
     * @param time
     **/
    public void setPlayTime(int time);
    
    /**
     * 设置订阅号的经度
     * @param longitude
     **/
    public void setLongitude(double longitude);
    
    /**
     * 设置订阅号的纬度
     * @param latitude
     **/
    public void setLatitude(double latitude);
    
    /**
     * 设置订阅号的mid
     * @param msgId
     **/
    public void setMsgId(long msgId);
    
    /**
     * 设置订阅号的子Item列表
     * @param pubItems
     **/
    public void setPubItems(List<IPublicPlatItemMsg> pubItems);
    
    /**
     * 设置订阅号的消息类型
     * @param subType
     **/
    public void setSubType(int subType);
    
    /**
     * 设置订阅号的usertrack
     * @param usertrack
     **/
    public void setUsertrack(String usertrack);

    /**
     * Holds the whole feed JSON as UTF-8 bytes when its type is not one of the supported
     * image-text types.
     */
    public void setBlob(byte[] blob);

    /**
     * MtopPublicMessagePacker passes seconds here, having divided a millisecond timestamp by 1000.
     */
    public void setTime(long time);
}
