/*
 * Implements the chat service the app looks up by interface: starting the IM SDK, opening chat
 * screens, sending messages, reading unread counts, and handing out a shared home fragment and
 * message listener. init starts the IM SDK once per process, guarded by the static sInit flag. The
 * home fragment is created lazily in getWWHomeFragment, and it is what
 * WWFragmentscrollToNextUnread and destory act on. Seller status and message sending are
 * asynchronous and answer through CommonCallBack.
 */
package com.alibaba.wireless.wangwang;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.im.init.IMInit;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.sharelibrary.CommonCallBack;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.mtop.GetIsSellerResponse;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.service2.LoginService;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationFactory;
import com.alibaba.wireless.wangwang.service2.helper.MessageCountHelper;
import com.alibaba.wireless.wangwang.sysmsg.listener.WWMessageListener;
import com.alibaba.wireless.wangwang.ui2.detail.MsgSettingActivity;
import com.alibaba.wireless.wangwang.ui2.home.WWHomeActivity;
import com.alibaba.wireless.wangwang.ui2.home.fragment.MessageFrag;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;

import java.util.ArrayList;

/**
 * The chat module as the app sees it (the IWW service): its start (the IM SDK with the app key and id the app
 * handed to IMInit, then sign-in), its screens by page type, sending a message for a web page, unread counts and
 * the system message listener.
 */
public class WWImpl implements IWW {

    /**
     * Static and volatile, so isInit reads the same flag from any thread and any instance; only
     * init sets it.
     */
    private static volatile boolean sInit;

    private MessageFrag mHomeFragment;
    private WWMessageListener mListener;

    public static boolean isInit() {
        return sInit;
    }

    @Override
    public String getLocation() {
        return WWActivator.LOCATION;
    }

    @Override
    public synchronized void init() {
        if (sInit) {
            return;
        }
        // Set before the SDK is started, so later init calls return at once whatever that start
        // does.
        sInit = true;
        Object appid = IMInit.getConfig("appid");
        Object appkey = IMInit.getConfig("appkey");
        int id = 0;
        // The app id may come as a number or as a string of digits, e.g. 12345 or "12345" both
        // give 12345; anything else, such as "abc" or null, leaves 0.
        if (appid instanceof Number) {
            id = ((Number) appid).intValue();
        } else if (appid instanceof String && ((String) appid).matches("\\d+")) {
            id = Integer.parseInt((String) appid);
        }
        // no app id given (WWInitTask's 0): the open IM's own, as YWAPI.aliInit takes it
        LoginService.getInstance().initOpenIM(id != 0 ? id : WXConstant.APPID.APPID_OPENIM, appkey == null ? null : appkey.toString());
    }

    @Override
    public ArrayList<String> getInitDependency() {
        // No other module has to start first.
        return new ArrayList<String>();
    }

    @Override
    public void preInit(JSONObject jsonObject) {
    }

    @Override
    public void WWFragmentscrollToNextUnread() {
        // Does nothing until getWWHomeFragment has created the fragment.
        if (mHomeFragment != null) {
            mHomeFragment.scrollToUnread();
        }
    }

    @Override
    public void setAccountHeadUrl(String key, String imageUrl) {
        WXDataPreferences.getInstance(AppUtil.getApplication()).setAccountHeadUrl(key, imageUrl);
    }

    @Override
    public void startWWPage(Context context, String id, int type) {
        startWWPage(context, id, type, null);
    }

    @Override
    public void startWWPage(Context context, String id, int type, Intent extras) {
        if (context == null) {
            return;
        }
        Intent intent;
        // Page types not listed fall through to the home screen.
        switch (type) {
            case TO_WX_TALKING_ACTIVITY:
                // A chat screen needs a conversation id; without one, nothing opens.
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                intent = new Intent("android.alibaba.action.TalkingActivity");
                intent.putExtra("conversationId", id);
                break;
            case TO_WX_TRIBE_DETAIL_ACTIVITY:
                intent = new Intent("android.alibaba.action.TribeDetailActivity");
                intent.putExtra("id", id);
                break;
            case TO_WX_FRIEND_DETAIL_ACTIVITY:
                intent = new Intent("android.alibaba.action.FriendDetailActivity");
                intent.putExtra("id", id);
                break;
            case TO_WX_SETTINGS_ACTIVITY:
                intent = new Intent(context, MsgSettingActivity.class);
                break;
            case TO_WX_MAIN_ACTIVITY:
            default:
                intent = new Intent(context, WWHomeActivity.class);
                break;
        }
        if (extras != null && extras.getExtras() != null) {
            intent.putExtras(extras.getExtras());
            // The copied extras may carry their own conversationId, so it is set again to keep the
            // id passed in.
            if (type == TO_WX_TALKING_ACTIVITY) {
                intent.putExtra("conversationId", id);
            }
        }
        // Limits the implicit actions above to this app's own package.
        intent.setPackage(context.getPackageName());
        // Starting an activity from a context that is not an activity, such as the application,
        // needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Whether the signed-in user has a shop: 1 seller, 2 buyer. */
    @Override
    public void isUserOpenWinPort(final CommonCallBack<Integer> commonCallBack) {
        RequestService.asyncGetIsSeller(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (commonCallBack == null) {
                    return;
                }
                // Data is read only from a successful call whose data is a GetIsSellerResponse.
                Object data = netResult != null && netResult.isApiSuccess() && netResult.getData() instanceof GetIsSellerResponse
                        ? ((GetIsSellerResponse) netResult.getData()).getData() : null;
                // Only an isSeller key decides: true gives 1, false gives 2. Otherwise onFail gets
                // -1 when no result came at all, or 0 with the error text.
                if (data instanceof JSONObject && ((JSONObject) data).containsKey("isSeller")) {
                    commonCallBack.onSuccess(((JSONObject) data).getBooleanValue("isSeller") ? 1 : 2);
                } else {
                    commonCallBack.onFail(netResult == null ? -1 : 0, netResult == null ? null : netResult.getErrDescription());
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {
            }
        });
    }

    /** Sends a text (type IM_TEXT) or a picture by path or URL (IM_IMAGE) into conversation {@code sessionId}. */
    @Override
    public void sendMessage(Context context, String sessionId, int type, String text, boolean isRawRequest,
                            final CommonCallBack<String> commonCallBack) {
        YWConversation conversation = ConversationFactory.createConversation(sessionId);
        // An empty text, or a session id that yields no conversation, fails at once with code -1.
        if (conversation == null || TextUtils.isEmpty(text)) {
            if (commonCallBack != null) {
                commonCallBack.onFail(-1, "conversation unavailable");
            }
            return;
        }
        // For pictures the same text serves as both path arguments, with zero sizes and "jpg" as
        // the type.
        YWMessage message = type == IM_IMAGE
                ? YWMessageChannel.createImageMessage(text, text, 0, 0, 0, "jpg")
                : YWMessageChannel.createTextMessage(text);
        // Taken now so that the success callback can report which conversation got the message.
        final String conversationId = conversation.getConversationId();
        conversation.getMessageSender().sendMessage((Message) message, 120L, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                if (commonCallBack != null) {
                    commonCallBack.onSuccess(conversationId);
                }
            }

            @Override
            public void onError(int code, String info) {
                if (commonCallBack != null) {
                    commonCallBack.onFail(code, info);
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    @Override
    public void login() {
        LoginService.getInstance().login();
    }

    /** Anonymous messages are a setting of the server account; the chat keeps the user's choice. */
    @Override
    public void setReceiveAnonym(boolean isOpen) {
        // Written with apply, so it is saved in the background and the call returns at once.
        AppUtil.getApplication().getSharedPreferences("ww_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("receive_anonym", isOpen).apply();
    }

    @Override
    public void requestInfo(NetDataListener netDataListener) {
        RequestService.asyncGetIsSeller(netDataListener);
    }

    @Override
    public void conversationMarkReaded(String conversationId) {
        WWServiceManager.getConversationService().markReaded(conversationId);
    }

    @Override
    public Fragment getWWHomeFragment() {
        // One fragment per instance, reused until destory clears it.
        if (mHomeFragment == null) {
            mHomeFragment = new MessageFrag();
        }
        return mHomeFragment;
    }

    @Override
    public int getRedPointNum() {
        return MessageCountHelper.getInstance().getWWNormalUnreadMsgNum();
    }

    @Override
    public int getNoRedPointNum() {
        return MessageCountHelper.getInstance().getWWPointUnreadMsgNum();
    }

    @Override
    public void destory() {
        // With the fragment dropped, the next getWWHomeFragment builds a new one.
        mHomeFragment = null;
        LoginService.getInstance().logout();
    }

    @Override
    public synchronized Object getListener() {
        // Synchronized so that concurrent callers share one listener.
        if (mListener == null) {
            mListener = new WWMessageListener();
        }
        return mListener;
    }
}
