/*
 * Runs the chat screen's logic: it loads a conversation's history into a view interface, adds
 * incoming messages as they arrive, and sends text, image, voice, location and H5 messages. Every
 * send ends in the four-argument sendMessageCommon. It adds a row to the view at once, then hands
 * the message to the business interface on a background thread and updates the row's send state
 * when the result comes back. ywMessageList is the list the message loader returns, and
 * getYwMessageList holds the messages already placed in the view; the listener and load-more step
 * compare the two. refreshFirstPage must run before sending, receiving or loading more, because it
 * is the first place that assigns getYwMessageList. The constructor registers two listeners and
 * onDestroy removes them; onResume and onPause switch the read-marking flag and system
 * notifications.
 */
package com.alibaba.wireless.wangwang.ui2.talking.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.contact.IOnlineContact;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.YWAppContactImpl;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.photopicker.util.SendImageAction;
import com.alibaba.wireless.photopicker.util.TopicLocaL;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.core.WXConfig;
import com.alibaba.wireless.wangwang.messagepush.WXNotifyMessage;
import com.alibaba.wireless.wangwang.model.BuyInfoModel;
import com.alibaba.wireless.wangwang.model.TribeUserModel;
import com.alibaba.wireless.wangwang.mtop.BuyerInfoRequest;
import com.alibaba.wireless.wangwang.mtop.RequireLoginResponseData;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.callback.MessageStatusListener;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationService;
import com.alibaba.wireless.wangwang.service2.message.H5MessageFactory;
import com.alibaba.wireless.wangwang.service2.message.MessageService;
import com.alibaba.wireless.wangwang.ui2.YunYing.ChatYunYingConfigManager;
import com.alibaba.wireless.wangwang.ui2.YunYing.YunYingInfo;
import com.alibaba.wireless.wangwang.ui2.YunYing.YunYingInfoModel;
import com.alibaba.wireless.wangwang.ui2.YunYing.YunYingInfoRequest;
import com.alibaba.wireless.wangwang.ui2.YunYing.YunYingInfoResponse;
import com.alibaba.wireless.wangwang.ui2.detail.util.NetProxy;
import com.alibaba.wireless.wangwang.ui2.sendimage.SendImageManager;
import com.alibaba.wireless.wangwang.ui2.sendimage.SendImageTask;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.alibaba.wireless.wangwang.ui2.talking.UrlConstants;
import com.alibaba.wireless.wangwang.ui2.talking.WWTalkingActivity;
import com.alibaba.wireless.wangwang.ui2.talking.callback.WWUICallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.CommomCardModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.CouponResult;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5Model;
import com.alibaba.wireless.wangwang.ui2.talking.model.OfferModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.VoiceModel;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseDataModel;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponInfoResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;
import com.alibaba.wireless.wangwang.ui2.talking.view.AddFriendView;
import com.alibaba.wireless.wangwang.ui2.util.BuyerCardUtils;
import com.alibaba.wireless.wangwang.ui2.util.MessageUtil;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WXAliUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TalkingPresenter implements ISendMessage {

    /**
     * Created in the constructor. It does the actual network send and the trade-info request, and
     * is also handed to each SendImageTask so that image uploads share it.
     */
    private TalkingBussnessInterface bussnessInterface;
    private TalkingViewInterface viewInterface;
    /**
     * Chooses between group and one-to-one behaviour: tracking event names, member count versus
     * online status, which id the trade request uses, and the nick type sent to the operations
     * request.
     */
    private boolean isTribe;
    private YWConversation ywConversation;
    public static final String ALIWV_ACTION = "com.alibaba.wirless.action.windvane";
    /**
     * ywMessageList is the loader's own list, read by mListener and refreshNextPage.
     * getYwMessageList is a separate copy of what the view already shows; refreshNextPage
     * subtracts it from ywMessageList to find the newly loaded older messages.
     */
    private List<YWMessage> ywMessageList, getYwMessageList;
    /**
     * True from construction and onResume until onPause or onDestroy. Incoming messages for this
     * conversation are marked read only while it is true.
     */
    private boolean isActivityTastTop;
    private Context context;
    /**
     * Set to true when the synchronous load in refreshFirstPage returns messages; the asynchronous
     * load callback then skips its own rendering so the history is not shown twice.
     */
    private boolean isHasData;//是否有历史记录 false：没有
    /**
     * Size of ywMessageList seen at the last onItemComing. A new row is added only when the size
     * has changed, so a repeated callback with no growth does not duplicate the last message.
     */
    private int oldMessageSize = 0;
    private int tribeMemberCount;
    /**
     * offerModel and commonModel are set from outside and shown as type-1 card rows after the
     * history. hasSendOffer only guards the offer card in the asynchronous path of
     * refreshFirstPage.
     */
    private OfferModel offerModel;
    private CommomCardModel commonModel;
    private boolean hasSendOffer;

    /**
     * Added to the conversation's message loader in the constructor and removed in onDestroy. On
     * each new item it reads only the last element of ywMessageList and turns it into a view row.
     */
    private IYWMessageListener mListener = new IYWMessageListener() {
        @Override
        public void onItemComing() {
            if (!CollectionUtil.isEmpty(ywMessageList)) {
                // Example: the list grows from 20 to 21, so nowSize 21 differs from oldMessageSize
                // 20 and message 21 is appended. A second call while the size is still 21 adds
                // nothing.
                YWMessage ywMessage = ywMessageList.get(ywMessageList.size() - 1);
                int nowSize = ywMessageList.size();
                if (ywMessage instanceof Message) {
                    Message message = (Message) ywMessage;
                    // Subtype 6 returns before oldMessageSize is updated, so the next call still
                    // compares against the size recorded before this message.
                    if (message.getSubType() == 6) {
                        return;
                    }

                    if (nowSize != oldMessageSize) {
                        if (!WXConfig.isOpenH5Message) {
                            // Only while WXConfig.isOpenH5Message is off: subtypes 65 and 211 are
                            // rewritten in place into a plain subtype-0 message that carries the
                            // "not supported" string, so the view renders them as text.
                            if (65 == message.getSubType() ||
                                    211 == message.getSubType()) {
                                message.setContent(AppUtil.getApplication().getResources().getString(R.string.message_not_support));
                                message.setSubType(0);
                            }
                        }
                        TalkingMessageModel talkingMessageModel = new TalkingMessageModel();
                        talkingMessageModel.setType(0);
                        talkingMessageModel.setMessageModel(message);
                        talkingMessageModel.setTime(message.getTime());
                        List<TalkingMessageModel> dataList = new ArrayList<>();
                        dataList.add(talkingMessageModel);
                        viewInterface.appendTalkingMessageList(dataList);
                        // Keeps the copy of shown messages in step, so a later load-more does not
                        // prepend this message again.
                        getYwMessageList.add(message);
                    }
                }
                oldMessageSize = nowSize;
            }
        }

        @Override
        public void onItemUpdated() {

        }

        @Override
        public void onInputStatus(byte b) {

        }
    };


    /**
     * Fields are assigned before registListeners and checkYunyingInfo run, because both read
     * viewInterface and ywConversation. A null conversation is tolerated: the loader listener is
     * then not attached, and most later methods return early.
     */
    public TalkingPresenter(Context context, YWConversation ywConversation, boolean isTribe,
                            TalkingViewInterface viewInterface) {
        this.context = context;
        bussnessInterface = new TalkingBussnessImp();
        this.viewInterface = viewInterface;
        this.isTribe = isTribe;
        this.ywConversation = ywConversation;
        isActivityTastTop = true;
        registListeners();
        checkYunyingInfo();
        if (ywConversation != null) {
            ywConversation.getMessageLoader().addMessageListener(mListener);
        }
    }

    /**
     * Empty text returns before the edit box is cleared, so nothing is sent and the input is left
     * unchanged.
     */
    @Override
    public void sendTextMessage(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        viewInterface.resetEditText();
        sendMessageCommon((Message) YWMessageChannel.createTextMessage(text));
    }

    @Override
    public void sendImageMessage(String imagePath, String mImgId, int h, int w) {
        sendImageMessage(imagePath, mImgId, h, w, null);
    }

    /**
     * The file size comes from File.length cast to int, which is 0 for a missing file. The "png"
     * format and big-image resolution are passed no matter what the file holds; the h and w values
     * are passed through as given.
     */
    public void sendImageMessage(String imagePath, String mImgId, int h, int w, IWxCallback callback) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        sendMessageCommon((Message) YWMessageChannel.createImageMessage(imagePath, mImgId, h, w, (int) new File(imagePath).length(), "png", YWEnum.SendImageResolutionType.BIG_IMAGE), callback);
    }

    /**
     * Builds a SendImageAction from the url and queues it on the SendImageManager singleton. The
     * task gets the view and the business interface but, unlike case 1 of sendFunMessage, not this
     * presenter.
     */
    @Override
    public void sendImageUrlMessage(String conversationId, String url, boolean origin) {
        SendImageAction sendImageAction = new SendImageAction();
        sendImageAction.setIsOriginal(origin);
        sendImageAction.setImage(url);
        sendImageAction.setConversionId(conversationId);
        sendImageAction.setIsTrible(isTribe);

        SendImageTask sendImageTask = new SendImageTask(sendImageAction);
        sendImageTask.setTaskViewInterface(viewInterface);
        sendImageTask.setTalkingBussnessInterface(bussnessInterface);
        SendImageManager.getInstance().sendTask(sendImageTask);

    }

    @Override
    public void sendPositionMessage(PositionModel model) {
        // The model must not be null; latitude, longitude and name are read from it directly.
        sendMessageCommon((Message) YWMessageChannel.createGeoMessage(model.getmLatitude(), model.getmLongitude(), model.getName()));
    }

    /**
     * The three short overloads post to Handler_ so that the real send, and its view changes, run
     * inside the posted Runnable. Defaults are isAddToUI true and no callback.
     */
    public void sendMessageCommon(final Message messageModel) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                sendMessageCommon(ywConversation, messageModel, true, null);
            }
        });
    }


    /**
     * Used with isAddToUI false by reSendMessage, whose row is already in the list.
     */
    public void sendMessageCommon(final Message messageModel, final boolean isAddToUI) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                sendMessageCommon(ywConversation, messageModel, isAddToUI, null);
            }
        });

    }

    public void sendMessageCommon(final Message messageModel, final IWxCallback callback) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                sendMessageCommon(ywConversation, messageModel, true, callback);
            }
        });

    }

    /**
     * The core send. It marks the message as sending, stamps the author as the current user, and
     * wraps it in a type-0 row with the user's avatar and server time. It usually shows that row
     * at once, records the message as shown, and then sends in the background. A null conversation
     * drops the message silently.
     */
    public void sendMessageCommon(final YWConversation ywConversation, final Message messageModel, final boolean isAddToUI, final IWxCallback callback) {
        if (ywConversation == null) {
            return;
        }
        messageModel.setHasSend(YWMessageType.SendState.sending);
        messageModel.setAuthorId(WXAliContext.getPrefixUserId());
        final TalkingMessageModel talkingMessageModel = new TalkingMessageModel();
        talkingMessageModel.setHeadUrl(WXAliContext.getHeadPath());
        talkingMessageModel.setMessageModel(messageModel);
        talkingMessageModel.setType(0);
        // Server time in milliseconds is divided down to whole seconds, for example 12,345 ms
        // becomes 12; MessageUtil.isNeedAddTime compares this against the previous row.
        long time = TimeStampManager.getServerTime() / 1000;
        talkingMessageModel.setTime(time);
        // Subtype 65 messages never get a view row here, but they are still added to
        // getYwMessageList and sent.
        if (messageModel.getSubType() != 65) {
            int size = viewInterface.getDataList().size();
            // The first row in an empty list always shows its time. Otherwise the time is shown
            // only when MessageUtil.isNeedAddTime judges the gap from the last row to be large
            // enough.
            if (size == 0) {
                talkingMessageModel.setShowTime(true);
            } else if (MessageUtil.isNeedAddTime(viewInterface.getDataList().get(size - 1), talkingMessageModel)) {
                talkingMessageModel.setShowTime(true);
            }
            if (isAddToUI) {
                viewInterface.appendTalkingMessage(talkingMessageModel);
            }
        }
        getYwMessageList.add(messageModel);
        // The send runs on AliThreadPool. The result handlers call the caller's callback first,
        // then set the row's state to sent or failed and refresh the list, so the status icon
        // changes only after the result arrives.
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                bussnessInterface.sendMessage(ywConversation, messageModel, isTribe, new SendMessageStateNotify(new WWUICallback() {
                    @Override
                    public void onSuccess(Object status) {
                        if (callback != null) {
                            callback.onSuccess(status);
                        }
                        talkingMessageModel.setHasSend(YWMessageType.SendState.sended);
                        viewInterface.refreshRecyclerView();
                    }

                    @Override
                    public void onFail(Object status, int code, String info) {
                        if (callback != null) {
                            callback.onError(code, info);
                        }
                        talkingMessageModel.setHasSend(YWMessageType.SendState.failed);
                        viewInterface.refreshRecyclerView();
                    }

                    @Override
                    public void onStart(Object status) {

                    }
                }));

            }
        });
    }

    /**
     * Sets the state back to sending and refreshes so the retry shows at once, then sends again
     * without adding a second row.
     */
    public void reSendMessage(TalkingMessageModel talkingMessageModel) {
        talkingMessageModel.getMessageModel().setHasSend(YWMessageType.SendState.sending);
        viewInterface.refreshRecyclerView();
        sendMessageCommon(talkingMessageModel.getMessageModel(), false);
    }


    /**
     * Logs the voice click, then sends the recording with a fixed "amr" format. The size comes
     * from File.length cast to int.
     */
    @Override
    public void sendVoiceMessage(VoiceModel model) {
        UTLog.pageButtonClick("Talk_Voice");
        File file = new File(model.getPath());
        sendMessageCommon((Message) YWMessageChannel.createAudioMessage(model.getPath(), model.getDuration(), (int) file.length(), "amr"));
    }

    /**
     * 发送H5消息，如红包、优惠券
     */
    @Override
    public void sendH5Message(String conversationId, H5Model model, boolean isTribe) {
        // H5MessageFactory builds the message from the conversation id and the model; the isTribe
        // argument is passed through, not the field.
        sendMessageCommon(H5MessageFactory.createH5Message(conversationId, model, isTribe));
    }

    /**
     * Dispatches by mesType 1 to 6. Each case logs a group or one-to-one click event, then sends
     * only if messageModel has the expected type; any other mesType does nothing. The isTribe
     * parameter shadows the field and picks the event names and the H5 flag.
     */
    public void sendFunMessage(int mesType, Object messageModel, boolean isTribe) {
        if (ywConversation == null) {
            return;
        }
        switch (mesType) {
            //图片消息
            case 1:
                if (isTribe) {
                    UTLog.pageButtonClick("TribeTalk_SendPic");
                } else {
                    UTLog.pageButtonClick("Talk_SendPic");
                }
                // A plain path is sent directly with the path as both path and id and a size of
                // 100 by 100. A SendImageAction goes through SendImageTask, which is also given
                // this presenter.
                if (messageModel instanceof String) {
                    String imagePath = (String) messageModel;
                    sendImageMessage(imagePath, imagePath, 100, 100);
                } else if (messageModel instanceof SendImageAction) {
                    SendImageTask sendImageTask = new SendImageTask((SendImageAction) messageModel);
                    sendImageTask.setTaskViewInterface(viewInterface);
                    sendImageTask.setPresenter(this);
                    sendImageTask.setTalkingBussnessInterface(bussnessInterface);
                    SendImageManager.getInstance().sendTask(sendImageTask);
                }
                break;
            //地理位置
            case 2:
                if (isTribe) {
                    UTLog.pageButtonClick("TribeTalk_SendLocation");
                } else {
                    UTLog.pageButtonClick("Talk_SendLocation");
                }

                if (messageModel instanceof PositionModel) {
                    sendPositionMessage((PositionModel) messageModel);
                }
                break;
            //优惠券消息
            case 3:
                if (isTribe) {
                    UTLog.pageButtonClick("TribeTalk_SendCoupon");
                } else {
                    UTLog.pageButtonClick("Talk_SendCoupon");
                }

                if (messageModel instanceof H5Model) {
                    H5Model h5Model = (H5Model) messageModel;
                    sendH5Message(ywConversation.getConversationId(), h5Model, isTribe);
                }
                break;
            //商品消息
            case 4:
                if (isTribe) {
                    UTLog.pageButtonClick("TribeTalk_SendOffer");
                } else {
                    UTLog.pageButtonClick("Talk_SendOffer");
                }
                if (messageModel instanceof H5Model) {
                    H5Model h5Model = (H5Model) messageModel;
                    sendH5Message(ywConversation.getConversationId(), h5Model, isTribe);
                }
                break;
            //红包
            case 5:
                if (isTribe) {
                    UTLog.pageButtonClick("Group_Redenvelope_Send");
                } else {
                    UTLog.pageButtonClick("Redenvelope_Send");
                }

                if (messageModel instanceof H5Model) {
                    H5Model h5Model = (H5Model) messageModel;
                    sendH5Message(ywConversation.getConversationId(), h5Model, isTribe);
                }
                break;
            case 6:

                // Case 6 turns a path into an image url. For example "a.png" becomes
                // "a.png?width=490&height=300", sent with 490 and 300 as h and w.
                if (messageModel == null) {
                    return;
                }
                if (messageModel instanceof String) {
                    String path = (String) messageModel;
                    if (path != null) {
                        String target = null;
                        target = path + "?width=490&height=300";
                        sendImageMessage(target, target, 490, 300);
                    }

                }
                break;
        }
    }

    /**
     * Logs an offer-url event and then sends the url as ordinary text, so empty input is ignored
     * by sendTextMessage.
     */
    public void sendUrl(String url) {
        UTLog.pageButtonClick("Talk_SendOfferUrl");
        sendTextMessage(url);
    }

    /**
     * Starts the response-time monitor, then asks for trade info. In a group it uses the current
     * user's id with the ali prefix; otherwise it uses the peer's conversation id. An empty id
     * skips the request, so the callback field never runs.
     */
    public void requestTradeInfo() {
        if (ywConversation == null) {
            return;
        }
        AppMonitor.Stat.begin("WangWang", "PageWWtalkingRequestTrade", "onDataResponseTime");
        if (isTribe) {
            if (!TextUtils.isEmpty(WXAliUtil.getNameWithAliPrefix(WXAliContext.getInstance().getUserId()))) {
                bussnessInterface.requestTradeInfo(WXAliUtil.getNameWithAliPrefix(WXAliContext.getInstance().getUserId()), callback);
            }
        } else {
            if (!TextUtils.isEmpty(ywConversation.getConversationId())) {
                bussnessInterface.requestTradeInfo(ywConversation.getConversationId(), callback);
            }
        }

    }

    /**
     * Clears the view first and then deletes the stored messages. With no conversation, only the
     * view is cleared.
     */
    public void clearMessageByConversationId() {
        viewInterface.clearAllMessage();
        if (ywConversation != null) {
            ywConversation.getMessageLoader().deleteAllMessage();
        }
    }

    /**
     * Same url rewrite as case 6 of sendFunMessage: "x" is sent as "x?width=490&height=300" with
     * 490 and 300. An empty url sends nothing.
     */
    public void buyerInfoSend(String url) {
        if (!TextUtils.isEmpty(url)) {
            String target = null;
            target = url + "?width=490&height=300";

            sendImageMessage(target, target, 490, 300);

        }
    }

    /**
     * Opens the web page through the windvane action, limited to this app's package, with the edit
     * URL plus the peer's conversation id. The context must be an Activity, and this method reads
     * ywConversation without a null check, so a conversation is required.
     */
    public void buyerInfoEdit() {
        Intent intent = new Intent(ALIWV_ACTION);
        intent.setPackage(AppUtil.getPackageName());
        String targetId = ywConversation.getConversationId();
        intent.putExtra("URL", UrlConstants.WW_BUYER_INFO_EDIT + targetId);
        ((Activity) context).startActivityForResult(intent, 6000);
    }

    /**
     * Hides the send-card prompt, adds the guide page, and stores need_send_buyer_info as false,
     * so checkIsWriteBuyerInfo will not offer the send card again. Nothing happens if there is no
     * view.
     */
    public void buyerInfoSendClose() {
        if (viewInterface != null) {
            viewInterface.closeSendBuyerInfo();
            viewInterface.addGuidePage();
            BuyerCardUtils.putBoolean(AppUtil.getApplication(), "need_send_buyer_info", false);
        }
    }

    /**
     * Same as buyerInfoSendClose for the write prompt. Storing need_write_buyer_info as false
     * turns off both prompts, because checkIsWriteBuyerInfo checks that flag first.
     */
    public void buyerInfoWriteClose() {
        if (viewInterface != null) {
            viewInterface.closeWriteBuyerInfo();
            viewInterface.addGuidePage();
            BuyerCardUtils.putBoolean(AppUtil.getApplication(), "need_write_buyer_info", false);
        }
    }

    /**
     * Opens the create page with no target id in the URL; targetId is read but not passed. The
     * context must be an Activity.
     */
    public void buyerinfoWrite() {
        Intent intent = new Intent(ALIWV_ACTION);
        intent.setPackage(AppUtil.getPackageName());
        String targetId = null;
        if (ywConversation != null) {
            targetId = ywConversation.getConversationId();
        }
        intent.putExtra("URL", UrlConstants.WW_BUYER_INFO_CREATE + "");
        ((Activity) context).startActivityForResult(intent, 6000);

    }

    /**
     * Asks the contact service for the online status of the peer. Each entry with a non-null value
     * sets the view online when its status is 0 and offline otherwise, so with several entries the
     * last one wins. Without a conversation the id list is empty but the call is still made.
     */
    public void syncOnline() {

        IWxCallback callback = new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // The first result is cast unchecked to the map of contact to online state; other
                // result objects are ignored.
                Map<YWAppContactImpl, IOnlineContact> status = (Map<YWAppContactImpl, IOnlineContact>) objects[0];
                if (status != null) {
                    Set<Map.Entry<YWAppContactImpl, IOnlineContact>> entries = status.entrySet();
                    Iterator<Map.Entry<YWAppContactImpl, IOnlineContact>> it = entries.iterator();
                    while (it.hasNext()) {
                        Map.Entry<YWAppContactImpl, IOnlineContact> entry = it.next();
                        IOnlineContact value = entry.getValue();
                        YWAppContactImpl key = entry.getKey();
                        if (value != null) {
                            if (value.getOnlineStatus() == 0) {
                                viewInterface.setOnlineStatus(true);
                            } else {
                                viewInterface.setOnlineStatus(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i) {

            }
        };
        List<String> ids = new ArrayList<>();
        if (ywConversation != null) {
            ids.add(ywConversation.getConversationId());
        }
        WWServiceManager.getContactService().getUsersOnlineStatus(ids, callback);
    }

    /**
     * Refreshes the no-network and no-login views, marks the screen as on top, and marks the
     * conversation read. Then it loads tribe members or syncs online status, and turns off system
     * notifications while the page is visible.
     */
    public void onResume() {
        checkNetWork();
        checkLoginStatus();
        isActivityTastTop = true;
        if (ywConversation != null) {
            WWServiceManager.getConversationService().markReaded(ywConversation.getConversationId());
            if (isTribe) {
                viewInterface.setVoiceBtnVisibility(View.GONE);
                // The tribe id comes from stripping "tribe" out of the conversation id, for
                // example "tribe123" becomes 123. Long.valueOf throws NumberFormatException if
                // anything other than digits is left.
                requestTribeInfo(Long.valueOf(ywConversation.getConversationId().replace("tribe", "")));
            } else {
                syncOnline();
            }
        }

        //页面可见时关闭消息通知
        WXNotifyMessage.getInstance().setIsNotify(false);
    }

    /**
     * Asks the server for the buyer card and shows either the write prompt or the send prompt.
     * Both reset the buyer-info view first. The send path also requires a non-null view and model.
     */
    public void buyerInfo() {
        checkBuyerInfo(new RequestBuyerInfoCallback() {
            @Override
            public void needWriteBuyerInfo() {
                viewInterface.resetBuyerInfo();
                viewInterface.showWrietBuyerInfo();
            }

            @Override
            public void needSendBuyerInfo(BuyInfoModel model) {
                if (viewInterface != null && model != null) {
                    viewInterface.resetBuyerInfo();
                    viewInterface.showSendBuyerInfo(model);
                }
            }
        });
    }

    public interface RequestBuyerInfoCallback {
        void needWriteBuyerInfo();

        void needSendBuyerInfo(BuyInfoModel model);
    }

    /**
     * The check is a straight pass-through to checkIsWriteBuyerInfo.
     */
    private void checkBuyerInfo(final RequestBuyerInfoCallback callback) {
        checkIsWriteBuyerInfo(callback);
    }

    private boolean checkNeedSendBuyerInfo() {
        boolean needSend = BuyerCardUtils.getBoolean(AppUtil.getApplication(),
                "need_send_buyer_info");
        return needSend;
    }

    /**
     * A null callback makes no request. On a successful response, the model (possibly null) is
     * cached under "buyInfoModel", then need_write_buyer_info must be true. After that, a null
     * model asks for writing, while a present model with need_send_buyer_info true asks for
     * sending. Example: write true, model present, send false: nothing is shown.
     */
    private void checkIsWriteBuyerInfo(final RequestBuyerInfoCallback callback) {

        if (callback == null) {
            return;
        }
        BuyerInfoRequest.requestBuyerInfo(new V5RequestListener<RequireLoginResponseData>() {
            @Override
            public void onUIDataArrive(Object o, RequireLoginResponseData data) {
                if (data != null) {
                    BuyInfoModel buyInfoModel = data.getBuyInfoModel();
                    if (data.isSuccess()) {
                        SharePreferenceHelper.setObject(AppUtil.getApplication(), "buyInfoModel", buyInfoModel);
                        if (checkNeedWriteBuyerInfo()) {
                            if (buyInfoModel == null) {
                                callback.needWriteBuyerInfo();
                            } else if (checkNeedSendBuyerInfo()) {
                                callback.needSendBuyerInfo(buyInfoModel);
                            }
                        }
                    }
                }
            }

            @Override
            public void onUIProgress(Object o, String s, int i, int i1) {

            }
        });
    }

    private boolean checkNeedWriteBuyerInfo() {
        boolean needSend = BuyerCardUtils.getBoolean(AppUtil.getApplication(),
                "need_write_buyer_info");
        return needSend;

    }

    /**
     * Both ids must be non-empty or no request is made. The coupon is shown, with the seller id,
     * only when the result exists and reports success.
     */
    public void requestCouponInfo(String couponId, final String sellerId) {

        if (!TextUtils.isEmpty(couponId) && !TextUtils.isEmpty(sellerId)) {
            RequestService.couponInfoRequest(couponId, sellerId, new V5RequestListener<MtopAcquireCouponInfoResponseData>() {
                @Override
                public void onUIDataArrive(Object o, MtopAcquireCouponInfoResponseData data) {
                    CouponResult response = data.getResult();
                    if (response != null && response.isSuccess()) {
                        viewInterface.showCouponinfo(response.getCoupon(), sellerId);
                    }
                }

                @Override
                public void onUIProgress(Object o, String s, int i, int i1) {

                }
            });
        }

    }

    /**
     * Leaving the top stops read-marking in mMessageListener and turns system notifications back
     * on.
     */
    public void onPause() {
        isActivityTastTop = false;
        WXNotifyMessage.getInstance().setIsNotify(true);
    }

    /**
     * Must be called to remove the MessageService status listener and the loader listener; until
     * then that singleton and the loader keep their references to this presenter.
     */
    public void onDestroy() {
        isActivityTastTop = false;
        unregistListeners();
        if (ywConversation != null) {
            ywConversation.getMessageLoader().removeMessageListener(mListener);
        }
    }


    private void checkNetWork() {
        if (!PhoneInfo.checkNetWork(context)) {
            viewInterface.showNonetView();
        } else {
            viewInterface.dismissNonetView();
        }
    }

    private void checkLoginStatus() {
        if (!WXAliContext.isLogin()) {
            viewInterface.showNoLoginView();
        } else {
            viewInterface.dismissNoLoginView();
        }
    }

    /**
     * loadMessage(20, ...) returns a list synchronously and may also call back later. If the
     * returned list is non-empty, this method renders it, plus any offer and common cards, and
     * sets isHasData so the callback does nothing. If it is empty, the callback renders from
     * ywMessageList instead, with the offer card added at most once through hasSendOffer.
     */
    public void refreshFirstPage() {
        if (ywConversation == null) {
            return;
        }
        ywMessageList = ywConversation.getMessageLoader().loadMessage(20, new IWxCallback() {

            @Override
            public void onSuccess(Object... objects) {
                if (!isHasData) {
                    getYwMessageList = new ArrayList<>(ywMessageList);
                    if (!CollectionUtil.isEmpty(getYwMessageList)) {
                        List<TalkingMessageModel> dataList = MessageUtil.transTalkingMessageList(getYwMessageList);
                        viewInterface.appendTalkingMessageList(dataList);
                    }
                    if(offerModel != null && !hasSendOffer){
                        TalkingMessageModel talkingMessageModel = new TalkingMessageModel();
                        talkingMessageModel.setOfferModel(offerModel);
                        talkingMessageModel.setType(1);
                        viewInterface.appendTalkingMessage(talkingMessageModel);
                        hasSendOffer = true;
                    }
                    if(commonModel != null){
                        TalkingMessageModel talkingMessageModel = new TalkingMessageModel();
                        talkingMessageModel.setCommonModel(commonModel);
                        talkingMessageModel.setType(1);
                        viewInterface.appendTalkingMessage(talkingMessageModel);
                    }
                    viewInterface.moveToBottom();

                }
            }

            @Override
            public void onError(int i, String s) {
            }


            @Override
            public void onProgress(int i) {

            }
        });
        // isHasData only ever moves from false to true, so after one non-empty first load, later
        // callbacks never render.
        if (!CollectionUtil.isEmpty(ywMessageList)) {
            isHasData = true;
        }
        // The copy is made even when the list is empty, so getYwMessageList is non-null after the
        // first page is requested. Cards are added here only when the history has rows.
        getYwMessageList = new ArrayList<>(ywMessageList);
        List<TalkingMessageModel> dataList = MessageUtil.transTalkingMessageList(getYwMessageList);
        if (!CollectionUtil.isEmpty(dataList)) {
            viewInterface.appendTalkingMessageList(dataList);
            if(offerModel != null){
                TalkingMessageModel talkingMessageModel = new TalkingMessageModel();
                talkingMessageModel.setOfferModel(offerModel);
                talkingMessageModel.setType(1);
                viewInterface.appendTalkingMessage(talkingMessageModel);
            }
            if(commonModel != null){
                TalkingMessageModel talkingMessageModel = new TalkingMessageModel();
                talkingMessageModel.setCommonModel(commonModel);
                talkingMessageModel.setType(1);
                viewInterface.appendTalkingMessage(talkingMessageModel);
            }
            viewInterface.moveToBottom();
        }

    }

    /**
     * Loads older messages through the loader and prepends only those not yet shown. A null
     * conversation returns without a request.
     */
    public void refreshNextPage() {
        if (ywConversation == null) {
            return;
        }
        ywConversation.getMessageLoader().loadMoreMessage(new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // removeAll changes the loader's own list. Example: 20 shown, and the list now
                // holds 40, so the 20 shown are removed, the remaining 20 older ones are
                // prepended, and getYwMessageList grows to 40.
                ywMessageList.removeAll(getYwMessageList);
                if (ywMessageList != null) {
                    List<TalkingMessageModel> dataList = MessageUtil.transTalkingMessageList(ywMessageList);
                    viewInterface.appendTalkingMessageListFront(dataList);
                    viewInterface.refreshComplete();
                    getYwMessageList.addAll(ywMessageList);
                }

            }

            @Override
            public void onError(int i, String s) {
                // Error code 5 opens the cloud-message authorization screen for a result, so the
                // context must be a WWTalkingActivity. Every error also ends the pull-to-refresh.
                if (5 == i) {
                    WWNavUtil.goCloudMessageAuthForResult((WWTalkingActivity) context);
                }
                viewInterface.refreshComplete();
            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    /**
     * Fetches the tribe's member list. On success it stores and shows the member count; a null
     * list leaves the old count, though the list is refreshed either way. Failures are ignored.
     */
    public void requestTribeInfo(long tribeId) {
        UIWXResponseRunnable<List<TribeUserModel>> callback = new UIWXResponseRunnable<List<TribeUserModel>>() {
            @Override
            public void onSuccess(List<TribeUserModel> list) {
                if (list != null) {
                    tribeMemberCount = list.size();
                    viewInterface.setTribeMemberCount(list.size());
                }
                viewInterface.refreshRecyclerView();
            }

            @Override
            public void onFail(int i, String s) {

            }
        };
        WWServiceManager.getTribeService().getTribeMemberList(tribeId, callback, true);
    }

    private void registListeners() {
        // The status listener is registered under key 1, and unregistListeners removes it under
        // that same key.
        MessageService.getInstance().addMessageStatusListener(1, mMessageListener);
    }

    /**
     * For messages in this conversation, marks the conversation read only while the screen is on
     * top; messages for other conversations are ignored.
     */
    private MessageStatusListener mMessageListener = new MessageStatusListener() {
        @Override
        public void onReceive(Message message, int conversationType) {
            if (ywConversation != null && ywConversation.getConversationId().equals(message.getConversationId())) {
                if (isActivityTastTop) {
                    ConversationService.getInstance().markReaded(ywConversation.getConversationId());
                }
            }
        }
    };

    private void unregistListeners() {
        MessageService.getInstance().removeMessageStatusListener(1, mMessageListener);
    }

    /**
     * Shows either the operations banner, when the config manager says it is needed, or the
     * add-friend prompt, never both.
     */
    private void checkYunyingInfo() {
        if (ChatYunYingConfigManager.getInstance().isNeedShow()) {
            asyncYunyingInfo();
        } else {
            showAddriend();
        }
    }

    /**
     * The add-friend view appears only in a one-to-one chat whose peer the contact service does
     * not list as a friend.
     */
    private void showAddriend() {
        if (ywConversation != null
                && !WWServiceManager.getContactService().isFriend(ywConversation.getConversationId())
                && !isTribe) {
            AddFriendView.ViewContent viewContent = AddFriendView.createAddFriend(context, ywConversation.getConversationId());
            viewInterface.showAddFriendView(viewContent);
        }

    }

    /**
     * Sends the conversation id as the nick, "tribe_type" or "user_type" as the nick type, and the
     * activity type from the config manager. The banner is shown only when errCode is "SUCCESS",
     * every level of the response is non-null, and the info's switch is on.
     */
    private void asyncYunyingInfo() {
        if (ywConversation == null) {
            return;
        }
        YunYingInfoRequest request = new YunYingInfoRequest();
        request.setBuyerWWNick(ywConversation.getConversationId());
        request.setNickType(isTribe ? "tribe_type" : "user_type");
        request.setActivityType(ChatYunYingConfigManager.getInstance().getType());
        NetProxy.asyncApiCall(request, YunYingInfoResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (!"SUCCESS".equals(netResult.errCode)) {
                    return;
                }
                if (netResult != null && netResult.getData() != null) {
                    YunYingInfoResponse response = (YunYingInfoResponse) netResult.getData();
                    YunYingInfoModel model = response.getData();
                    if (model != null && model.getDataModel() != null) {
                        YunYingInfo info = model.getDataModel();
                        if (info != null && info.isSwitchOn()) {
                            viewInterface.showYunYingUI(info);
                        }
                    }
                }

            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        }, null);

    }

    /**
     * Holds the count from the last successful requestTribeInfo; it is 0 until one succeeds.
     */
    public int getTribeMemberCount() {
        return tribeMemberCount;
    }

    /**
     * Handles the trade-info result. Both "true" and "false" for isWinport hide the coupon and
     * new-offer entries and show an empty trade view; any other value leaves the view unchanged.
     * The render-time and total-time monitors end in every success case.
     */
    TalkingBussnessImp.IRequstTradeInfoCallback callback = new TalkingBussnessImp.IRequstTradeInfoCallback() {
        @Override
        public void onSuccess(Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponseDataModel tradeInfoModel) {
            AppMonitor.Stat.begin("WangWang", "PageWWtalkingRequestTrade", "onDataRenderTime");

            if (tradeInfoModel.getIsWinport().equals("false")) {
                viewInterface.setCouponAndNewOfferVisibility(View.GONE);
                viewInterface.showTradeView("", null);
            } else if (tradeInfoModel.getIsWinport().equals("true")) {
                viewInterface.setCouponAndNewOfferVisibility(View.GONE);
                viewInterface.showTradeView("", null);
            }
            AppMonitor.Stat.end("WangWang", "PageWWtalkingRequestTrade", "onDataRenderTime");
            AppMonitor.Stat.end("WangWang", "PageWWtalkingRequestTrade", "totalTime");

        }

        @Override
        public void onFail() {
            viewInterface.setCouponAndNewOfferVisibility(View.GONE);
        }
    };

    /**
     * Must be set before refreshFirstPage to appear; it is read only there.
     */
    public void setCommonModel(CommomCardModel commonModel) {
        this.commonModel = commonModel;
    }

    /**
     * Must be set before refreshFirstPage to appear. In the asynchronous path, hasSendOffer keeps
     * it from being added a second time.
     */
    public void setOfferModel(OfferModel offerModel) {
        this.offerModel = offerModel;
    }


    /**
     * Adapts the IM library's IWxCallback to WWUICallback. Success needs exactly one result object
     * and a message set through setMessageModel; that case marks the message sent. Any other
     * success call with a message set marks it failed with code 0. Without a message, onSuccess
     * does nothing.
     */
    public static class SendMessageStateNotify implements IWxCallback {
        private WWUICallback callback;
        private Message messageModel;


        public SendMessageStateNotify(WWUICallback sendCallBack) {
            this.callback = sendCallBack;
        }

        public void setMessageModel(Message messageModel) {
            this.messageModel = messageModel;
        }

        public Message getMessageModel() {
            return messageModel;
        }

        @Override
        public void onSuccess(Object... objects) {
            if (objects != null && objects.length == 1 && messageModel != null) {
                messageModel.setHasSend(YWMessageType.SendState.sended);
                callback.onSuccess(messageModel);
            } else if (messageModel != null) {
                messageModel.setHasSend(YWMessageType.SendState.failed);
                callback.onFail(messageModel, 0, null);
            }
        }

        @Override
        public void onError(int i, String s) {
            // Errors are always forwarded with the library's code and text, together with whatever
            // message is set, which may be null.
            callback.onFail(messageModel, i, s);
        }

        @Override
        public void onProgress(int i) {

        }
    }


    /**
     * Collects every subtype-1 message from newest to oldest and opens the photo preview at the
     * clicked image. Example: images A, B and C from oldest to newest, with B clicked, give the
     * list [C, B, A] and position 1. With no match the preview starts at 0; with a repeated url
     * the oldest copy's index wins.
     */
    public void goToPreview(List<TalkingMessageModel> dataList, String originUrl) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(originUrl)) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        ArrayList<TopicLocaL.TargetSize> targetSizes = new ArrayList<>();
        int position = 0;
        // 倒序遍历图片消息，记录被点击图片的位置
        for (int i = dataList.size() - 1; i >= 0; i--) {
            TalkingMessageModel model = dataList.get(i);
            if (model.getMessageModel() == null) {
                continue;
            }
            if (model.getMessageModel().getSubType() == 1) {
                list.add(model.getMessageModel().getContent());
                TopicLocaL.TargetSize size = new TopicLocaL.TargetSize();
                size.mTargetw = model.getMessageModel().getWidth();
                size.mTargeth = model.getMessageModel().getHeight();
                targetSizes.add(size);
                if (originUrl.equals(model.getMessageModel().getContent())) {
                    position = list.size() - 1;
                }
            }
        }
        WWNavUtil.goPhotoPreViewActivity(context, list, targetSizes, position);
    }

}
