// Stand-in for the live SDK's engine (not served): holds the room's data and fans the room's
// messages (those the power-message stand-in delivers) out to the registered listeners; chat texts
// (type 101) go into the message pool as ChatMessages.
package com.taobao.taolive.sdk.core;

import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBLiveMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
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

    private final java.util.concurrent.CopyOnWriteArrayList<IVideoStatusChangeListener> mStatusListeners =
            new java.util.concurrent.CopyOnWriteArrayList<>();
    private String mRoomId;
    private String mUserId;
    private String mUtParam;
    private String mTransInfo;
    private String mStrategy;
    private TBLiveMessageProvider mMessageProvider;

    public void registerStatusChangeListener(IVideoStatusChangeListener listener) {
        if (listener != null && !mStatusListeners.contains(listener)) {
            mStatusListeners.add(listener);
        }
    }

    private void notifyStatus(int status, Object data) {
        for (IVideoStatusChangeListener l : mStatusListeners) {
            l.onStatusChange(status, data);
        }
    }

    public void setParams(String roomId, String userId, String utParam, String transInfo, String strategy) {
        mRoomId = roomId;
        mUserId = userId;
        mUtParam = utParam;
        mTransInfo = transInfo;
        mStrategy = strategy;
    }

    /** Loads the room's data through the runtime's data provider, then joins its messages. */
    public void start() {
        notifyStatus(0, null);
        TBLiveRuntime.getInstance().getLiveDataProvider().getVideoInfo(mRoomId, mUserId, mUtParam, mTransInfo, mStrategy,
                new ILiveDataProvider.IGetVideoInfoListener() {
                    @Override
                    public void onGetVideoInfoSuccess(VideoInfo videoInfo, String json) {
                        TBLiveDataModel model = new TBLiveDataModel();
                        model.mVideoInfo = videoInfo;
                        mLiveDataModel = model;
                        if (videoInfo != null && videoInfo.topic != null) {
                            mMessageProvider = new TBLiveMessageProvider(1, videoInfo.topic, null, false, false,
                                    TBLiveVideoEngine.this);
                            mMessageProvider.start();
                            mMessageProvider.enterChatRoom();
                        }
                        notifyStatus(1, model);
                    }

                    @Override
                    public void onGetVideoInfoFail(String errorCode) {
                        notifyStatus(2, errorCode);
                    }
                });
    }

    /** Leaves the room's messages and forgets its data (before another room starts). */
    public void destroyRoomInfo() {
        if (mMessageProvider != null) {
            mMessageProvider.exitChatRoom();
            mMessageProvider.stop();
            mMessageProvider = null;
        }
        mLiveDataModel = null;
    }

    public TBLiveDataModel getLiveDataModel() {
        return mLiveDataModel;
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

    private long mLastMessageId;

    @Override
    public void onMessageReceived(int type, Object data) {
        if (type == 101 && data instanceof TextPowerMessage) {
            TextPowerMessage text = (TextPowerMessage) data;
            ChatMessage chat = new ChatMessage();
            chat.mType = ChatMessage.MessageType.TXT;
            chat.mMessageId = ++mLastMessageId;
            chat.mUserNick = text.from;
            chat.mContent = text.text;
            data = chat;
        }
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
        destroyRoomInfo();
        mStatusListeners.clear();
        mListeners.clear();
        synchronized (mMessagePool) {
            mMessagePool.clear();
        }
        mLiveDataModel = null;
    }
}
