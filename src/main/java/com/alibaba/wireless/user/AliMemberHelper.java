/*
 * Fetches AliMemberService from ServiceManager on first call and caches it; synchronization keeps
 * concurrent first calls to one lookup.
 */
package com.alibaba.wireless.user;

import com.alibaba.wireless.core.ServiceManager;

public class AliMemberHelper {

	private static AliMemberService aliMemberService;
	public synchronized static AliMemberService getService(){
		if(aliMemberService == null)
			aliMemberService = ServiceManager.get(AliMemberService.class);
		return aliMemberService;
	}
}
