/*
 * Payload of the message-summary reply, carried inside GetMsgSummaryResponse and read through
 * public fields; iconList can hold several icon URLs.
 */
package com.alibaba.wireless.wangwang.businessnotify.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetMsgSummaryResponseData implements IMTOPDataObject{

    public String messageTitle;
    /**
     * 公司名称
     */
    public String companyName;
    /**<!-- 头像的url地址 -->
     */
    public List<String> iconList;
    /**<!-- 一级消息未读数 -->
     */
    public int unread;
}
