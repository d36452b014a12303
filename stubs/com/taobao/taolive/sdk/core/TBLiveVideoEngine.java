// Stand-in for the live SDK's engine (not served): holds the room's data and fans the room's
// messages out to the registered listeners (no message server here: only messages posted locally).
package com.taobao.taolive.sdk.core;

import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TBLiveVideoEngine implements TBMessageProvider.IMessageListener {

    private static TBLiveVideoEngine sInstance;

    private TBLiveDataModel mLiveDataModel;
    private final Map<TBMessageProvider.IMessageListener, MessageTypeFilter> mListeners = new ConcurrentHashMap<>();
    private final ArrayList<ChatMessage> mMessagePool = new ArrayList<>();

    public static synchronized TBLiveVideoEngine getInstance() {
        if (sInstance == null) {
            sInstance = new TBLiveVideoEngine();
        }
        return sInstance;
    }

    public TBLiveDataModel getLiveDataModel() {
        return mLiveDataModel;
    }

    public void setLiveDataModel(TBLiveDataModel model) {
        mLiveDataModel = model;
    }

    public void registerMessageListener(TBMessageProvider.IMessageListener listener) {
        registerMessageListener(listener, null);
    }

    public void registerMessageListener(TBMessageProvider.IMessageListener listener, MessageTypeFilter filter) {
        if (listener != null) {
            mListeners.put(listener, filter != null ? filter : new MessageTypeFilter() {
                @Override
                public boolean filter(int type) {
                    return true;
                }
            });
        }
    }

    public void unRegisterMessageListener(TBMessageProvider.IMessageListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    @Override
    public void onMessageReceived(int type, Object data) {
        if (data instanceof ChatMessage) {
            synchronized (mMessagePool) {
                mMessagePool.add((ChatMessage) data);
            }
        }
        for (Map.Entry<TBMessageProvider.IMessageListener, MessageTypeFilter> e : mListeners.entrySet()) {
            if (e.getValue().filter(type)) {
                e.getKey().onMessageReceived(type, data);
            }
        }
    }

    public ArrayList<ChatMessage> getMessagesFromPool(long startMessageId, int count) {
        ArrayList<ChatMessage> result = new ArrayList<>();
        synchronized (mMessagePool) {
            for (ChatMessage m : mMessagePool) {
                if (m.mMessageId > startMessageId && result.size() < count) {
                    result.add(m);
                }
            }
        }
        return result;
    }

    public void destroy() {
        mListeners.clear();
        synchronized (mMessagePool) {
            mMessagePool.clear();
        }
        mLiveDataModel = null;
    }
}
