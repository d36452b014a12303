/*
 * Serves as the UI entry point for one IM account. The constructor builds a YWIMCore through
 * YWAPI, hooks a connection listener and mPushListener onto it, and starts the smiley cache off
 * the main thread. It also binds the default action parsers, then sets mPrepared so the intent and
 * fragment builders stop throwing IllegalStateException. Every incoming push goes through
 * mPushListener, which decides whether IMPushNotificationHandler shows a notification, muting the
 * conversation stored by setTopConversationId, and then calls onMessageComing on registered
 * IYWUIPushListeners. The builders put the same extras (user_context, conversation type, account
 * type) into chat Intents or fragment Bundles, and three listener sets broadcast custom, popup and
 * float view changes to chat pages.
 */
package com.alibaba.mobileim;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.contact.callback.IYWProfileCallbackEx;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.extra.action.Multiaction;
import com.alibaba.mobileim.extra.action.UIWidget;
import com.alibaba.mobileim.extra.action.p2pconversation;
import com.alibaba.mobileim.extra.action.p2sconversation;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.plugin.action.ActionRuleManager;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.ICustomPopupWindowChangeListener;
import com.alibaba.mobileim.kit.chat.presenter.ICustomViewChangeListener;
import com.alibaba.mobileim.kit.chat.presenter.IFloatViewChangeListener;
import com.alibaba.mobileim.kit.common.IMPushNotificationHandler;
import com.alibaba.mobileim.kit.contact.IYWContactsFragmentMgr;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.IYWLoginStateCallback;
import com.alibaba.mobileim.ui.WxChattingActvity;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.IMMessageUtil;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.alibaba.mobileim.utility.IYWCustomChatActivityListener;
import com.alibaba.mobileim.utility.KitSDKVersionWrapper;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.support.SupportPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportKit;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportPluginKitFactory;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.log.LogHelper;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SysUtil;
import com.ta.utdid2.device.UTDevice;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * UI层API入口类
 */
public class YWUIAPI implements DumpCenter.IDumpListener {

	private static final String TAG = "YWUIAPI";
	/**
	 * Notification icon resource id. 0 means unset: setResId ignores 0, and getResId replaces 0
	 * with the default drawable the first time it is read.
	 */
	private int mResId;
	private String mAppName;
	/**
	 * Id of the conversation currently on top. A push whose conversation id equals it gets
	 * setNeedShowNotification(false), and the tribe path also skips showNotification for it; null
	 * matches no conversation.
	 */
	private String mTopConversationId;
	private Intent mNotificationIntent = null;
	/**
	 * HashSet, so registering the same listener twice keeps one entry and it is called once per
	 * push.
	 */
	private Set<IYWUIPushListener> mPushListeners = new HashSet<IYWUIPushListener>();
	@Deprecated
	private Set<IYWConversationItemClickListener> mConversationClickListeners = new HashSet<IYWConversationItemClickListener>();
	/**
	 * Receives onCustomViewShow/onCustomViewHide from showCustomView and hideCustomView; entries
	 * stay until removeCustomViewListener is called.
	 */
	private Set<ICustomViewChangeListener> mListeners = new HashSet<ICustomViewChangeListener>();
	private Set<ICustomPopupWindowChangeListener> mCustomPopupWindowListeners = new HashSet<ICustomPopupWindowChangeListener>();
	private Set<IFloatViewChangeListener> mFloatViewChangeListeners = new HashSet<IFloatViewChangeListener>();
	/**
	 * Last view passed to showCustomView; cleared by hideCustomView or removeCustomView and read
	 * back through getCustomView.
	 */
	private View mCustomView = null;
	/**
	 * Set only at the end of the constructor; every builder that checks it throws
	 * IllegalStateException while it is false.
	 */
	private boolean mPrepared;
	private YWIMCore mAccount;
	/**
	 * Defaults to true. When false, neither push path calls showNotification; P2P pushes still
	 * reach mPushListeners, while tribe pushes then skip the listeners as well.
	 */
	private boolean mEnableNotification = true;


	static {
		// Runs once when the class loads and logs the kit's git commit and branch under the
		// SdkInfo tag.
		Log.e("SdkInfo", "openIMKit gitCommit:" + KitSDKVersionWrapper.getCommintInfo());
		Log.e("SdkInfo", "openIMKit gitBranch:" + KitSDKVersionWrapper.getBranchInfo());
	}

	/**
	 * When set, the get*CustomChatActivityIntent methods ask it for an Intent; while it is null
	 * they all return null.
	 */
	private IYWCustomChatActivityListener mCustomChatActivityListener;

	protected static String slaunchClassName;
	/**
	 * Chosen in the constructor: open when an appKey is given, wx when it is empty. The builders
	 * still fall back to open if it is null.
	 */
	private YWAccountType mType;

	/**
	 * The steps run in order: dump registration, account type, core creation, listener hookup,
	 * deferred smiley preparation, action parsers, and finally mPrepared = true.
	 */
	protected YWUIAPI(String userId, String appKey, long extraID) {
		WxLog.d("myg","create YWUIAPI!");
		// Registers this object with DumpCenter so that dump() below contributes kit and signature
		// info to debug dumps.
		DumpCenter.addListener(this);
		mType = YWAccountType.open;
		// Example: appKey null or "" gives wx; a non-empty key such as "abc" keeps open.
		if (TextUtils.isEmpty(appKey) == true) {
			mType = YWAccountType.wx;
		}
		// The core holds the login, conversation and contact managers that every other method here
		// delegates to.
		mAccount = YWAPI.createIMCore(userId, appKey, extraID);
		mAccount.addConnectionListener(new IYWConnectionListener() {

			@Override
			public void onReConnecting() {

			}

			@Override
			public void onReConnected() {

			}

			@Override
			public void onDisconnect(int code, String info) {
				// Codes -2 and 0 are not written to the login log; any other disconnect code is
				// logged together with its info text.
				if(code != -2 && code != 0){
					LogHelper.i("im@login","[Login-onDisconnect]"+info+" 错误码："+code);
				}
				// -3: 被其他端登出
				if (code == -3 || code == 0) {
					// For -3 or 0 the bitmap cache is recycled. Only -3 also recycles the
					// notification handler for this user context.
					WxLog.i(TAG, "logout");
					IMBitmapCache.recycleCache();
					if (code == -3) {
						IMPushNotificationHandler.recycle(getUserContext());
					}
					// The clear-activity broadcast goes out only when the multi-account kit map is
					// empty, so screens of other logged-in accounts are left alone.
					if(YWAPI.getMultiAccountIMKitMap().size() == 0){
						Intent accountOutIntent = new Intent(
								"action_clear_activity");
						LocalBroadcastManager
								.getInstance(YWChannel.getApplication())
								.sendBroadcast(accountOutIntent);
					}
				}
			}
		});

		// The field initializers for mPushListener and handler run before this constructor body,
		// so both are already non-null here even though they are declared below.
		mAccount.getConversationManager().addPushListener(mPushListener);

		// Posting to the main looper first and then to the thread pool runs smiley preparation off
		// the main thread once the main loop processes the post; the isHasPrepared check skips it
		// when another instance already did the work.
		handler.post(new Runnable() {

			@Override
			public void run() {
				WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
					@Override
					public void run() {
						if (!IMSmilyCache.getInstance().isHasPrepared()) {
							IMSmilyCache.prepare(YWChannel.getApplication());
						}
					}
				});
			}
		});
		// Binds the default action parsers before mPrepared is set, so they exist by the time any
		// chat screen can be built.
		initDefaultActionRule(getIMCore().getUserContext());
		mPrepared = true;
	}

	/**
	 * Main-thread handler; used only to defer the smiley cache work started in the constructor.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Handles pushes from the conversation manager. One overload serves single chats and the other
	 * serves tribes, and the two gate notifications and listener calls differently.
	 */
	private IYWPushListener mPushListener = new IYWPushListener() {

		@Override
		public void onPushMessage(IYWContact contact, YWMessage message) {
			// P2P order: compute the filter flags, drop subtype 7 entirely, apply the notification
			// gate, then notify every push listener.
			WxLog.i(TAG, "onPushMessage:"+message.getConversationId());
			// Precondition: pushed messages implement IMsg; any other YWMessage would throw
			// ClassCastException here.
			IMsg iMsg = (IMsg) message;
			boolean isTransparent = IMMessageUtil.isTransParentMessage(iMsg);
			boolean isPrivateImgMsg = IMMessageUtil.isPrivateImageMessage(iMsg);
			boolean notify = isNotify(message);
			//后台通知该消息关闭消息
			if(message.getSubType() == 7){
				return;
			}
			// Example: a transparent message is skipped unless it is a private image message,
			// which passes. Trip apps, messages isNotify rejects, and a disabled
			// mEnableNotification all skip the notification branch.
			if (!isTrip() && (!isTransparent||isPrivateImgMsg) && notify && mEnableNotification) {
				// For the top conversation the handler is told not to show a notification, but
				// showNotification is still called below; whether anything appears is left to the
				// handler.
				if(TextUtils.equals(mTopConversationId,message.getConversationId())){
					IMPushNotificationHandler.getInstance(getUserContext()).setNeedShowNotification(false);
				}else {
					IMPushNotificationHandler.getInstance(getUserContext()).setNeedShowNotification(true);
				}
				// Messages authored by the logged-in user never produce a notification.
				if(!TextUtils.equals(message.getAuthorUserId(),mAccount.getLoginUserId())){
					IMPushNotificationHandler.getInstance(getUserContext()).setMsgReceiverId(mAccount.getLongLoginUserId());
					IMPushNotificationHandler.getInstance(getUserContext()).showNotification(
							message, mAccount.getConversationService().getConversationByConversationId(message.getConversationId()), 
							mAccount.getConversationManager().getConversationList(),YWConversationType.P2P,mType);
				}
			}
			// Listeners are called for every P2P push except subtype 7, whether or not a
			// notification was shown.
			if (mPushListeners != null && mPushListeners.size() > 0) {
				for (IYWUIPushListener listener : mPushListeners) {
					listener.onMessageComing();
				}
			}

		}
		/**
		 * 是否需要消息提醒
		 * @param message
		 * @return
		 */
		private boolean isNotify(YWMessage message) {
			// The conversation's read timestamp and the login user id are passed to
			// IMMessageUtil.isNotify, which makes the decision.
			long clearTime = mAccount.getConversationService().getConversationReadTimeStamp(message,	message.getConversationId());
			boolean notify = IMMessageUtil.isNotify((IMsg) message, clearTime,
					mAccount.getLongLoginUserId());
			return notify;
		}

		/**
		 * 处理群框架中收到新消息
		 * @param tribe
		 * @param msg
		 */
		@Override
		public void onPushMessage(YWTribe tribe, YWMessage msg) {
			//检测是不是旅行账号
			WxLog.d(TAG, "@MESSAGE@RECEIVE", "[onPushMessage, isTrip = " + isTrip() + ", tribeName = " + tribe.getTribeName());
			WxLog.d(TAG, "@MESSAGE@RECEIVE", "msgId = " + msg.getMsgId() + ", msgType = " + msg.getSubType());

			// Only subtypes 66 and 17 with a YWCustomMessageBody whose transparent flag is 1 count
			// as transparent; every other tribe message is treated as non-transparent.
			boolean isTransparent = false;
			if(msg.getSubType() == 66 || msg.getSubType() == 17){
				if(msg.getMessageBody() instanceof YWCustomMessageBody){
					YWCustomMessageBody customMessageBody = (YWCustomMessageBody)msg.getMessageBody();
					isTransparent = customMessageBody.getTransparentFlag() == 1;
				}
			}
			//后台通知该消息关闭消息
			if(msg.getSubType() == 7){
				return;
			}
			//该消息提醒为false时关闭消息提醒
			boolean notify = isNotify(msg);
			// Beyond the P2P gate, @-message acknowledgements are excluded, and private image
			// messages get no exception for transparency.
			if (!isTrip() && !isTransparent && notify && mEnableNotification && !msg.isAtMsgAck()) {
				// Member-nick updates return here, before both the notification and the listener
				// calls.
				if(msg.getSubType() == WXType.WXTribeMsgType.updateMemberNick.getValue()){
					return ;
				}
				if(TextUtils.equals(mTopConversationId,msg.getConversationId())){
					IMPushNotificationHandler.getInstance(getUserContext()).setNeedShowNotification(false);
				}else {
					IMPushNotificationHandler.getInstance(getUserContext()).setNeedShowNotification(true);
				}
				// Unlike the P2P path, showNotification is skipped outright for the top
				// conversation, not only flagged off.
				if(!TextUtils.equals(msg.getAuthorUserId(),mAccount.getLoginUserId()) && mEnableNotification && !msg.isAtMsgAck()
						&& !TextUtils.equals(mTopConversationId,msg.getConversationId())
						&& !TextUtils.equals(msg.getAuthorUserId(),mAccount.getLoginUserId())){
					IMPushNotificationHandler.getInstance(getUserContext()).setMsgReceiverId(mAccount.getLongLoginUserId());
					IMPushNotificationHandler.getInstance(getUserContext()).showNotification(msg, 
							mAccount.getConversationService().getConversationByConversationId(msg.getConversationId())
							, mAccount.getConversationManager().getConversationList(),YWConversationType.Tribe,mType);
				}
				// Listeners sit inside the gate, so a tribe message that gets no notification, for
				// example a muted one or any message while mEnableNotification is false, does not
				// reach them.
				if (mPushListeners != null && mPushListeners.size() > 0) {
					for (IYWUIPushListener listener : mPushListeners) {
						// Logs the message content, so this line expects every tribe message to
						// have a non-null body.
						WxLog.d(TAG, "@MESSAGE@RECEIVE", "你设置的消息监听器收到消息 ：" + msg.getMessageBody().getContent());
						listener.onMessageComing();
					}
				}
			}
		}
	};

	/**
	 * 初始化系统默认的跳转接口
	 */
	private void initDefaultActionRule(UserContext userContext) {
		// Each parser is bound only if absent, so a binding already present in the
		// ActionRuleManager singleton is kept. The p2pconversation parser therefore keeps the user
		// context of whichever instance bound it first.
		if (!ActionRuleManager.getInstance().containsAction("p2sconversation")) {
			ActionRuleManager.getInstance().bindActionParser("p2sconversation",
					new p2sconversation());
		}
		if (!ActionRuleManager.getInstance().containsAction("p2pconversation")) {
			ActionRuleManager.getInstance().bindActionParser("p2pconversation",
					new p2pconversation(userContext));
		}
		if (!ActionRuleManager.getInstance().containsAction("multiaction")) {
			ActionRuleManager.getInstance().bindActionParser("multiaction",
					new Multiaction());
		}
		if (!ActionRuleManager.getInstance().containsAction("uiwidget")) {
			ActionRuleManager.getInstance().bindActionParser("uiwidget",
					new UIWidget());
		}
	}



	protected YWUIAPI(String userId, String appKey) {
		// Delegates with extraID 0.
		this(userId, appKey, 0L);
	}

	/**
	 * 获取旺旺动作的用户上下文
	 */
	public UserContext getUserContext(){
		// Every intent and bundle built below embeds this context under the key user_context.
		return getIMCore().getUserContext();
	}

	public View getCustomView() {
		return mCustomView;
	}


	public void removeCustomView() {
		mCustomView = null;
	}

	/**
	 * 添加自定义View改变监听，CustomView只支持全应用全局（即只能设置一个）
	 *
	 * @param listener
	 */
	public void addCustomViewListener(ICustomViewChangeListener listener) {
		mListeners.add(listener);
	}

	/**
	 * 移除自定义View改变监听，CustomView只支持全应用全局（即只能设置一个）
	 * 自定义view显示时注册的监听一定要在页面销毁时候移除，否则会导致页面内存泄露的问题。
	 * @param listener
	 */
	public void removeCustomViewListener(ICustomViewChangeListener listener) {
		if (mListeners != null){
			mListeners.remove(listener);
		}
	}

	/**
	 * 显示一个自定义View，您可以写一个View来显示在聊天页面，比如您可以显示一个商品详情View，来让买家与卖家沟通您所选商品是
	 * 否是该商品
	 *
	 * @param view
	 *            使用后才会显示，否则不会显示
	 */
	public void showCustomView(View view) {
		// The view is stored before listeners are notified, so a listener that calls getCustomView
		// during the callback already sees the new view.
		mCustomView = view;
		for (ICustomViewChangeListener listener : mListeners) {
			listener.onCustomViewShow(view);
		}
	}

	/**
	 * 隐藏一个自定义View，您可以写一个View来显示在聊天页面，比如您可以显示一个商品详情View，来让买家与卖家沟通您所选商品是
	 * 否是该商品 隐藏后会移除
	 *
	 */
	public void hideCustomView() {
		// Cleared before the hide callbacks, so getCustomView returns null from inside them.
		mCustomView = null;
		for (ICustomViewChangeListener listener : mListeners) {
			listener.onCustomViewHide();
		}
	}

	/**
	 * 添加自定义PopupWindow改变监听，CustomPopupWindow只支持全应用全局（即只能设置一个）
	 *
	 * @param listener
	 */
	public void addCustomPopupWindowListener(
			ICustomPopupWindowChangeListener listener) {
		mCustomPopupWindowListeners.add(listener);
	}

	/**
	 * 移除自定义PopupWindow改变监听，CustomPopupWindow只支持全应用全局（即只能设置一个）
	 *
	 * @param listener
	 */
	public void removeCustomPopupWindowListener(
			ICustomPopupWindowChangeListener listener) {
		if (mCustomPopupWindowListeners != null)
			mCustomPopupWindowListeners.remove(listener);
	}

	/**
	 * 显示一个自定义PopupWindow，您可以写一个View来显示在聊天页面，比如您可以显示一个商品详情View，来让买家与卖家沟通您所选商品是
	 * 否是该商品
	 *
	 * @param view
	 *            使用后才会显示，否则不会显示
	 */
	public void showCustomPopupWindow(View view) {
		// Unlike the custom view, the popup view is not stored; listeners registered after this
		// call never see it.
		for (ICustomPopupWindowChangeListener listener : mCustomPopupWindowListeners) {
			listener.onCustomPopupWindowShow(view);
		}
	}

	/**
	 * 隐藏聊天页面自定义的PopupWindow
	 */
	public void dismissCustomPopupWindow() {
		for (ICustomPopupWindowChangeListener listener : mCustomPopupWindowListeners) {
			listener.onCustomPopupWindowDismiss();
		}
	}

	/**
	 * 添加浮层View改变监听
	 *
	 * @param listener
	 */
	public void addFloatViewListener(IFloatViewChangeListener listener) {
		mFloatViewChangeListeners.add(listener);
	}

	/**
	 * 移除浮层View改变监听
	 * 自定义view显示时注册的监听一定要在页面销毁时候移除，否则会导致页面内存泄露的问题。
	 * @param listener
	 */
	public void removeFloatViewListener(IFloatViewChangeListener listener) {
		// No null check on this set; like the custom-view listeners, a page should remove its
		// listener when it is destroyed.
		mFloatViewChangeListeners.remove(listener);
	}

	/**
	 * 显示一个自定义View, 比如显示消息撤回的弹出层气泡
	 */
	public void showFloatView(View view) {
		// Pure broadcast with nothing stored; any listener that is not registered at call time
		// misses the event.
		for (IFloatViewChangeListener listener : mFloatViewChangeListeners) {
			listener.onFloatViewShow(view);
		}
	}

	/**
	 * 隐藏一个自定义View, 比如显示消息撤回的弹出层气泡隐藏后会移除
	 */
	public void hideFloatView() {
		for (IFloatViewChangeListener listener : mFloatViewChangeListeners) {
			listener.onFloatViewHide();
		}
	}

	/**
	 * 获取Tribe聊天界面的Intent
	 *
	 * @param tribeId
	 *            群Id
	 * @return
	 */
	public Intent getTribeChattingActivityIntent(long tribeId) {
		// Builds an explicit Intent for WxChattingActvity through the application context, so it
		// can be started from outside an Activity's own context.
		if (false == mPrepared) {
			throw new IllegalStateException("必须先调用prepare方法");
		}
		if (TextUtils.isEmpty(String.valueOf(tribeId))) {
			return null;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("event", "chat");
		Intent intent = getIntent();
		intent.setClass(YWChannel.getApplication(),
				WxChattingActvity.class);
		intent.putExtra("user_context", getUserContext());
		// The tribe id travels as a long extra with an empty app key and the Tribe conversation
		// type value.
		intent.putExtra("extraTribeId", tribeId);
		intent.putExtra("extraAppKey", "");
		intent.putExtra("conversationType", YWConversationType.Tribe.getValue());
		// The account type extra is keyed by YWAccountType's simple class name, a convention
		// shared by every builder in this class.
		if(mType == null){
			intent.putExtra(YWAccountType.class.getSimpleName(), YWAccountType.open.getValue());
		}else{
			intent.putExtra(YWAccountType.class.getSimpleName(), mType.getValue());
		}
		return intent;
	}

	/**
	 * 获取单聊聊天页面的Intent
	 *
	 * @param userId
	 *            对方Id
	 * @return
	 */
	public Intent getChattingActivityIntent(String userId) {
		// Delegates with an empty appKey, which selects the two-argument overload.
		return getChattingActivityIntent(userId, "");
	}

	@Deprecated
	public void getContactsFragment() {
	}

	/**
	 * 获取服务号聊天界面的Intent
	 *
	 * @param eServiceContact
	 *            服务号的一些相关参数
	 * @return
	 */
	public Intent getChattingActivityIntent(EServiceContact eServiceContact) {
		// The contact's fields are read before the mPrepared check, so a null eServiceContact
		// fails with NullPointerException rather than IllegalStateException.
		String userId = eServiceContact.userId;
		int groupId = eServiceContact.groupId;

		if (false == mPrepared) {
			throw new IllegalStateException("必须先调用prepare方法");
		}
		if (TextUtils.isEmpty(userId)) {
			return null;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("event", "chat");
		Intent intent = getIntent();
		intent.setClass(YWChannel.getApplication(),
				WxChattingActvity.class);
		intent.putExtra("user_context", getUserContext());
		intent.putExtra("extraUserId", userId);
		intent.putExtra("extraAppKey", "");
		// Both the whole contact and its changeToMainAccount flag are passed, with the SHOP
		// conversation type; here userId is passed as given, whereas the fragment variant
		// lowercases it.
		intent.putExtra("extra_change_to_mainaccount", eServiceContact.changeToMainAccount);
		intent.putExtra("eservicecontact", eServiceContact);
		intent.putExtra("conversationType", YWConversationType.SHOP.getValue());

		if(mType == null){
			intent.putExtra(YWAccountType.class.getSimpleName(), YWAccountType.open.getValue());
		}else{
			intent.putExtra(YWAccountType.class.getSimpleName(), mType.getValue());
		}
		return intent;
	}

	/**
	 * 获取单聊聊天界面的Intent
	 *
	 * @param userId
	 *            对方ID
	 * @param appKey
	 *            对方appKey
	 * @return
	 */
	public Intent getChattingActivityIntent(String userId, String appKey) {
		if (false == mPrepared) {
			throw new IllegalStateException("必须先调用prepare方法");
		}
		if (TextUtils.isEmpty(userId)) {
			return null;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("event", "chat");
		Intent intent = getIntent();
		intent.setClass(YWChannel.getApplication(),
				WxChattingActvity.class);
		intent.putExtra("user_context", getUserContext());
		// Example: "Bob" becomes "bob", matching the lowercase login-id rule noted on this line.
		intent.putExtra("extraUserId", userId.toLowerCase());// NOTE:loginId统一为小写
		intent.putExtra("extraAppKey", appKey);
		intent.putExtra("conversationType", YWConversationType.P2P.getValue());
		if(mType == null){
			intent.putExtra(YWAccountType.class.getSimpleName(), YWAccountType.open.getValue());
		}else{
			intent.putExtra(YWAccountType.class.getSimpleName(), mType.getValue());
		}
		return intent;
	}

	/**
	 * 根据链接获取聊天Intent，可以解析淘宝和天猫的单聊链接
	 *
	 * @param url
	 *            单聊链接
	 * @return 无法解析时返回null
	 */
	public Intent getChattingActivityIntentFromUrl(String url) {
		// The TbWwChatOverrideHandler result is tried first, then TmallWwChatOverrideHandler; the
		// first non-empty user id wins. It goes through getChattingActivityIntent(userId), so it
		// is lowercased and given an empty appKey.
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		String userId = new TbWwChatOverrideHandler().handle(url);
		if (!TextUtils.isEmpty(userId)) {
			return getChattingActivityIntent(userId);
		}
		userId = new TmallWwChatOverrideHandler().handle(url);
		if (!TextUtils.isEmpty(userId)) {
			return getChattingActivityIntent(userId);
		}
		return null;
	}

	private Intent getIntent() {
		// Every intent built here starts out carrying user_context.
		Intent intent = new Intent();
		intent.putExtra("user_context", getUserContext());
		return intent;
	}

	/**
	 * 获取单聊聊天界面的Fragement
	 *
	 * @param userId
	 *            对方登录ID
	 * @return
	 */
	public Fragment getChattingFragment(String userId) {
		return getChattingFragment(userId, "");
	}

	/**
	 * 获取单聊聊天界面的Fragement
	 *
	 * @param userId
	 *            对方登录ID
	 * @param appKey
	 *            对方appKey
	 * @return
	 */
	public Fragment getChattingFragment(String userId, String appKey) {
		// The fragment version mirrors getChattingActivityIntent(userId, appKey) but stores its
		// extras as ChattingFragment arguments.
		if (false == mPrepared) {
			throw new IllegalStateException("必须先调用prepare方法");
		}
		if (TextUtils.isEmpty(userId)) {
			return null;
		}
		Fragment chattingFragment = new ChattingFragment();
		Bundle extras = getBundle();
		extras.putString("extraUserId", userId.toLowerCase());
		extras.putString("extraAppKey", appKey);
		extras.putInt("conversationType", YWConversationType.P2P.getValue());
		extras.putParcelable("user_context", getUserContext());
		if(mType == null){
			extras.putInt(YWAccountType.class.getSimpleName(), YWAccountType.open.getValue());
		}else{
			extras.putInt(YWAccountType.class.getSimpleName(), mType.getValue());
		}
		chattingFragment.setArguments(extras);
		return chattingFragment;
	}

	/**
	 * 获取"我的电脑"聊天界面的Fragement<br/>
	 * 和手机端的唯一区别是 extraMyComputer = true;<br/>
	 *
	 * @return
	 */
	public Fragment getComputerChattingFragment() {
		// Builds a P2P chat with the logged-in user's own short id (lowercased) and app key,
		// marked by extraMyComputer = true.
		if (false == mPrepared) {
			throw new IllegalStateException("必须先调用prepare方法");
		}
		Fragment chattingFragment = new ChattingFragment();
		Bundle extras = getBundle();
		extras.putParcelable("user_context", getUserContext());
		// 我的电脑中使用
		extras.putString("extraUserId", getUserContext().getShortUserId().toLowerCase());
		extras.putString("extraAppKey", getUserContext().getAppkey());
		extras.putBoolean("extraMyComputer", true);
		extras.putInt("conversationType", YWConversationType.P2P.getValue());
		if(mType == null){
			extras.putInt(YWAccountType.class.getSimpleName(), YWAccountType.open.getValue());
		}else{
			extras.putInt(YWAccountType.class.getSimpleName(), mType.getValue());
		}
		chattingFragment.setArguments(extras);
		return chattingFragment;
	}


	/**
	 * Requires the support plugin factory; without it the plugin-not-found hint is thrown. Open or
	 * null account types get the open contacts fragment, and any other type gets the TB one.
	 */
	public IYWContactsFragmentMgr getYWContactsFragmentMgr(){
		if (false == mPrepared) {
			throw new IllegalStateException("必须先调用prepare方法");
		}
		Bundle extras = new Bundle();
		IXSupportPluginKitFactory factory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
		if (null == factory){
			throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
		}
		IXSupportKit kit = factory.createSupportKit();
		IYWContactsFragmentMgr fragment;
		if(mType == null || mType == YWAccountType.open){
			extras.putInt(YWAccountType.class.getSimpleName(), YWAccountType.open.getValue());
			fragment = kit.getOpenContactsFragment();
		}else{
			extras.putInt(YWAccountType.class.getSimpleName(), mType.getValue());
			fragment = kit.getTBContactsFragment();
		}
		extras.putParcelable("user_context", getUserContext());
		// The bundle becomes the arguments of the fragment held by the manager, replacing any it
		// had.
		fragment.getFragment().setArguments(extras);
		return fragment;
	}


	/**
	 * 获取服务号聊天界面的Fragment
	 *
	 * @param eServiceContact
	 *            服务号的一些相关参数
	 */
	public Fragment getChattingFragment(EServiceContact eServiceContact) {
		// Fragment counterpart of the service-account intent: the contact goes in as Serializable
		// and the user id is lowercased.
		String userId = eServiceContact.userId;

		if (false == mPrepared) {
			throw new IllegalStateException("必须先调用prepare方法");
		}
		if (TextUtils.isEmpty(userId)) {
			return null;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("event", "chat");
		Fragment chattingFragment = new ChattingFragment();
		Bundle bundle = getBundle();
		bundle.putInt("conversationType", YWConversationType.SHOP.getValue());
		bundle.putString("extraUserId", userId.toLowerCase());
		bundle.putString("extraAppKey", "");
		bundle.putBoolean("extra_change_to_mainaccount", eServiceContact.changeToMainAccount);
		bundle.putSerializable("eservicecontact", eServiceContact);
		bundle.putParcelable("user_context", getUserContext());
		if(mType == null){
			bundle.putInt(YWAccountType.class.getSimpleName(), YWAccountType.open.getValue());
		}else{
			bundle.putInt(YWAccountType.class.getSimpleName(), mType.getValue());
		}
		chattingFragment.setArguments(bundle);
		return chattingFragment;
	}

	/**
	 * 获取Tribe聊天界面的Fragment
	 *
	 * @param tribeId
	 *            群Id
	 * @return
	 */
	public Fragment getTribeChattingFragment(long tribeId) {
		// Same arguments as getTribeChattingActivityIntent, attached to a new ChattingFragment.
		if (false == mPrepared) {
			throw new IllegalStateException("必须先调用prepare方法");
		}
		if (TextUtils.isEmpty(String.valueOf(tribeId))) {
			return null;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("event", "chat");
		Fragment chattingFragment = new ChattingFragment();
		Bundle bundle = getBundle();
		bundle.putLong("extraTribeId", tribeId);
		bundle.putString("extraAppKey", "");// 没数据，先传一个空字符串
		bundle.putInt("conversationType", YWConversationType.Tribe.getValue());
		bundle.putParcelable("user_context", getUserContext());
		if(mType == null){
			bundle.putInt(YWAccountType.class.getSimpleName(), YWAccountType.open.getValue());
		}else{
			bundle.putInt(YWAccountType.class.getSimpleName(), mType.getValue());
		}
		chattingFragment.setArguments(bundle);
		return chattingFragment;
	}

	/**
	 * 获取Tribe聊天界面的Fragment
	 *
	 * @param tribeId
	 *            群Id
	 * @return
	 */
	public Fragment getTribeChattingFragment(long tribeId, boolean intoConversationList) {
		// Adds EXTRA_TEMP_INTO_CONVERSATIONLIST so the chat page knows whether to enter the
		// conversation list once the tribe request succeeds.
		if (false == mPrepared) {
			throw new IllegalStateException("必须先调用prepare方法");
		}
		if (TextUtils.isEmpty(String.valueOf(tribeId))) {
			return null;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("event", "chat");
		Fragment chattingFragment = new ChattingFragment();
		Bundle bundle = getBundle();
		bundle.putLong("extraTribeId", tribeId);
		bundle.putString("extraAppKey", "");// 没数据，先传一个空字符串
		bundle.putInt("conversationType", YWConversationType.Tribe.getValue());
		bundle.putBoolean("EXTRA_TEMP_INTO_CONVERSATIONLIST", intoConversationList);// 当前群请求成功是否进到会话列表
		bundle.putParcelable("user_context", getUserContext());
		if(mType == null){
			bundle.putInt(YWAccountType.class.getSimpleName(), YWAccountType.open.getValue());
		}else{
			bundle.putInt(YWAccountType.class.getSimpleName(), mType.getValue());
		}
		chattingFragment.setArguments(bundle);
		return chattingFragment;
	}

	/**
	 * 获取Tribe聊天界面的Fragment
	 *
	 * @param tribeId
	 *            群Id
	 * @return
	 */
	public Fragment getTribeChattingFragment(long tribeId, boolean intoConversationList, YWConversationType conversationType) {
		// The conversation type comes from the caller rather than being fixed to Tribe; a null
		// type throws NullPointerException at getValue.
		if (false == mPrepared) {
			throw new IllegalStateException("必须先调用prepare方法");
		}
		if (TextUtils.isEmpty(String.valueOf(tribeId))) {
			return null;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("event", "chat");
		Fragment chattingFragment = new ChattingFragment();
		Bundle bundle = getBundle();
		bundle.putLong("extraTribeId", tribeId);
		bundle.putString("extraAppKey", "");// 没数据，先传一个空字符串
		bundle.putInt("conversationType", conversationType.getValue());
		bundle.putBoolean("EXTRA_TEMP_INTO_CONVERSATIONLIST", intoConversationList);// 当前群请求成功是否进到会话列表
		bundle.putParcelable("user_context", getUserContext());
		if(mType == null){
			bundle.putInt(YWAccountType.class.getSimpleName(), YWAccountType.open.getValue());
		}else{
			bundle.putInt(YWAccountType.class.getSimpleName(), mType.getValue());
		}
		chattingFragment.setArguments(bundle);
		return chattingFragment;
	}

	private Bundle getBundle() {
		// Shared starting point for fragment arguments; callers add user_context again after it,
		// which only overwrites the same key.
		Bundle bundle = new Bundle();
		bundle.putParcelable("user_context", getUserContext());
		return bundle;
	}

	/**
	 * 获取聊天Fragement的Class,聊天页面可继承此Class;<br/>
	 * <p>
	 * 举例：YWUIAPI.getChattingFragmentClass();<br/>
	 * 在聊天用到
	 *
	 * @return
	 */
	public Class<? extends Fragment> getChattingFragmentClass() {
		// Returns the class itself so a host app can subclass the chat fragment.
		return ChattingFragment.class;
	}

	/**
	 * 获取会话列表的Intent
	 *
	 * @return
	 */
	public Intent getConversationActivityIntent() {
		// The plugin kit supplies the base Intent; this method only adds the account type and
		// user_context.
		if (false == mPrepared) {
			throw new IllegalStateException("必须先调用prepare方法");
		}
		IXSupportPluginKitFactory factory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
		if (null == factory){
			throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
		}
		IXSupportKit kit = factory.createSupportKit();
		Intent intent =kit.getConversationActivityIntent(YWChannel.getApplication());
		if(mType == null){
			intent.putExtra(YWAccountType.class.getSimpleName(), YWAccountType.open.getValue());
		}else{
			intent.putExtra(YWAccountType.class.getSimpleName(), mType.getValue());
		}
		intent.putExtra("user_context", getUserContext());
		return intent;
	}

	/**
	 * 获取会话列表的Fragment
	 *
	 * @return
	 */
	public Fragment getConversationFragment() {
		// Unlike the intent version, this method skips the mPrepared check but also throws when
		// the kit itself is null. Null or open types get the open fragment, and anything else gets
		// the TB fragment.
		IXSupportPluginKitFactory factory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
		if (null == factory){
			throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
		}
		IXSupportKit kit = factory.createSupportKit();
		if (null == kit){
			throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
		}
		Fragment fragment;
		Bundle bundle = new Bundle();
		if(null == mType || mType == YWAccountType.open){
			bundle.putInt(YWAccountType.class.getSimpleName(), YWAccountType.open.getValue());
			fragment = kit.getOpenConversationFragment();
		}else{
			bundle.putInt(YWAccountType.class.getSimpleName(),mType.getValue());
			fragment = kit.getTBConversationFragment();
		}

		bundle.putParcelable("user_context", getUserContext());
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 获取会话列表Fragement的Class,会话列表页面可继承此Class;<br/>
	 * <p>
	 * 举例：YWUIAPI.getConversationFragmentClass();<br/>
	 *
	 * @return
	 */
	public Class<? extends Fragment> getConversationFragmentClass() {
		// Here only open selects the open class; a null mType falls to the TB class, unlike
		// getConversationFragment. The final cast is unchecked.
		Class<?> conversationClass = null;
		IXSupportPluginKitFactory factory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
		if (factory==null){
			throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
		}
		IXSupportKit kit = factory.createSupportKit();
		if(mType == YWAccountType.open){
			conversationClass = kit.getOpenConversationFragmentClass();
		}else{
			conversationClass = kit.getTBConversationFragmentClass();
		}
		return (Class<? extends Fragment>) conversationClass;
	}

	/**
	 * 获取好友列表Fragement的Class,好友列表页面可继承此Class;<br/>
	 * <p>
	 * 举例：YWUIAPI.getContactsFragmentClass();<br/>
	 *
	 * @return
	 */
	public Class<? extends Fragment> getContactsFragmentClass() {
		// Same selection rule as getConversationFragmentClass: only open picks the open contacts
		// class.
		Class<?> contactsFragmentClass = null;
		IXSupportPluginKitFactory factory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
		if (factory==null){
			throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
		}
		IXSupportKit kit = factory.createSupportKit();
		if(mType == YWAccountType.open){
			contactsFragmentClass = kit.getOpenContactsFragmentClass();
		}else{
			contactsFragmentClass = kit.getTBContactsFragmentClass();
		}

		return (Class<? extends Fragment>) contactsFragmentClass;
	}

	/**
	 * 设置通知Icon的资源Id，为0时不修改
	 *
	 * @param resId
	 *            通知Icon的资源Id，应使用开发者自己APP的资源Id
	 */
	@Deprecated
	public void setResId(int resId) {
		// A value of 0 is ignored, so this method cannot reset the icon; getResId then supplies
		// the default.
		WxLog.i(TAG, "prepare");
		if (resId != 0)
			mResId = resId;
	}

	/**
	 * 获取未读数量
	 */
	public int getUnreadCount() {
		// Returns 0 when the core has no conversation manager.
		int unreadCount = 0;
		YWConversationManager conversationManager = mAccount.getConversationManager();
		if (conversationManager != null){
			unreadCount = conversationManager.getAllUnreadCount();
		}
		return unreadCount;
	}

	/**
	 * 注册Push监听
	 *
	 * @param listener
	 */
	public void registerPushListener(IYWUIPushListener listener) {
		// Null is ignored. The set keeps only one copy of a listener, so a duplicate registration
		// does not cause double callbacks.
		WxLog.i(TAG, "registerPushListener");
		if (listener == null) {
			return;
		}
		mPushListeners.add(listener);
	}

	/**
	 * 注销Push监听
	 *
	 * @param listener
	 */
	public void unRegisterPushListener(IYWUIPushListener listener) {
		WxLog.i(TAG, "unRegisterPushListener");
		if (listener == null) {
			return;
		}
		mPushListeners.remove(listener);
	}

	/**
	 * 注册会话点击监听
	 *
	 * @param listener
	 */
	@Deprecated
	public void registerConversationClickListener(
			IYWConversationItemClickListener listener) {
		// Null listeners and ones already present are ignored.
		WxLog.i(TAG, "registerPushListener");
		if (listener == null) {
			return;
		}
		if (mConversationClickListeners.contains(listener)) {
			return;
		}
		mConversationClickListeners.add(listener);
	}

	/**
	 * 注销会话点击监听
	 *
	 * @param listener
	 */
	@Deprecated
	public void unRegisterConversationClickListener(
			IYWConversationItemClickListener listener) {
		WxLog.i(TAG, "unRegisterPushListener");
		if (listener == null) {
			return;
		}
		mConversationClickListeners.remove(listener);
	}

	/*
	 * 是否旅行，旅行不显示通知栏
	 */
	private boolean isTrip() {
		// True only when the channel app id is 100; both push paths then skip notifications, and
		// the tribe path also skips its listeners.
		return YWChannel.getAppId() == 100;
	}

	/**
	 * 获取好友头像回调
	 *
	 * @return
	 */
	public IYWContactProfileCallback getProfileCallback() {
		// These getters return whatever the contact manager currently holds, so they reflect
		// callbacks the app set on the core.
		return mAccount.getContactManager().getContactProfileCallback();
	}

	/**
	 * 获取点击好友头像回调
	 * @return
	 */
	public IYWContactHeadClickCallback getContactHeadClickCallback() {
		return mAccount.getContactManager().getContactHeadClickCallback();
	}

	/**
	 * 获取点击好友头像回调
	 * @return
	 */
	public IYWContactHeadClickListener getContactHeadClickListener() {
		return mAccount.getContactManager().getContactHeadClickListener();
	}

	/**
	 * 获取好友头像回调（扩展）
	 *
	 * @return
	 */
	public IYWProfileCallbackEx getProfileCallbackEx() {
		return mAccount.getContactManager().getContactProfileCallbackEx();
	}

	/**
	 * 获取account对象
	 *
	 * @return
	 */
	@Deprecated
	public YWAccount getAccount() {
		// Returns the same core object as getIMCore.
		return mAccount;
	}

	public YWIMCore getIMCore() {
		return mAccount;
	}

	/**
	 * 设置是否要通知，默认为true
	 *
	 * @param isNotification
	 */
	public void setEnableNotification(boolean isNotification) {
		// Read by both push paths for every incoming push, so a change takes effect on the next
		// push.
		mEnableNotification = isNotification;
	}

	/**
	 * 推送的通知图标资源id
	 *
	 * @return
	 */
	public int getResId() {
		if (mResId == 0) {
			// Lazily replaces an unset id with the SDK's default notification drawable and stores
			// it, so later calls skip this branch.
			mResId = com.alibaba.sdk.android.R.drawable.aliwx_notification_bg;
		}
		return mResId;
	}

	/**
	 * 推送的通知显示APPName
	 *
	 * @return
	 */
	public String getAppName() {
		return mAppName;
	}

	@Deprecated
	public Set<IYWConversationItemClickListener> getConversationItemClickListeners() {
		// Returns the live set rather than a copy; changes made by callers alter the
		// registrations.
		return mConversationClickListeners;
	}

	/**
	 * 设置推送的通知显示APPName
	 *
	 * @param appName
	 */
	@Deprecated
	public void setAppName(String appName) {
		mAppName = appName;
	}

	/**
	 * 设置收到消息后点击通知要启动的Intent，默认为null
	 *
	 * @param intent
	 *            点击通知要启动的Intent
	 */
	public void setNotificationIntent(Intent intent) {
		// Stored as given and returned by getNotificationIntent; null is allowed and is the
		// default.
		mNotificationIntent = intent;
	}

	public Intent getNotificationIntent() {
		return mNotificationIntent;
	}

	protected IYWLoginStateCallback getLoginStateListner() {
		return mAccount.getLoginStateCallback();
	}

	/**
	 * 设置当前置顶会话id
	 *
	 * @param conversationId
	 */
	public void setTopConversationId(String conversationId) {
		// Passing null clears the top conversation; TextUtils.equals(null, id) is false for any
		// non-null id, so pushes are then no longer muted by this rule.
		mTopConversationId = conversationId;
	}

	/**
	 * 返回当前置顶会话id，如果不在置顶状态，则返回null
	 *
	 * @return top会话id
	 */
	public String getTopConversationId() {
		return mTopConversationId;
	}

	/**
	 * 获取跨账号联系人信息回调
	 *
	 * @return
	 */
	public IYWCrossContactProfileCallback getCrossProfileCallback() {
		return mAccount.getContactManager().getCrossContactProfileCallback();
	}

	/**
	 * 判断淘宝或天猫聊天Url能否解析成功
	 *
	 * @param url
	 */
	public static boolean shouldHandleUrlForChatting(String url) {
		// Static and stateless. It uses the same handler order as getChattingActivityIntentFromUrl
		// but passes url to the handlers without an empty check.
		String userId = new TbWwChatOverrideHandler().handle(url);
		if (!TextUtils.isEmpty(userId)) {
			return true;
		}
		userId = new TmallWwChatOverrideHandler().handle(url);
		if (!TextUtils.isEmpty(userId)) {
			return true;
		}
		return false;
	}

	/**
	 * 取消通知栏消息
	 */
	public void clearNotification(){
		// Asks the notification handler for this user context to cancel its notifications.
		IMPushNotificationHandler.getInstance(getUserContext()).syncCancelNotification();
	}

	/**
	 * 添加调试数据
	 * @param fd
	 * @param writer
	 * @param args
	 */
	@Override
	public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
		// Writes the kit build info, the SysUtil signature and ttid, then the device utdid.
		writer.println("openIMKit Info:");
		writer.println("  branch:" + KitSDKVersionWrapper.getBranchInfo());
		writer.println("  commit:" + KitSDKVersionWrapper.getCommintInfo());
		writer.println("OpenIM signature:");
		writer.println("  signature:" + SysUtil.sSignature);
		writer.println("  ttid:" + SysUtil.sTTID);
		// The utdid lookup is wrapped in a catch of any Throwable, so a failure there ends the
		// dump quietly after the lines already written.
		try{
			writer.println("  utdid:" + UTDevice.getUtdid(IMChannel.getApplication()));
		}catch(Throwable t){

		}
	}

	/**
	 * 设置自定义聊天界面跳转监听，监听设置后，将会变成唯一的自定义聊天界面入口
	 * @param listener
	 */
	public void setCustomChatActivityListener(
			IYWCustomChatActivityListener listener) {
		mCustomChatActivityListener = listener;
	}

	/**
	 * 获取P2P自定义聊天界面的Intent
	 * @param userId
	 * @param appKey
	 * @return
	 */
	public Intent getP2PCustomChatActivityIntent(String userId, String appKey) {
		// The conversation id handed to the listener is the AccountInfoTools prefix for appKey
		// followed by userId as given, while the extraUserId extra is lowercased. A null listener
		// result falls through to return null.
		if (mCustomChatActivityListener != null) {
			String conversationId = AccountInfoTools.getPrefix(appKey) + userId;
			Intent intent = mCustomChatActivityListener.getCustomChatActivityIntent(getUserContext().getLongUserId(), conversationId, YWConversationType.P2P);
			if (intent != null) {
				intent.putExtra("extraUserId", userId.toLowerCase());
				intent.putExtra("extraAppKey", appKey);
				intent.putExtra("conversationType", YWConversationType.P2P.getValue());
				if(mType == null){
					intent.putExtra(YWAccountType.class.getSimpleName(), YWAccountType.open.getValue());
				}else{
					intent.putExtra(YWAccountType.class.getSimpleName(), mType.getValue());
				}
				return intent;
			}
		}
		return null;
	}

	/**
	 * 获取Tribe自定义聊天界面的Intent
	 * @param tribeId
	 * @return
	 */
	public Intent getTribeCustomChatActivityIntent(long tribeId) {
		if (mCustomChatActivityListener != null) {
			// The listener receives the tribe id as a decimal string, for example 123 becomes
			// "123", while extraTribeId stays a long.
			Intent intent = mCustomChatActivityListener.getCustomChatActivityIntent(getUserContext().getLongUserId(), String.valueOf(tribeId), YWConversationType.Tribe);
			if (intent != null) {
				intent.putExtra("extraTribeId", tribeId);
				intent.putExtra("extraAppKey", "");// 没数据，先传一个空字符串
				intent.putExtra("conversationType", YWConversationType.Tribe.getValue());
				if(mType == null){
					intent.putExtra(YWAccountType.class.getSimpleName(), YWAccountType.open.getValue());
				}else{
					intent.putExtra(YWAccountType.class.getSimpleName(), mType.getValue());
				}
				return intent;
			}
		}
		return null;
	}

	/**
	 * 获取AMPTribe自定义聊天界面的Intent
	 * @param tribeId
	 * @param conversationId
	 * @return
	 */
	public Intent getAMPTribeCustomChatActivityIntent(String tribeId, String conversationId) {
		if (mCustomChatActivityListener != null) {
			// Here extraTribeId is a String rather than a long, and the caller's conversationId is
			// passed through as its own extra alongside the AMPTribe type.
			Intent intent = mCustomChatActivityListener.getCustomChatActivityIntent(getUserContext().getLongUserId(), tribeId, YWConversationType.AMPTribe);
			if (intent != null) {
				intent.putExtra("extraTribeId", tribeId);
				intent.putExtra("extraAppKey", "");// 没数据，先传一个空字符串
				intent.putExtra("conversationType", YWConversationType.AMPTribe.getValue());
				intent.putExtra("conversationId", conversationId);
				if(mType == null){
					intent.putExtra(YWAccountType.class.getSimpleName(), YWAccountType.open.getValue());
				}else{
					intent.putExtra(YWAccountType.class.getSimpleName(), mType.getValue());
				}
				return intent;
			}
		}
		return null;
	}
}
