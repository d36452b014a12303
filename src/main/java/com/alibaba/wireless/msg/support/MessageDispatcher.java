/*
 * Two fixed dispatcher instances, one for push and one for pull messages, each with its own
 * listener list and its own chain of pipelines. dispatch hands a context to the head pipeline,
 * which returns whether it was handled; notifyMessageArrived tells the listeners separately.
 */
package com.alibaba.wireless.msg.support;

import com.alibaba.wireless.msg.IMessageDispatcher;
import com.alibaba.wireless.msg.IMessageListener;
import com.alibaba.wireless.msg.IMessagePipeline;
import com.alibaba.wireless.msg.model.MessageContext;

import java.util.ArrayList;
import java.util.List;

public class MessageDispatcher implements IMessageDispatcher{
	private static MessageDispatcher pushMessageDispatchInstance = new MessageDispatcher();
	private static MessageDispatcher pullMessageDispatchInstance = new MessageDispatcher();
	private List<IMessageListener> listeners = new ArrayList<IMessageListener>();
	private IMessagePipeline messagePipeline;
	/**
	 * Shared by both accessors under lock, so init runs only on the first call of either one.
	 */
	private static boolean isInit = false;
	private static Object  lock = new Object(); 
	
	private MessageDispatcher(){
		
	}
	
	
	
	private static void init(){
	}
	
	public final static MessageDispatcher pushMessageDispatchInstance(){
		synchronized(lock){
			if(!isInit){
				isInit = true;
	 			init();
			}
			return pushMessageDispatchInstance;
		}
	}
	
	public final static MessageDispatcher pullMessageDispatchInstance(){
		synchronized(lock){
			if(!isInit){
				isInit = true;
	 			init();
			}
			return pullMessageDispatchInstance;
		}
	}
	
	
	public boolean dispatch(MessageContext context){
		if(context == null || messagePipeline == null)
			return false;
		
		return messagePipeline.handleMessage(context);
	}
	
	
	/**
	 * Calls listeners in registration order; a listener registered twice is called twice.
	 */
	public void notifyMessageArrived(MessageContext context){
		for(IMessageListener l:listeners){
			l.onMessageArrive(context);
		}
	}
	
	/**
	 * The first pipeline becomes the head; later ones are handed to the head's
	 * addNextMessagePipeline, and its return value is passed back. Until one is added, dispatch
	 * returns false.
	 */
	public IMessagePipeline addMessagePipeline(IMessagePipeline pipeline){
		if(messagePipeline == null){
			messagePipeline = pipeline;
			return messagePipeline;
		}else{
			return messagePipeline.addNextMessagePipeline(pipeline);
		}
	}
	
	public void registerMessageListener(IMessageListener l){
		listeners.add(l);
	}
}
