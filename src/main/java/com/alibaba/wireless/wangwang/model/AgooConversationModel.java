/*
 * Turns a channel's system message into a conversation-list row that can sit beside IM
 * conversations. Its parent reads most values from a wrapped Conversation proxy. This class
 * instead keeps id, name, content, timestamp, unread count, top, type, rec type and display mode
 * in the inherited fields, and overrides those getters to return them, so none of them needs a
 * proxy. The inherited compareTo then sorts these rows by the stored top and timestamp.
 */
package com.alibaba.wireless.wangwang.model;

import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelMessage;
import com.alibaba.wireless.msg.model.SystemMessage;

public class AgooConversationModel extends ConversationModel {

    /**
     * Only the constructor sets this; rows from the static factories keep 0.
     */
    private long messageId;
    private String title;
    private String detailUrl;

    public AgooConversationModel() {
    }

    /** The conversation row of a channel's new system message (as transferSysMsgToConversation fills it). */
    public AgooConversationModel(SystemMessage message, String displayMode, int unReadCount) {
        setConversationId(message.getChannelId());
        setMessageId(message.getMessageId());
        // The row's content text comes from the message title, while the title field keeps the
        // message content.
        setContent(message.getTitle());
        setTitle(message.getContent());
        setDetailUrl(message.getDetailUrl());
        setConversationName(message.getChannelName());
        setHeadPath(message.getNotifyIconUrl());
        // Integer division by 1000, e.g. 1699999 becomes 1699; transferSysMsgToConversation scales
        // the same way.
        setTimestamp(message.getTimeModified() / 1000);
        setConversationType(YWConversationType.Custom);
        // Resolves to the overriding setter below, which stores the field, so no proxy is touched.
        setDisplayMode(displayMode);
        setUnReadCount(unReadCount);
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    @Override
    public String getConversationId() {

        return conversationId;
    }

    public void setConversationId(String conversationId) {

        this.conversationId = conversationId;
    }

    @Override
    public String getConversationName() {

        return conversationName;
    }

    public void setConversationName(String conversationName) {

        this.conversationName = conversationName;
    }

    @Override
    public String getContent() {

        return this.content;
    }

    public void setContent(String content) {

        this.content = content;
    }

    @Override
    public long getTimestamp() {

        return timestamp;
    }

    public void setTimestamp(long timestamp) {

        this.timestamp = timestamp;
    }

    @Override
    public int getUnReadCount() {

        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {

        this.unReadCount = unReadCount;
    }

    @Override
    public long getTop() {

        return top;
    }

    public void setTop(long top) {

        this.top = top;
    }

    @Override
    public boolean isTop() {

        // Only a top above 0 counts as pinned; 0 or a negative value does not.
        return top > 0;
    }

    @Override
    public String getHeadPath() {

        return headPath == null ? "" : headPath;
    }

    @Override
    public YWConversationType getConversationType() {

        return conversationType;
    }

    public void setConversationType(YWConversationType conversationType) {

        this.conversationType = conversationType;
    }

    /**
     * The ChannelMessage is passed as a SystemMessage for the shared fields, then its unread
     * count, display mode and top are added; messageId, title and detailUrl stay unset.
     */
    public static AgooConversationModel transferChannelMsgToConversation(ChannelMessage cMsg) {


        AgooConversationModel conversationModel = transferSysMsgToConversation(cMsg);
        conversationModel.setUnReadCount(cMsg.getUnreadCount());
        conversationModel.setDisplayMode(cMsg.getDisplayMode());
        conversationModel.setTop(cMsg.getTop());
        return conversationModel;
    }

    /**
     * Unread count and top stay 0 and display mode stays null; a null icon URL shows as "" through
     * getHeadPath.
     */
    public static AgooConversationModel transferSysMsgToConversation(SystemMessage systemMessage) {

        AgooConversationModel conversationModel = new AgooConversationModel();

        conversationModel.setConversationId(systemMessage.getChannelId());
        conversationModel.setContent(systemMessage.getTitle());
        conversationModel.setConversationName(systemMessage.getChannelName());
        conversationModel.setConversationType(YWConversationType.Custom);
        conversationModel.setHeadPath(systemMessage.getNotifyIconUrl());
        conversationModel.setTimestamp(systemMessage.getTimeModified() / 1000);

        return conversationModel;
    }

    @Override
    public int getRecType() {

        return recType;
    }

    /**
     * Stores the value only; unlike the parent, it does not change the display mode.
     */
    @Override
    public void setRecType(int recType) {

        this.recType = recType;
    }

    @Override
    public int getType() {

        return type;
    }

    @Override
    public void setType(int type) {

        this.type = type;
    }

    @Override
    public String getDisplayMode() {

        return displayMode;
    }

    /**
     * Keeps the mode in the field rather than in the proxy's extra data as the parent does.
     */
    @Override
    public void setDisplayMode(String displayMode) {

        this.displayMode = displayMode;
    }


}
