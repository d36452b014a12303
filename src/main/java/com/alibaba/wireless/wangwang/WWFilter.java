/*
 * Routes navigation intents for three chat actions to chat pages through WXHelper, and hands any
 * other action to the next filter in the chain. For the main chat action, a conversation id is
 * built from site and client extras, then either a message is sent to it or the conversation is
 * opened. Both paths first resolve the id asynchronously through HttpChannel's child-account
 * redirect, and the resolved id replaces the built one. The tribe and friend detail actions open
 * pages directly with the intent's "id" extra.
 */
package com.alibaba.wireless.wangwang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class WWFilter implements Filter {

	@Override
	public void doFilter(Context context, Intent intent, FilterChain chain) {
		String action = intent.getAction();
		if (action != null && action.equals("android.alibaba.action.wangwang")) {
			Bundle extras = intent.getExtras();
			if (extras != null) {

				String siteId = extras.getString("siteID");
				String clientId = extras.getString("clientID");
				// Each key is tried in the mixed-case spelling first and then all lowercase, so
				// either spelling works; a site that is still empty falls back to a fixed default.
				if (TextUtils.isEmpty(siteId)) {
					siteId = extras.getString("siteid");
				}
				if (TextUtils.isEmpty(clientId)) {
					clientId = extras.getString("clientid");
				}
				if(TextUtils.isEmpty(siteId)){
					siteId = "cnalichn";
				}

				String businessId = extras.getString("businessID");
				if (!TextUtils.isEmpty(clientId)) {
					// The site prefix and client id are joined before URL-decoding the whole
					// string, e.g. client "shop%2Fx" with the default site gives "cnalichnshop/x".
					String conversationId = siteId  + clientId;
					conversationId = URLDecoder.decode(conversationId);

					// Only a businessID of exactly "sendMessage" sends; any other value, or none,
					// opens the conversation.
					if (!TextUtils.isEmpty(businessId)
							&& "sendMessage".equals(businessId)) {
						sendMessage(context, extras, conversationId);
					} else {
						openConversation(context,
								conversationId, intent);
					}
				} else {
					// With no client id there is no conversation to resolve, so the chat page
					// opens with a null target in mode 1.
					WXHelper.startWWPage(context, null, 1);
				}
			}
		} else if (action != null
				&& action.equals("android.alibaba.action.wwtribedetail")) {
			WXHelper.startWWPage(context, intent.getStringExtra("id"),
					4, intent);
		}
		else if (action != null
				&& action.equals("android.alibaba.action.wwfrienddetail")) {
			WXHelper.startWWPage(context, intent.getStringExtra("id"),
					5, intent);
		}
		else {
			// Every action not matched above passes on unchanged.
			chain.doFilter(context, intent, chain);
		}
	}

	interface RequestCallback {
		void onSuccess(Object... results);

		void onFail(int code, String msg);
	}

	/**
	 * Tags the intent with a "type" extra taken from its "referrer" and builds the referrer params
	 * sent with the id lookup. It then opens mode 2 with the prefixed resolved id on success, or
	 * with the unresolved id on failure.
	 */
	private void openConversation(final Context context, final String conversationId, final Intent intent) {
		if(intent == null){
			return;
		}

		String referrer  = intent.getStringExtra("referrer");
		Map<String, String> buildParams = new HashMap<String, String>();
		if(referrer != null){
			// For DETAIL, the "offerId" extra becomes "itemId"; without it, buildParams is set to
			// null and the lookup receives null params.
			if(referrer.equals("DETAIL")){
				String itemId= intent.getStringExtra("offerId");

				buildParams.put("referrer", "DETAIL");
				if(itemId != null){
					buildParams.put("itemId", itemId);
				}else{
					buildParams = null;
				}
				if(intent != null){
					intent.putExtra("type","OfferDetail");
				}
			}else if(referrer.equals("MSGBOX")){
				buildParams.put("referrer", "MSGBOX");
				intent.putExtra("type","MessageBox");
			}else if(referrer.equals("SHOP")){
				buildParams.put("referrer", "SHOP");
				intent.putExtra("type","Shop");
			}
		}
		asyncRequestConversationId(conversationId, buildParams,
				new RequestCallback() {

					@Override
					public void onSuccess(Object... results) {
						if (results.length > 0) {
							String id = (String) results[0];
							WXHelper.startWWPage(context,
									WXAliUtil.getNameWithAliPrefix(id), 2, intent);
						}
					}

					@Override
					public void onFail(int code, String msg) {
						WXHelper.startWWPage(context, conversationId,
								2, intent);
					}
				});
	}

	/**
	 * Sends the bundle's "message" text to the resolved id, with empty params for the lookup; the
	 * lookup's failure handler and the send's result handlers are all empty.
	 */
	private void sendMessage(final Context context, final Bundle bundle, final String conversationKey) {
		final String message = bundle.getString("message");
		asyncRequestConversationId(conversationKey, new HashMap<String,String>(),
				new RequestCallback() {

					@Override
					public void onSuccess(Object... results) {
						if (results.length > 0) {
							String id = (String) results[0];
							WXHelper.sendMessage(context,
									WXAliUtil.getNameWithAliPrefix(id), 0,
									message, false,
									new UIWXResponseRunnable<String>() {

										@Override
										public void onSuccess(String result) {
										}

										@Override
										public void onFail(int code, String description) {
										}
									});
						}
					}

					@Override
					public void onFail(int code, String msg) {

					}
				});
	}

	/**
	 * Asks for the redirect for the current user and WXAliUtil.getName of the id, and maps
	 * HttpChannel's callback onto RequestCallback.
	 */
	private void asyncRequestConversationId(String conversationId,
			final Map<String, String> buildParams, final RequestCallback requestCallback) {
		HttpChannel.getInstance().asyncRedirectChildAccount(
				WXAliContext.getInstance().getUserId(),
				WXAliUtil.getName(conversationId),buildParams,
				new IWxCallback() {

					@Override
					public void onSuccess(Object... results) {
						// An empty result array calls neither callback, so every onSuccess handler
						// can read results[0].
						if (results.length > 0) {
							requestCallback.onSuccess(results);
						}
					}

					@Override
					public void onProgress(int progress) {

					}

					@Override
					public void onError(int errCode, String description) {
						requestCallback.onFail(errCode, description);
					}
				});
	}
}
