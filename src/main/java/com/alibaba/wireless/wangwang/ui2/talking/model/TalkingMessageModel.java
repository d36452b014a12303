/*
 * Holds one row of the chat list as a mutable bean: the wrapped IM Message or a card model, the
 * row type, a time, the time-header flag, and the sender's head picture URL and nick. The author,
 * conversation, content and message id getters read through the wrapped Message. They return null,
 * or 0 for the id, when no Message is set, so card rows answer the same questions without a null
 * check at the caller.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.message.Message;

/**
 * One row of the chat list: an IM message (type 0) or a card (type 1: offer or common card), with the sender's
 * head picture and nick and whether the time header shows above it.
 */
public class TalkingMessageModel {
    /**
     * Backs every delegating getter below and setHasSend; stays null for card rows.
     */
    private Message messageModel;
    private OfferModel offerModel;
    private CommomCardModel commonModel;
    /**
     * Chooses which model the row uses: type 0 reads messageModel, type 1 reads offerModel or
     * commonModel.
     */
    private int type;
    private long time;
    /**
     * Set by whoever builds the list; this class never derives it from time.
     */
    private boolean showTime;
    private String headUrl;
    private String nick;

    public Message getMessageModel() {
        return messageModel;
    }

    public void setMessageModel(Message messageModel) {
        this.messageModel = messageModel;
    }

    public OfferModel getOfferModel() {
        return offerModel;
    }

    public void setOfferModel(OfferModel offerModel) {
        this.offerModel = offerModel;
    }

    public CommomCardModel getCommonModel() {
        return commonModel;
    }

    public void setCommonModel(CommomCardModel commonModel) {
        this.commonModel = commonModel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Seconds. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAuthorId() {
        return messageModel == null ? null : messageModel.getAuthorId();
    }

    public String getConversationId() {
        return messageModel == null ? null : messageModel.getConversationId();
    }

    public String getContent() {
        return messageModel == null ? null : messageModel.getContent();
    }

    /**
     * With no Message this returns 0, so 0 means "no message" to callers.
     */
    public long getMsgId() {
        return messageModel == null ? 0 : messageModel.getMsgId();
    }

    /**
     * Changes the state on the Message object itself, so every other holder of that same Message
     * sees the new send state; with no Message the call does nothing.
     */
    public void setHasSend(YWMessageType.SendState state) {
        if (messageModel != null) {
            messageModel.setHasSend(state);
        }
    }
}
