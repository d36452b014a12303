/*
 * Contract for an event tracker: init and uninit bracket its life, and the commit overloads take
 * an event id with an optional page, three free-text args, extra Properties and a report flag.
 * Some forms also take a crash string, an app key or an int type. EventTrackManager picks and
 * initializes the implementation.
 */
package com.alibaba.tcms.track;

import android.content.Context;

import java.util.Properties;

public interface EventTrack {

	public abstract void init(Context context);

	public abstract void uninit();

	public abstract void commitLowEvent(String eventId, String page, String arg1, String arg2, String arg3,
			Properties args, String crashString, boolean isOnReport);

	public abstract void commitLowEvent(String eventId, String page, String arg1, String arg2,
			String arg3, Properties args, boolean isOnReport);

	public abstract void commitEvent(String eventId, String page, String arg1, String arg2, String arg3,
			Properties args, boolean isOnReport, String appKey);

	/**
	 * This is the only overload that takes an int type ahead of the event id.
	 */
	public abstract void commitEvent(int type, String eventId, String page, String arg1, String arg2, String arg3,
			Properties args, boolean isOnReport, String appKey);

	public abstract void commitLowEvent(String eventId, Properties args);

	public abstract void commitLowEvent(String eventId, Properties args, boolean isOnReport);

	public abstract void commitEvent(String eventId, Properties args);

	public abstract void commitEvent(String eventId, Properties args, boolean isOnReport);

}
