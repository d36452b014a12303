/*
 * Wraps an IM Conversation, the proxy, as an item for the conversation list. Most getters read
 * through the proxy, so setProxy must be called first, as transferConversationToConversation does.
 * For Custom conversations that factory also fills the name, head image and display mode that the
 * proxy does not give. Other types keep their display mode in the proxy's extra data. compareTo
 * puts pinned items first.
 */
package com.alibaba.wireless.wangwang.model;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;

import java.util.Map;

public class ConversationModel extends WXBaseModel implements IBaseData, Comparable{
    private static final long serialVersionUID = -5835215346059921904L;
    public static String DISPLAY_MODE_POINT = "point";
    public static String DISPLAY_MODE_NUMBER = "number";
    protected String conversationId, content, conversationName;
    protected long timestamp;
    protected int unReadCount;
    protected long top;
    protected String headPath, displayMode;
    protected YWConversationType conversationType;
    protected int onLineStatus;
    protected long onLineStatusTimeStamp;
    protected int type = 1;
    // used when the conversation is not a tribe conversation
    protected int recType = 2;


    /**
     * Most getters dereference this with no null check.
     */
    private Conversation proxy;

    @Override
    public int compareTo(@NonNull Object o) {
        return compareTo((ConversationModel)o);
    }

    public String getConversationId() {
        // Custom conversations are keyed by the identity in their custom body rather than by the
        // proxy's conversation id.
        return getConversationType() == YWConversationType.Custom ? ((YWCustomConversationBody) proxy.getConversationBody()).getIdentity() : proxy.getConversationId();
    }

    public String getConversationName() {

        return getConversationType() == YWConversationType.Custom ? conversationName : proxy.getConversationName();
    }

    public String getContent() {

        // Two fixed ids get special text. "sysfrdreq" shows the latest author id followed by a
        // fixed friend-request sentence. "sysTribe" prefers the latest message's content and falls
        // back to the latest content text when there is no message.
        return "sysfrdreq".equals(getConversationId()) ? proxy.getLatestMessageAuthorId() + "申请成为你的好友" : "sysTribe".equals(getConversationId()) ? (proxy.getLastestMessage() != null ? proxy.getLastestMessage().getContent() : proxy.getLatestContent()) : proxy.getLatestContent();
    }

    public YWMessage getLatestMessage(){
        return proxy.getLastestMessage();
    }

    public String getLatestMessageAuthorId(){
        return proxy.getLatestMessageAuthorId();
    }

    public long getTimestamp() {
        return proxy.getLatestTime();
    }

    public int getUnReadCount() {
        return proxy.getUnreadCount();
    }

    public long getTop() {
        return proxy.getConversationModel().getSetTopTime();
    }

    public boolean isTop() {

        return proxy.getConversationModel().isTop();
    }

    @Override
    public String getName() {
        return getConversationName();
    }

    @Override
    public String getHeadPath() {
        return headPath == null ? "" : headPath;
    }

    @Override
    public String getID() {
        return getConversationId();
    }

    @Override
    public int getDataType() {
        return 3;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public int getMessageType() {
        return proxy.getLastestMessage() != null ? proxy.getLastestMessage().getSubType() : 0;
    }

    public int getOnLineStatus() {
        return onLineStatus;
    }

    public void setOnLineStatus(int onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    public YWConversationType getConversationType() {
        return proxy.getConversationType();
    }

    public static ConversationModel transferConversationToConversation(Conversation conversation) {
        // Yields null for a missing conversation or for any id starting with "cnanonym", so
        // callers must skip nulls.
        if (conversation == null || conversation.getConversationId().startsWith("cnanonym"))
            return null;
        ConversationModel conversationModel = new ConversationModel();
        conversationModel.setProxy(conversation);
        if (conversation.getConversationType() == YWConversationType.Custom) {
            // The two system ids get fixed names; every other Custom conversation reads
            // displayMode, conversationName and headPath from the JSON object in the proxy's extra
            // data.
            if ("sysfrdreq".equals(conversation.getConversationId())) {
                conversationModel.conversationName = "新的好友";
            } else if ("sysTribe".equals(conversation.getConversationId())) {
                conversationModel.conversationName = "群系统消息";
            } else {
                Map<String, Object> map = (Map<String, Object>) JSON.parse(conversation.getConversationModel().getExtraData());
                conversationModel.displayMode = (String) map.get("displayMode");
                conversationModel.conversationName = (String) map.get("conversationName");
                conversationModel.headPath = (String) map.get("headPath");
            }
        } else {
            // Writes "number" into the proxy's extra data, which getDisplayMode reads back for
            // non-Custom types.
            conversationModel.setDisplayMode(DISPLAY_MODE_NUMBER);
        }

        return conversationModel;
    }

    /**
     * Starts from the field and, for a Tribe conversation with a proxy, uses the tribe's own
     * receive type instead.
     */
    public int getRecType() {
        int recType1=this.recType;
        if(this.proxy!=null){
            if(getConversationType() == YWConversationType.Tribe){
                YWTribeConversationBody tribeConversationBody = (YWTribeConversationBody) getProxy().getConversationBody();
                YWTribe tribe = tribeConversationBody.getTribe();
                recType1 = tribe.getMsgRecType();
            }
        }
        return recType1;
    }

    public void setRecType(int recType) {
        this.recType = recType;
        // 1 and 0 map to point mode and 2 to number mode; any other value leaves the display mode
        // unchanged.
        if (recType == 1) {
            setDisplayMode(DISPLAY_MODE_POINT);
        } else if (recType == 2) {
            setDisplayMode(DISPLAY_MODE_NUMBER);
        } else if (recType == 0) {
            setDisplayMode(DISPLAY_MODE_POINT);
        }
    }

    public int getType() {

        return type;
    }

    public void setType(int type) {

        this.type = type;
    }

    public String getDisplayMode() {
        return getConversationType() == YWConversationType.Custom ? displayMode : proxy.getConversationModel().getExtraData();
    }

    public void setDisplayMode(String displayMode) {
        // Replaces the proxy's whole extra data with the mode string; for Custom conversations
        // that extra data is the JSON parsed in transferConversationToConversation.
        proxy.getConversationModel().setExtraData(displayMode);
    }

    /**
     * Returns -1 when this item should come first. When both are unpinned (top 0), the newer
     * timestamp comes first: 200 against 100 gives -1. A pinned item beats an unpinned one, and
     * between two pinned items the larger top comes first. Any other mix, such as a negative top,
     * falls back to timestamp order. Equal keys give 0.
     */
    public int compareTo(@NonNull ConversationModel arg0) {
        return getTop() == 0 && arg0.getTop() == 0 ? getTimestamp() >= arg0.getTimestamp() ? getTimestamp() == arg0.getTimestamp() ? 0 : -1: 1: getTop() > 0 && arg0.getTop() == 0 ? -1 : getTop() == 0 && arg0.getTop() > 0 ? 1 : getTop() > 0 && arg0.getTop() > 0 ? getTop() >= arg0.getTop() ? getTop() == arg0.getTop() ? 0 : -1: 1: getTimestamp() >= arg0.getTimestamp() ? getTimestamp() == arg0.getTimestamp() ? 0 : -1: 1;
    }

    public long getOnLineStatusTimeStamp() {
        return onLineStatusTimeStamp;
    }

    public void setOnLineStatusTimeStamp(long onLineStatusTimeStamp) {
        this.onLineStatusTimeStamp = onLineStatusTimeStamp;
    }

    public Conversation getProxy() {
        return proxy;
    }

    public void setProxy(Conversation proxy) {
        this.proxy = proxy;
    }


}
