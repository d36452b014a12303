/*
 * Converts chat messages from the IM SDK into TalkingMessageModel rows for the conversation view,
 * and answers small questions about messages, files and subtypes. transTalkingMessageList first
 * filters the incoming YWMessage list down to Message instances. It turns each one into a model
 * through messageToTalkingMessageModel, then calls isNeedAddTime against the previous row to
 * decide whether a time header is shown. Sender checks compare a message's author id with
 * WXAliContext's prefixed user id, which also decides whose avatar a row gets.
 */
package com.alibaba.wireless.wangwang.ui2.util;

import android.text.TextUtils;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.core.WXConfig;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.msg.model.SystemMessage;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息工具类
 */
public class MessageUtil {
    /**
     * TIME_UNIT works out to 5 × 60 = 300, in the same unit as the message times compared in
     * isNeedAddTime.
     */
    private static final long MINUTE = 60;
    /**
     * 两条消息之间显示时间的最小间隔（5分钟）
     */
    public static final long TIME_UNIT = 5l * MINUTE;


    /**
     * 将系统消息对象转换成Message对象
     *
     * @param item
     * @return
     */
    public static Message createMessage(SystemMessage item) {
        Message msg = new Message();
        // The channel name serves as both author id and author name, and subtype 0 is the same
        // plain-text value that messageToTalkingMessageModel uses for its text fallback.
        msg.setMsgId(item.getMessageId());
        msg.setAuthorId(item.getChannelName());//触发人
        msg.setAuthorName(item.getChannelName());
        msg.setTime(item.getTimeModified());
        msg.setSubType(0);//系统消息额外加载的subtype字段
        msg.setContent(item.getContent());//消息内容
        return msg;
    }


    /**
     * 将系统返回的消息列表对象,转换成TalkingMessageModel列表对象
     *
     * @param messageList
     * @return
     */
    public static List<TalkingMessageModel> transTalkingMessageList(List<YWMessage> messageList) {
        // Empty or null input yields null rather than an empty list, so callers must check for
        // null.
        if (CollectionUtil.isEmpty(messageList)) {
            return null;
        }
        List<Message> messages = transToMessageList(messageList);
        List<TalkingMessageModel> talkingTimeMessageModels = new ArrayList<TalkingMessageModel>();
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            TalkingMessageModel talkingMessageModel = MessageUtil.messageToTalkingMessageModel(message);
            if (i == 0) {//第一条消息显示时间
                talkingMessageModel.setShowTime(true);
            } else {
                // Index i - 1 is valid because one model is appended per message, which keeps the
                // two lists aligned.
                TalkingMessageModel lastTalkingMessage = talkingTimeMessageModels.get(i - 1);
                boolean isShowTime = MessageUtil.isNeedAddTime(lastTalkingMessage, talkingMessageModel);
                talkingMessageModel.setShowTime(isShowTime);
            }
            talkingTimeMessageModels.add(talkingMessageModel);
        }
        return talkingTimeMessageModels;
    }

    /**
     * 判断消息是否需要时间
     *
     * @param firstTalkingMessageModel
     * @param secondtalkingMessageModel
     * @return
     */
    public static boolean isNeedAddTime(TalkingMessageModel firstTalkingMessageModel, TalkingMessageModel secondtalkingMessageModel) {
        // A missing previous row means this is the first one, so it always shows a time, while a
        // null second model gives false. Example: times 1000 and 1301 differ by 301 > 300, giving
        // true; 1000 and 1300 differ by exactly 300, giving false. Because of abs, the order of
        // the two arguments does not matter.
        if (firstTalkingMessageModel == null) {
            return true;
        }
        if (firstTalkingMessageModel != null && secondtalkingMessageModel != null) {
            if (Math.abs(secondtalkingMessageModel.getTime() - firstTalkingMessageModel.getTime()) > TIME_UNIT) {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断是否为我发送的消息
     *
     * @param message
     * @return
     */
    public static boolean isSendMessage(Message message) {
        // A message counts as sent by the current user when its author id equals the prefixed user
        // id; a null message gives false.
        if (message != null) {
            String authorId = message.getAuthorId();
            WXAliContext.getInstance();
            if (authorId.equals(WXAliContext.getPrefixUserId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否网络图片
     *
     * @param url
     * @return
     */
    public static boolean isHttp(String url) {
        // Any string starting with http qualifies, https URLs included.
        return !TextUtils.isEmpty(url) && url.startsWith("http");
    }

    /**
     * 是否本地文件存在并且文件长度大于0
     *
     * @param fileName
     * @return
     */
    public static boolean isFileExits(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(fileName);
            // An existing but zero-length file is treated the same as a missing one.
            if (file.exists() && file.length() > 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * Message转换成TalkingMessageModel对象
     *
     * @param message message对象
     * @return TalkingMessageModel对象
     */
    public static TalkingMessageModel messageToTalkingMessageModel(Message message) {
        // When H5 messages are disabled, template subtypes 65 and 211 are rewritten in place to a
        // text notice with subtype 0. The Message the caller passed in is changed as well.
        if (!WXConfig.isOpenH5Message) {
            //不支持扩展H5消息（65、211为模板类消息）
            if (65 == message.getSubType() || 211 == message.getSubType()) {
                String temp = AppUtil.getApplication().getResources().getString(R.string.message_not_support);
                message.setContent(temp);
                message.setSubType(0);//设置成文本消息显示
            }
        }
        TalkingMessageModel talkingMessageModel = new TalkingMessageModel();
        talkingMessageModel.setMessageModel(message);
        talkingMessageModel.setTime(message.getTime());
        talkingMessageModel.setType(0);//设置为0，目前没有处理
        talkingMessageModel.setShowTime(false);
        String headUrl = null;
        String nick = null;
        // Own messages take the current user's avatar and leave nick null. For anyone else the
        // contact service supplies avatar and nickname, with the author id as the nickname
        // fallback; both stay null when the contact is unknown.
        if (message.getAuthorId().equals(WXAliContext.getPrefixUserId())) {
            //先判断是发送者还是被发送者，然后更具发送者和被发送者分别设置
            headUrl = WXAliContext.getHeadPath();
        } else {
            UserModel userInfoModel = WWServiceManager.getContactService().getUserByUserId(talkingMessageModel.getAuthorId());
            if (userInfoModel != null) {
                headUrl = userInfoModel.getHeadPath();
                nick = userInfoModel.getNickName();
                if (TextUtils.isEmpty(nick)) {
                    nick = talkingMessageModel.getAuthorId();
                }
            }
        }
        talkingMessageModel.setHeadUrl(headUrl);
        talkingMessageModel.setNick(nick);
        return talkingMessageModel;
    }

    /**
     * 是否是图片类型
     *
     * @param subType
     * @return
     */
    public static boolean isImageMessageType(int subType) {
        return subType == 1 || subType == 7 || subType == 4;
    }

    /**
     * 判断是否是模板消息类型
     *
     * @param subType
     * @return
     */
    public static boolean isTemplateMessageType(int subType) {
        return subType == 65 || subType == 211;
    }

    /**
     * 将系统返回的消息列表对象,转换成Message列表对象
     *
     * @param messageList
     * @return
     */
    public static List<Message> transToMessageList(List<YWMessage> messageList) {
        if (CollectionUtil.isEmpty(messageList)) {
            return null;
        }
        // Items that are not Message instances are dropped, so the result can be shorter than the
        // input, or even empty.
        List<Message> mParseMessageList = new ArrayList<Message>();
        for (YWMessage message : messageList) {
            if (message instanceof Message) {
                mParseMessageList.add((Message) message);
            }
        }
        return mParseMessageList;
    }


}
