package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.List;

/**
 * Loads, watches and deletes the messages of one conversation. Methods returning a List also take
 * a callback, so results may arrive both ways.
 */
public interface YWMessageLoader {

    /**
     * 加载指定条数聊天记录
     * 
     * @param limit  读取聊天记录条数
     * @param callback 回调
     */
    public List<YWMessage> loadMessage(int limit, final IWxCallback callback);

    /**
     * 从消息出发，获取该条消息前limitForward条消息 和后limitAfter条消息
     * 
     * @param message 当前消息
     * @param limitForward 前条数
     * @param limitAfter 后条数
     * @param callback
     * @return
     */
    public List<YWMessage> loadMsgContext(YWMessage message, int limitForward, int limitAfter, final IWxCallback callback);

    /**
     * 加载更多聊天记录
     * @param fetchCount 每页获取聊天记录条数
     * @param callback 
     */
    public void loadMoreMessage(int fetchCount, final IWxCallback callback);
    
    /**
     * 加载更多聊天记录
     * @param callback
     */
    public void loadMoreMessage(final IWxCallback callback);
    
    /**
     * 从指定@消息开始，加载前beforeMsgCount条和后afterMsgCount条@消息
     * @param fargmentStartMsg 指定@消息
     * @param beforeMsgCount 指定@消息时，需要加载的前面多少条@消息
     * @param afterMsgCount 指定@消息时，需要加载的后面多少条@消息
     * @param callback 回调
     */
	public void loadAtMessages(YWMessage fargmentStartMsg, int beforeMsgCount, int afterMsgCount, IWxCallback callback);
	
	
	
	/**
     * 加载@消息
     * @param atFlag @标记
     * @param callback
     */
    public void loadAtMessages(int atFlag, final IWxCallback callback);
    
    /**
     * 从指定@消息开始加载@消息
     * @param endMsg 指定@消息
     * @param atFlag @标记
     * @param callback 回调
     */
	public void loadAtMessages(YWMessage endMsg,int atFlag, final IWxCallback callback);
	
	/**
	 * Returns nothing, so the image messages only come back through the callback.
	 */
	public void loadAllImageMessage(final IWxCallback callback);
	
    /**
     * 监听消息变化
     * @param listener
     */
    public void addMessageListener(IYWMessageListener listener);
    
    /**
     * 移除消息监听
     * @param listener
     */
    public void removeMessageListener(IYWMessageListener listener);
    /**
     * 删除所有聊天消息
     */
    public void deleteAllMessage();
    
    /**
     * 删除指定消息
     */
    public void deleteMessage(YWMessage message);
    
    /**
     * 更新聊天记录
     * @param message
     */
    public void updateMessageTODB(YWMessage message);
}
