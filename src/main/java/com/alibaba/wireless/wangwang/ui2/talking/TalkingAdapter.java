/*
 * Maps chat messages to RecyclerView rows for the talking screen. getItemViewType sorts each
 * TalkingMessageModel into a card, a system tip, or a left or right content type.
 * onCreateItemViewHolder inflates the matching layout and wraps a chat item in a CardViewHolder or
 * MessageViewHolder, and onBindItemViewHolder hands the data to that holder. All of these read the
 * one msgList field, which the setters replace or extend and then follow with notifyDataSetChanged
 * so the view asks again for types and counts. The type chosen for a position decides which holder
 * class is used at bind time, so the two switches must stay in step.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.gingko.model.message.template.BaseTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.CloudAutoReplyTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.FlexGridTemplateMsg;
import com.alibaba.mobileim.lib.model.message.AddDynamicMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.AudioChatItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.AutoReplyChatItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.BaseChatItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.CommonCardItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.GeoChatItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.ImageChatItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.OfferCardItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.SysTipChatItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.TextChatItem;
import com.alibaba.wireless.wangwang.ui2.talking.view.chatitem.WebChatItem;
import com.alibaba.wireless.wangwang.ui2.talking.viewholder.CardViewHolder;
import com.alibaba.wireless.wangwang.ui2.talking.viewholder.MessageViewHolder;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WXAliUtil;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TalkingAdapter extends AliRecyclerAdapter {

    /**
     * Held as the activity type because the constructor casts to it; here it is used only as the
     * inflater's context in onCreateItemViewHolder.
     */
    private WWTalkingActivity mContext;

    /**
     * View type ids only need to be distinct, and each id returned by getItemViewType needs a
     * matching case in onCreateItemViewHolder to get a layout and chat item.
     */
    private static final int TYPE_CARD_OFFER = 17;// 报价卡片
    private static final int TYPE_CARD_MEMBER = 18;// 名片类型
    private static final int TYPE_SYSTEM_TIP = 19;// tip提示类型

    private static final int TYPE_LEFT_TEXT = 1;// 左侧文本
    private static final int TYPE_LEFT_IMAGE = 2;// 左侧图片
    private static final int TYPE_LEFT_AUDIO = 3;// 左侧语音
    private static final int TYPE_LEFT_GEO = 4;// 左侧地理位置
    private static final int TYPE_LEFT_WEB = 5;// 左侧网页连接

    private static final int TYPE_RIGHT_TEXT = 6;
    private static final int TYPE_RIGHT_IMAGE = 7;
    private static final int TYPE_RIGHT_AUDIO = 8;
    private static final int TYPE_RIGHT_GEO = 9;
    private static final int TYPE_RIGHT_WEB = 16;
    private static final int TYPE_LEFT_AUTO_REPLY = 20;// 左侧自动回复
    private static final int TYPE_RIGHT_AUTO_REPLY = 21;// 自动回复主动发起

    /**
     * Backing list for every position-based method; setMsgList may swap in the caller's own list
     * object, so outside changes to that list show up here without any notification.
     */
    private List<TalkingMessageModel> msgList = new ArrayList<TalkingMessageModel>();

    /**
     * The context must be a WWTalkingActivity; any other Context makes this cast throw
     * ClassCastException.
     */
    public TalkingAdapter(Context context) {
        mContext = (WWTalkingActivity) context;
    }

    /**
     * Keeps the reference rather than copying it, so the caller and the adapter share one list; a
     * null list makes getDataItemCount report 0.
     */
    public void setMsgList(List<TalkingMessageModel> list) {
        msgList = list;
        notifyDataSetChanged();
    }

    public List<TalkingMessageModel> getMsgList() {
        return msgList;
    }

    /**
     * Adds the models through the base-class helper with the current list, then redraws the whole
     * list rather than notifying a range.
     */
    public void appendData(List<TalkingMessageModel> list) {
        appendData(msgList, list);
        notifyDataSetChanged();
    }

    /**
     * Same as appendData, but goes through the front-inserting helper.
     */
    public void appendDataFront(List<TalkingMessageModel> list) {
        appendDataFront(msgList, list);
        notifyDataSetChanged();
    }

    /**
     * Returns null only when the list itself is null; an out-of-range position still throws from
     * List.get.
     */
    public TalkingMessageModel getItem(int position) {
        if (msgList == null) {
            return null;
        }
        return msgList.get(position);
    }

    /**
     * List.remove drops only the first model equal to item; an empty list returns before any
     * redraw.
     */
    public void remove(TalkingMessageModel item) {
        if (CollectionUtil.isEmpty(msgList)) {
            return;
        }
        msgList.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Checks run in a fixed order: card model type, then tip subtypes -3 and -1 whatever the
     * author, then side by author, then subtype. Anything that matches none, including a null
     * model or null message, falls through to TYPE_LEFT_TEXT.
     */
    @Override
    public int getItemViewType(int position) {
        TalkingMessageModel model = msgList.get(position);
        if (model != null) {
            // Card types come from the model type before the message is read, so a card with no
            // message still gets a card view. A card model is an offer card when it holds an offer.
            if (1 == model.getType() && model.getOfferModel() != null) {
                return TYPE_CARD_OFFER;
            } else if (1 == model.getType()) {
                return TYPE_CARD_MEMBER;
            }

            Message message = model.getMessageModel();

            if (message != null && (-3 == message.getSubType() || -1 == message.getSubType())) {
                return TYPE_SYSTEM_TIP;
            }

            // Only messages with an author are split by side; an author equal to the current user
            // id with the Ali prefix means the right-hand layouts.
            if (message != null && message.getAuthorId() != null) {
                // 发送消息
                if (message.getAuthorId().equals(WXAliUtil.getNameWithAliPrefix(WXAliContext.getInstance().getUserId()))) {
                    // Subtype 0 gives text; 1, 7 and 4 share the image view; 2 gives audio, 8 geo,
                    // and 65 or 211 web. A sent message with any other subtype leaves this branch
                    // and ends at TYPE_LEFT_TEXT.
                    if (message.getSubType() == 0) {
                        return TYPE_RIGHT_TEXT;
                    } else if (1 == message.getSubType() || 7 == message.getSubType()
                            || 4 == message.getSubType()) {
                        return TYPE_RIGHT_IMAGE;
                    } else if (2 == message.getSubType()) {
                        return TYPE_RIGHT_AUDIO;
                    } else if (8 == message.getSubType()) {
                        return TYPE_RIGHT_GEO;
                    } else if (65 == message.getSubType() || 211 == message.getSubType()) {
                        return TYPE_RIGHT_WEB;
                    }
                    // 接收消息
                } else {
                    if (message.getSubType() == 0) {
                        return TYPE_LEFT_TEXT;
                    } else if (1 == message.getSubType() || 7 == message.getSubType()
                            || 4 == message.getSubType()) {
                        return TYPE_LEFT_IMAGE;
                    } else if (2 == message.getSubType()) {
                        return TYPE_LEFT_AUDIO;
                    } else if (8 == message.getSubType()) {
                        return TYPE_LEFT_GEO;
                    } else if (65 == message.getSubType() || 211 == message.getSubType()) {
                        // Subtypes 65 and 211 from others are split again by message class. A
                        // TemplateMessage with a CloudAutoReplyTemplateMsg gets the auto-reply
                        // view, while AddDynamicMessage and FlexGridTemplateMsg fall back to text.
                        // Example: a TemplateMessage with subtype 211 and a cloud auto-reply
                        // template returns 20; the same message with any other template returns 5.
                        if (message instanceof AddDynamicMessage) {
                            return TYPE_LEFT_TEXT;
                        } else if (message instanceof TemplateMessage) {
                            BaseTemplateMsg templateMsg = ((TemplateMessage) message).getTemplateMsg();
                            if (templateMsg instanceof CloudAutoReplyTemplateMsg) {
                                return TYPE_LEFT_AUTO_REPLY;
                            } else if (templateMsg instanceof FlexGridTemplateMsg) {
                                return TYPE_LEFT_TEXT;
                            }
                        }
                        return TYPE_LEFT_WEB;
                    }
                }
            }
        }
        return TYPE_LEFT_TEXT;
    }

    /**
     * Null-safe count used by the base adapter; TalkingAliRecycleView also uses it to find the
     * last index.
     */
    @Override
    public int getDataItemCount() {
        return msgList == null ? 0 : msgList.size();
    }

    /**
     * Card types return at once with a CardViewHolder; every other type breaks out of the switch
     * and is wrapped in a MessageViewHolder. Left and right variants reuse the same chat item
     * class and differ only in the inflated layout, for example TYPE_RIGHT_AUDIO builds an
     * AudioChatItem over the right audio layout.
     */
    @Override
    public AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        BaseChatItem childView = null;
        switch (viewType) {
            case TYPE_CARD_OFFER:
                view = LayoutInflater.from(mContext).inflate(R.layout.card_offer_layout, parent, false);
                OfferCardItem offerCardItem = new OfferCardItem(view);
                return new CardViewHolder(offerCardItem);
            case TYPE_CARD_MEMBER:
                view = LayoutInflater.from(mContext).inflate(R.layout.card_layout, parent, false);
                CommonCardItem commonCardItem = new CommonCardItem(view);
                return new CardViewHolder(commonCardItem);
            case TYPE_SYSTEM_TIP:
                view = LayoutInflater.from(mContext).inflate(R.layout.wave_talking_item_sys_tip, parent, false);
                childView = new SysTipChatItem(view);
                break;
            case TYPE_LEFT_TEXT:
                view = LayoutInflater.from(mContext).inflate(R.layout.wave_talking_item_left_text, parent, false);
                childView = new TextChatItem(view);
                break;
            case TYPE_LEFT_IMAGE:
                view = LayoutInflater.from(mContext).inflate(R.layout.wave_talking_item_left_image, parent, false);
                childView = new ImageChatItem(view);
                break;
            case TYPE_LEFT_AUDIO:
                view = LayoutInflater.from(mContext).inflate(R.layout.wave_talking_item_left_audio, parent, false);
                childView = new AudioChatItem(view);
                break;
            case TYPE_LEFT_GEO:
                view = LayoutInflater.from(mContext).inflate(R.layout.wave_talking_item_left_geo, parent, false);
                childView = new GeoChatItem(view);
                break;
            case TYPE_LEFT_WEB:
                view = LayoutInflater.from(mContext).inflate(R.layout.wave_talking_item_left_web, parent, false);
                childView = new WebChatItem(view);
                break;
            case TYPE_RIGHT_TEXT:
                view = LayoutInflater.from(mContext).inflate(R.layout.wave_talking_item_right_text, parent, false);
                childView = new TextChatItem(view);
                break;
            case TYPE_RIGHT_IMAGE:
                view = LayoutInflater.from(mContext).inflate(R.layout.wave_talking_item_right_image, parent, false);
                childView = new ImageChatItem(view);
                break;
            case TYPE_RIGHT_AUDIO:
                view = LayoutInflater.from(mContext).inflate(R.layout.wave_talking_item_right_audio, parent, false);
                childView = new AudioChatItem(view);
                break;
            case TYPE_RIGHT_GEO:
                view = LayoutInflater.from(mContext).inflate(R.layout.wave_talking_item_right_geo, parent, false);
                childView = new GeoChatItem(view);
                break;
            case TYPE_RIGHT_WEB:
                view = LayoutInflater.from(mContext).inflate(R.layout.wave_talking_item_right_web, parent, false);
                childView = new WebChatItem(view);
                break;
            case TYPE_LEFT_AUTO_REPLY:
                view = LayoutInflater.from(mContext).inflate(R.layout.wave_talking_item_left_auto_reply, parent, false);
                childView = new AutoReplyChatItem(view);
                break;
        }
        return new MessageViewHolder(childView);
    }

    /**
     * The holder class made in onCreateItemViewHolder picks the bind path: card holders get only
     * the model at this position, while message holders get the whole list plus the position.
     */
    @Override
    public void onBindItemViewHolder(AliRecyclerAdapter.AliViewHolder holder, int position) {
        if (holder instanceof CardViewHolder) {
            CardViewHolder cardViewHolder = (CardViewHolder) holder;
            cardViewHolder.bindData(msgList.get(position));
        } else if (holder instanceof MessageViewHolder) {
            MessageViewHolder msgViewHolder = (MessageViewHolder) holder;
            msgViewHolder.bindData(msgList, position);
        }
    }

}
