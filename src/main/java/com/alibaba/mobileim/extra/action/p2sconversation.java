/*
 * Sends an auto-reply service request for the account named by "longuserid". Five routing fields
 * are taken out of the parameter map, and whatever remains is sent as the JSON payload through
 * SocketChannel. An MD5 key over all fields and the payload is kept in IMRequestStatusUtil. It
 * stops an identical request while an earlier one is loading, and both callback outcomes mark it
 * finished so it can be sent again.
 */
package com.alibaba.mobileim.extra.action;

import android.content.Context;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.plugin.action.ActionResult;
import com.alibaba.mobileim.gingko.plugin.action.WANGWANG;
import com.alibaba.mobileim.gingko.plugin.action.WANGX;
import com.alibaba.mobileim.utils.IMRequestStatusUtil;
import com.alibaba.util.IKeepClassForProguard;

import java.util.Map;

import org.json.JSONObject;

public class p2sconversation implements IKeepClassForProguard {

    @WANGWANG
    @WANGX
    public ActionResult packages(Context context, final Map<String, String> map) {
        ActionResult actionResult = new ActionResult();
        final String serviceType = map.get("serviceType");
        map.remove("serviceType");
        final String toId = map.get("toId");
        map.remove("toId");
        final String sendChatMsg = map.get("sendChatMsg");
        map.remove("sendChatMsg");
        final String chatMsgType = map.get("chatMsgType");
        map.remove("chatMsgType");
        final String longuserid = map.get("longuserid");
        map.remove("longuserid");
        final JSONObject jsonObject = new JSONObject(map);
        WxLog.d("p2sconversation", jsonObject.toString());

        YWIMKit mIMKit = (YWIMKit) YWAPI.getIMKitInstance(longuserid);
        if (null == mIMKit) {
            actionResult.setSuccess(false);
            return actionResult;
        }
        EgoAccount account = mIMKit.getIMCore().getWxAccount().getWXContext();
        if (null == account) {
            actionResult.setSuccess(false);
            return actionResult;
        }
        // Identical parameters give the same key, so a second call with the same serviceType,
        // toId, flags, account and payload while the first is loading sends nothing.
        final String key = WXUtil.getMD5Value(serviceType + toId + sendChatMsg + chatMsgType + longuserid + jsonObject.toString());
        // a request that is still loading is not sent again
        if (!IMRequestStatusUtil.contains(key) || IMRequestStatusUtil.isStart(key) || IMRequestStatusUtil.isFinish(key)) {
            IMRequestStatusUtil.setLoadStatus(key);
            IWxCallback callback = new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    WxLog.d("p2sconversation", "Success");
                    IMRequestStatusUtil.setFinishStatus(key);
                }

                @Override
                public void onError(int code, String info) {
                    WxLog.d("p2sconversation", "Failure" + code + info);
                    IMRequestStatusUtil.setFinishStatus(key);
                }

                @Override
                public void onProgress(int progress) {

                }
            };
            // The sender id is the account's id converted by hupanIdToTbId, and it is sent
            // together with the target toId.
            String myid = AccountUtils.hupanIdToTbId(account.getID());
            SocketChannel.getInstance().reqAutoReply(account, callback, serviceType, jsonObject, myid, toId, 10);
        }
        actionResult.setSuccess(true);
        return actionResult;
    }
}
