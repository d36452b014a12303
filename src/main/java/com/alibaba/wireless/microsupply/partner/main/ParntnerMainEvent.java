package com.alibaba.wireless.microsupply.partner.main;

/**
 * 我是店铺拍档首页消息
 */
public class ParntnerMainEvent {

}
