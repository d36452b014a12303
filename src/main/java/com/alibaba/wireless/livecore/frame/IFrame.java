/*
 * Base class for a live-room UI piece that listens on two buses: events from LiveEventCenter and
 * typed messages from PowermsgCenter. onCreateView registers the listeners, registering the
 * message listener only when handleMessage is true, and onDestroy unregisters them and clears both
 * handler maps, so the two must be called as a pair. Incoming items are routed first to a handler
 * registered for their type in acceptMsgTypes or acceptEventTypes. If no handler is registered for
 * the type, they fall back to the overridable onEvent and handleMessage. Subclasses build their
 * views and react to data through onDataArrive and reset.
 */
package com.alibaba.wireless.livecore.frame;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.ViewGroup;

import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.event.PowermsgCenter;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.ISendStudioMessageCallback;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

public abstract class IFrame {
    protected Context mContext;
    protected boolean mLandscape = false;
    /**
     * Maps a message type to its handler. Both acceptType and onMessage look it up, and adding a
     * second handler for the same type replaces the first.
     */
    protected ArrayMap<Integer, IMessageHandler> acceptMsgTypes = new ArrayMap<>();
    protected ArrayMap<Integer, IEventHandler> acceptEventTypes = new ArrayMap<>();
    /**
     * When false, the frame never registers with PowermsgCenter, so handlers added with
     * addMsgHandler receive nothing.
     */
    protected boolean handleMessage;

    public IFrame(Context context, boolean landscape, boolean handleMessage) {
        this.mContext = context;
        this.mLandscape = landscape;
        this.handleMessage = handleMessage;
    }

    public IFrame(Context context, boolean landscape) {
        this(context, landscape, true);
    }

    private PowermsgCenter.IMessageDispatchListener mMessageListener = new PowermsgCenter.IMessageDispatchListener() {
        @Override
        public void onMessage(int grpcType, Object object) {
            // A registered handler takes precedence. Otherwise the message goes to the deprecated
            // handleMessage hook, which only sees types that acceptType let through.
            if (acceptMsgTypes != null && acceptMsgTypes.get(grpcType) != null) {
                acceptMsgTypes.get(grpcType).onMessage(grpcType, object);
            } else {
                handleMessage(grpcType, object);
            }
        }

        @Override
        public boolean acceptType(int grpcType) {
            // The subclass's acceptMessage override is checked first, so a type with no registered
            // handler is still accepted when the override returns true.
            if (acceptMessage(grpcType)) {
                return true;
            }
            if (acceptMsgTypes == null || acceptMsgTypes.size() <= 0 || acceptMsgTypes.get(grpcType) == null) {
                return false;
            }
            return true;
        }
    };

    private LiveEventCenter.IEventObserver mEventListener = new LiveEventCenter.IEventObserver() {
        @Override
        public void onEvent(InteractiveEvent event) {
            // Unlike messages, events have no type filter. Every event with no registered handler
            // reaches IFrame.this.onEvent, so overrides must check the type themselves.
            if (acceptEventTypes != null && acceptEventTypes.get(event.getType()) != null) {
                acceptEventTypes.get(event.getType()).onEvent(event.getType(), event);
            } else {
                IFrame.this.onEvent(event);
            }
        }
    };


    /**
     * All registration happens here, so subclasses that override this must call super or the frame
     * receives no events or messages.
     */
    public void onCreateView(ViewGroup container) {
        LiveEventCenter.getDefault().register(mEventListener);
        if (handleMessage) {
            PowermsgCenter.getInstance().register(mMessageListener);
        }
    }

    public void onPause() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public abstract void reset();

    public abstract void onDataArrive(int type);

    /**
     * Sends to the topic of the current live video. It does nothing when there is no data model or
     * video info, and the callback ignores both success and failure codes.
     */
    public void postMsg(int type, String content) {
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (liveDataModel != null && liveDataModel.mVideoInfo != null) {
            InteractBusiness.sendStudioMessage(liveDataModel.mVideoInfo.topic, type, content, null, new ISendStudioMessageCallback() {
                @Override
                public void onSuccess(int code) {
                }

                @Override
                public void onFail(int code) {
                }
            });
        }
    }

    /**
     * Returns this so handler registrations can be chained.
     */
    public IFrame addMsgHandler(int grpcType, IMessageHandler handler) {
        acceptMsgTypes.put(grpcType, handler);
        return this;
    }

    public IFrame removeMsgHandler(int grpcType) {
        acceptMsgTypes.remove(grpcType);
        return this;
    }

    public <T> void postEvent(int event, T data) {
        LiveEventCenter.getDefault().post(new InteractiveEvent<T>(event, data));
    }

    public IFrame addEventHandler(int event, IEventHandler handler) {
        acceptEventTypes.put(event, handler);
        return this;
    }

    public IFrame removeEventHandler(int event) {
        acceptEventTypes.remove(event);
        return this;
    }

    /**
     * Listeners are unregistered before the maps are cleared, so no dispatch arrives after the
     * handlers have been removed.
     */
    public void onDestroy() {
        LiveEventCenter.getDefault().unregister(mEventListener);
        if (handleMessage) {
            PowermsgCenter.getInstance().unregister(mMessageListener);
        }
        if (acceptEventTypes != null) {
            acceptEventTypes.clear();
        }
        if (acceptMsgTypes != null) {
            acceptMsgTypes.clear();
        }

    }

    @Deprecated
    public void onEvent(InteractiveEvent event) {

    }

    @Deprecated
    public boolean acceptMessage(int grpcType) {
        return false;
    }

    @Deprecated
    public void handleMessage(int grpcType, Object object) {

    }

    public interface IEventHandler {
        void onEvent(int eventType, InteractiveEvent event);
    }

    public interface IMessageHandler {
        void onMessage(int grpcType, Object object);
    }
}
