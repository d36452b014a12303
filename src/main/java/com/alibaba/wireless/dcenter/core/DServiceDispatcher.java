package com.alibaba.wireless.dcenter.core;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Data-center commands by url (scheme://host/...): a command goes to the handler registered for
 * its host; a command nobody handles is dropped.
 */
public class DServiceDispatcher {
    private static final DServiceDispatcher instance = new DServiceDispatcher();
    private final Map<String, ICommandHandler> handlers = new HashMap<String, ICommandHandler>();

    public interface ICommandHandler {
        Object exeCmd(Uri cmd, Map<String, Object> params);
    }

    public static DServiceDispatcher getInstance() {
        return instance;
    }

    public synchronized void register(String host, ICommandHandler handler) {
        handlers.put(host, handler);
    }

    public Object exeCmd(Uri cmd, Map<String, Object> params) {
        ICommandHandler handler;
        synchronized (this) {
            handler = cmd == null ? null : handlers.get(cmd.getHost());
        }
        return handler == null ? null : handler.exeCmd(cmd, params);
    }
}
