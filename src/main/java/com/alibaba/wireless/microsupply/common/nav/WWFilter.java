/*
 * Launches chat screens through WXHelper.startWWPage for three actions. It opens a conversation
 * built from site and client ids (type 2), a tribe detail (type 4) or a friend detail (type 5);
 * every other action continues down the chain.
 */
package com.alibaba.wireless.microsupply.common.nav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.microsupply.common.ww.WXHelper;
import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;

import java.net.URLDecoder;

public class WWFilter implements Filter {
	@Override
	public void doFilter(Context context, Intent intent, FilterChain filterchain) {
		String action = intent.getAction();
		if (action != null && action.equals("android.alibaba.action.wangwang")) { // 开启旺旺与商家的对话页面
			Bundle parameters = intent.getExtras();
			if(parameters != null) {
				String siteID = parameters.getString("siteID");
				String clientID = parameters.getString("clientID");
				// Each id is read under its camel-case key first, with the all-lowercase key as a
				// fallback.
				if(TextUtils.isEmpty(siteID)) {
					siteID =parameters.getString("siteid");
				}
				if(TextUtils.isEmpty(clientID)) {
					  clientID = parameters.getString("clientid");	
				}
				// Both ids must be non-empty; otherwise, or when there are no extras, the intent
				// is consumed and nothing opens.
				if(!(TextUtils.isEmpty(siteID) || TextUtils.isEmpty(clientID))) {
					String conversationId = siteID + clientID;
					// The site id and client id are joined and then URL-decoded, so
					// percent-escapes in either part become plain characters.
					conversationId = URLDecoder.decode(conversationId);
					
					WXHelper.startWWPage(context, conversationId, 2, intent);
				}
			}
			
		} else if (action != null && action.equals("android.alibaba.action.wwtribedetail")) {
			String tribeId = intent.getStringExtra("id");
			WXHelper.startWWPage(context, tribeId, 4, intent);
		} else if(action != null && action.equals("android.alibaba.action.wwfrienddetail")) {
			String tribeId = intent.getStringExtra("id");
			WXHelper.startWWPage(context, tribeId, 5, intent);
		} else {
			filterchain.doFilter(context, intent, filterchain);
		}
	}
}
