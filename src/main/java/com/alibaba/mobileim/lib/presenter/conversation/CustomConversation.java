/*
 * Wraps a conversation model of the Custom type and exposes its id, plus a body whose identity and
 * extra data are read from the model on each call. Sending input status does nothing.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.Context;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.presenter.account.Account;

/**
 * @hide
 */
public class CustomConversation extends Conversation implements ICustomConversation{
	private static final String TAG = "CustomConversation";
	/**
	 * Copied from the model once at construction. getConversationId reads the model instead, so
	 * the two can differ if the model's id later changes.
	 */
	protected String customConversationId;
	
	protected CustomConversation(Account wxAccount, IConversation.IConversationListListener listener, ConversationModel model, Context context) {
		super(wxAccount, listener, model, context);
		this.customConversationId = model.getConversationId();
	}
	
	/**
	 * Checks only the model's type. The constructor does not check it, so a model of another type
	 * can still be wrapped.
	 */
	public boolean isCustomConversation(){
		return mConversationModel.getConversationType() == YWConversationType.Custom;
	}

	@Override
	public String getConversationId(){
		return mConversationModel.getConversationId();
	}

	@Override
	public YWConversationBody getConversationBody(){		
		return new YWCustomConversationBody(){
			@Override
			public String getIdentity() {
				String cvsId = mConversationModel.getConversationId();
				// replace removes every occurrence of "custom", not only a leading one. For
				// example, "customabc" gives "abc".
				String identity = cvsId.replace("custom", "");
				WxLog.d(TAG, "getIdentity: ConversationId = " + cvsId);
				return identity;
			}

			@Override
			public String getExtraData() {
				return mConversationModel.getExtraData();
			}
			
		};
	}

	@Override
	public void sendInputStatus(WXType.WXInpuState state) {//do nothing

	}

}
