/*
 * Declares how a tribe conversation's at-messages are loaded, with results reported through
 * IWxCallback. Two overloads page by a nextKey and an atFlag, the second adding a direction. The
 * third is driven by an AutoCloudChatNotify tag.
 */
package com.alibaba.mobileim.lib.presenter.cloud.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.presenter.cloud.AutoCloudChatNotify;

import java.util.List;

/**
 * Loads the at-messages of a tribe conversation.
 */
public interface ICloudAtMessageManager {

    void getCloudAtMessages(IWxCallback callback, List<YWMessage> lastMessages, String nextKey, int atFlag,
                            boolean needVerify, int count);

    void getCloudAtMessages(IWxCallback callback, List<YWMessage> lastMessages, String nextKey, int atFlag,
                            boolean needVerify, int count, int direction);

    /**
     * This overload takes a tag, listMsgs and isInit in the same way
     * CloudMessageManager.getCloudMessages does.
     */
    void getCloudAtMessages(IWxCallback callback, AutoCloudChatNotify tag, List<YWMessage> listMsgs, boolean isInit,
                            String nextKey, int atFlag, boolean needVerify, boolean isUserAction, boolean isUseTime);
}
