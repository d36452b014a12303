/*
 * Contract for a dispatched chat message: an identifier, one of four online/offline and
 * peer-to-peer/public-account types, a growing list of request parameters, and a notification
 * time.
 */
package com.alibaba.mobileim.channel;

import java.util.ArrayList;

interface IDispatchMsg {
    public enum DispatchMsgType{
        P2P_Online_Msg,                 //点对点在线消息
        P2P_Offline_Msg,               //点对点离线消息
        PubPrivate_Online_Msg,         //公共帐号在线消息
        PubPrivate_Offline_Msg        //公共帐号离线消息
    }

    String getMsgIdentify();





    /**记录一整套流程所有的请求参数到这个list里面
     * */
    ArrayList<Object> getParamList();
    void setMsgIdentify(String identify);
    DispatchMsgType getMsgType();
    void setDispatchMsgType(DispatchMsgType type);

    void addParam(Object param);
    long getTimeToNotify();
    void setTimeToNotify(long time);
}
