/*
 * Holds the event binding for one view and, when executed, binds it through the event sync
 * registered for its event type.
 */
package com.alibaba.wireless.mvvm.binding;

import android.view.View;

import com.alibaba.wireless.mvvm.support.BindContext;

public class EventBinding {

	private View view;
	private String eventType;
	private String event;
	private BindContext bindContext;


	public EventBinding(View view, String event, String eventType, BindContext context) {
		this.view = view;
		this.event = event;
		this.eventType = eventType;
		this.bindContext = context;
	}

	public void executeBinding(SyncRegister syncRegister) {
		IEventSync eventSync = syncRegister.getEventSync(eventType);
		// Event types with no registered sync are skipped silently, so the view gets no handler
		// for them.
		if (eventSync != null) {
			eventSync.bindEvent(view, event, bindContext);
		}
	}
}
