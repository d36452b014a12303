/*
 * Runs one chat conversation screen. It reads the conversation id, an optional offer, an optional
 * card and the message to send from the launching intent, builds the title bar, menu and status
 * banners, then creates a TalkingPresenter that loads and sends messages. The presenter reports
 * back through the TalkingViewInterface methods here, which update the message list, title,
 * buyer-info and coupon panels and status views. receiveIntent must run before initViews and
 * bindData, because both read nickName, isTribe and ywConversation. Listeners are added in
 * onCreate and removed in onDestroy: local broadcasts for picked photos and shared messages, a
 * web-container event listener, a login listener and a repeating online sync. EventBus
 * registration is tied to onStart and onStop.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.photopicker.util.SendImageAction;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.core.WXConfig;
import com.alibaba.wireless.wangwang.listener.LoginStatusListener;
import com.alibaba.wireless.wangwang.messagepush.WXNotifyMessage;
import com.alibaba.wireless.wangwang.model.BuyInfoModel;
import com.alibaba.wireless.wangwang.model.EventModel;
import com.alibaba.wireless.wangwang.model.ParamModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.LoginService;
import com.alibaba.wireless.wangwang.service2.contact.ContactService;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationFactory;
import com.alibaba.wireless.wangwang.service2.helper.LoginListenerHelper;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.YunYing.ChatYunYingConfigManager;
import com.alibaba.wireless.wangwang.ui2.YunYing.OpenRedEnvelopsHandler;
import com.alibaba.wireless.wangwang.ui2.YunYing.OpenUrlHandler;
import com.alibaba.wireless.wangwang.ui2.YunYing.SendCouponHandler;
import com.alibaba.wireless.wangwang.ui2.YunYing.SendImageHandler;
import com.alibaba.wireless.wangwang.ui2.YunYing.SendImageTextHandler;
import com.alibaba.wireless.wangwang.ui2.YunYing.SendTextHandler;
import com.alibaba.wireless.wangwang.ui2.YunYing.YunYingInfo;
import com.alibaba.wireless.wangwang.ui2.localphotoloader.TalkingBitmapCache;
import com.alibaba.wireless.wangwang.ui2.talking.callback.InputMethodCallback;
import com.alibaba.wireless.wangwang.ui2.talking.callback.WWUICallback;
import com.alibaba.wireless.wangwang.ui2.talking.event.DetailClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.event.ForwardEvent;
import com.alibaba.wireless.wangwang.ui2.talking.event.ImageClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.event.LongClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.event.OfferClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.event.ResendClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.CommomCardModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.CouponInfoModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.OfferModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.VoiceModel;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAcquireCouponResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;
import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingViewInterface;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;
import com.alibaba.wireless.wangwang.ui2.talking.view.AddFriendView;
import com.alibaba.wireless.wangwang.ui2.talking.view.IVoiceRecordView;
import com.alibaba.wireless.wangwang.ui2.talking.view.SendView;
import com.alibaba.wireless.wangwang.ui2.talking.view.TalkingLinearLayout;
import com.alibaba.wireless.wangwang.ui2.talking.view.TalkingMiddleView;
import com.alibaba.wireless.wangwang.ui2.util.KeyboardUtil;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.widget.WWDialog;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.LoginStorage;
import com.alibaba.wireless.wangwang.util.WXAliUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implementing PermissionCallbacks lets EasyPermissions, fed from onRequestPermissionsResult,
 * report grant and denial results back to this activity.
 */
public class WWTalkingActivity extends WWBaseActivity implements TalkingViewInterface, EasyPermissions.PermissionCallbacks {
    private AlibabaTitleBarView titleView;
    private TalkingLinearLayout talkingLinearLayout;
    /**
     * Found in initViews and handed to the VoiceTouchController created in bindData, which drives
     * recording from the send view's voice button.
     */
    private IVoiceRecordView mVoiceRecordView;
    private TalkingMiddleView talkingMiddleView;
    /**
     * Null until bindData runs; onResume checks it before use, but other callbacks assume it
     * exists.
     */
    private TalkingPresenter presenter;
    private VoiceTouchController mVoiceTouchController;
    private SendView sendView;
    /**
     * Taken from the intent, falls back to the conversation name in receiveIntent, is normalized
     * by WXAliUtil.getName in initViews, and is passed to the middle view in bindData.
     */
    private String nickName;
    /**
     * Built only when the intent carries both an offer id and an offer title; otherwise it stays
     * null and null is passed to the presenter.
     */
    private OfferModel offerModel;
    /**
     * Built only when the intent carries a non-empty card title; the other card fields may still
     * be null.
     */
    private CommomCardModel memberModel;
    /**
     * Created from the intent's conversation id and possibly null; bindData then skips wiring the
     * send and message views and skips the first page load.
     */
    private YWConversation ywConversation;
    /**
     * Label beside the title whose text, click target and width are set by showTradeView.
     */
    private TextView mMarkView;
    /**
     * Banner shown and hidden by presenter callbacks; tapping it opens the system settings screen.
     */
    private View nonetView;
    /**
     * Banner toggled by the login listener and presenter callbacks; tapping it retries login when
     * that is possible.
     */
    private View noLoginView;
    private ImageView imageBack;
    private ImageView mTitleImage;
    private TextView mTitleText;
    /**
     * Assigned in registerPhotoSendReceiver and reused by registerShareMessageSucess, so the photo
     * receiver must be registered first.
     */
    private LocalBroadcastManager mLocalBroadcastManager;//发送图片监听器
    private PhotoPickBroadcastManager.PhotoPickedReceiver mPhotoPickedReceiver;

    /**
     * Receiver for shared-message broadcasts, registered in onCreate and unregistered in
     * onDestroy.
     */
    private ShareMessageSucess mShareMessageSucess;
    /**
     * Ensures the intent's pre-filled message is sent once, even though checkIfSendMessage runs on
     * every onResume.
     */
    private boolean hasSend = false;

    /**
     * Stores the bitmap in the process-wide TalkingBitmapCache under the given key; onDestroy
     * clears the whole cache.
     */
    public void setInCache(String key, Bitmap bitmap) {
        TalkingBitmapCache.getInstance().put(key, bitmap);
    }

    @Override
    public void setSendBuyerInfo(int buyerInfo) {
    }

    /**
     * Each run syncs the online status and then re-posts itself, forming a loop that only stops
     * when onDestroy removes the callback from Handler_.
     */
    private Runnable syncOnlineRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.syncOnline();
            sendLoginCheckDelay();
        }
    };

    /**
     * Schedules the next sync 60 * 1000 ms = 60 seconds later on the shared Handler_; onCreate
     * calls this once to start the loop, so the first sync waits a full minute.
     */
    private void sendLoginCheckDelay() {
        Handler_.getInstance().postDelayed(syncOnlineRunnable, 60 * 1000);
    }

    /**
     * Web-container event listener bound to one conversation id, so identity-card send requests
     * addressed to other chats are ignored.
     */
    private class WVEventListener implements android.taobao.windvane.service.WVEventListener {
        private String conversationId;

        public WVEventListener(String conversationId) {
            this.conversationId = conversationId;
        }

        @Override
        public WVEventResult onEvent(int id, WVEventContext event, Object... param) {
            // Only events with id 3005 whose first parameter is a non-empty String are examined;
            // every other event falls through to the null result.
            if (id == 3005) {
                if (param[0] instanceof String) {
                    String shareStr = (String) param[0];
                    if (!TextUtils.isEmpty(shareStr)) {
                        // The string is parsed as JSON into EventModel. Only the event name
                        // "sendIdentityCard", together with a receiver id equal to this screen's
                        // conversation, makes the presenter send the buyer-info image URL from the
                        // params.
                        EventModel jsonObject = JSON.parseObject(shareStr, EventModel.class);
                        String eventName = jsonObject.getEvent();
                        if (!TextUtils.isEmpty(eventName) && eventName.equals("sendIdentityCard")) {
                            ParamModel paramModel = jsonObject.getParam();
                            if (paramModel != null) {
                                // This local variable shadows the field, so the comparison below
                                // uses this.conversationId to reach the id captured at
                                // construction.
                                String conversationId = paramModel.getReceiverid();
                                if (!TextUtils.isEmpty(conversationId) && conversationId.equals(this.conversationId)) {
                                    presenter.buyerInfoSend(paramModel.getUrl());
                                }
                            }
                        }
                    }
                }
            }
            // Returns null for every event, including handled ones.
            return null;
        }
    }


    /**
     * Listens for the "ShareSendSucess" action on the local broadcast manager created in
     * registerPhotoSendReceiver; calling it before that method would hit a null manager.
     */
    private void registerShareMessageSucess() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ShareSendSucess");
        mShareMessageSucess = new ShareMessageSucess();
        mLocalBroadcastManager.registerReceiver(mShareMessageSucess, intentFilter);
    }

    /**
     * The null check covers the case where onCreate never created the broadcast manager.
     */
    private void unregisterShareMessageSucess() {
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mShareMessageSucess);
        }
    }

    /**
     * Receives a serialized Message under "ShareData" after a share is sent, and mirrors it into
     * this chat's list if it belongs to the open conversation.
     */
    private class ShareMessageSucess extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "ShareSendSucess".equals(intent.getAction())) {
                Message message = (Message)intent.getSerializableExtra("ShareData");

                // Messages whose conversation id differs from the open conversation are dropped,
                // so shares sent to other chats never appear here.
                if(ywConversation != null && ywConversation.getConversationId().equals(message.getConversationId())) {
                    // isHas decides between updating an existing row with the same message id and
                    // appending a new one, so one message is never shown twice.
                    TalkingMessageModel model = isHas(message);
                    if(model == null) {
                        TalkingMessageModel talkingModel = new TalkingMessageModel();
                        talkingModel.setMessageModel(message);
                        // New rows take type 0 and the message's own time.
                        talkingModel.setType(0);
                        talkingModel.setTime(message.getTime());
                        appendTalkingMessage(talkingModel);
                    } else {
                        model.setMessageModel(message);
                        refreshRecyclerView();
                    }
                }
            }
        }
    }

    /**
     * Scans the middle view's live list in order and returns the first row whose message id equals
     * the given message's id. Returns null for a null message, an empty list or no match; for
     * example, with ids 5, 7 and 9 and an incoming id of 7, it returns the second row.
     */
    private TalkingMessageModel isHas(Message model) {
        if (model == null) {
            return null;
        }

        List<TalkingMessageModel> dataSource = getDataList();
        if (CollectionUtil.isEmpty(dataSource)) {
            return null;
        }

        for (int i = 0; i < dataSource.size(); i++) {
            if (dataSource.get(i).getMessageModel() != null && dataSource.get(i).getMessageModel().getMsgId() == model.getMsgId()) {
                return dataSource.get(i);
            }
        }

        return null;
    }

    /**
     * 注册broadcast
     */
    private void registerPhotoSendReceiver() {
        // The broadcast manager is created here, which is why registerShareMessageSucess runs
        // after this method.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_ADD");
        // The receiver filters on "ACTION_ADD". A single path goes straight to sendPhoto; arrays
        // are sent one image at a time in list order, and null or empty arrays are ignored.
        mPhotoPickedReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
            @Override
            public void onPickedImage(String imgPath, boolean isOrig) {
                sendPhoto(imgPath, isOrig);
            }

            @Override
            public void onPickedImageArray(ArrayList<String> imgPaths, boolean isOrig) {
                if (imgPaths != null && imgPaths.size() > 0) {
                    for (String image : imgPaths) {
                        onPickedImage(image, isOrig);
                    }
                }
            }
        };

        mLocalBroadcastManager.registerReceiver(mPhotoPickedReceiver, intentFilter);

    }

    /**
     * Packs the image path, original flag, conversation id (if any) and group flag into a
     * SendImageAction. It then feeds the action to sendView.onActivityResult with fixed codes, so
     * broadcast-picked photos take the same send path as activity results forwarded in
     * onActivityResult.
     */
    private void sendPhoto(String imgPath, boolean isOrig) {
        Intent data = new Intent();
        SendImageAction sendImageAction = new SendImageAction();
        sendImageAction.setIsOriginal(isOrig);
        sendImageAction.setImage(imgPath);
        if (ywConversation != null) {
            sendImageAction.setConversionId(ywConversation.getConversationId());
        }
        sendImageAction.setIsTrible(isTribe);
        data.putExtra("SendImageAction", sendImageAction);
        sendView.onActivityResult(3000, 3001, data);
    }

    /**
     * Only unregisters when both the manager and the receiver were created.
     */
    private void unregisterPhotoSendReceiver() {
        if (mLocalBroadcastManager != null && mPhotoPickedReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mPhotoPickedReceiver);
        }
    }

    /**
     * Read from the intent's "isGroupTalking" extra, defaulting to false. It switches the online
     * icon, the profile menu entry, the send view setup and which YunYing banners appear.
     */
    private boolean isTribe;
    /**
     * Added to WVEventService in receiveIntent and removed in onDestroy.
     */
    private WVEventListener wvEventListener;
    /**
     * Intent "type" extra; only the value "OfferDetail" enables the coupon request in onResume.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two AppMonitor timers start here; onCreateInitTime is ended in onResume, so it spans
        // from here to the first resume.
        AppMonitor.Stat.begin("WangWang", "PageWWtalkingRequestTrade", "totalTime");
        AppMonitor.Stat.begin("WangWang", "PageWWtalkingRequestTrade", "onCreateInitTime");
        Log.d(TAG, "setContentView begin");
        // The content view is a TalkingLinearLayout built in code, and the findViewById calls in
        // initViews resolve against its children.
        talkingLinearLayout = new TalkingLinearLayout(this);
        setContentView(talkingLinearLayout);
        InitScheduler.getInstance().initJobIfNeeded("wangwang");
        // Must come before initViews and bindData, which depend on the nickName, isTribe,
        // ywConversation and type values set here.
        receiveIntent();
        /**
         * 取消会话的notification
         */
        WXNotifyMessage.getInstance().cancelAllNotifyMessage(WWTalkingActivity.this);
        // initViews runs before bindData because bindData wires sendView, talkingMiddleView and
        // mVoiceRecordView, which are found here.
        initViews();
        bindData();
        // When the soft keyboard opens, the list scrolls to the bottom so the latest message stays
        // visible; closing it changes nothing.
        talkingLinearLayout.setInputMethodCallback(new InputMethodCallback() {
            @Override
            public void inputMethodOpen() {
                talkingMiddleView.scrollToBottom();
            }

            @Override
            public void inputMethodClose() {

            }
        });

        LocalPhotoLoader.getAvailMemory();
        // Starts the online sync loop; the first sync happens after 60 seconds, not immediately.
        sendLoginCheckDelay();
        registerPhotoSendReceiver();
        // Trade information is requested only when WXConfig.isOpenH5Message is set.
        if (WXConfig.isOpenH5Message) {
            presenter.requestTradeInfo();
        }
        // Login status changes drive the no-login banner for the life of the activity; the
        // listener is removed in onDestroy.
        LoginListenerHelper.getInstance().addListener(loginStatusListener);
        // Registered after registerPhotoSendReceiver because it reuses the broadcast manager
        // created there.
        registerShareMessageSucess();
    }

    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press (repeat count 0) while the function or emoji panel is open closes
        // both panels and is consumed. Held-key repeats and presses with both panels closed get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (sendView.isFunViewOpen() || sendView.isSmileViewOpen()) {
                sendView.dismissFunView();
                sendView.dismissSmileView();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 监听登录，退出，重新登录的回调
     */
    private LoginStatusListener loginStatusListener = new LoginStatusListener() {
        @Override
        public void onForceDisconnect(final byte rs, final String errCode, final String errInfo) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    noLoginView.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onLogout() {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    noLoginView.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onLoginSuccess(String userId, String message) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    noLoginView.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onReLoginSuccess() {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    noLoginView.setVisibility(View.GONE);
                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("SendImageTask", "onResume");
        // Ends the onCreateInitTime timer started in onCreate.
        AppMonitor.Stat.end("WangWang", "PageWWtalkingRequestTrade", "onCreateInitTime");
        if (presenter != null) {
            // Both preference flags default to false when they are missing. Because this runs on
            // every resume, each set flag triggers its request again after each return to the
            // screen.
            Boolean hasbuyerinfo = (Boolean) SharePreferenceHelper.getValueWithKey(this, "key_business_buyerinfo", false);
            if (hasbuyerinfo.booleanValue()) {
                presenter.buyerInfo();
            }
            Boolean canRequest = (Boolean) SharePreferenceHelper.getValueWithKey(this, "key_business_coupon", false);
            // The coupon request needs the preference flag and a launch type of "OfferDetail", and
            // uses the intent's couponId and sellerId extras.
            if (canRequest && !TextUtils.isEmpty(type) && "OfferDetail".equals(type)) {
                String couponId = getIntent().getStringExtra("couponId");
                String sellerId = getIntent().getStringExtra("sellerId");
                presenter.requestCouponInfo(couponId, sellerId);
            }
        }
        if (presenter != null) {
            presenter.onResume();
            // Runs after presenter.onResume, so a pre-filled message is sent once the presenter
            // has resumed.
            checkIfSendMessage();
        }
    }

    private void checkIfSendMessage() {
        // Sends the intent's messageContent when messageType contains "common" (for example
        // "common" or "commonText"). hasSend limits this to one send per activity instance.
        String messageType = getIntent().getStringExtra("messageType");
        String messageContent = getIntent().getStringExtra("messageContent");
        if (!TextUtils.isEmpty(messageType)) {
            if (messageType.contains("common")) {
                if (!hasSend && presenter != null) {
                    presenter.sendTextMessage(messageContent);
                    hasSend = true;
                }
            }
        }
    }

    private void receiveIntent() {
        String conversationId = getIntent().getStringExtra("conversationId");
        nickName = getIntent().getStringExtra("nickName");
        isTribe = getIntent().getBooleanExtra("isGroupTalking", false);
        String offerPicUrl = getIntent().getStringExtra("offerPicUrl");
        String offerTitle = getIntent().getStringExtra("offerTitle");
        String offerPrice = getIntent().getStringExtra("offerPrice");
        String offerVolume = getIntent().getStringExtra("offerVolume");
        String offerId = getIntent().getStringExtra("offerId");
        // An offer needs both an id and a title; for example, an intent with an offerId but no
        // offerTitle leaves offerModel null.
        if (!TextUtils.isEmpty(offerId) && !TextUtils.isEmpty(offerTitle)) {
            offerModel = new OfferModel();
            offerModel.setPicUrl(offerPicUrl);
            offerModel.setPrice(offerPrice);
            offerModel.setVolume(offerVolume);
            offerModel.setOfferId(offerId);
            offerModel.setTitle(offerTitle);
        }
        String cardTitle = getIntent().getStringExtra("cardTitle");
        String cardContent = getIntent().getStringExtra("cardContent");
        String cardBtnName = getIntent().getStringExtra("cardBtnName");
        String cardUrl = getIntent().getStringExtra("cardUrl");
        if (!TextUtils.isEmpty(cardTitle)) {
            memberModel = new CommomCardModel();
            memberModel.setTitle(cardTitle);
            memberModel.setContent(cardContent);
            memberModel.setBtnName(cardBtnName);
            memberModel.setBtnUrl(cardUrl);
        }

        // The conversation may be null; later code checks for that before using it.
        ywConversation = ConversationFactory.createConversation(conversationId);
        // Falls back to the stored conversation name only when no nickname was passed and the
        // conversation is a Conversation instance.
        if (TextUtils.isEmpty(nickName) && ywConversation != null && ywConversation instanceof Conversation) {
            Conversation conversation = (Conversation) ywConversation;
            if (conversation != null) {
                nickName = conversation.getConversationName();
            }
        }
        type = getIntent().getStringExtra("type");
        // The listener is keyed to the same conversation id used to create ywConversation, and it
        // receives web events from now until onDestroy.
        wvEventListener = new WVEventListener(conversationId);
        WVEventService.getInstance().addEventListener(wvEventListener);
    }

    private void showWWOnline() {
        // The online indicator is shown only in one-to-one chats.
        mTitleImage.setVisibility(View.VISIBLE);
    }

    private void notShowWWOnline() {
        // INVISIBLE rather than GONE keeps the icon's space in the title layout for group chats.
        mTitleImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Chooses the online or offline drawable; setOnlineStatus calls this on the UI thread.
     */
    private void setWWOnline(boolean isOnline) {
        if (isOnline) {
            mTitleImage.setImageResource(R.drawable.icon_zaixian);
        } else {
            mTitleImage.setImageResource(R.drawable.icon_buzaixian);
        }
    }


    private void initViews() {
        titleView = (AlibabaTitleBarView) findViewById(R.id.title_view);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitleType(1);
        imageBack = (ImageView) titleView.findViewById(R.id.v5_common_return);
        // The back arrow hides the soft keyboard before finishing, so the input method does not
        // remain open over the previous screen.
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sendView != null) {
                    sendView.hideInputMethod();
                }
                finish();
            }
        });
        // The centre title is a separate inflated layout holding the name, the online icon and the
        // mark label; it is inflated with no parent and attached through setCenterCustomView.
        View textView = getLayoutInflater().inflate(R.layout.dot_text_title_center_layout, null);
        mTitleText = (TextView) textView.findViewById(R.id.title);
        mTitleImage = (ImageView) textView.findViewById(R.id.v5_common_title_zaixian);
        // nickName is normalized here, but the title text comes from getName's contact lookup, not
        // from nickName.
        nickName = WXAliUtil.getName(nickName);
        mTitleText.setText(getName());
        titleView.setCenterCustomView(textView);
        mMarkView = (TextView) textView.findViewById(R.id.mark_view);

        if (!isTribe) {
            showWWOnline();
        } else {
            notShowWWOnline();
        }

        // The no-login banner reuses the no-network tip text view. Tapping it triggers login only
        // when the user is logged out and a stored login id exists.
        noLoginView = findViewById(R.id.ww_nologin);
        ((TextView) noLoginView.findViewById(R.id.view_nonet_tip_txt)).setText(R.string.WXService_Login_Force_Error_Tip);
        noLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!WXAliContext.isLogin() && !TextUtils.isEmpty(LoginStorage.getInstance().getLoginId())) {
                    LoginService.getInstance().login();
                }
            }

        });

        // The menu is cleared before entries are added, so a repeated initViews call does not
        // duplicate them.
        titleView.clearMoreMenu();
        // Group chats get a group-profile entry. It strips "tribe" from the conversation id before
        // opening the detail page; for example, "tribe12345" becomes "12345".
        if (isTribe) {
            titleView.addMoreModel(new MenuInfo(
                    "群资料",
                    R.drawable.wave_popup_icon_ziliao,
                    0,
                    new MenuInfo.MenuClickListener() {
                        @Override
                        public void OnClickListener(int position) {
                            if (ywConversation != null) {
                                String conversationId = ywConversation.getConversationId();
                                if (conversationId.startsWith("tribe")) {
                                    conversationId = conversationId.replace("tribe", "");
                                }
                                WWNavUtil.startActivityToTribeDetail(WWTalkingActivity.this, conversationId);
                            }
                        }
                    }
            ));
        } else {
            // One-to-one chats get a personal-profile entry that passes the full conversation id.
            titleView.addMoreModel(new MenuInfo(
                    "个人资料",
                    R.drawable.wave_popup_icon_ziliao,
                    0,
                    new MenuInfo.MenuClickListener() {
                        @Override
                        public void OnClickListener(int position) {
                            if (ywConversation != null) {
                                WWNavUtil.startActivityToUserInfo(WWTalkingActivity.this, ywConversation.getConversationId());
                            }
                        }
                    }

            ));
        }
        // The clear-history entry hands off to the presenter, which reports back through
        // clearAllMessage.
        titleView.addMoreModel(new MenuInfo(
                "清空聊天记录",
                R.drawable.wave_popup_icon_shanchu,
                0,
                new MenuInfo.MenuClickListener() {
                    @Override
                    public void OnClickListener(int position) {
                        presenter.clearMessageByConversationId();
                    }
                }

        ));

        titleView.addMoreModel(new MenuInfo(
                "首页",
                R.drawable.v6_titleview_icon_home,
                0,
                new MenuInfo.MenuClickListener() {
                    @Override
                    public void OnClickListener(int position) {
                        // Opens the home screen through an implicit action restricted to this
                        // app's package, with a "tag_skip" extra of "tag_skip_home".
                        Intent intent = new Intent("android.alibaba.action.home");
                        intent.setPackage(AppUtil.getPackageName());
                        intent.putExtra("tag_skip", "tag_skip_home");
                        startActivity(intent);
                    }
                }
        ));


        nonetView = findViewById(R.id.ww_nonet);
        nonetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system settings screen so the user can restore connectivity.
                Intent intent = new Intent("android.settings.SETTINGS");
                startActivity(intent);
            }
        });
        talkingMiddleView = (TalkingMiddleView) findViewById(R.id.middle_view);
        mVoiceRecordView = (IVoiceRecordView) findViewById(R.id.voice_view);
        sendView = (SendView) findViewById(R.id.send_view);
    }

    private void bindData() {
        // The activity is passed both as the context and as the TalkingViewInterface the presenter
        // reports to. The offer and card models set next may be null.
        presenter = new TalkingPresenter(this, ywConversation, isTribe, this);
        presenter.setOfferModel(offerModel);
        presenter.setCommonModel(memberModel);
        mVoiceTouchController = new VoiceTouchController(mVoiceRecordView);
        // Starting a recording stops any voice message currently playing. A successful recording
        // is sent only when the result is a VoiceModel, and failures are ignored.
        mVoiceTouchController.setVoiceRecordCallback(new WWUICallback() {
            @Override
            public void onStart(Object start) {
                talkingMiddleView.stopVoice();
            }

            @Override
            public void onSuccess(Object success) {
                VoiceModel voiceModel = null;
                if (success instanceof VoiceModel) {
                    voiceModel = (VoiceModel) success;
                }
                if (voiceModel != null) {
                    presenter.sendVoiceMessage(voiceModel);
                }
            }

            @Override
            public void onFail(Object fail, int code, String error) {

            }
        });
        // Everything below needs a conversation id. Without a conversation, the send view and list
        // stay uninitialized and no messages load.
        if (ywConversation != null) {
            sendView.initData(ywConversation.getConversationId(), isTribe);
            sendView.setSendVoiceTouchListener(mVoiceTouchController);
            sendView.setSendTextMessageListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends whatever text the send view currently holds; the presenter clears the
                    // box through resetEditText.
                    presenter.sendTextMessage(getTextMessage());
                }
            });
            sendView.setFunViewCallback(new SendFunCallback() {
                @Override
                public void onSend(int openFunType, Object result) {
                    // Results from the function panel are passed on with its type and the group
                    // flag.
                    presenter.sendFunMessage(openFunType, result, isTribe);
                }
            });

            sendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    talkingMiddleView.scrollToBottom();
                }
            });
            talkingMiddleView.initData(presenter, ywConversation.getConversationId(), nickName, isTribe);
            // Touching the list collapses the function and emoji panels and hides the keyboard.
            // Returning false lets the list still handle the touch, for example to scroll.
            talkingMiddleView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    sendView.resetFunAndSmileView();
                    KeyboardUtil.dismissKeyboard(sendView.getEditTextView());
                    return false;
                }
            });
            // The first page of history loads only after all send and list wiring is in place.
            presenter.refreshFirstPage();
        }
    }

    /**
     * @return WWTalkingActivity管理的会话
     */
    @Override
    public YWConversation getYwConversation() {
        return ywConversation;
    }

    /**
     * 清空输入框输入的内容
     */
    @Override
    public void resetEditText() {
        // Goes through runOnUiThread so the presenter may call it from any thread; that call runs
        // the code at once on the UI thread and posts it otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendView.setText("");
            }
        });
    }

    /**
     * Uses the intent's conversation id, not nickName. It returns an empty string with no id, the
     * contact's name when the contact has a non-empty one, and otherwise WXAliUtil.getName of the
     * id, also when no contact is found.
     */
    private String getName() {
        String targetId = getIntent().getStringExtra("conversationId");
        if (TextUtils.isEmpty(targetId)) {
            return "";
        }
        UserModel contact = ContactService.getInstance().getUserByUserId(targetId);
        String name = "";
        if (contact != null) {
            if (!TextUtils.isEmpty(contact.getName())) {
                name = contact.getName();
                return name;
            } else {
                name = WXAliUtil.getName(targetId);
            }
        } else {
            name = WXAliUtil.getName(targetId);
        }
        return name;
    }

    @Override
    public String getTextMessage() {
        return sendView.getText();
    }

    /**
     * @Description 界面刷新，更新聊天记录，异步切换ui线程
     */
    @Override
    public void refreshRecyclerView() {
        // Notifies the list adapter on the UI thread; the ShareMessageSucess receiver and
        // removeAll rely on this after changing rows in place.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                talkingMiddleView.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setOnlineStatus(final boolean isOnline) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setWWOnline(isOnline);
            }
        });
    }

    @Override
    public void appendTalkingMessageList(List<TalkingMessageModel> list) {
        talkingMiddleView.appendMessages(list);
    }

    @Override
    public void appendTalkingMessage(final TalkingMessageModel talkingMessageModel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                talkingMiddleView.appendMessage(talkingMessageModel);
            }
        });
    }

    @Override
    public void appendTalkingMessageListFront(List<TalkingMessageModel> list) {
        talkingMiddleView.appendTalkingMessagesFront(list);
    }

    @Override
    public void remove(TalkingMessageModel talkingMessageModel) {
        talkingMiddleView.remove(talkingMessageModel);
    }


    @Override
    public void removeAll() {
        talkingMiddleView.getDataList().clear();
        refreshRecyclerView();
    }

    @Override
    public void resetBuyerInfo() {
        // The field is copied to a local variable and null-checked, so the reset is skipped if the
        // middle view was never found.
        TalkingMiddleView talkingMiddleView = this.talkingMiddleView;
        if (talkingMiddleView != null) {
            talkingMiddleView.resetWriteBuyerInfoView();
            talkingMiddleView.resetSendBuyerInfoView();
        }
    }

    @Override
    public void showWrietBuyerInfo() {
        // The final local copy is captured by the click listeners below. Tapping write tells the
        // presenter and removes the tapped view's parent from the middle view; tapping close tells
        // the presenter to close the panel.
        final TalkingMiddleView talkingMiddleView = this.talkingMiddleView;
        if (talkingMiddleView != null) {
            talkingMiddleView.showWriteBuyerInfoViewVisible();
            talkingMiddleView.setOnWriteCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.buyerInfoWriteClose();
                }
            });
            talkingMiddleView.setOnWriteClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.buyerinfoWrite();
                    View v = (View) view.getParent();
                    if (v != null) {
                        talkingMiddleView.removeView(v);
                    }
                }
            });
        }
    }

    @Override
    public void showSendBuyerInfo(BuyInfoModel infoModel) {
        // Shows the send-buyer-info panel with the given model. Edit, send and close each log a
        // click and call the presenter; send reads the model at click time and does nothing when
        // it is null.
        final TalkingMiddleView talkingMiddleView = this.talkingMiddleView;
        if (talkingMiddleView != null) {
            talkingMiddleView.showSendBuyerInfoView(infoModel);
            talkingMiddleView.setOnEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UTLog.pageButtonClick(BuyerInfoLog.WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_EDIT);
                    presenter.buyerInfoEdit();
                }
            });
            talkingMiddleView.setOnSendClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BuyInfoModel sendBuyerInfoModel = talkingMiddleView.getSendBuyerInfoModel();
                    if (sendBuyerInfoModel != null) {
                        UTLog.pageButtonClick(BuyerInfoLog.WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_SEND);
                        String imgurl = sendBuyerInfoModel.getInfoImg();
                        presenter.buyerInfoSend(imgurl);
                    }
                }
            });
            talkingMiddleView.setOnSendCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UTLog.pageButtonClick(BuyerInfoLog.WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_CLOSE);
                    presenter.buyerInfoSendClose();
                }
            });
        }
    }

    @Override
    public void showCouponinfo(CouponInfoModel infoModel, final String sellerId) {
        // Does nothing when the coupon info is null. The claim listener is set before the panel is
        // shown, so the button works as soon as it appears.
        final TalkingMiddleView talkingMiddleView = this.talkingMiddleView;
        if (talkingMiddleView != null && infoModel != null) {
            talkingMiddleView.setOnAcquireCouponClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Claims the seller's coupon. On success the panel is removed and a toast
                    // shown. Error type "usual" also removes the panel and shows the error
                    // message, while "unusual" only shows a toast and keeps the panel. Any other
                    // or empty error type gives no feedback, and a null response shows a failure
                    // toast.
                    RequestService.couponRequest(sellerId, new V5RequestListener<MtopAcquireCouponResponseData>() {
                        @Override
                        public void onUIDataArrive(Object from, MtopAcquireCouponResponseData response) {
                            if (response != null) {
                                if (response.isSuccess()) {
                                    talkingMiddleView.removeCouponInofView();
                                    ToastUtil.showToast("领取成功");
                                } else {
                                    String type = response.getErrorType();
                                    if (!TextUtils.isEmpty(type)) {
                                        if (type.equals("usual")) {
                                            talkingMiddleView.removeCouponInofView();
                                            ToastUtil.showToast("领取失败" + response.getErrorMsg());
                                        } else if (type.equals("unusual")) {
                                            ToastUtil.showToast("领取失败");
                                        }
                                    }
                                }
                            } else {
                                ToastUtil.showToast("领取失败");
                            }
                        }

                        @Override
                        public void onUIProgress(Object tag, String type, int progress, int maxProgress) {

                        }
                    });
                }
            });
            talkingMiddleView.showCouponInfoView(infoModel);
        }
    }


    @Override
    public void closeSendBuyerInfo() {
        // Finds the buyer_info_send view inside the middle view and detaches it from its own
        // parent; if it is absent, nothing happens.
        TalkingMiddleView talkingMiddleView = this.talkingMiddleView;
        if (talkingMiddleView != null) {
            View sendbuyerinfoV = talkingMiddleView.findViewById(R.id.buyer_info_send);
            if (sendbuyerinfoV != null) {
                ViewGroup parent = (ViewGroup) sendbuyerinfoV.getParent();
                if (parent != null) {
                    parent.removeView(sendbuyerinfoV);
                }
            }
        }
    }

    @Override
    public void closeWriteBuyerInfo() {
        // Same as closeSendBuyerInfo, but for the buyer_info_write view.
        TalkingMiddleView talkingMiddleView = this.talkingMiddleView;
        if (talkingMiddleView != null) {
            View writeBuyerinfoV = talkingMiddleView.findViewById(R.id.buyer_info_write);
            if (writeBuyerinfoV != null) {
                ViewGroup parent = (ViewGroup) writeBuyerinfoV.getParent();
                if (parent != null) {
                    parent.removeView(writeBuyerinfoV);
                }
            }
        }
    }

    /**
     * Adds the view to the middle view, skipping a null view or a missing middle view.
     */
    private void middleTalkingAddView(View view) {
        if (view != null) {
            TalkingMiddleView talkingMiddleView = this.talkingMiddleView;
            if (talkingMiddleView != null) {
                talkingMiddleView.addView(view);
            }
        }
    }

    /**
     * Mirror of middleTalkingAddView, removing the view with the same null checks.
     */
    private void middleTalkingRemoveView(View view) {
        if (view != null) {
            TalkingMiddleView talkingMiddleView = this.talkingMiddleView;
            if (talkingMiddleView != null) {
                talkingMiddleView.removeView(view);
            }
        }
    }

    @Override
    public void addGuidePage() {
        talkingMiddleView.showGuideView();
    }

    @Override
    public void showTradeView(final String name, final String url) {
        // The label text and click target are set on the UI thread. A click with a null URL does
        // nothing; otherwise it logs "Talk_Winport" when the name equals the fixed label in the
        // check, logs "Talk_SaleOrder" for any other name, then navigates to the URL.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMarkView.setText(name);
                mMarkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (url != null) {
                            if (name.equals("店铺")) {
                                UTLog.pageButtonClick("Talk_Winport");
                            } else {
                                UTLog.pageButtonClick("Talk_SaleOrder");
                            }
                            Nav.from(WWTalkingActivity.this).to(Uri.parse(url));
                        }
                    }
                });
                // Posted so both widths are read after layout has measured the views. For example,
                // on a 1080 px wide screen where dipToPixel(50) is 150 and dipToPixel(7) is 21, a
                // 120 px mark view gives a spare width of 1080 - 300 - 120 - 14 - 21 = 625. A 700
                // px title exceeds that, so its width is set to the spare width, 625.
                mMarkView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Guards against the views being gone by the time the posted runnable
                        // runs.
                        if (mMarkView != null && mTitleText != null) {
                            int markWidth = mMarkView.getWidth();
                            int titleWidth = mTitleText.getWidth();
                            // 14为间距，右侧预留7dp
                            int spareWidth = getResources().getDisplayMetrics().widthPixels
                                    - DisplayUtil.dipToPixel(50) * 2 - markWidth - 14 - DisplayUtil.dipToPixel(7);
                            // The title is only ever narrowed, never widened; a title that already
                            // fits keeps its width.
                            if (titleWidth > spareWidth) {
                                mTitleText.setWidth(spareWidth);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setCouponAndNewOfferVisibility(int visibility) {
        sendView.setCouponAndNewOfferVisibility(visibility);
    }

    @Override
    public void setSendBuyerInfo(BuyInfoModel buyInfoModel) {
    }

    @Override
    public void setVoiceBtnVisibility(int visibility) {
        sendView.setVoiceBtnVisibility(visibility);
    }

    /**
     * 清空所有的聊天记录
     */
    @Override
    public void clearAllMessage() {
        // Clearing and notifying happen together on the UI thread, so the adapter never sees a
        // cleared list without being told.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                talkingMiddleView.clearMsgList();
                talkingMiddleView.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void moveToposition(int position) {
        // Delegates to the middle view with a second argument of 0, and does not switch threads.
        talkingMiddleView.move(position, 0);
    }

    @Override
    public void moveToBottom() {
        talkingMiddleView.scrollToBottom();
    }

    @Override
    public void enableRefresh() {
        // This method and the two after it forward pull-to-refresh state changes to the middle
        // view on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                talkingMiddleView.enableRefresh();
            }
        });
    }

    @Override
    public void unableRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                talkingMiddleView.unableRefresh();
            }
        });

    }

    @Override
    public void refreshComplete() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                talkingMiddleView.refreshComplete();
            }
        });

    }

    @Override
    public List<TalkingMessageModel> getDataList() {
        return talkingMiddleView.getDataList();
    }

    @Override
    public void showYunYingUI(final YunYingInfo info) {
        // Nothing is shown without a conversation. In group chats a banner whose button event is
        // "sendimageandtext" is also suppressed.
        if (ywConversation == null) {
            return;
        }
        if (isTribe) {
            String tbButtonEvent = info.getTbButtonEvent();
            if ("sendimageandtext".equals(tbButtonEvent)) {
                return;
            }
        }
        // The config type is read once when the banner is shown and captured for the click
        // handler, so later config changes do not affect an existing banner.
        final String type = ChatYunYingConfigManager.getInstance().getType();
        AddFriendView.ViewContent viewContent = new AddFriendView.ViewContent();
        viewContent.mButtonStr = info.getTbButtonContent();
        viewContent.mContentStr = info.getTbContent();
        viewContent.mButtonClick = new AddFriendView.onButtonClickListener() {
            @Override
            public void onButtonClick(AddFriendView button) {
                // The handlers compare the button event with distinct literals, so at most one
                // runs per click, and an unknown event does nothing. A log tag is set only for
                // image-and-text or red-envelope events when the config type is "redenvelops". For
                // example, a group chat clicking "openredenvelops" logs "Group_send_Redenvelop".
                String utLog = "";
                if ("openurl".equals(info.getTbButtonEvent())) {
                    new OpenUrlHandler(info, presenter).executor();
                }
                if ("sendimageandtext".equals(info.getTbButtonEvent())) {
                    new SendImageTextHandler(info, presenter, ywConversation.getConversationId()).executor();
                    if ("redenvelops".equals(type)) {
                        if (isTribe) {
                            utLog = "Group_want_Redenvelop";
                        } else {
                            utLog = "want_Redenvelop";
                        }
                    }
                }
                if ("openredenvelops".equals(info.getTbButtonEvent())) {
                    new OpenRedEnvelopsHandler(info, presenter, isTribe, WWTalkingActivity.this).executor();
                    if ("redenvelops".equals(type)) {
                        if (isTribe) {
                            utLog = "Group_send_Redenvelop";
                        } else {
                            utLog = "send_Redenvelop";
                        }
                    }
                }
                if ("sendtext".equals(info.getTbButtonEvent())) {
                    new SendTextHandler(info, presenter).executor();
                }
                if ("sendimage".equals(info.getTbButtonEvent())) {
                    new SendImageHandler(info, presenter, ywConversation.getConversationId()).executor();
                }
                if ("sendcoupon".equals(info.getTbButtonEvent())) {
                    new SendCouponHandler(info, presenter, ywConversation.getConversationId(), isTribe).executor();
                }
                if (!TextUtils.isEmpty(utLog)) {
                    UTLog.pageButtonClick(utLog);
                }
            }
        };
        talkingMiddleView.showAddFriendView(viewContent);
    }

    @Override
    public void showAddFriendView(AddFriendView.ViewContent content) {
        talkingMiddleView.showAddFriendView(content);
    }

    @Override
    public void setTribeMemberCount(int count) {
        sendView.setTribeMemberCount(count);
    }

    @Override
    public void showNonetView() {
        nonetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissNonetView() {
        nonetView.setVisibility(View.GONE);
    }

    @Override
    public void showNoLoginView() {
        noLoginView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissNoLoginView() {
        noLoginView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sendView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @TargetApi(11)
    protected void onDestroy() {
        // The shared bitmap cache is cleared first, dropping every bitmap stored through
        // setInCache.
        TalkingBitmapCache.getInstance().clear();
        unregisterPhotoSendReceiver();
        // Removing the runnable stops the 60-second sync loop; without this it would keep
        // re-posting itself after the screen is gone.
        Handler_.getInstance().removeCallbacks(syncOnlineRunnable);
        LoginListenerHelper.getInstance().removeListener(loginStatusListener);
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (wvEventListener != null) {
            WVEventService.getInstance().removeEventListener(wvEventListener);
        }
        // The share receiver is unregistered last, and super.onDestroy runs only after all
        // listeners are released.
        unregisterShareMessageSucess();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The presenter pauses before the middle view, and both before super.onPause.
        presenter.onPause();
        talkingMiddleView.onPause();
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ImageClickEvent event) {
        // Opens a preview over the whole current message list, starting from the tapped image's
        // content.
        presenter.goToPreview(getDataList(), event.getTalkingMessageModel().getContent());
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final LongClickEvent textLongClickEvent) {
        // The executor ignores its parameter and deletes the event's model. It removes the message
        // from storage when a conversation exists. If the deleted row showed a time and a later
        // row exists, that row takes over the time; for example, deleting index 3 of 6 with a time
        // shown marks index 4. Finally it removes the row.
        IModelExecutor executor = new IModelExecutor() {
            @Override
            public void deleteModel(TalkingMessageModel model) {
                TalkingMessageModel localModel = textLongClickEvent.getTalkingMessageModel();
                if (localModel != null) {
                    if (ywConversation != null) {
                        ywConversation.getMessageLoader().deleteMessage(textLongClickEvent.getTalkingMessageModel().getMessageModel());
                    }
                    int pos = getDataList().indexOf(localModel) + 1;
                    if (localModel.isShowTime() && pos < getDataList().size()) {
                        TalkingMessageModel model1 = getDataList().get(pos);
                        model1.setShowTime(true);
                    }
                    remove(textLongClickEvent.getTalkingMessageModel());
                }
            }
        };
        // The long-click dialog decides when to call the executor's delete.
        TalkingMessageLongClick messageLongClick = new TalkingMessageLongClick(executor, textLongClickEvent.getTalkingMessageModel());
        messageLongClick.showDlg(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ResendClickEvent resendClickEvent) {
        // The confirm listener is set after show; confirming dismisses the dialog and asks the
        // presenter to resend the tapped message.
        final WWDialog resendMessageDialog = new WWDialog(this);
        resendMessageDialog.show();
        resendMessageDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendMessageDialog.dismiss();
                presenter.reSendMessage(resendClickEvent.getTalkingMessageModel());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final OfferClickEvent event) {
        // Builds the offer page URL from the offer id. It adds a fixed query when the launching
        // intent's "__noNativeRedirect__" extra is "1", then sends the URL as a message through
        // the presenter.
        String offerUrl = "http://m.1688.com/offer/" + event.getTalkingMessageModel().getOfferModel().getOfferId() + ".html";
        if ("1".equals(getIntent().getStringExtra("__noNativeRedirect__"))) {
            offerUrl += "?sk=tocplatform&__noNativeRedirect__=1";
        }
        presenter.sendUrl(offerUrl);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ForwardEvent event) {
        if (event != null) {
            TalkingMessageModel forwardModel = event.getTalkingMessageModel();
            if (forwardModel != null) {
                // Forwards to a conversation built from the message's own conversation id, and
                // passes this screen's group flag.
                YWConversation ywConversation = ConversationFactory.createConversation(forwardModel.getMessageModel().getConversationId());
                presenter.sendMessageCommon(ywConversation, forwardModel.getMessageModel(), isTribe, null);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final DetailClickEvent event) {
        if (event != null) {
            TalkingMessageModel detailModel = event.getTalkingMessageModel();
            if (detailModel != null) {
                // Opens the friend detail page for the message author's id.
                WWNavUtil.goFriendDetail(WWTalkingActivity.this, detailModel.getAuthorId());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions inspects the results and calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {
        // 有权限被明确拒绝授权
        if (!EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, "应用必须的权限", R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, deniedPermissions)) {
            ToastUtil.showToast("缺少必要权限");
        }

    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means the @Subscribe handlers receive
        // click events only while the screen is started. MainThread mode delivers them on the main
        // thread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The isRegistered check keeps unregister from being called when registration never
        // happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
