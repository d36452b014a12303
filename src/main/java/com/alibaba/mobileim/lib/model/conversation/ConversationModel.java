/*
 * Holds one conversation's state, both as stored in a database row and as exposed to unread-count
 * listeners. One constructor rebuilds the model from a Cursor row, and the other starts a fresh
 * model from just an id. getContentValues writes the persisted fields back under the same column
 * names. User ids are kept as an array but stored as one string joined by USERIDSPLIT.
 * setUnReadCount notifies this conversation's listeners and then the account's global ones, so
 * counts must go through it to keep listeners informed.
 */
package com.alibaba.mobileim.lib.model.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.datamodel.DataBaseModel;
import com.alibaba.mobileim.lib.presenter.account.Account;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 会话数据模型
 */
public class ConversationModel extends DataBaseModel {
	/**
	 * 用户ID列表的分隔符
	 */
	public static final String USERIDSPLIT="\r";
	public static final String CONTENTSPLIT = "/r";
	private static final String TAG = "ConversationModel";
	private int localUnreadCount; //标记未读
	private String conversationId;
	private String conversationName;
	private YWMessage mLatestMessage;
	private String content;
	private String latestAuthorId;
	private String latestAuthorName;
	private String[] userIds;
	private long messageTime;
	private int unReadCount;
	private long setTopTime;

	private YWConversationType mType;
	private Set<IYWConversationUnreadChangeListener> mConversationUnreadChangeListeners = new HashSet<IYWConversationUnreadChangeListener>();
	private Account mWxAccount;
	private long mMsgReadTimeStamp;
	private String extraData;

	
	/**
	 * Reads the cursor's current row. conversationName, latestAuthorName and the latest message
	 * are not part of the row and stay null.
	 */
	public ConversationModel(Cursor cursor, Account account){
		if(cursor==null) throw new IllegalArgumentException("cursor null");
		
		_dbId = cursor.getInt(cursor.getColumnIndex("_id"));
		conversationId=cursor.getString(cursor.getColumnIndex("conversationId"));
		content=cursor.getString(cursor.getColumnIndex("content"));

		String tempUserIds =cursor.getString(cursor.getColumnIndex("userIds"));
		// A null or empty column leaves userIds null, so getContactLids then returns null.
		if(!TextUtils.isEmpty(tempUserIds)){
			String[] userIds = tempUserIds.split(USERIDSPLIT);
			int len = userIds.length;
			if(len >0){
				this.userIds = userIds;
			}
		}
		messageTime=cursor.getLong(cursor.getColumnIndex("messageTime"));
		unReadCount=cursor.getInt(cursor.getColumnIndex("unReadCount"));
		mMsgReadTimeStamp = cursor.getLong(cursor.getColumnIndex("readTimestamp"));
		extraData =cursor.getString(cursor.getColumnIndex("extendData"));
		localUnreadCount = cursor.getInt(cursor.getColumnIndex("extendInt1"));
		setTopTime = cursor.getLong(cursor.getColumnIndex("top"));
		// A zero or negative type leaves mType null, which isSupportConversation treats as
		// unsupported and getContentValues leaves out.
		int type = cursor.getInt(cursor.getColumnIndex("type"));
		if (type > 0) {
			mType = YWConversationType.valueOf(type);
		}
		latestAuthorId=cursor.getString(cursor.getColumnIndex("latestAuthorId"));
		mWxAccount=account;
	}

	/**
	 * 
	 * @param cvsId 会话ID
	 * @param wxAccount 账号
	 */
	public ConversationModel(String cvsId, Account wxAccount) {
		if(TextUtils.isEmpty(cvsId)) throw new IllegalArgumentException("empty cvsId");

		conversationId=cvsId;

		mWxAccount=wxAccount;
	}

	public ContentValues getContentValues() {
		ContentValues value = new ContentValues();
		value.put("conversationId", conversationId);
		value.put("content", content);
		// When userIds is null, the column is left out entirely rather than written as null.
		if(userIds!=null){
			// Each id is followed by the separator, so ["a","b"] becomes "a\rb\r"; on load,
			// String.split drops the trailing empty piece and gives back ["a","b"].
			String tempUserIds="";
			for(String str:userIds){
				tempUserIds+=str;
				tempUserIds+=USERIDSPLIT;
			}
			value.put("userIds", tempUserIds);
		}
		value.put("messageTime", messageTime);
		value.put("unReadCount", unReadCount);
		value.put("extendData", extraData);
		value.put("extendInt1", localUnreadCount);
		value.put("readTimestamp", mMsgReadTimeStamp);

		if (mType != null) {
			value.put("type", mType.getValue());
		}
		value.put("top", setTopTime);
		// The author of an attached latest message takes precedence over the stored
		// latestAuthorId, so a loaded id is replaced on save once a message is set.
		if (mLatestMessage != null) {
			value.put("latestAuthorId", mLatestMessage.getAuthorId());
		}else{
			value.put("latestAuthorId", latestAuthorId);
		}
		return value;
	}
	/**
	 * 获取会话ID
	 */
	public String getConversationId() {
		return conversationId;
	}

	/**
	 * 获取对话的名字
	 */
	public String getConversationName() {
		return conversationName;
	}

	/**
	 * 获取内容
	 */
	public String getContent(){
		return content;
	}
	/**
	 * 设置内容
	 */
	public void setContent(String content){
		this.content = content;
	}

	/**
	 * 获取联系人ID数组
	 */
	public String[] getContactLids(){
		return userIds;
	}
	/**
	 * 设置联系人ID数组
	 */
	public void setUserIds(String[] userIds){
		this.userIds=userIds;
	}
	/**
	 * 获取会话最新信息的时间
	 */
	public long getLatestTime(){
		return messageTime;
	}

	/**
	 * 设置会话的最新信息时间
	 */
	public void setMessageTime(long messageTime){
		this.messageTime=messageTime;
	}
	/**
	 * 获取未读消息数量
	 */
	public int getUnreadCount(){
		// A negative count is clamped to 0 and kept, so later reads and saves also see 0.
		if(unReadCount<0)unReadCount=0;
		return unReadCount;
	}
	/**
	 * 设置未读消息数量，变化时通知会话及全局的未读数监听器
	 */
	public void setUnReadCount(int unReadCount){
		WxLog.d(TAG, "this.unReadCount = " + this.unReadCount + ", unReadCount = " + unReadCount);
		// Listeners fire only on an actual change; setting the same value again only logs.
		if (this.unReadCount != unReadCount) {
			this.unReadCount = unReadCount;
			Iterator<IYWConversationUnreadChangeListener> iterator = mConversationUnreadChangeListeners.iterator();
			IYWConversationUnreadChangeListener listener;
			while (iterator.hasNext()) {
				listener = iterator.next();
				listener.onUnreadChange();
				WxLog.d(TAG, "消息未读数变化了@会话:" + conversationId+"/"+conversationName);
			}

			// Global listeners are reached only through the account's conversation manager, so
			// without an account or manager only this conversation's own listeners hear the
			// change.
			if (mWxAccount != null && mWxAccount.getConversationManager() != null) {
				Set<IYWConversationUnreadChangeListener> totalConversationUnreadChangeListeners = mWxAccount
						.getConversationManager().getTotalConversationUnreadChangeListeners();
				iterator = totalConversationUnreadChangeListeners.iterator();
				while (iterator.hasNext()) {
					listener = iterator.next();
					listener.onUnreadChange();
					WxLog.d(TAG, "会话:" + conversationId +"/"+conversationName+ "引起了全局消息未读数的变化");
				}
			}
		}
	}
	/**
	 * 获取会话置顶的时间
	 */
	public long getSetTopTime() {
		return setTopTime;
	}

	/**
	 * 设置会话置顶的时间
	 */
	public void setSetTopTime(long setTopTime){
		this.setTopTime=setTopTime;
	}

	/**
	 * 设置会话类型
	 */
	public void setConversationType(YWConversationType type) {
		mType = type;
	}

	/**
	 * 获取会话类型
	 */
	public YWConversationType getConversationType() {
		return mType;
	}

	/**
	 * 是否是支持的会话
	 */
	public boolean isSupportConversation() {
		if (mType == null || mType == YWConversationType.unknow) {
			return false;
		}
		return true;
	}

	/**
	 * 判断会话是否置顶
	 */
	public boolean isTop() {
		// Any positive top time means the conversation is pinned, and 0 means it is not.
		return setTopTime > 0;
	}

	/** 
	 * 若会话类型为tribe会话/HJtribe会话 则返回正确的tribeId  否则返回0
	 */
	public long getTribeId() {
		// Returns 0 for non-tribe types and for ids that cannot be parsed. For example,
		// "tribe12345" loses its first "tribe" and becomes "12345", giving 12345. A non-numeric
		// remainder makes Long.valueOf throw, which is logged and leaves 0.
		long tribeId = 0;
		if (mType == YWConversationType.Tribe || mType == YWConversationType.HJTribe) {
			try{
				String tribeIdStr = ConversationModel.this.conversationId.replaceFirst(ConversationConstPrefix.TRIBE_CHATTING_ID,"");
				tribeId =  Long.valueOf(tribeIdStr);
			}catch (Exception e) {
				WxLog.e(TAG, "conversationId ="+ConversationModel.this.conversationId);
			}
		}else {
			WxLog.w(TAG, "conversation is not a tribe type="+mType);
		}
		return tribeId;
	}

	/**
	 * 设置会话ID
	 */
	public void setConversationId(String cvsId) {
		this.conversationId = cvsId;
	}

	public String getLatestAuthorId() {
		return latestAuthorId;
	}

	public void setLatestAuthorId(String latestAuthorId) {
		this.latestAuthorId = latestAuthorId;
	}

	public String getLatestAuthorName() {
		return latestAuthorName;
	}

	public void setLatestAuthorName(String latestAuthorName) {
		this.latestAuthorName = latestAuthorName;
	}

	public long getMsgReadTimeStamp() {
		return mMsgReadTimeStamp;
	}

	public void setMsgReadTimeStamp(long msgReadTimeStamp) {
		this.mMsgReadTimeStamp = msgReadTimeStamp;
	}
	/**
	 * 设置标记未读数
	 */
	public void setLocalUnreadCount(int localUnreadCount) {
		// Stored in column extendInt1, separate from unReadCount, and never notifies unread
		// listeners.
		this.localUnreadCount = localUnreadCount;
	}
	/**
	 * 获取标记未读数
	 */
	public int getLocalUnreadCount() {
		return localUnreadCount;
	}

	public YWMessage getLastestMessage() {
		return mLatestMessage;
	}

	public void setLastestMessage(YWMessage messageInfo){
		mLatestMessage = messageInfo;
	}

	/**
	 * Returns the live set, so adding to it registers a listener for setUnReadCount; the setter
	 * below swaps in the caller's own set.
	 */
	public Set<IYWConversationUnreadChangeListener> getConversationUnreadChangeListeners() {
		return mConversationUnreadChangeListeners;
	}

	public void setConversationUnreadChangeListeners(
			Set<IYWConversationUnreadChangeListener> conversationUnreadChangeListeners) {
		this.mConversationUnreadChangeListeners = conversationUnreadChangeListeners;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

}
