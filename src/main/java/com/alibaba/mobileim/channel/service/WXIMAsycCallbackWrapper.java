/*
 * Adapts a channel response callback so that a successful response is first dispatched through
 * InetPush for one account context and message collection type. Only after that is it reported to
 * the wrapped callback, which may be null.
 */
package com.alibaba.mobileim.channel.service;

/**
 * <p>
 * Class: WXIMAsycCallbackWrapper
 * 此类宜做私有用途。
 * 异步请求成功后，由该类负责分发返回的msg，再通知参与构造的callback对象。
 * 
 */
class WXIMAsycCallbackWrapper implements IIChannelCallback {
    
    private IIChannelCallback mCallback;
    private WXContextDefault mWxContext;
    private int mCollectionType;

    /**
     * 异步请求包装构造函数。
     * 业务层传入的IIChannelCallback对象可空。
     * 
     * @param callback
     */
    

    WXIMAsycCallbackWrapper(IIChannelCallback callback,WXContextDefault wxContext, int msgCollectionType) {
        mCallback = callback;
        mCollectionType = msgCollectionType;
        mWxContext = wxContext;
    }
    
    
    @Override
    public void ResponseSuccess(int cmdid, byte[] rspdata) {
         
        // The current wall-clock millisecond is passed to doAction as the uuid. The wrapped
        // callback then gets null data, since the bytes have already been handed on.
        long uuid = System.currentTimeMillis();
        //分发消息。
        InetPush.getInstance().doAction(mWxContext, mCollectionType, cmdid, rspdata, uuid, true);
        if (mCallback != null) {
            mCallback.ResponseSuccess(cmdid, null);
        }
    }

    @Override
    public void ResponseFail(int cmdid, int resultPhoneCode, byte[] packet) {
         
        if (mCallback != null) {
            mCallback.ResponseFail(cmdid, resultPhoneCode, packet);
        }
    }

}
