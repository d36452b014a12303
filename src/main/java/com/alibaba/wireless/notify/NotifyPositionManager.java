/*
 * Routes notifications by NotifyType to a per-type NotifyPosition. The private constructor fills
 * the map with a separate NotifyPositionSupport for each enum value, so every type has its own
 * registry.
 */
package com.alibaba.wireless.notify;

import com.alibaba.wireless.notify.support.NotifyPositionSupport;

import java.util.HashMap;
import java.util.Map;

public class NotifyPositionManager {
	public enum NotifyType {
		NONE, //无类型
		NOTIFY, //通知
		MESSAGE, //消息
		MYALI,
		WANG_WANG, //旺旺
		PLUGIN //插件
	}
	private static final NotifyPositionManager instance = new NotifyPositionManager();
	/**
	 * This field has no initializer, so the map assigned by the constructor during class
	 * initialization is not overwritten afterwards.
	 */
	private static Map<NotifyType, NotifyPosition> notifyTargets;
	
	public static final NotifyPositionManager instance(){
		return instance;
	}
	private NotifyPositionManager(){
		notifyTargets = new HashMap<NotifyType, NotifyPosition>();
		for(NotifyType type : NotifyType.values()){
			notifyTargets.put(type, new NotifyPositionSupport());
		}
	}
	/**
	 * Returns null only for a null type, since the constructor stores an entry for every enum
	 * value.
	 */
	public NotifyPosition getNotifyPosition(NotifyType type){
		return notifyTargets.get(type);
	}
	/**
	 * 触发最上层推送，进而触发KEY值对应的回调方法
	 */
	public void notify(NotifyType type, String key, NotifyData data){
		NotifyPosition position = notifyTargets.get(type);
		if(position != null){
			position.notifyChange(key, data);
		}
	}
	/**
	 * 触发所有推送，进而触发该模块下所有已注册的回调方法
	 */
	public void notifyAll(NotifyType type, NotifyData data){
		NotifyPosition position = notifyTargets.get(type);
		if(position != null){
			position.notifyAllChange(data);
		}
	}
}
