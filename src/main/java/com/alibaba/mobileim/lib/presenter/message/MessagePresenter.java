/*
 * Sends an account's outgoing messages over the channel. Chunk messages to a person or a tribe go
 * to the channel's send handler, each call with a fresh upload-position store opened for the
 * account's id. Auto reply answers are instead decoded from the message's JSON content and sent as
 * a socket request.
 */
package com.alibaba.mobileim.lib.presenter.message;

import android.content.Context;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.helper.WXMsgSendHandler;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.upload.UploadDatabasePosition;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the messages of an account's conversations through the channel's send handler, which
 * uploads the files of image and voice messages first (resuming from the kept positions).
 */
public class MessagePresenter implements IMessagePresenter {

    /**
     * Log tag for the failure logged when decoding an auto reply answer.
     */
    private static final String TAG = "MessagePresenter";
    /**
     * Context each upload-position store is opened with.
     */
    private final Context mContext;

    public MessagePresenter(Context context) {
        mContext = context;
    }

    @Override
    public void sendP2PChunkMessage(EgoAccount account, String targetId, YWMessage message, long timeout,
                                    IWxCallback callback) {
        // The message must implement IMsg or the cast throws. The timeout is narrowed from long to
        // int, so values beyond the int range wrap.
        WXMsgSendHandler.sendP2PChunkMessage(account, new UploadDatabasePosition(mContext, account.getID()), callback,
                (IMsg) message, targetId, (int) timeout);
    }

    @Override
    public void sendTribeChunkMessage(EgoAccount account, long tribeId, YWMessage message, long timeout,
                                      IWxCallback callback) {
        // Same as the person-to-person send, with the tribe id as target.
        WXMsgSendHandler.sendTribeChunkMessage(account, new UploadDatabasePosition(mContext, account.getID()), callback,
                (IMsg) message, tribeId, (int) timeout);
    }

    /** An auto reply answer: its content holds the service type, the data and both ids. */
    @Override
    public void sendAutoReplyRsp(EgoAccount account, YWMessage message, long timeout, IWxCallback callback) {
        try {
            // Throws JSONException when the content is not a JSON object, which ends in the error
            // callback below.
            JSONObject content = new JSONObject(message.getContent());
            // Missing keys are sent as "" for the string fields and null for "data", since the opt
            // getters do not throw.
            SocketChannel.getInstance().reqAutoReply(account, callback, content.optString("serviceType"),
                    content.optJSONObject("data"), content.optString("fromId"), content.optString("toId"),
                    (int) timeout);
        } catch (JSONException e) {
            // The failure is logged and, when a callback was given, reported with code 0.
            WxLog.w(TAG, e);
            if (callback != null) {
                callback.onError(0, "bad auto reply");
            }
        }
    }
}
