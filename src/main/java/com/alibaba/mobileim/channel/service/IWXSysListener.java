package com.alibaba.mobileim.channel.service;

/**
 * 系统事件监听器，如网络变化
 *
 */
public interface IWXSysListener {
    /**
     * 系统事件回调方法
     *
     * @param event    事件类型
     * @param type    事件类型，类型参见XXXValue常量
     */
    public void onWXSysListener(int event, int type);

    /**
     * 系统事件回调方法
     *
     * @param event    事件类型
     * @param msg    事件内容，类型参见XXXValue常量
     */
    public void onWXInfoSysListener(int event, String msg);
}
