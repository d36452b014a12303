/*
 * Provides two peer-to-peer chat actions bound to the UserContext given at construction. sendText
 * decodes Base64 text and a Base64 recipient, then sends a text message on the UI handler. talk
 * builds the intent for the chat screen with a user through getP2PIntent and returns it in the
 * ActionResult without starting it.
 */
package com.alibaba.mobileim.extra.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.Base64;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.gingko.plugin.action.ActionResult;
import com.alibaba.mobileim.gingko.plugin.action.WANGWANG;
import com.alibaba.mobileim.gingko.plugin.action.WANGX;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.util.IKeepClassForProguard;
import com.alibaba.wxlib.util.UIHandler;

import java.util.Map;

public class p2pconversation implements IKeepClassForProguard {
    private UserContext mUserContext;

    public p2pconversation(UserContext usercontext) {
        mUserContext = usercontext;
    }

    @WANGWANG
    @WANGX
    public ActionResult sendText(final Context context, final Map<String, String> map) {
        ActionResult actionResult = new ActionResult();
        final String decodedText;
        final String decodedToLongId;
        try {
            decodedText = new String(Base64.decode(map.get("text").getBytes("utf-8"), 0));
            decodedToLongId = new String(Base64.decode(map.get("toLongId").getBytes("utf-8"), 0));
        } catch (Exception e) {
            e.printStackTrace();
            actionResult.setSuccess(false);
            return actionResult;
        }
        UIHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                String text = decodedText;
                String toLongId = decodedToLongId;
                String asLocal = map.get("asLocal");
                // asLocal defaults to "0", which means a normal outgoing message; any other value
                // marks the message as local.
                if (TextUtils.isEmpty(asLocal)) {
                    asLocal = "0";
                }
                String asReceiver = map.get("asReceiver");
                if (TextUtils.isEmpty(asReceiver)) {
                    asReceiver = "0";
                }
                try {
                    YWIMCore imCore = mUserContext.getIMCore();
                    YWConversation conversation = imCore.getConversationService().getConversationByConversationId(toLongId);
                    // An id with no existing conversation gets a temporary P2P conversation so
                    // that the message can still be sent.
                    if (conversation == null) {
                        conversation = imCore.getWxAccount().getConversationManager()
                                .createTempConversation(toLongId, YWConversationType.P2P.getValue());
                    }
                    Message message = (Message) YWMessageChannel.createTextMessage(text);
                    if (TextUtils.equals(asLocal, "0")) {
                        message.setIsLocal(false);
                    } else {
                        message.setIsLocal(true);
                        // asReceiver is consulted only for a local message, and only the value "1"
                        // changes the author.
                        if (TextUtils.equals(asReceiver, "1")) {
                            //设置消息发送者
                            message.setAuthorId(toLongId);
                        }
                    }
                    conversation.getMessageSender().sendMessage(message, 120, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        actionResult.setSuccess(true);
        return actionResult;
    }

    @WANGWANG
    @WANGX
    public ActionResult talk(Context context, Map<String, String> map) {
        ActionResult actionResult = new ActionResult();

        String userid = map.get("id");
        String longUserId = map.get("longid");
        String tradeId = map.get("tradeId");
        String tbUserId = "";
        if (TextUtils.isEmpty(longUserId)) {
            tbUserId = AccountUtils.addCnhHupanPrefix(userid);
        } else {
            tbUserId = longUserId;
        }

        Intent intent = getP2PIntent(context, tbUserId);
        if (!TextUtils.isEmpty(tradeId)) {
            intent.putExtra("orderid", tradeId);
        }
        actionResult.setIntent(intent);
        actionResult.setSuccess(true);
        return actionResult;
    }

    /**
     * 获取进入点对点聊天界面的Intent，并带上当前页面的caller、sampleCaller、backtip
     */
    public Intent getP2PIntent(Context context, String tbUserId) {
        // Expects an id of at least eight characters: the first eight are turned into an app key
        // and the whole id is resolved by getShortUserID. A shorter id makes substring throw.
        String appkey = tbUserId.substring(0, 8);
        String userId = AccountUtils.getShortUserID(tbUserId);
        YWIMKit floatimkit = mUserContext.getIMKit();
        Intent intent = floatimkit.getChattingActivityIntent(userId, AccountInfoTools.getAppKey(appkey));
        // Only an Activity has a launching intent to copy from; its "caller", "sampleCaller" and
        // "backtip" extras are carried over when present.
        if (context instanceof Activity) {
            Intent currentIntent = ((Activity) context).getIntent();
            if (currentIntent.hasExtra("caller")) {
                intent.putExtra("caller", currentIntent.getStringExtra("caller"));
            }
            if (currentIntent.hasExtra("sampleCaller")) {
                intent.putExtra("sampleCaller", currentIntent.getStringExtra("sampleCaller"));
            }
            if (currentIntent.hasExtra("caller")) {
                intent.putExtra("caller", currentIntent.getExtras().getString("caller"));
            }
            if (currentIntent.hasExtra("backtip")) {
                intent.putExtra("backtip", currentIntent.getExtras().getString("backtip"));
            }
        }
        return intent;
    }
}
