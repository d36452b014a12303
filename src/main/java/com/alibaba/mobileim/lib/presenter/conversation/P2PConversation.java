/*
 * Handles a one-to-one conversation. It sends messages to a target id that starts as the
 * conversation id, shows and clears the peer's typing indicator, names the conversation from the
 * contact list, and builds a body whose contact is parsed from the id. sendMessage chooses a path
 * by subtype, sent state and origin. It then checks contact and blacklist state before either
 * adding a local message to the list or handing the message to the presenter. The handler runs
 * both the contact-listener registration that clears the cached name and the timer that hides the
 * typing indicator.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.TBSWrapper;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWAppContactImpl;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.IYWSendMessageToContactInBlackListListener;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.IContactListListener;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.log.LogHelper;

import java.util.List;

/**
 * 联系人会话
 *
 */
public class P2PConversation extends Conversation implements IP2PConversation{
	/**
	 * In milliseconds (30 * 1000 = 30 s). onInputStatus restarts this delay on each non-zero
	 * status, so the indicator hides 30 s after the last one arrives.
	 */
	private static final int clearInputStatusInterval = 30*1000;//清除输入状态，当对方长时间不输入时
	/**
	 * Static, so it is read once for all instances when the class loads. Later changes to the
	 * global config are not seen.
	 */
	private static boolean mEnableInputStatus;
	/**
	 * Runs on the handler after the delay. It hides the indicator and sends status 0 to listeners,
	 * which has the same effect as an explicit stop.
	 */
	private Runnable clearInputStatus = new Runnable(){
        @Override
        public void run() {
           mMessageList.stopInputStatus();
			for (IYWMessageListener conversationListener : mConversationListeners) {
				conversationListener.onInputStatus((byte)0);
			}    
        }		
	};
    /**
     * The send destination. It starts as the conversation id, but setTargetId can replace it,
     * while getConversationId keeps reading the model.
     */
    protected String mTargetId;
    static{
    	mEnableInputStatus = YWAPI.getYWSDKGlobalConfig().enableInputStatus();
    }
    public P2PConversation(final Account wxContext, final IConversationListListener listener, ConversationModel model,Context context){
        super(wxContext, listener, model, context);
        this.mTargetId = model.getConversationId();
       // Registration is posted to the handler, so it runs after the constructor returns and on
       // the handler's thread. After that, any contact change empties mCvsName so that
       // getConversationName looks the name up again.
       handler.post(new Runnable(){
			@Override
			public void run() {
				mContactManager.registerContactsListener(new IContactListListener() {
					public void onChange(int action) {
						{
							// 联系人变化后清空缓存的会话名，下次重新获取
							mCvsName = "";
						}
					}
					@Override
					public void onDeleteContact(String[] contacts) {
					}
				});
			}
       	});
    }

	@Override
	public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
		if(message!= null && message.getMessageBody() != null){
			LogHelper.d("im@msgsend", "[MsgSend-sendMessage]sendP2PMessage content="+message.getMessageBody().getContent());
		}
		// Subtype 67 goes straight to the auto-reply response and skips the sent-state, contact
		// and blacklist checks below.
		if (message.getSubType() == 67) {
			LogHelper.d("im@msgsend", "[MsgSend-sendMessage]sendP2PMessage content="+message.getMessageBody().getContent());
			mMessagePresenter.sendAutoReplyRsp(mWxAccount.getWXContext(), message,
					timeout, callback);
		} else {
			// Subtype -4 carries an Integer open type in its extra data. A null value ends the
			// call with no callback.
			if (message.getSubType() == -4) {
				Object data = message.getMessageBody().getExtraData();
				if (data == null) {
					return;
				}
				int openType = (Integer) data;
				// Type 1 keeps only one such message in the list. The first earlier -4 message
				// found is removed, the new one is saved and added, and the model's latest author,
				// content and time are updated. The code then falls through to send it.
				if (openType == 1) {
					YWMessage ticketMessage = null;
					List<YWMessage> list = mMessageList.getList();
					for (YWMessage m : list) {
						if (m.getSubType() == -4) {
							ticketMessage = m;
							break;
						}
					}
					if (ticketMessage != null) {
						mMessageList.delMessage((IMsg) (Message) ticketMessage, false);
					}
					updateMessageTODB(message);
					mMessageList.addMessage(message, false);
					mConversationModel.setLatestAuthorId(message.getAuthorUserId());
					mConversationModel.setLatestAuthorName(message
							.getAuthorUserName());
					String content = IMUtil.getContent(message, mWxAccount.getLid(),
							getConversationType());
					mConversationModel.setContent(content);
					mConversationModel.setMessageTime(message.getTime());
				} else if (openType == 2) {
					// Type 2 is only added to the list and never sent. Any other type value falls
					// through to sending unchanged.
					mMessageList.addMessage(message, true);
					return;
				}
			}

			// A message already marked as sent is not sent again. The callback gets onError with
			// SEND_MSG_SUCCESS (100), not onSuccess.
			if(message.getHasSend() == YWMessageType.SendState.sended){
				LogHelper.i("im@msgsend", "[MsgSend-sendMessage]消息已经发送过");
				LogHelper.d("im@msgsend", "[MsgSend-sendMessage]msg has send!");
				if(callback!=null){
					callback.onError(SEND_MSG_SUCCESS, "");				
				}
				return;
			}else{
				// A message whose from field is exactly "local" is only shown and never handed to
				// the presenter.
				boolean isLocal = false;
				String from = ((Message)message).getFrom();
				if(!TextUtils.isEmpty(from) && from.equals("local")){
					isLocal = true;
				}
				final IWxContact contact = mContactManager.getContact(mConversationModel.getConversationId());
				// && binds tighter than ||, so this reads "(contact exists and is not blocked) or
				// local". A local message passes even when there is no contact.
				if(contact != null && !contact.isBlocked() || isLocal){//联系人存在且未被拉黑，或者是本地消息
					IYWContactService contactService = mWxAccount.getYwAccount().getContactManager();
					IYWContact ywContact =((YWP2PConversationBody)getConversationBody()).getContact();
					// A second check against the account's blacklist, skipped when the service or
					// the parsed contact is null. When the contact is blacklisted, the registered
					// listener decides. A missing listener or a false return ends the call without
					// any callback.
					if(contactService != null && ywContact != null){
						boolean isInBlackList = contactService.isBlackContact(ywContact.getUserId(), ywContact.getAppKey());
						if(isInBlackList){
							IYWSendMessageToContactInBlackListListener listener = mWxAccount.getConversationManager().getSendMessageToContactInBlackListListener();
							if(listener != null){
								boolean isSendMessage = listener.sendMessageToContactInBlackList(this, message);
								if(isSendMessage == false){
									return;
								}
							}else{
								return;
							}
						}
					}
					// On the local path the message is initialised, marked as sent and added to
					// the list, and then onSuccess is called; nothing goes to the presenter.
					if(isLocal){//只显示不发送
						initMessage(message);
						((Message)message).setHasSend(YWMessageType.SendState.sended);
						mMessageList.addMessage(message, true);
						if(callback !=null){
							callback.onSuccess(message);
						}
					}else{
						// The superclass runs before the target is checked, so an empty target is
						// caught only afterwards.
						super.sendMessage(message,timeout,callback);

						// When the target is empty and a callback exists, the state goes back to
						// init, onError gets SEND_MSG_INVALID (103) and the message is saved. In
						// DEBUG builds a runtime exception follows.
						if (TextUtils.isEmpty(mTargetId)) {
							LogHelper.d("im@msgsend", "[MsgSend-sendMessage]send msg targetId is null");
							if (callback != null) {
								((Message) message).setHasSend(YWMessageType.SendState.init);
								LogHelper.i("im@msgsend", "[MsgSend-sendMessage]发送消息失败：无效的消息，只显示不发送");
								callback.onError(SEND_MSG_INVALID, "");
								updateToDB((Message) message);
							}
							if (IMChannel.DEBUG) {
								throw new WXRuntimeException("mTarget id is empty");
							}
						} else {
							LogHelper.i("im@msgsend", "[MsgSend-sendMessage]消息发送中");
							String targetId = checkTargetId(mTargetId);
							LogHelper.d("im@msgsend", "[MsgSend-sendMessage]check targetId ="+targetId);
							// When the app id is not 2 and an es_flag is empty, absent or "1", the
							// target is swapped for its main account id. Any other flag, such as
							// "0", keeps the checked id.
							if (IMChannel.getAppId() != 2
									&& message != null
									&& ((Message) message).getMsgExInfo() != null) {
								String flag = ((Message) message)
										.getMsgExInfo().get(
												"es_flag");
								if (TextUtils.isEmpty(flag)
										|| "1".equals(flag)) {
									targetId = AccountUtils.getMainAccouintId(
											targetId);
								}
							}
							// Wraps the caller's callback so that progress passes through
							// P2PSendMsgCallback first.
							mMessagePresenter.sendP2PChunkMessage(
									mWxAccount.getWXContext(), targetId,
									message, timeout, new P2PSendMsgCallback(
											message, callback));
						}
					}
				}else{
					// Reached when the contact is missing or blocked and the message is not local.
					// The caller gets SEND_MSG_ERROR_BLACKLIST_TARGET (101) even when the contact
					// simply does not exist.
					LogHelper.d("im@msgsend", "[MsgSend-sendMessage]send msg targetId in backlist or contact is equal null ");
					if(callback !=null){
						LogHelper.i("im@msgsend", "[MsgSend-sendMessage]发送消息失败：发送的消息对象为黑名单对象");
						callback.onError(SEND_MSG_ERROR_BLACKLIST_TARGET, "");
					}
				}
			}
		}
	}
    
	@Override
	public void sendInputStatus(WXType.WXInpuState state) {
		// Nothing is sent unless input status was enabled in the global config when the class
		// loaded. The target goes through checkTargetId, just as a message's does.
		if(mEnableInputStatus){
			SocketChannel.getInstance().sendP2PInputStatus(mWxAccount.getWXContext(), null,state, checkTargetId(mTargetId), 10);
		}
	}
	
	/**
	 * Returns empty ids, and ids that AccountUtils accepts as P2P or CN public ids, unchanged. Any
	 * other id throws in DEBUG builds. Otherwise an event is recorded and AccountUtils adds its
	 * prefix, so the send still goes out.
	 */
	private String checkTargetId( String targetId ) {
		if(!TextUtils.isEmpty(targetId)
				&& !AccountUtils.isSupportP2PImAccount(targetId)
				&& !AccountUtils.isCnPublicUserId(targetId)) {
			if(IMChannel.DEBUG){
				throw new WXRuntimeException("incorrect conversationId="+targetId);
			} else {
				TBSWrapper.commitTBSEvent(2, "P2PConversation", "userid:"+targetId);
				targetId = AccountUtils.addCnhHupanPrefix(targetId);
			}
		}
		return targetId;
	}

	@Override
	public String getLatestAuthorName() {
		return mConversationModel.getLatestAuthorName();
	}

	@Override
	public String getLatestAuthorId() {
		return mConversationModel.getLatestAuthorId();
	}

	/**
	 * Caches the name in mCvsName: the contact's show name, or the short user id when no contact
	 * is found. An empty cache, as set by the contact listener, forces a fresh lookup.
	 */
	@Override
	public String getConversationName() {
		if(TextUtils.isEmpty(mCvsName)){
			IWxContact contact = mContactManager.getContact(mConversationModel.getConversationId());
			if(contact != null){
				mCvsName = contact.getShowName();
			}else{
				mCvsName = AccountUtils.getShortUserID(mConversationModel.getConversationId());
			}
		}
		return mCvsName;
	}
	
	/**
	 * The pending clear is removed first, so at most one is queued. For example, status 1 at 0 s
	 * and again at 20 s hides the indicator at 50 s, not 30 s. Status 0 hides it at once, and
	 * listeners receive every status.
	 */
	protected void onInputStatus(byte status,String sendId){
		handler.removeCallbacks(clearInputStatus);
		if(status == 0){
			mMessageList.stopInputStatus();
		}else{
			mMessageList.showInputStatus(mContactManager.getContact(sendId));
			handler.postDelayed(clearInputStatus, clearInputStatusInterval);
		}
		if(mConversationListeners !=null){
			for(IYWMessageListener listener: mConversationListeners){
				listener.onInputStatus(status);
			}
		}
	}
	
	@Override
	public boolean isP2PConversation(){
		return mConversationModel.getConversationType() == YWConversationType.P2P;
	}
	
	/**
	 * Changes only where messages and input status are sent. The conversation id and the body's
	 * contact still come from the model.
	 */
	protected void setTargetId(String targetId){
		mTargetId = targetId;
	}

	@Override
	public String getConversationId() {
		return mConversationModel.getConversationId();
	}


    /**
     * The cast to Message throws ClassCastException for any other YWMessage implementation.
     */
    public void updateMessageTODB(YWMessage message){
        updateToDB((Message) message);
    }

	@Override
	public YWConversationBody getConversationBody() {
		// A new body is built on each call, so the cached contact lasts only as long as that body.
		// sendMessage builds a fresh one each time.
		return new YWP2PConversationBody(){
			private YWAppContactImpl contact;
			public IYWContact getContact() {
				if(contact == null){
					String cvsId = mConversationModel.getConversationId();
					// The first 8 characters are the prefix that selects the app key, and the rest
					// is the user id; for example, "abcdefghuser1" gives "abcdefgh" and "user1".
					// An id shorter than 8 characters throws StringIndexOutOfBoundsException.
					String prefix = cvsId.substring(0, 8);
					String userId = cvsId.substring(8);
					contact = (YWAppContactImpl)YWContactFactory.createAPPContact(userId,AccountInfoTools.getAppKey(prefix));
					contact.setPrefix(prefix);
				}
				return contact;
			}};
	}

	/**
	 * Adds a one-time flag to the base send callback. Every progress value is still forwarded to
	 * the superclass.
	 */
	private class P2PSendMsgCallback extends SendMsgCallback{
		private boolean isStopSend;

		protected P2PSendMsgCallback(YWMessage message, IWxCallback callback) {
			super(message, callback);
		}

		@Override
		public void onProgress(int progress) {
			if(!isStopSend){
				if(msg.getSubType() != 0
						&& msg.getSubType() != 2
						&& msg.getSubType() != 1
						&& msg.getSubType() == 4){

				}
				// Set on the first progress call, so the guarded block runs only once per send.
				isStopSend = true;
			}
			super.onProgress(progress);
		}

	}


}
