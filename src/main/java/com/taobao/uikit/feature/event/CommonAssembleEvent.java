/*
 * Immutable message carrying one Action; CommonAssembleFeature turns each action into a state of
 * its overlay, and its retry buttons post RETRY.
 */
package com.taobao.uikit.feature.event;

public class CommonAssembleEvent {
    private Action action;

    public CommonAssembleEvent(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public static enum Action {
        LOADING, ON_DATA_LOAD, ON_DATA_LOAD_MORE, NO_DATA, NO_NET, RETRY, DISMISS
    }
}
