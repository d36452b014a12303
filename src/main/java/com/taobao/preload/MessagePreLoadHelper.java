/*
 * Preloads the first page of chat messages for the conversation named by an open URL, ahead of the
 * chat page. asyncImPreloadMessage reads the URL's query parameters, builds a
 * ConversationIdentifier and looks the conversation up in the cache. For im_bc conversations it
 * also checks login, then gets a MessageDataProvider, starts the preload through preloadMessage
 * and records the provider in messageDataProviderMap. For bizType 11001 it additionally calls
 * BcBizDataPreloadHelper.
 */
package com.taobao.preload;

import android.net.Uri;
import android.os.Bundle;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.messageflow.dp.IMessageDpProvider;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProvider;
import com.taobao.message.chat.component.messageflow.preload.PageSizeHelper;
import com.taobao.message.chat.page.chat.chatparser.ParseParamTransformer;
import com.taobao.message.chat.util.UriUtil;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessagePreLoadHelper {
    /**
     * Shared across threads, so it is a ConcurrentHashMap; entries are only added here, and a
     * later preload of the same conversation replaces the earlier provider.
     */
    public static Map<ConversationIdentifier, MessageDataProvider> messageDataProviderMap = new ConcurrentHashMap<>(2);

    public static void asyncImPreloadMessage(String url, String identifier) {
        MessageLog.ftl(new MessageLog.FormatLog.Builder().type(0).module(5).point(1).ext("url",url).build());
        // With no data-provider factory registered for this identifier nothing can be preloaded,
        // so the method stops before parsing the URL.
        IMessageDpProvider messageDpProvider = GlobalContainer.getInstance().get(IMessageDpProvider.class, identifier,"");
        if(messageDpProvider == null){
            return;
        }
        //1.获取会话
        Uri uri=Uri.parse(url);
        Bundle mBundle = UriUtil.getQueryParameterFromUri(uri);
        String targetId = ValueUtil.getString(mBundle, mBundle,"targetId","");
        // Missing parameters fall back to defaults: targetType becomes "-1" and bizType becomes
        // -1, so the identifier's biz type string is "-1".
        String targetType = ValueUtil.getString(mBundle, mBundle,"targetType","-1");
        int bizType = ValueUtil.getInteger(mBundle, mBundle,"bizType",-1);
        String entityType = ValueUtil.getString(mBundle, mBundle,"entityType","");
        // A targetType of "7" is looked up as "3"; every other value is used unchanged.
        if("7".equals(targetType)){
            targetType = "3";
        }
        String dataSourceType = ValueUtil.getString(mBundle, mBundle,"datasourceType","");
        String cCode = ValueUtil.getString(mBundle, mBundle,"ccode","");
        ConversationIdentifier conversationIdentifier=new ConversationIdentifier(Target.obtain(targetType, targetId), bizType+"", entityType);
        Conversation conversation ;
        // The ccode lookup is used only when ccode is non-empty and datasourceType is "im_bc";
        // otherwise the conversation is found by its identifier.
        if(!TextUtils.isEmpty(cCode) && TextUtils.equals(dataSourceType,"im_bc")){
            conversation = ConversationCacheManager.getInstance(identifier).getConversation(cCode);
        } else {
            conversation = ConversationCacheManager.getInstance(identifier).getConversation(conversationIdentifier);
        }
        if(conversation==null){
            return;
        }
        // im_bc conversations are skipped when an account exists but is not logged in for im_bc; a
        // null account lets the preload continue.
        if(TextUtils.equals(conversation.getChannelType(),"im_bc")){
            IAccount account= AccountContainer.getInstance().getAccount(TaoIdentifierProvider.getIdentifier());
            if(account!=null && !account.isLogin(TaoIdentifierProvider.getIdentifier(),"im_bc")){
                MessageLog.e("messageUILoad", "--asyncImPreloadMessage is not login --");
                return;
            }
        }
        //2.预加载消息
        MessageDataProvider messageDataProvider=messageDpProvider.getMessageDataProvider(conversation);
        if(messageDataProvider!=null){
            // The page size is chosen per bizType, passed as a string such as "11001".
            preloadMessage(mBundle, messageDataProvider, PageSizeHelper.getInstance().getChatPageSize(""+bizType));
            messageDataProviderMap.put(conversation.getConversationIdentifier(),messageDataProvider);
            MessageLog.e("messageUILoad", "--asyncPreloadMessage end --");
        }
        //3.ppds预加载
        if(TextUtils.equals(""+bizType, "11001")){
            BcBizDataPreloadHelper.preloadData(ValueUtil.getString(mBundle, mBundle,"targetNick",""),mBundle);
        }
    }

    /**
     * If the URL carries an initial message code, preloads FetchTypeNew anchored at that code;
     * otherwise preloads FetchTypeOld with no anchor. The size argument is the page size in both
     * cases.
     */
    private static void preloadMessage(Bundle bundle, MessageDataProvider messageDataProvider, int size){
        if (messageDataProvider==null){
            return;
        }
        MsgCode msgcode=ParseParamTransformer.getInitMessageCode(bundle,null);
        if(msgcode!=null){
            MessageLog.e("messageUILoad", "search message preload ");
            messageDataProvider.preloadMessage(FetchType.FetchTypeNew,size,null,msgcode);
        }else {
            messageDataProvider.preloadMessage(FetchType.FetchTypeOld, size, null,null);
        }
    }
}
