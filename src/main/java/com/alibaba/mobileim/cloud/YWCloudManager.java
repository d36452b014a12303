package com.alibaba.mobileim.cloud;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * 云巴cloudsdk桥接类
 */
public interface YWCloudManager {

    /**
     * 设置云巴功能状态
     *
     * @param enable  true开启云巴，false关闭云巴
     * @param callback
     */
    public void setCloudState(boolean enable, IWxCallback callback);

    /**
     * 查询当前用户的的cloud状态
     *
     * @param callback true cloud状态成功
     *                 false cloud状态失败
     */
    public void getCloudState(IWxCallback callback);

    /**
     * 校验密码是否正确
     *
     * @param password 需要进行云巴同步的密码
     * @param callback
     */
    public void verifyCloudPassword(String password, IWxCallback callback);
}
