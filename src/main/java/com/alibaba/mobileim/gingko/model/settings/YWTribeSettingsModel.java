/*
 * Holds the server-pushed group-chat setting for one group id: the notification-blocking flag and
 * a separate at-message flag. Both are stored unchanged from the constructor or the setters.
 */
package com.alibaba.mobileim.gingko.model.settings;

/**
 * 群聊聊天设置的Model.服务器下发的flag
 *
 */
public class YWTribeSettingsModel {
    //群id
    private long tribeId;
    //是否屏蔽消息通知1代表屏蔽，0代表接收所有消息不屏蔽
    private int flag;
    //at消息是否仍接收 0代表接收
    private int atFlag;

    public YWTribeSettingsModel(){

    }

    /**
     * Any values are accepted, and nothing ties atFlag to flag.
     */
    public YWTribeSettingsModel(long tribeId, int flag, int atFlag){
        this.tribeId = tribeId;
        this.flag = flag;
        this.atFlag = atFlag;
    }

    public int getAtFlag() {
        return atFlag;
    }

    public void setAtFlag(int atFlag) {
        this.atFlag = atFlag;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getTribeId() {
        return tribeId;
    }

    public void setTribeId(long tribeId) {
        this.tribeId = tribeId;
    }

    @Override
    public String toString() {
        // Prints atFlag first, unlike the constructor's order of tribeId, flag, atFlag.
        return "YWTribeSettingsModel{" +
                "atFlag=" + atFlag +
                ", flag=" + flag +
                ", tribeId=" + tribeId +
                '}';
    }
}
