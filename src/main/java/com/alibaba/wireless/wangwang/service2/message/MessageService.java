/*
 * Wires the app's two static push callbacks, one for one-to-one chats and one for group chats,
 * into the conversation service of TSYKit. It also keeps a registry of MessageStatusListener lists
 * keyed by an integer business type. Callers register per type, and notifyMessageReceived or
 * notifyMessageRead then dispatch a Message to that type's listeners. TSYKit must already provide
 * a conversation service before either push method is called.
 */
package com.alibaba.wireless.wangwang.service2.message;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.callback.MessageStatusListener;
import com.alibaba.wireless.wangwang.service2.callback.P2PMessageCallback;
import com.alibaba.wireless.wangwang.service2.callback.TribeMessageCallback;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageService {
	
	private static MessageService sInstance;
	/**
	 * Maps a business type to its listeners; a type's Vector is created on the first registration
	 * and is kept even after it becomes empty.
	 */
	private Map<Integer, Vector<MessageStatusListener>> mListenerReg;

	/**
	 * Static, so every add and remove call passes these exact instances and a later removal
	 * matches an earlier registration.
	 */
	private static IYWP2PPushListener mP2PListener = new P2PMessageCallback();
    private static IYWTribePushListener mTribeListener = new TribeMessageCallback();
	
	private MessageService() {
		mListenerReg = new ConcurrentHashMap<Integer, Vector<MessageStatusListener>>();
	}
	
	public static synchronized MessageService getInstance() {
		
		if(sInstance == null) {
			sInstance = new MessageService();
		}
		return sInstance;
	}
	
	/**
	 * add PushListener
	 * 
	 */
	public void addPushMessageListener() {

        IYWConversationService conversationService = TSYKit.getInstance()
                .getYWConversationService();

        // Removing before adding means calling this method again does not stack a second
        // registration of the same callback.
        conversationService.removeP2PPushListener(mP2PListener);
        conversationService.addP2PPushListener(mP2PListener);

        conversationService.removeTribePushListener(mTribeListener);
        conversationService.addTribePushListener(mTribeListener);
	
	}
	
	/**
	 * remove MessageListener
	 * 
	 */
	public void removePushMessageListener() {
		 IYWConversationService conversationService = TSYKit.getInstance()
		                .getYWConversationService();

		        conversationService.removeP2PPushListener(mP2PListener);

		        conversationService.removeTribePushListener(mTribeListener);
	}

	/**
	 * Creates the type's Vector on first use and skips a listener that is already present, so each
	 * listener sits in a type's list at most once.
	 */
	public synchronized void addMessageStatusListener(int type,MessageStatusListener listener) {
		Vector<MessageStatusListener> listeners = mListenerReg.get(type);
		if(listeners == null) {
			listeners = new Vector<MessageStatusListener>();
			mListenerReg.put(type, listeners);
		}
		if(!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	/**
	 * A null listener is ignored. A listener not found in that type's list is left alone without
	 * error.
	 */
	public synchronized void removeMessageStatusListener(int type,MessageStatusListener listener) {
		if(listener == null) {
			return;
		}
		Vector<MessageStatusListener> listeners = mListenerReg.get(type);
		if(listeners != null) {
			if(listeners.contains(listener)) {
				listeners.remove(listener);
			}
		}
	}
	
	/**
	 * notifyMessageReceived
	 * @param m
	 * @param type
	 */
	public void notifyMessageReceived(Message m,int type) {
		
		// Received and read notifications take the same path and both end in onReceive, so
		// listeners are given only the message and its type.
		notifyByBizType(m, type);

	}

	/**
	 * notifyMessageRead
	 * @param m
	 * @param type
	 */
	public void notifyMessageRead(Message m,int type) {
		
		notifyByBizType(m, type);
	}

	private void notifyByBizType(Message m, int type) {
		Vector<MessageStatusListener> listeners = mListenerReg.get(type);
		if(listeners == null || listeners.size() == 0) {
			return;
		} else {
			// Iterating over a copy lets a listener add or remove registrations during its
			// callback without changing the loop in progress.
			Vector<MessageStatusListener> cloneListeners = (Vector<MessageStatusListener>) listeners.clone();
			Iterator<MessageStatusListener> itr = cloneListeners.iterator();
			while(itr.hasNext()) {
				MessageStatusListener l = itr.next();
				l.onReceive(m, type);
			}
		}
	}
	
}
