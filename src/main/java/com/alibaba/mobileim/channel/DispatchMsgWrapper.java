/*
 * Holds one dispatched message's identifier, type, delay time and an ordered list of request
 * parameters behind the IDispatchMsg interface. Callers fill it through the setters and addParam,
 * then read it back through the getters.
 */
package com.alibaba.mobileim.channel;

import com.alibaba.wxlib.exception.WXRuntimeException;

import java.util.ArrayList;

class DispatchMsgWrapper implements IDispatchMsg {

    private String mMsgIdentify;
    /**
     * Starts empty and is never reassigned. getParamList returns this same list rather than a
     * copy, and every entry added through addParam is non-null.
     */
    private ArrayList<Object> mParamList = new ArrayList<Object>();
    private IDispatchMsg.DispatchMsgType mMsgType;
    /**
     * Stays 0 until setTimeToNotify is called.
     */
    private long mTimeToNotify;

    protected DispatchMsgWrapper(){
    }

    @Override
    public String getMsgIdentify() {
        return mMsgIdentify;
    }

    @Override
    public IDispatchMsg.DispatchMsgType getMsgType() {
        return mMsgType;
    }

    @Override
    public void setMsgIdentify(String identify) {
        mMsgIdentify = identify;
    }

    @Override
    public ArrayList<Object> getParamList() {
        return mParamList;
    }

    @Override
    public void setDispatchMsgType(IDispatchMsg.DispatchMsgType type) {
        mMsgType = type;
    }

    @Override
    public void addParam(Object param) {
        if(param == null){
            throw new WXRuntimeException("param is null");
        }
        mParamList.add(param);
    }

    @Override
    public long getTimeToNotify() {
        return mTimeToNotify;
    }

    //设置延时通知message的事件
    @Override
    public void setTimeToNotify(long time) {
        mTimeToNotify = time;
    }

}
