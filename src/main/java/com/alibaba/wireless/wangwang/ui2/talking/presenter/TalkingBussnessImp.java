/*
 * Implements the chat page's two business operations. sendMessage prepares the message on the
 * calling thread: it hands the message to the state notifier and sets the image compression option
 * for subtypes 1 and 7. It then queues the actual send as a Runnable on Handler_. requestTradeInfo
 * issues the WWRequestApi trade-info request for a buyer nick and reports through
 * IRequstTradeInfoCallback. It also ends an AppMonitor timer when the raw result arrives.
 */
package com.alibaba.wireless.wangwang.ui2.talking.presenter;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseDataModel;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.ui2.util.ImageUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 聊天页的业务实现
 * 1、发送消息
 * 2、请求交易信息
 */
public class TalkingBussnessImp implements TalkingBussnessInterface{
    private static final String TAG = "TalkingBussnessImp";

    @Override
    public void sendMessage(final YWConversation conversation,
                            final Message messageModel, boolean retry, final TalkingPresenter.SendMessageStateNotify sendMessageStateNotify) {
        // Subtype 65 is never attached to the notifier, and neither is any message when the
        // notifier is null. Attaching happens before the post below, so the notifier already holds
        // the message when the queued send runs.
        if (65 != messageModel.getSubType() && null != sendMessageStateNotify) {
            sendMessageStateNotify.setMessageModel(messageModel);
        }
        // Only subtypes 1 and 7 get the compression option. It is set before queuing, so the send
        // sees the updated message.
        if(1 == messageModel.getSubType() ||
                7 == messageModel.getSubType()){
            ImageUtils.setCompressImageOption(messageModel);
        }
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The conversation and its sender are checked inside the Runnable. If either is
                // null, the message is not sent and this code makes no call to the notifier.
                if(conversation != null && conversation.getMessageSender() != null){
                    conversation.getMessageSender().sendMessage(messageModel, 120L, sendMessageStateNotify);
                }
            }
        });
    }

    @Override
    public void requestTradeInfo(String buyerNick, final IRequstTradeInfoCallback callback) {
        WWRequestApi.requestTradeInfo(buyerNick, new V5RequestListener<IMTOPDataObject>() {
            @Override
            public void onUIProgress(Object o, String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // Ends the WangWang / PageWWtalkingRequestTrade / onDataResponseTime measure, then
                // lets V5RequestListener handle the result as usual.
                AppMonitor.Stat.end("WangWang","PageWWtalkingRequestTrade","onDataResponseTime");
                super.onDataArrive(netResult);
            }

            @Override
            public void onUIDataArrive(Object o, IMTOPDataObject imtopDataObject) {
                // The cast expects the response to be this data type. A null response is routed to
                // onFail below.
                Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseData responseData = (Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseData) imtopDataObject;
                if (responseData != null) {
                    Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseDataModel dataModel = responseData.getDataModel();
                    // The model is forwarded without a null check, so onSuccess must cope with
                    // whatever getDataModel returns.
                    callback.onSuccess(dataModel);
                }else {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Result callback for requestTradeInfo. Each onUIDataArrive calls exactly one of these two
     * methods.
     */
    public static interface IRequstTradeInfoCallback {
        void onSuccess(Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseDataModel dataModel);
        void onFail();
    }
}
