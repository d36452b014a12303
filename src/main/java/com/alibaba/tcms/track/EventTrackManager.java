/*
 * Holds one EventTrack per process, created lazily. It is a TCMClientEventTrack when the current
 * process name is non-empty and equals the main process name, otherwise a TCMLogEventTrack, and it
 * is initialized right after creation.
 */
package com.alibaba.tcms.track;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.tcms.utils.ProcessUtil;
import com.alibaba.wxlib.util.SysUtil;

public class EventTrackManager {

	private static volatile EventTrack eventTrack = null;
	private static boolean isClient;
	
	public synchronized static void init(Context context)
	{
		String curProcessName = ProcessUtil.getCurProcessName(context);
		String pushProcessName = ProcessUtil.getMainProcessName(context);
		boolean isClient = !TextUtils.isEmpty(curProcessName) && curProcessName.equals(pushProcessName);
		init(context, isClient);
	}
	
	private synchronized static void init(Context context, boolean isClient)
	{
		// Once a tracker exists, further init calls do nothing.
		if(eventTrack == null)
		{
			if(isClient)
			{
				eventTrack = new TCMClientEventTrack();
			}
			else
			{
				eventTrack = new TCMLogEventTrack();
			}
			eventTrack.init(context);
		}
	}
	
	public static void uninit()
	{
		if(eventTrack != null)
		{
			eventTrack.uninit();
		}
	}
	
	public synchronized static EventTrack getEventTrack()
	{
		if(eventTrack == null)
		{
			// Callers that never called init get a tracker built from SysUtil.sApp.
			init(SysUtil.sApp);
		}
		return eventTrack;
	}

}
