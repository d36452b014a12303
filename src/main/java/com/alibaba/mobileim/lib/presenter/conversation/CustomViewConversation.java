/*
 * Handles a conversation model of the CustomViewConversation type. The id and extra data come
 * straight from the model, the body's identity drops a fixed prefix from the id, and sending input
 * status does nothing.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import android.content.Context;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.lib.model.conversation.ConversationModel;
import com.alibaba.mobileim.lib.presenter.account.Account;

public class CustomViewConversation extends Conversation implements ICustomConversation {

     /**
      * Set once from the model in the constructor. getConversationId reads the model directly and
      * does not use this field.
      */
     protected String mCustomViewConversationId;

     protected CustomViewConversation(Account wxAccount, IConversation.IConversationListListener listener,
                                      ConversationModel model, Context context) {
          super(wxAccount, listener, model, context);
          this.mCustomViewConversationId = model.getConversationId();
     }

     /**
      * Compares only the model's type. The constructor does not check it, so a model of another
      * type can still be wrapped here.
      */
     public boolean isCustomViewConversation() {
          return mConversationModel.getConversationType() == YWConversationType.CustomViewConversation;
     }

     @Override
     public String getConversationId() {
          return mConversationModel.getConversationId();
     }

     @Override
     public YWConversationBody getConversationBody() {
          // A new body is built on each call. Both getters read the live model, so a body reflects
          // later changes to the id or extra data.
          return new YWCustomConversationBody() {
               @Override
               public String getIdentity() {
                    String cvsId = mConversationModel.getConversationId();
                    // The id is "custom_view_conversation" followed by the identity; an id
                    // without that prefix is its own identity.
                    return cvsId.startsWith("custom_view_conversation") ? cvsId.substring("custom_view_conversation".length()) : cvsId;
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
