// Stand-in for the live SDK (not served): base of a live room's message providers; hands the room's
// messages to its listener (no message server here, so only what the providers themselves post).
package com.taobao.taolive.sdk.model;

import android.os.Message;

import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;

public abstract class TBMessageProvider implements IHandler {

    public interface IMessageListener {
        void onMessageReceived(int type, Object data);
    }

    protected boolean mHolderPM;
    protected WeakHandler mHandler;
    protected IMessageListener mMessageListener;

    public TBMessageProvider(IMessageListener listener) {
        mMessageListener = listener;
        mHandler = new WeakHandler(this);
    }

    public TBMessageProvider(int bizId, String topic, boolean dispatchEver, IMessageListener listener) {
        this(listener);
    }

    protected void handlePowerMessage(PowerMessage message) {
        if (message != null && mMessageListener != null) {
            mMessageListener.onMessageReceived(message.type, message);
        }
    }

    /** A message from the room's topic: ignored while paused, else handled. */
    protected void dispatchPowerMessage(PowerMessage message) {
        if (!mHolderPM) {
            handlePowerMessage(message);
        }
    }

    public void enterChatRoom() {
    }

    public void exitChatRoom() {
    }

    public void start() {
        mHolderPM = false;
    }

    public void stop() {
        mHolderPM = true;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
