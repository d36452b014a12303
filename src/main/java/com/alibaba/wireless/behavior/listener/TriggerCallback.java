package com.alibaba.wireless.behavior.listener;

import java.util.Map;

/**
 * Told when a trigger it was registered for fires in its scene.
 */
public interface TriggerCallback {
    void trigger(String sceneName, String triggerName, Map<String, Object> data);
}
