/*
 * Immutable message carrying one Action, either REFRESH or LOAD_MORE, fixed at construction.
 */
package com.taobao.uikit.feature.event;

public class DragToRefreshFeatureEvent {

	private Action action;
	public DragToRefreshFeatureEvent(Action action){
		this.action = action;
	}

	public Action getAction() {
		return action;
	}
	public static enum Action{
		REFRESH,LOAD_MORE
	}
}
