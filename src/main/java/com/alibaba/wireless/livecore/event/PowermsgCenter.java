/*
 * Bridges the power message service to the room. init registers one dispatcher under biz code 1
 * and the name "live_core", and each message it receives goes by its type to the listeners whose
 * acceptType returns true. uninit registers null under the same code and name. The single instance
 * is created lazily under a class lock.
 */
package com.alibaba.wireless.livecore.event;

import com.taobao.tao.powermsg.common.IPowerMsgDispatcher;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgService;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the live room's power messages and hands each to the listeners that accept its type.
 */
public class PowermsgCenter {

    public interface IMessageDispatchListener {
        void onMessage(int grpcType, Object object);

        boolean acceptType(int grpcType);
    }

    private static final int BIZ_CODE = 1;
    private static PowermsgCenter sInstance;

    private final CopyOnWriteArrayList<IMessageDispatchListener> listeners = new CopyOnWriteArrayList<>();

    private final IPowerMsgDispatcher dispatcher = new IPowerMsgDispatcher() {
        @Override
        public void onDispatch(PowerMessage message) {
            // Null messages are dropped; the whole PowerMessage is passed on as the listener's
            // object, keyed by its type field.
            if (message != null) {
                dispatch(message.type, message);
            }
        }

        @Override
        public void onError(int code, Object object) {
        }
    };

    public static synchronized PowermsgCenter getInstance() {
        if (sInstance == null) {
            sInstance = new PowermsgCenter();
        }
        return sInstance;
    }

    public void init() {
        PowerMsgService.registerDispatcher(BIZ_CODE, "live_core", dispatcher);
    }

    public void uninit() {
        PowerMsgService.registerDispatcher(BIZ_CODE, "live_core", null);
    }

    public void register(IMessageDispatchListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(IMessageDispatchListener listener) {
        listeners.remove(listener);
    }

    /**
     * Public, so a caller can also feed a type and object in directly; the copy-on-write list lets
     * a listener unregister itself inside onMessage without breaking the loop.
     */
    public void dispatch(int type, Object object) {
        for (IMessageDispatchListener listener : listeners) {
            if (listener.acceptType(type)) {
                listener.onMessage(type, object);
            }
        }
    }
}
