package com.alibaba.wireless.rehoboam.action;

import java.util.HashMap;
import java.util.Map;

/**
 * The handlers of further task action types, by type.
 */
public class ActionHandlerRegister {
    private static final Map<String, IActionHandler> handlers = new HashMap<>();

    /** null when no handler takes the type */
    public static synchronized IActionHandler get(String actionType) {
        return handlers.get(actionType);
    }
}
