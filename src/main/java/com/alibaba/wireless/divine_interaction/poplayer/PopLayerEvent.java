package com.alibaba.wireless.divine_interaction.poplayer;

/**
 * Posted on the EventBus to ask the pop layer for an action, e.g. "updateCacheConfigAsync".
 */
public class PopLayerEvent {
    private final String action;

    public PopLayerEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
