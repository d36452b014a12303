package com.alibaba.wireless.wangwang.businessnotify.model;

/**
 * BussinessNotify 业务通知返回的实体
 */
public class PageGetMsgModel {
    public String supplierIcon;//TShop头像

    public String supplierLoginId;//TShop登录ID

    public String supplierName;//TShop名字

    public String publishTime;//时间

    public String messageTitle;//二级消息标题

    public int unReadCount;//未读消息数
}
