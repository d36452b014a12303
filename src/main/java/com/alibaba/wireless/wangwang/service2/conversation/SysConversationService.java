/*
 * Lazily created singleton that looks up two custom system conversations, friend requests and
 * group requests, from the IM conversation service by fixed IDs. It reports the friend-request
 * unread count and marks it read. As a login callback, it attaches one shared message listener to
 * both conversations on login success. It detaches that listener on a forced disconnect or when a
 * new login starts. Lookups return null or zero while TSYKit has no conversation service.
 */
package com.alibaba.wireless.wangwang.service2.conversation;

import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.wireless.wangwang.service2.TSYKit;

/**
 * 系统会话相关
 *
 */
public class SysConversationService implements ILoginCallback,ISysConversationService{
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile SysConversationService instance;

    private SysConversationService(){}
    /**
     * One instance per singleton, so the object passed to addMessageListener is the same one later
     * matched by removeMessageListener.
     */
    private IYWMessageListener messageListener = new IYWMessageListener() {
        @Override
        public void onItemUpdated() {
        }
        @Override
        public void onItemComing() {
        }
        @Override
        public void onInputStatus(byte b) {

        }
    };

    public static SysConversationService getInstance(){
        // The unsynchronized check avoids locking once the instance exists; the second check
        // inside the lock stops two threads that both saw null from creating two objects.
        if(null  == instance){
            synchronized (SysConversationService.class){
                if(null == instance){
                    instance = new SysConversationService();
                }
            }
        }
        return instance;
    }


    @Override
    public YWConversation getFriendReqConversation(){
        IYWConversationService conversationService = TSYKit.getInstance().getYWConversationService();
        if(null != conversationService){
            return conversationService.getCustomConversationByConversationId("sysfrdreq");
        }
        return null;
    }
    @Override
    public int getFriendReqCount(){
        // Reuses the lookup, so a missing service or missing conversation yields 0 rather than
        // failing.
        YWConversation conversation = getFriendReqConversation();
        if(conversation != null){
            return conversation.getUnreadCount();
        }
        return 0;
    }
    @Override
    public void markFriendReqReaded(){
        IYWConversationService conversationService = TSYKit.getInstance().getYWConversationService();
        if(null != conversationService ){
            // The conversation is fetched after the service check because markReaded needs both
            // the service and the conversation object.
            YWConversation conversation = getFriendReqConversation();
            if(conversation != null){
                conversationService.markReaded(conversation);
            }
        }
    }
    @Override
    public YWConversation getTribeReqConversation() {
        IYWConversationService conversationService = TSYKit.getInstance().getYWConversationService();
        if(null != conversationService){
            return conversationService.getCustomConversationByConversationId("sysTribe");
        }
        return null;
    }

    @Override
    public void onServerAddressNotify(String s) {

    }

    @Override
    public void onFail(int i) {
    }

    @Override
    public void onLoginSuccess(String s, String s1) {
        // The cast requires the returned object to be the Conversation implementation class; each
        // conversation is handled on its own, so a missing one does not block the other.
        YWConversation friendReqConversation = getFriendReqConversation();
        if(friendReqConversation != null){
            ((Conversation)friendReqConversation).addMessageListener(messageListener);
        }
        YWConversation tribeReqConversation = getTribeReqConversation();
        if(tribeReqConversation != null){
            ((Conversation)tribeReqConversation).addMessageListener(messageListener);
        }
    }

    @Override
    public void onVersionNotify(String s, String s1) {

    }

    @Override
    public void onForceDisconnect(byte b, String s, String s1) {
        // Removing the same listener object reverses the registration made in onLoginSuccess.
        YWConversation friendReqConversation = getFriendReqConversation();
        if(friendReqConversation != null){
            ((Conversation)friendReqConversation).removeMessageListener(messageListener);
        }
        YWConversation tribeReqConversation = getTribeReqConversation();
        if(tribeReqConversation != null){
            ((Conversation)tribeReqConversation).removeMessageListener(messageListener);
        }
    }

    @Override
    public void onOtherPlatformLoginStateChange(int i, int i1, int i2) {

    }

    @Override
    public void onLogining() {
        // Detaches before a login attempt, so the following onLoginSuccess adds the listener again
        // after this removal.
        YWConversation friendReqConversation = getFriendReqConversation();
        if(friendReqConversation != null){
            ((Conversation)friendReqConversation).removeMessageListener(messageListener);
        }
        YWConversation tribeReqConversation = getTribeReqConversation();
        if(tribeReqConversation != null){
            ((Conversation)tribeReqConversation).removeMessageListener(messageListener);
        }
    }

    @Override
    public void onReLoginSuccess() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onEServiceStatusUpdate(byte b) {

    }
}
