/*
 * A test screen for IM data reached through TSYKit. Each public method takes a View, the signature
 * that layout onClick handlers need. The read methods join conversation ids, contact user ids,
 * tribe names or message contents into textView with no separator. The write methods take a
 * conversation id typed into editText and pin it, unpin it, or delete its messages.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.ITribe;
import com.alibaba.mobileim.gingko.presenter.tribe.ITribeManager;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationFactory;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.List;

public class WWEggShellActivity extends WWBaseActivity {
    private TextView textView;
    private EditText editText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egg_shell_layout);
        textView = (TextView)findViewById(R.id.text_view);
        editText = (EditText)findViewById(R.id.edit_text);
    }


    public void getConversationList(View v){
        IYWConversationService conversationService = TSYKit.getInstance().getYWConversationService();
        List<YWConversation> ywConversationList = conversationService.getConversationList();
        // Values are joined with no separator: ids "a" and "b" give "ab".
        String allConversation = "";
        for (YWConversation conversation : ywConversationList){
            String conversationId =  conversation.getConversationId();
            allConversation += conversationId;
        }
        textView.setText(allConversation);
    }

    public void getContactList(View v){
        // When TSYKit has no IM core, or the manager below is null, textView keeps its previous
        // text.
        if( TSYKit.getInstance().getIMCore() != null){
            IContactManager contactService = TSYKit.getInstance().getIMCore().getWXContactManager();
            if(contactService != null){
                List<Contact> contactList = contactService.getContacts(4096);
                String allContact = "";
                for(Contact contact : contactList){
                    String userId = contact.getUserId();
                    allContact += userId;
                }
                textView.setText(allContact);
            }
        }
    }

    public void getTribeList(View v){
        if( TSYKit.getInstance().getIMCore() != null){
            ITribeManager tribeManager = TSYKit.getInstance().getIMCore().getWXTribeManager();
            if(tribeManager != null){
                List<ITribe> tribeList = tribeManager.getTribes();
                String allContact = "";
                for(ITribe tribe : tribeList){
                    // Despite the variable name, this holds the tribe's name.
                    String userId = tribe.getTribeName();
                    allContact += userId;
                }
                textView.setText(allContact);
            }
        }
    }



    public void getMessageListByConversationId(View view){
        String conversationId = editText.getText().toString();
        List<YWMessage> ywMessageList = getMessageListByConversationId(conversationId);
        // When CollectionUtil.isEmpty reports the list empty, including when no conversation
        // matches the id, textView is cleared.
        if(!CollectionUtil.isEmpty(ywMessageList)){
            String allContact = "";
            for(YWMessage ywMessage : ywMessageList){
                String userId = ywMessage.getContent();
                allContact += userId;
            }
            textView.setText(allContact);
        }else {
            textView.setText("");
        }
    }


    /**
     * Calls the same helper with the same id and count as the method above, so it shows the same
     * messages. It differs only in leaving textView unchanged when the list is empty.
     */
    public void getNextPageMessageListByConversationId(View view){
        String conversationId = editText.getText().toString();
        List<YWMessage> ywMessageList = getMessageListByConversationId(conversationId);
        if(!CollectionUtil.isEmpty(ywMessageList)){
            String allContact = "";
            for(YWMessage ywMessage : ywMessageList){
                String userId = ywMessage.getContent();
                allContact += userId;
            }
            textView.setText(allContact);
        }
    }

    /**
     * Returns null when the service finds no conversation for the id; otherwise it returns what
     * loadMessage returns for a request of 20 messages.
     */
    private List<YWMessage> getMessageListByConversationId(String conversationId){
        List<YWMessage> ywMessageList = null;
        IYWConversationService conversationService = TSYKit.getInstance().getYWConversationService();
        YWConversation ywConversation = conversationService.getConversationByConversationId(conversationId);
        if(ywConversation != null){
            // Only the list returned directly by loadMessage is used; the callback's three methods
            // do nothing.
            ywMessageList = ywConversation.getMessageLoader().loadMessage(20, new IWxCallback() {
                @Override
                public void onSuccess(Object... objects) {

                }

                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onProgress(int i) {

                }
            });
        }
        return ywMessageList;
    }


    public void setConversationTop(View view){
        String conversationId = editText.getText().toString();
        IYWConversationService conversationService = TSYKit.getInstance().getYWConversationService();
        // Builds the conversation through ConversationFactory from the raw id, rather than looking
        // it up in the service as the helper above does.
        YWConversation ywConversation = ConversationFactory.createConversation(conversationId);
        conversationService.setTopConversation(ywConversation);
    }

    public void cancelConversationTop(View view){
        String conversationId = editText.getText().toString();
        IYWConversationService conversationService = TSYKit.getInstance().getYWConversationService();
        YWConversation ywConversation = ConversationFactory.createConversation(conversationId);
        conversationService.removeTopConversation(ywConversation);
    }


    public void clearMessageListByConversationId(View view){
        String conversationId = editText.getText().toString();
        YWConversation ywConversation = ConversationFactory.createConversation(conversationId);
        // The factory's result is checked for null before its message loader is used; nothing is
        // deleted when it is null.
        if(ywConversation != null){
            ywConversation.getMessageLoader().deleteAllMessage();
        }
    }

}
