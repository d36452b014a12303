/*
 * Wraps a single Action constant naming a lifecycle stage, from view creation and data load
 * through resume and stop to teardown.
 */
package com.alibaba.wireless.mvvm.event;

public class LifecycleEvent {
	
	private Action action;
	
	public LifecycleEvent(Action action) {
		this.action = action;
	}

	public Action getAction() {
		return action;
	}



	public enum Action {
		ON_CREATE_VIEW,
		ON_DATA_LOADED,
		ON_RESUME,
		ON_STOP,
		ON_DESOTRY;
	}

}
