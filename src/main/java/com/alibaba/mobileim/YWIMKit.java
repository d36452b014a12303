/*
 * UI entry point for one account, created by YWAPI through reflection. It forwards service getters
 * to its YWIMCore and UI calls to YWUIAPI. It also adds its own helpers for the shortcut badge
 * count, the tribe @-message list intent and the search service; the last two are built through
 * plugin factory managers that may have no plugin registered. The single-argument chatting helpers
 * pass an empty appKey to their two-argument forms.
 */
package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.fundamental.widget.ShortcutBadgerWrapper;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.contact.IYWContactsFragmentMgr;
import com.alibaba.mobileim.lib.presenter.conversation.ITribeConversation;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.utility.IYWCustomChatActivityListener;
import com.alibaba.mobileim.utility.IYWDebugToolService;
import com.alibaba.mobileim.utils.IYWCacheService;
import com.alibaba.mobileim.xplugin.ampsdk.interfacex.IXAmpSdkBridge;
import com.alibaba.mobileim.xplugin.support.SupportPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportPluginKitFactory;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportSearch;
import com.alibaba.mobileim.xplugin.tribe.TribePluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribePluginKitFactory;
import com.alibaba.wxlib.util.SysUtil;

import java.util.List;

/**
 * 功能：IMSDK的UI接口，同时提供对内核服务的访问。
 */
public class YWIMKit extends YWUIAPI {

    /**
     * YWAPI.reflectCreateIMKit finds this constructor by its (String, String, long) parameter
     * types, so changing them makes kit creation fail at run time with a RuntimeException.
     */
    protected YWIMKit(String userId, String appKey, long userId2) {
        super(userId, appKey, userId2);
    }

    protected YWIMKit(String userId, String appKey) {
        super(userId, appKey);
    }


    /**获取登录服务
     * @return 登录服务
     */
    public IYWLoginService getLoginService() {
		// Like the other service getters, this asks the core on every call; the kit itself keeps
		// no service references.
		return getIMCore().getLoginService();
	}

    /**获取群服务
     * @return 群服务
     */
    public IYWTribeService getTribeService() {
        return getIMCore().getTribeService();
    }


    /**获取会话服务
     * @return 会话服务
     */
    public IYWConversationService getConversationService() {
        return getIMCore().getConversationService();
    }

    /**获取联系人服务
     */
    public IYWContactService getContactService() {
        return getIMCore().getContactService();
    }



    /**返回IMCore对象，用于调用基础服务
     * @return IMCore对象
     */
    public YWIMCore getIMCore() {
        // Returns the core held by YWUIAPI; every service getter in this class goes through it.
        return super.getIMCore();
    }

    /**显示自定义View，提供给开发者插入自定义View到IMKit中
     * @param customView 自定义View
     */
    public void showCustomView(View customView) {
        super.showCustomView(customView);
    }

    /**隐藏已经显示的自定义View*/
    public void hideCustomView() {
        super.hideCustomView();
    }

    /**显示自定义的PopupWindow
     * @param popupWindow 自定义的PopupWindow
     */
    public void showCustomPopupWindow(View popupWindow) {
        super.showCustomPopupWindow(popupWindow);
    }

    /**隐藏已经显示的自定义PopupWindow*/
    public void dismissCustomPopupWindow() {
        super.dismissCustomPopupWindow();
    }

    /**获取会话列表Activity的Intent
     * @return 会话列表Activity的Intent
     */
    public Intent getConversationActivityIntent() {
        return super.getConversationActivityIntent();
    }

    /**获取会话列表Fragment
     * @return 会话列表Fragment
     */
    public Fragment getConversationFragment() {
        return super.getConversationFragment();
    }

    /**获取会话列表Fragment的Class
     * @return 会话列表Fragment的Class
     */
    public Class<? extends Fragment> getConversationFragmentClass() {
        return super.getConversationFragmentClass();
    }

    /**获取联系人界面的Fragment
     * @deprecated
     */
    @Deprecated
    public void getContactsFragment() {
        // Returns nothing; the contacts UI is reached through getYWContactsFragmentMgr or
        // getContactsFragmentClass.
        super.getContactsFragment();
    }

    /**获取联系人fragment管理类
     * @return 管理类对象
     */
    public IYWContactsFragmentMgr getYWContactsFragmentMgr(){
        return super.getYWContactsFragmentMgr();
    }

    /**获取联系人界面的Fragment的Class
     * @return 联系人界面的Fragment的Class
     */
    public Class<? extends Fragment> getContactsFragmentClass() {
        return super.getContactsFragmentClass();
    }

    /**获取会话界面的intent
     * @param personId 对方帐号
     * @param appKey
     * @return ChattingActivity会话界面的intent
     */
    public Intent getChattingActivityIntent(String personId, String appKey) {
		return super.getChattingActivityIntent(personId,appKey);
	}
    /**获取某个群的会话界面的intent
     * @param tribeId 群ID
     * @return ChattingActivity会话界面的intent
     */
    public Intent getTribeChattingActivityIntent(long tribeId) {
        return super.getTribeChattingActivityIntent(tribeId);
    }
    /**获取客服会话界面的intent
     * @param serviceContact 客服联系人
     * @return ChattingActivity会话界面的intent
     */
    public Intent getChattingActivityIntent(EServiceContact serviceContact) {
        return super.getChattingActivityIntent(serviceContact);
    }
    /**获取会话界面的intent
     * @param userId 帐号
     * @return ChattingActivity会话界面的intent
     */
    public Intent getChattingActivityIntent(String userId) {
        // Passes an empty appKey on to the two-argument overload.
        return getChattingActivityIntent(userId, "");
    }


    /**获取会话界面的Fragment
     * @param personId 对方帐号
     * @param appKey
     * @return 会话界面的Fragment
     */
    public Fragment getChattingFragment(String personId, String appKey) {
		return super.getChattingFragment(personId,appKey);
	}
    
    /**获取某个群会话界面的Fragment
     * @param tribeId 群ID；
     * @return ChattingFragment会话界面的Fragment
     */
    public Fragment getTribeChattingFragment(long tribeId) {
        return super.getTribeChattingFragment(tribeId);
    }
    
    /**获取客服会话界面的Fragment
     * @param serviceContact 客服联系人
     * @return ChattingFragment会话界面的Fragment
     */
    public Fragment getChattingFragment(EServiceContact serviceContact) {
        return super.getChattingFragment(serviceContact);
    }

    /**获取会话界面的Fragment
     * @param userId 帐号；
     * @return ChattingFragment会话界面的Fragment
     */
    public Fragment getChattingFragment(String userId) {
        // Like getChattingActivityIntent(String), this passes an empty appKey to the two-argument
        // form.
        return getChattingFragment(userId, "");
    }

    /**获取会话界面的Fragment的Class
     * @return ChattingFragment会话界面的Fragment的Class
     */
    public Class<? extends Fragment> getChattingFragmentClass() {
        // Returns the class directly instead of asking YWUIAPI.
        return ChattingFragment.class;
    }

    /**获取所有帐号的登录列表*/
    public List<String> getLoginAccountList() {
        // Returns YWAPI's shared list, so it covers every logged-in account, not just this kit's.
        return YWAPI.getLoginAccountList();
    }

    /**设置角标消息数<br/>
     * count大于0且全局配置未开启角标时不做处理
     * @param count
     */
    public void setShortcutBadger(int count) {
        // Only positive counts are gated by the global config: count 5 with badges disabled
        // returns here, while 0 or a negative count always reaches ShortcutBadgerWrapper.
        if(count > 0 && !YWAPI.getYWSDKGlobalConfig().enableShortcutBadger()){
            return;
        }
        // Any Throwable from the badge wrapper is printed and swallowed, so badge failures never
        // reach the caller.
        try{
        	ShortcutBadgerWrapper.applyCount(IMChannel.getApplication(), count);
        }catch(Throwable e){
        	e.printStackTrace();
        }
    }

    /**获取缓存服务
     * @return
     */
    public IYWCacheService getCacheService(){
        return getIMCore().getCacheService();
    }

    /**获取群@消息列表的Intent<br/>
     * 该接口必须配合{@link YWConversation#getConversationBody()}的返回<b>{@link YWTribeConversationBody}</b>一起使用<br/>
     * 未找到群插件时返回空（debug模式下抛出异常）
     * @param context Context对象
     * @param conversation 群会话对象
     * @return
     */
    public Intent getAtMsgListActivityIntent(Context context,YWConversation conversation){
        // Requires the tribe plugin: without a factory it throws IllegalStateException with the
        // manager's hint in debug builds and returns null otherwise.
        Intent atMsgListIntent = null;
        IXTribePluginKitFactory pluginFactory = TribePluginKitFactoryMgr.getInstance().getPluginFactory();
        if (pluginFactory != null) {
            atMsgListIntent = pluginFactory.createTribeKit().getAtMsgListActivityIntent(context);
        }else {
            if (SysUtil.isDebug()) {
                throw new IllegalStateException(TribePluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
            }
            return null;
        }

        Bundle bundle = new Bundle();
        bundle.putString("conversationId",conversation.getConversationId());
        // The conversation body is cast to YWTribeConversationBody, so a non-tribe conversation
        // fails here with ClassCastException.
        bundle.putLong("extraTribeId", ((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeId());
        // extraUserId is the long user id only for ITribeConversation instances and null for any
        // other conversation.
        bundle.putString("extraUserId", conversation instanceof ITribeConversation ? getUserContext().getLongUserId() : null);
        // The user context is put both inside the bundle and as a direct extra on the intent.
        bundle.putParcelable("user_context", getUserContext());
        atMsgListIntent.putExtra("bundle",bundle);
        atMsgListIntent.putExtra("user_context", getUserContext());
        return atMsgListIntent;
    }
    
    /**
     * This override and the next two only forward to YWUIAPI unchanged.
     */
    @Override
    public void setCustomChatActivityListener(
    		IYWCustomChatActivityListener mCustomChatManager) {
    	super.setCustomChatActivityListener(mCustomChatManager);
    }
    
    @Override
    public Intent getP2PCustomChatActivityIntent(String userId,
    		String appKey) {
    	return super.getP2PCustomChatActivityIntent(userId, appKey);
    }
    
    @Override
    public Intent getTribeCustomChatActivityIntent(long tribeId) {
    	return super.getTribeCustomChatActivityIntent(tribeId);
    }

    public IYWDebugToolService getDebugToolService() {
        // Delegates to the core like the other service getters.
        return getIMCore().getDebugToolService();
    }
    
    public IXSupportSearch getSearchService(){
    	IXSupportSearch search = null;
    	// Returns null when no support plugin factory is registered, so callers have to check the
    	// result before searching.
    	IXSupportPluginKitFactory pluginFactory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
    	if(pluginFactory != null){
    		search = pluginFactory.createSupportKit().createSearch();
    	}
    	return search;
    }
    
    /**获取AmpSdk桥接对象*/
    public IXAmpSdkBridge getAmpSdkBridge() {
        // Delegates to the core like the other service getters.
        return getIMCore().getAmpSdkBridge();
    }
}
