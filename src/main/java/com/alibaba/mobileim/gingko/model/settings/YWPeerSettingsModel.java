/*
 * Holds the server-pushed single-chat setting for one peer, identified by app key plus user id,
 * with one int flag. Values pass unchanged through the constructor or the setters.
 */
package com.alibaba.mobileim.gingko.model.settings;

/**
 * 单聊聊天设置的Model.服务器端推送的flag
 *
 */
public class YWPeerSettingsModel {
    //appkey
    private String appKey;
    //userid
    private String userId;
    //标志，目前只有屏蔽消息通知。
    //1代表屏蔽，0代表接收所有消息不屏蔽
    private int flag;

    public YWPeerSettingsModel(){

    }

    /**
     * Takes userId before appKey, the reverse of field order, so two swapped String arguments
     * compile without error.
     */
    public YWPeerSettingsModel(String userId,String appKey,int flag){
        this.appKey=appKey;
        this.userId=userId;
        this.flag = flag;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appkey){
        this.appKey=appkey;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId){
        this.userId=userId;
    }

    @Override
    public String toString() {
        return "YWPeerSettingsModel{" +
                "appKey='" + appKey + '\'' +
                ", userId='" + userId + '\'' +
                ", flag=" + flag +
                '}';
    }
}
