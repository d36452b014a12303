/*
 * Runs the login lifecycle of one IM account and receives the socket channel's login events,
 * moving a small IDLE, LOGINING and LOGINED state kept in mLoginState. login either calls
 * SocketChannel.login directly or, for token-type passwords, first loads manager data in
 * tokenLogin. A timeoutTask posted on the main-thread handler races the channel callbacks, and the
 * shared volatile flags isLogin and isTimeOut decide which side wins. Pending login callbacks are
 * collected in mLoginResults and completed on the main thread by onLoginSuccess, onReLoginSuccess
 * or onFail, while connection listeners receive reconnect and disconnect events. initManager must
 * run before any login path, because those paths use the managers and the MessageDispatcher it
 * creates; initManagerData then loads their data once.
 */
package com.alibaba.mobileim.lib.presenter.account;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWAccount;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.MessageDispatcher;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IContactCallback;
import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.channel.event.IMessgaeReadedCallback;
import com.alibaba.mobileim.channel.event.IP2PMessageCallback;
import com.alibaba.mobileim.channel.event.IPluginCallback;
import com.alibaba.mobileim.channel.event.IPublicMessageCallback;
import com.alibaba.mobileim.channel.event.IRoomMessageCallback;
import com.alibaba.mobileim.channel.event.ITradeInfoCallback;
import com.alibaba.mobileim.channel.event.ITribeMessageCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.service.InetIO;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.AlarmReceiver;
import com.alibaba.mobileim.channel.util.TBSWrapper;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.gingko.presenter.tribe.ITribeManager;
import com.alibaba.mobileim.gingko.presenter.tribe.TribeManager;
import com.alibaba.mobileim.lib.presenter.aop.AdviceBinder;
import com.alibaba.mobileim.lib.presenter.aop.IAccountAdvice;
import com.alibaba.mobileim.lib.presenter.cloud.CloudManagerFactory;
import com.alibaba.mobileim.lib.presenter.cloud.ICloudMessageManager;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.lib.presenter.conversation.ConversationManager;
import com.alibaba.mobileim.lib.presenter.conversation.IConversationManager;
import com.alibaba.mobileim.lib.presenter.message.IMsgReadedHandlerItf;
import com.alibaba.mobileim.lib.presenter.message.MsgReadedHandlerMgr;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginCode;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;
import com.alibaba.mobileim.utility.IMPrefsTools;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.alibaba.tcms.XPushManager;
import com.alibaba.util.IMUtilConfig;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.log.LogHelper;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SysUtil;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

//登录账号管理类
public class Account implements ILoginCallback,IAccount {

	private static final String TAG = Account.class.getSimpleName();

	/**
	 * One day in milliseconds: 60 * 60 * 24 * 1000 = 86,400,000. onLoginSuccess compares the
	 * stored settings-fetch time with server time against this span.
	 */
	public static final long SERVER_DAY = 60 * 60 * 24 * 1000;
	
	//默认的地址列表，会优先使用上次联通的地址列表。
	private static final String[] DEFAULTADDRESS_LIST ={"login.example:443",
			"login.example:80"};

	/**
	 * Values kept in LoginState.mLoginState. login and onLogining set LOGINING, onLoginSuccess and
	 * onReLoginSuccess set LOGINED, and onFail, onForceDisconnect, loginOut and resetLoginState go
	 * back to IDLE.
	 */
	static final int IDLE = 0;
	static final int LOGINING = 1;
	static final int LOGINED = 2;

	private String mUserName;
    private String mNewestVersion;
    private String mNewestUrl;

	private EgoAccount mWxContext;
	private InternalConfig mInternalConfig;
	
	/**
	 * Every callback and listener notification in this class is posted through this main-looper
	 * handler, as is the timeout task, so they run one at a time in posting order.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private String mPrefix;
	/**
	 * Callbacks waiting for the current login attempt, guarded by syncLoginResults. Being a set,
	 * the same callback passed twice to login is notified only once.
	 */
	private Set<IWxCallback> mLoginResults = new HashSet<IWxCallback>();
	private final Object syncLoginResults = new Object();
	/**
	 * Set by loginOut, then invoked and cleared on the main thread when the channel reports
	 * onLogout.
	 */
	private IWxCallback mLoginOutCallback;
	/**
	 * Touched only inside runnables posted to handler, both by add/removeLoginStateListener and by
	 * the notifying methods, so it is read and written on the main thread only.
	 */
	private Set<IYWConnectionListener> mLoginStateListener = new HashSet<IYWConnectionListener>();
	private ContactManager mContactManager;
	private ConversationManager mConversationManager;
	private ICloudMessageManager mCloudMessageManager;
	/**
	 * Monitor used by isTimeOut() while it reads isTimeOut and may set isLogin.
	 */
	private final Object obj = new Object();
	/**
	 * Per-instance flag: only the first successful login of this object triggers the own-profile
	 * fetch. It is separate from isFirstLogin below, which only getters and setters use.
	 */
	private boolean mIsFirstLogin = true;
	/**
	 * Volatile so the unlocked first check in initManager sees a true written under mMgrInitLock,
	 * together with the managers assigned before it.
	 */
	private volatile boolean mIsManagerInited = false; //manager(conversationmanger eg.)是否已经初始化
	private volatile boolean mIsManagerLoaded = false; //manager中的数据(history data eg.)是否已经加载到内存中了
	private final Object mMgrInitLock = new Object();
	private final Object mMgrLoadedLock = new Object();
    private MsgReadedHandlerMgr mMsgReadedHandler;
    /**
     * Not reassigned in this class, so getMsgReadedHandlerItf hands out mMsgReadedHandler whenever
     * it has been created.
     */
    private boolean mEnableMsgReadedCloud = true;
    private MessageDispatcher mMsgDispatcher;
    private TribeManager mTribeManager;

	private YWAccount mYwAccount;
	
	public void setYWAccount(YWAccount mYwAccount) {
		this.mYwAccount = mYwAccount;
	}
	public YWAccount getYwAccount(){
		return mYwAccount;
	}
	/**
	 * Rejects a null context by reporting an event and throwing. For non-group prefixes the
	 * context ID is overwritten with the account name, so getLid and getSid start from that value
	 * until onLoginSuccess replaces it with the server's loginId.
	 */
	public Account(EgoAccount ctx, String prefix) {
		if (ctx == null) {
			TBSWrapper.commitTBSEvent(65144, "SERVICE_BIND_CASH","Account.Account() EgoAccount is null");
			throw new WXRuntimeException("WXContext object is null in MySelf.");
		}
		mWxContext = ctx;
		mPrefix = prefix;
		if(!AccountUtils.isAliGroupAccount(mPrefix)){//对于0awb类型的账户来说，直接以account来作为登陆的账户名，这样避免交换taobao账户显示的问题。
			mWxContext.setID(mWxContext.getAccount());
		}
	}

	/**
	 * Remembers the last server address the channel connected through. login passes the stored
	 * "login_success_address" to SocketChannel.login, so the next attempt can try it. A reported
	 * address equal to an entry in DEFAULTADDRESS_LIST, or equal to the stored value, causes no
	 * write.
	 */
	@Override
	public void onServerAddressNotify(String svrs) {
		//TODO:如果这里是网络原因，不用将登录成功的地址进行取代
		if (!TextUtils.isEmpty(svrs)) {
			boolean bSave = true;
			for (String addr : DEFAULTADDRESS_LIST) {
				if (addr.equals(svrs)) {
					bSave = false;
					break;
				}
			}
			//如果登录成功的地址不是默认地址列表里的地址，且不同于上一次登录成功的地址，则保存当前地址。
			if (bSave) {
				String preAddress = IMPrefsTools.getStringPrefs(IMChannel.getApplication(), "login_success_address");
				if (!svrs.equals(preAddress)) {
					IMPrefsTools.setStringPrefs(IMChannel.getApplication(), "login_success_address", svrs);
				}
			}
		}
	}

	@Override
	public void onFail(final int code) {
		WxLog.d(TAG, "onFail" + code);
		LogHelper.d("im@login", "[Login-onFail]onFail"+code);
		if(mWxContext != null && mWxContext.getLoginParam()!= null && mWxContext.getLoginParam().getPwdType()!= null){
				boolean isNetAvail = SysUtil.checkNetAvailable();
				if(isNetAvail){
					int httpcode = 200;
					if(httpcode == HttpURLConnection.HTTP_OK){
						LogHelper.i("im@login", "[Login-onFail]登录失败，请确认当前连接的wifi能否连上互联网");
						LogHelper.d("im@login", "[Login-onFail]network 200");
					}else{
						LogHelper.i("im@login", "[Login-onFail]登录失败，当前网络不可用，请确认当前网络连接正常！");
						LogHelper.d("im@login", "[Login-onFail]network error");
					}
				}else{
					LogHelper.i("im@login", "[Login-onFail]登录失败，当前无网络信号！");
					LogHelper.d("im@login", "[Login-onFail]no network");
				}
		}
		// For -2 the short-circuit skips isTimeOut(), so the failure raised by the timeout itself
		// still passes even though isTimeOut is true. For any other code, isTimeOut() also cancels
		// the pending timer and sets isLogin.
		if (code == -2 || !isTimeOut()) {
			if (!TextUtils.isEmpty(mWxContext.getID())) {
				AccountInfoTools.saveAccount(Account.this);
			}
			handler.post(new Runnable() {

				@Override
				public void run() {
					synchronized (mLoginState) {
						mLoginState.mLoginState = IDLE;
						synchronized (syncLoginResults) {
							if (mLoginResults.size() > 0) {
								// Iterates a copy and removes only the copied entries, so a
								// callback that calls login again and adds itself is kept for the
								// next attempt rather than dropped or failing the iteration.
								Set<IWxCallback> copy = new HashSet<IWxCallback>(
										mLoginResults);
								for (IWxCallback result : copy) {
									result.onError(code, YWLoginCode.getErrorDescription(code));
								}
								mLoginResults.removeAll(copy);
								copy.clear();
								copy = null;
							}
						}
					}
					// Codes 3, 1, 34 and -2 reach listeners unchanged with their own message, 2
					// becomes -253, and anything else becomes -255. For example, onFail(7) gives
					// onDisconnect(-255, ...).
					for (IYWConnectionListener listener : mLoginStateListener) {
						if (code == 3
								|| code == 1 // the userId does not exist.
								|| code == 34
								|| code == -2) {
							
							String info ="";
							if(code == 3){
								info = "登录失败：该帐号被系统禁止";
							}else if(code == 34){
								info = "登录失败：当前版本已过期，请升级后使用。";
							}else if(code == 1){
								info = "登录失败：帐号不存在。";
								}else{
									info = "登录失败：请稍后重试。";
								}
							listener.onDisconnect(code, info);
							
						}else if(code == 2){
							listener.onDisconnect(-253, "登录失败：密码错误");
						}
						else{
							listener.onDisconnect(-255, "登录失败，请稍后重试。");
						}
						
					}
				}
			});
		}
	}

	/**
	 * Returns whether timeoutTask already fired. When it has not, it also sets isLogin to true and
	 * removes the pending timeoutTask, so a slow but arriving result can no longer be turned into
	 * a logout. Callers rely on this side effect, not just on the return value.
	 */
	private boolean isTimeOut() {
		boolean isTimeOut = false;
		synchronized (obj) {
			WxLog.d(TAG, "isTimeOut = " + this.isTimeOut + ", isLogin = " + this.isLogin);
			LogHelper.d("im@login", "[Login-isTimeOut]isTimeOut = " + this.isTimeOut + ", isLogin = " + this.isLogin);
			if (this.isTimeOut) {
				isTimeOut = true;
			} else {
				isTimeOut = false;
				// 这里是在网络等原因导致登录成功时间过长，不是登录超时，isLogin置成true，这样稍后即使调用了超时处理，也不会退出，而是重新连接
				isLogin = true;
				handler.removeCallbacks(timeoutTask);
			}
		}
		return isTimeOut;
	}

	/**
	 * Does nothing if the timeout already fired; otherwise the call to isTimeOut() has also
	 * cancelled the timer. It persists auto-login details, loads manager data and marks
	 * initialization successful before it replaces the ID and notifies callbacks, so data is in
	 * memory when callers are told of success.
	 */
	@Override
	public void onLoginSuccess(String loginId, String nickName) {
		LogHelper.i("im@login", "[Login-onLoginSuccess]" + loginId+ " 登录成功！");
		WxLog.d(TAG, "onLoginSuccess");
		if (!isTimeOut()) {
			IMAutoLoginInfoStoreUtil.setLoginUserId(AccountUtils.getShortUserID(loginId));
			IMAutoLoginInfoStoreUtil.setLoginToken(mWxContext.getToken());
			IMAutoLoginInfoStoreUtil.setAppkey(mYwAccount.getAppKey());
			IMAutoLoginInfoStoreUtil.setPwdType(mWxContext.getLoginParam().getPwdType().getValue());
			if (AccountUtils.isAliGroupAccount(loginId)) {
				IMAutoLoginInfoStoreUtil.setAccounntType(IMAutoLoginInfoStoreUtil.ACCOUNT_TYPE_TAOBAO);
			} else {
				IMAutoLoginInfoStoreUtil.setAccounntType(IMAutoLoginInfoStoreUtil.ACCOUNT_TYPE_OPENIM);
			}
			IMAutoLoginInfoStoreUtil.setAppId(IMChannel.getAppId());

			IMPrefsTools.setBooleanPrefs(IMChannel.getApplication(),
					"hasLoginOut", false);
			IMPrefsTools.setStringPrefs(IMChannel.getApplication(), "account",
					mWxContext.getAccount());

			if (mWxContext.getLoginParam().getTCPChannelType() != 1) {
				AlarmReceiver.startAwake(IMChannel.getApplication());
			}
			initManagerData();
			// Holds the previous state object as the monitor: threads waiting on that object are
			// woken by notifyAll once the state has been switched to success.
			WXType.WXInitState state = mWxContext.getInitState();
			mWxContext.getLoginParam().setToken(mWxContext.getToken());
			synchronized (state) {
				mWxContext.setInitState(WXType.WXInitState.success);
				state.notifyAll();
			}
			// From here getLid returns the server's loginId, which YWAPI then registers as the
			// current and logged-in user.
			mWxContext.setID(loginId);
			YWAPI.mCurrentUser = getLid();

			YWAPI.addLoginAccount(getLid());
			// 如果是Taobao Accts登录成功还需要把登录accountId对应的IMKit更新成account对应的IMKit
			YWAPI.updateIMKitInstance(getWXContext().getAccount(), getLid());
			IMAutoLoginInfoStoreUtil.setHasLogined();

			// Unlike onFail, this iterates mLoginResults directly and then clears it, all while
			// holding mLoginState and syncLoginResults on the main thread.
			handler.post(new Runnable() {

				@Override
				public void run() {
					synchronized (mLoginState) {
						mLoginState.mLoginState = LOGINED;

						synchronized (syncLoginResults) {
							if (mLoginResults.size() > 0) {
								WxLog.d(TAG,
										"当前已有的notify**********************************");
								for (IWxCallback ss : mLoginResults) {
									WxLog.d(TAG,
											"notify = " + ss.hashCode());
								}
								WxLog.d(TAG,
										"当前已有的notify**********************************");
								for (IWxCallback result : mLoginResults) {
									WxLog.d(TAG,
											"login success notifying : notify = "
													+ result.hashCode());
									result.onSuccess();
								}
								mLoginResults.clear();
							} else {
								WxLog.d(TAG,
										"onLoginSuccess, notify == null");
							}
						}
					}
				}
			});

			// Resolved through getLoginUserShowName, which falls back to the short user id itself
			// when no profile is found.
			mUserName = getLoginUserShowName(AccountUtils.getShortUserID(loginId));
			if (mIsFirstLogin) {
				mIsFirstLogin = false;
                //对于第一次登录来说，我们首先尝试获取自己的profile信息
				if (IMUtilConfig.sEnableGetMyselfProfile)
					HttpChannel.getInstance().asyncGetAccountProfile(
							mWxContext, null);
			}
			AccountInfoTools.saveAccount(Account.this);
			mMsgReadedHandler.reInit();
			mMsgDispatcher.getLoginTimeMap(); // 初始化登录时间以及群资料检查列表
			long timeStamp = IMPrefsTools.getLongPrefs(IMChannel.getApplication(),
					getLid() + "lastGetAllSettingsTime", 0); 
			// Refetches all personal settings when none were ever fetched (0) or when the stored
			// time is more than a day away from server time. For example, a gap of 172,800,000 ms
			// exceeds 86,400,000 and triggers the fetch.
			if (timeStamp == 0 || Math.abs(timeStamp - getServerTime()) > SERVER_DAY) {
				YWIMPersonalSettings.getInstance().getAllSettings(mYwAccount, 10,null);
			}
			//cntaobao 及 hupan 前缀的帐号不同步黑名单
			if((!TextUtils.isEmpty(mPrefix)) && (mPrefix.equals("cntaobao") || mPrefix.equals(AccountUtils.getHupanPrefix()) )){
				//这些帐号没有黑名单功能
			}else if(IYWContactService.isBlackListEnable()) {
				mYwAccount.getContactManager().syncBlackContacts(null);
			} 
			mContactManager.syncContacts(1, new IWxCallback() {
				@Override
				public void onSuccess(Object... result) {
					if (mYwAccount != null && mYwAccount.getContactManager()!=null) {
						List<IYWDBContact> contactsFromCache = mYwAccount.getContactManager().getContactsFromCache();
						ArrayList<String> pList = new ArrayList<String>();
						ArrayList<String> appkeyList = new ArrayList<String>();

						// Profiles are requested for at most the first 100 cached contacts. With
						// 250 cached, indexes 0 to 99 go into pList and appkeyList.
						int length = Math.min(contactsFromCache.size(), 100);
						for (int i = 0; i < length; i++) {
							IYWDBContact iywdbContact = contactsFromCache.get(i);
							pList.add(iywdbContact.getUserId());
							appkeyList.add(iywdbContact.getAppKey());
						}
						mYwAccount.getContactManager().getCrossContactProfileInfos(pList,appkeyList);
					}
				}
				@Override
				public void onError(int code, String info) {
				}
				@Override
				public void onProgress(int progress) {
				}
			});
			
			//信鸽打点
			XPushManager.addExtraInfo("userid:" + loginId +  ";nick:" + nickName);
			
			//上传clientid
			boolean xpushEnable = WXUtil.getOfflineXpushEnable();
			// The client id is uploaded only when appId is 2, bit 0 of the inet mode config is
			// set, offline push is enabled and a client id exists. Results are only logged.
			if(mWxContext.getLoginParam().getAppId() == 2 && (InetIO.getInstance().getInetModeConfig() & 1)!=0 && xpushEnable && !TextUtils.isEmpty(IMChannel.sClientId)) {
				HttpChannel.getInstance().uploadClientId(mWxContext, IMChannel.sClientId, new IWxCallback() {
					
					@Override
					public void onSuccess(Object... result) {
						WxLog.d(TAG, "upload xpush's clientid success:"+IMChannel.sClientId);
					}
					
					@Override
					public void onProgress(int progress) {
						
					}
					
					@Override
					public void onError(int code, String info) {
						WxLog.d(TAG, "upload xpush's clientid failed, code:"+code + " info:"+info + " cid:"+IMChannel.sClientId);
					}
				});
			}
		}
	}
	

	/**
	 * isOneWay and isDoubleWay are exact negations, both decided by whether the prefix of the
	 * channel app key is a group account prefix.
	 */
	private boolean isOneWay() {
		return AccountUtils
				.isAliGroupAccount(AccountInfoTools.getPrefix(YWChannel.getAppKey()));
	}

	private boolean isDoubleWay() {
		return !AccountUtils
				.isAliGroupAccount(AccountInfoTools.getPrefix(YWChannel.getAppKey()));
	}

	/**
	 * Looks up the kit's utility class by name through reflection and invokes its static
	 * getContactProfileInfo(loginId, appKey). A missing class, a missing method or any invocation
	 * error is logged and the plain loginId is returned, as it is for a null contact or a null
	 * show name.
	 */
	private String getLoginUserShowName(String loginId){
		String showName=loginId;
		String appKey = mYwAccount.getAppKey();
		try {
			Class IMUtility = Class.forName("com.alibaba.mobileim.kit.common.IMUtility");
			if(IMUtility != null){
				Method getName = IMUtility.getMethod("getContactProfileInfo",String.class,String.class);
				if(getName !=null){
					IYWContact contact = (IYWContact) getName.invoke(IMUtility, new Object[]{loginId, appKey});
					if(contact!=null && contact.getShowName()!=null)
						showName = contact.getShowName();
				}
			}
		} catch (Exception e) {
			WxLog.w(TAG, e.getMessage());
		}
		WxLog.d(TAG, "showName = " + showName);
		return showName;
	}

	/**
	 * Caches the newest version and URL and forwards them to the advice bound to this account's
	 * short id, if one exists.
	 */
	@Override
	public void onVersionNotify(String version, String url) {
		mNewestVersion = version;
		mNewestUrl = url;
		IAccountAdvice accountAdvice = AdviceBinder.getAccountAdvice(AccountUtils.getShortUserID(mWxContext.getAccount()));
		if (accountAdvice != null) {
			accountAdvice.setNewestUrl(url);
			accountAdvice.setNewestVersion(version);
		}
	}

	@Override
	public void onForceDisconnect(byte nType, String strIP, String strIPInfo) {
		WxLog.d(TAG, "onForceDisconnect");
		YWAPI.getMultiAccountIMKitMap().remove(mWxContext.getID());
		IMPrefsTools.setBooleanPrefs(IMChannel.getApplication(),
				"hasLoginOut", true);
		final String remark = strIPInfo;
		synchronized (mLoginState) {
			mLoginState.mLoginState = IDLE;
		}
		mWxContext.setInitState(WXType.WXInitState.idle);
		handler.post(new Runnable() {
			@Override
			public void run() {
				mYwAccount.logout(null);
				for (IYWConnectionListener listener : mLoginStateListener) {
					listener.onDisconnect(-3, remark);
				}
			}
		});
	}

	@Override
	public void onOtherPlatformLoginStateChange(int cmd, int subchannel, int error) {

	}

	/**
	 * Marks a reconnect in progress, so a login call made meanwhile only queues its callback
	 * instead of starting a second connection.
	 */
	@Override
	public void onLogining() {
		synchronized (mLoginState) {
			mLoginState.mLoginState = LOGINING;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (IYWConnectionListener listener : mLoginStateListener) {
					listener.onReConnecting();
				}
			}
		});
	}

	/**
	 * Unlike onLoginSuccess, it does not check the timeout flags. It completes all pending
	 * callbacks and tells listeners about the reconnection.
	 */
	@Override
	public void onReLoginSuccess() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				synchronized (mLoginState) {
					mLoginState.mLoginState = LOGINED;
					synchronized (syncLoginResults) {
						for (IWxCallback result : mLoginResults) {
							result.onSuccess();
						}
						mLoginResults.clear();
					}
				}
				for (IYWConnectionListener listener : mLoginStateListener) {
					listener.onReConnected();
				}
			}
		});
	}

	/**
	 * Completes the callback stored by loginOut, if any, and reports code 0 to listeners.
	 */
	@Override
	public void onLogout() {
		WxLog.d(TAG, "onLogout");
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mLoginOutCallback != null) {
					mLoginOutCallback.onSuccess();
				}
				mLoginOutCallback = null;
				for (IYWConnectionListener listener : mLoginStateListener) {
					listener.onDisconnect(0, "正常登出");
				}
			}
		});
	}

	@Override
	public IIMConfig getInternalConfig() {
		return mInternalConfig;
	}

	/**
	 * True means timeoutTask must not log out. It is set by isTimeOut(), by timeoutTask when the
	 * channel already reports success, and is cleared when a fresh login starts.
	 */
	private volatile boolean isLogin;
	/**
	 * True once timeoutTask has given up. After that, onLoginSuccess, tokenLogin and any onFail
	 * other than -2 do nothing. Reset only when login starts from IDLE.
	 */
	private volatile boolean isTimeOut;

	/**
	 * Posted with the caller's timeout. If the channel reports success, the attempt is kept by
	 * setting isLogin. Otherwise, unless isLogin is already true, it marks the timeout, logs out
	 * the socket, resets the init state and fails pending callbacks through onFail(-2).
	 */
	private Runnable timeoutTask = new Runnable() {

		@Override
		public void run() {
			synchronized (Account.this) {
				if (mWxContext.getLoginState() == WXType.WXLoginState.success) {
					WxLog.d(TAG, "登录超时，但是登录成功，所以不应该自动调用logout");
					isLogin = true;
				} else if (!isLogin) {
					isTimeOut = true;
					WxLog.d(TAG, "登录超时，自动调用logout");
					SocketChannel.getInstance().logout(mWxContext);
					mWxContext.setInitState(WXType.WXInitState.idle);
					onFail(-2);
				}
			}
		}
	};
	private long mAdvTimeStamp;
	/**
	 * Mutable holder so the same object can serve as the monitor while its int value changes.
	 */
	private LoginState mLoginState = new LoginState();

	/**
	 * Three cases. LOGINED calls notify.onSuccess at once without storing it. LOGINING stores
	 * notify and restarts the timer. IDLE stores notify and starts a new attempt. For example, two
	 * calls with timeout 30000 while connecting keep both callbacks, and the timer counts from the
	 * second call.
	 */
	@Override
	public synchronized void login(final IWxCallback notify, long timeout) {
		WxLog.d(TAG, "mLoginState" + mLoginState.mLoginState + " this:"
				+ this);
		if (mLoginState.mLoginState == LOGINED) {
			// 如果连接已经建立，立即callback，并返回。
			if (notify != null) {
				notify.onSuccess();
			}
			return;
		} else {
			if (notify != null) {
				synchronized (syncLoginResults) {
					mLoginResults.add(notify);
				}
			}
			if (mLoginState.mLoginState == LOGINING) {
				if (timeout > 0) {
					handler.removeCallbacks(timeoutTask);
					WxLog.d(TAG, "postDelayed,timeoutTask" + timeoutTask);
					handler.postDelayed(timeoutTask, timeout);
				}
			} else {
				mLoginState.mLoginState = LOGINING;
				isLogin = false;
				isTimeOut = false;
				// One id per installation: generated once as a random UUID, lowercased and without
				// hyphens (32 characters), then reused by every later login.
				String uuId = IMPrefsTools.getStringPrefs(IMChannel.getApplication(), "login_uuid");
				if(TextUtils.isEmpty(uuId)){
					uuId = UUID.randomUUID().toString().toLowerCase().replace("-", "");
					IMPrefsTools.setStringPrefs(IMChannel.getApplication(), "login_uuid", uuId);
				}
				LogHelper.d("im@login", "[Login-login]set uuId "+uuId);
				mWxContext.getLoginParam().setUuid(uuId);
				// Any password type other than auth or token switches to openimToken when the
				// context already holds a token, so a saved token is used instead of the original
				// credential.
				if(mWxContext.getLoginParam().getPwdType() != WXType.WXPwdType.auth && mWxContext.getLoginParam().getPwdType() != WXType.WXPwdType.token && !TextUtils.isEmpty(mWxContext.getToken())) {
					mWxContext.getLoginParam().setPwdType(WXType.WXPwdType.openimToken);
					mWxContext.getLoginParam().setToken(mWxContext.getToken());
				}
				final WXType.WXPwdType loginType = mWxContext.getLoginParam().getPwdType();
				// Token-type logins go through tokenLogin, which loads manager data, so a
				// main-thread caller hands it to the thread pool; other threads run it inline.
				if(loginType == WXType.WXPwdType.ssoToken || loginType == WXType.WXPwdType.token || loginType == WXType.WXPwdType.openimToken) {
					
					if (IMUtil.isMainThread()) {
						LogHelper.d(
								"im@login",
								"[Login-login]loginType = " + loginType
										+ " start tokenLogin");
						WXThreadPoolMgr.getInstance().doAsyncRun(
								new Runnable() {

									@Override
									public void run() {
										tokenLogin(loginType,notify,timeout);
									}
								});
					}else{
						tokenLogin(loginType,notify,timeout);
					}
					
				}else{
					// For the remaining types, the timer is armed before the socket login so a
					// hung connection is still bounded.
					if (timeout > 0) {
						handler.removeCallbacks(timeoutTask);
						handler.postDelayed(timeoutTask, timeout);
					}
					//login
					SocketChannel.getInstance().login(mWxContext, mMsgDispatcher, IMPrefsTools.getStringPrefs(IMChannel.getApplication(), "login_success_address"));
				}
			}
		}
	}
	
	/**
	 * Loads manager data and marks initialization successful before the socket login starts, so
	 * threads waiting on the init state proceed without waiting for the connection. With timout >
	 * 0, the call to isTimeOut() cancels any earlier timer, sets isLogin, and returns early if the
	 * timeout already fired; isLogin is then cleared again before the new timer is posted.
	 */
	private void tokenLogin(WXType.WXPwdType loginType ,IWxCallback notify ,long timout){
		
		initManagerData();
		WXType.WXInitState state = mWxContext.getInitState();
		synchronized (state) {
			mWxContext.setInitState(WXType.WXInitState.success);
			state.notifyAll();
		}
		
		if (timout > 0) {
			if(isTimeOut()){
				return;
			}
			isLogin = false;
			handler.postDelayed(timeoutTask, timout);
		}
		//登录登陆
		SocketChannel.getInstance().login(mWxContext, mMsgDispatcher, IMPrefsTools.getStringPrefs(IMChannel.getApplication(), "login_success_address"));
	}

	/**
	 * Stores the callback, which onLogout completes later, and cancels the timer so a late timeout
	 * cannot raise onFail(-2) after the user logged out.
	 */
	@Override
	public void loginOut(IWxCallback callback) {
		mLoginOutCallback = callback;
		WxLog.d(TAG, "quit");
		synchronized (mLoginState) {
			mLoginState.mLoginState = IDLE;
		}
		handler.removeCallbacks(timeoutTask);
		SocketChannel.getInstance().logout(mWxContext);
		mWxContext.setInitState(WXType.WXInitState.idle);

	}

	@Override
	public IConversationManager getConversationManager() {
		return mConversationManager;
	}

	@Override
	public IContactManager getContactManager() {
		return mContactManager;
	}

	@Override
	public ICloudMessageManager getCloudMessageManager(){
		return mCloudMessageManager;
	}
	
	@Override
	public EgoAccount getWXContext() {
		return mWxContext;
	}

	/**
	 * Until mUserName is set, this falls back to the short form of the current ID.
	 */
	@Override
	public String getShowName() {
		//mUserName在获取帐号资料成功后会被赋值
		return !TextUtils.isEmpty(mUserName) ? mUserName : AccountUtils.getShortUserID(mWxContext.getID());
	}

	@Override
	public WXType.WXLoginState getLoginState() {
		return mWxContext.getLoginState();
	}

	@Override
	public WXType.WXOnlineState getOnLineState() {
		return mWxContext.getOnlineState();
	}

	@Override
	public void setOnLineState(WXType.WXOnlineState status) {
		mWxContext.setOnlineState(status);
	}

	/**
	 * Returns false in every case.
	 */
	public boolean isInvalidate() {
		return false;
	}

	/**
	 * Short form of getLid, so before onLoginSuccess it derives from the ID the constructor set.
	 */
	@Override
	public String getSid() {
		return AccountUtils.getShortUserID(getLid());
	}

	@Override
	public String getLid() {
		return mWxContext.getID();
	}

	@Override
	public String getLoginAuthUrl() {
		return mWxContext.getAuthUrl();
	}
	
	@Override
	public WXType.WXInitState getInitState() {
		return mWxContext.getInitState();
	}
	/**
	 * Double-checked creation of all managers. mIsManagerInited is set last, so another thread
	 * never sees a partly built set. ContactManager is created before ConversationManager, which
	 * takes it as an argument, and mYwAccount must already be set through setYWAccount because its
	 * contact manager is read here.
	 */
	public void initManager() {
		if (!mIsManagerInited) {
			//TODO 创建 Account指针会传入创建类
			synchronized (mMgrInitLock) {
				if (!mIsManagerInited) {
					IAccountAdvice accountAdvice = AdviceBinder.getAccountAdvice(AccountUtils.getShortUserID(mWxContext.getAccount()));
					WxLog.d("xqtest", "account = " + mWxContext.getAccount() + ", accountAdvice = " + accountAdvice);
					if (accountAdvice != null) {
						accountAdvice.setEgoAccount(mWxContext);
						mWxContext.setOnlineState(accountAdvice.getOnlineState());
						mWxContext.setNotifyMsgWhenPCWWOnline(accountAdvice.notifyMsgWhenPCWWOnline());
					} else {
						WxLog.d("xqtest", "accountAdvice is null");
						TBSWrapper.commitTBSEvent(65144, "SERVICE_BIND_CASH","Account.accountAdvice is = " + mWxContext.getAccount());
					}
					mInternalConfig = new InternalConfig(mWxContext);
					mContactManager = new ContactManager(this,
							IMChannel.getApplication());
					mTribeManager = new TribeManager(getWXContext(), IMChannel.getApplication(),this.mYwAccount);
					mCloudMessageManager = CloudManagerFactory.createCloudMessageManager(IMChannel.getApplication(), this);
					mConversationManager = new ConversationManager(Account.this,
							IMChannel.getApplication(), mContactManager);
					mConversationManager.setYWContactMgr(mYwAccount.getContactManager());
					mMsgReadedHandler = new MsgReadedHandlerMgr(Account.this);
					// The dispatcher fans channel events out to every registered callback,
					// including this Account for login events. Callbacks supplied by the bound
					// advice are added after the built-in managers.
					mMsgDispatcher = new MessageDispatcher(mWxContext, IMChannel.getApplication());

					mMsgDispatcher.addLoginNotify(this);
					mMsgDispatcher.addMessageCallback(mConversationManager);
					mMsgDispatcher.addTribeMsgCallback(mConversationManager);
					mMsgDispatcher.addLoginNotify(mConversationManager);
					mMsgDispatcher.addMessageReadCallback(mMsgReadedHandler);
					mMsgDispatcher.addTribeMsgCallback(mTribeManager);
					mMsgDispatcher.addContactCallback(mContactManager);
					mMsgDispatcher.addContactCallback(mConversationManager);
					if (accountAdvice != null) {
						if(accountAdvice.getContactCallback() != null){
							for (IContactCallback callback : accountAdvice.getContactCallback()) {
								mMsgDispatcher.addContactCallback(callback);
							}
						}
						if(accountAdvice.getMessagereadedCallback() != null){
							for (IMessgaeReadedCallback callback : accountAdvice.getMessagereadedCallback()) {
								mMsgDispatcher.addMessageReadCallback(callback);
							}
						}
						if(accountAdvice.getP2PMessageCallback() != null){
							for (IP2PMessageCallback callback : accountAdvice.getP2PMessageCallback()) {
								mMsgDispatcher.addMessageCallback(callback);
							}
						}
						if(accountAdvice.getPluginCallback() != null){
							for (IPluginCallback callback : accountAdvice.getPluginCallback()) {
								mMsgDispatcher.addPluginCallback(callback);
							}
						}
						if(accountAdvice.getPublicMessageCallback() != null){
							for (IPublicMessageCallback callback : accountAdvice.getPublicMessageCallback()) {
								mMsgDispatcher.addPublicCallback(callback);
							}
						}
						if(accountAdvice.getRoomMessageCallback() != null){
							for (IRoomMessageCallback callback : accountAdvice.getRoomMessageCallback()) {
								mMsgDispatcher.addRoomMsgCallback(callback);
							}
						}
						if(accountAdvice.getTradeInfoCallback() != null){
							for (ITradeInfoCallback callback : accountAdvice.getTradeInfoCallback()) {
								mMsgDispatcher.addTradeInfoCallback(callback);
							}
						}
						if(accountAdvice.getTribeMessageCallback() != null){
							for (ITribeMessageCallback callback : accountAdvice.getTribeMessageCallback()) {
								mMsgDispatcher.addTribeMsgCallback(callback);
							}
						}
						if(accountAdvice.getLoginCallback() != null){
							for (ILoginCallback callback : accountAdvice.getLoginCallback()) {
								mMsgDispatcher.addLoginNotify(callback);
							}
						}
					}
					mIsManagerInited = true;
				}
			}
		}
	}


	/**
	 * Double-checked one-time load of contacts, tribes, conversations and config. It needs
	 * initManager to have run first, since it calls the managers that initManager creates.
	 */
	public void initManagerData() {
		if (!mIsManagerLoaded) {
			synchronized (mMgrLoadedLock) {
				if (!mIsManagerLoaded) {
					mContactManager.initContacts();
					mTribeManager.initTribe();
					initConversationData();
					mInternalConfig.init(IMChannel.getApplication());
					mIsManagerLoaded  = true;
				}
			}
		}

	}

	public long getAdvTimeStamp() {
		return mAdvTimeStamp;
	}

	public void setAdvTimeStamp(long advTimeStamp) {
		this.mAdvTimeStamp = advTimeStamp;
	}
	
	/**
	 * Conversations are initialized for the account name, not for the server loginId that may
	 * replace the ID later.
	 */
	public void initConversationData() {
		//TODO 将负责会话管理的Maneger和模块分开
		mConversationManager.init(mWxContext.getAccount());
	}
	@Override
	public long getServerTime() {
		return mWxContext.getServerTime();
	}

	/**
	 * Contact and group timestamps start at -1 and latestContactTimeStamp at 0. This class only
	 * stores them for callers.
	 */
	private int wwContactTimeStamp = -1;

	private int wwGroupTimeStamp = -1;

	private long latestContactTimeStamp = 0;

	private boolean isFirstLogin = true;

	public int getWwContactTimeStamp() {
		return wwContactTimeStamp;
	}

	public void setWwContactTimeStamp(int wwContactTimeStamp) {
		this.wwContactTimeStamp = wwContactTimeStamp;
	}

	public int getWwGroupTimeStamp() {
		return wwGroupTimeStamp;
	}

	public void setWwGroupTimeStamp(int wwGroupTimeStamp) {
		this.wwGroupTimeStamp = wwGroupTimeStamp;
	}

	public long getLatestContactTimeStamp() {
		return latestContactTimeStamp;
	}

	public void setLatestContactTimeStamp(long latestContactTimeStamp) {
		this.latestContactTimeStamp = latestContactTimeStamp;
	}

	/**
	 * Returns the read-receipt handler, which is null until initManager has run.
	 */
	@Override
	public IMsgReadedHandlerItf getMsgReadedHandlerItf() {
		return mEnableMsgReadedCloud ?
				mMsgReadedHandler : null;
	}

	@Override
	public boolean isEnableMsgReadedCloud() {
		return mEnableMsgReadedCloud;
	}

	@Override
	public boolean IsDataLoaded() {
		return mIsManagerLoaded;
	}

	/* (non-Javadoc)
	 * @see com.alibaba.mobileim.lib.presenter.account.IAccount#getNewestVersion()
	 */
	@Override
	public String getNewestVersion() {
		return mNewestVersion;
	}
	/* (non-Javadoc)
	 * @see com.alibaba.mobileim.lib.presenter.account.IAccount#getNewestUrl()
	 */
	@Override
	public String getNewestUrl() {
		return mNewestUrl;
	}
	/**
	 * The add is posted, not applied at once. An event already posted to the handler before this
	 * call is delivered without this listener.
	 */
	public void addLoginStateListener(final IYWConnectionListener listener) {
		//TODO 保证方法的执行顺序
		handler.post(new Runnable() {
			@Override
			public void run() {
				mLoginStateListener.add(listener);
			}
		});
	}

	/**
	 * Removal is also posted, so an event posted earlier can still reach the listener after this
	 * returns.
	 */
	public void removeLoginStateListener(final IYWConnectionListener listener) {
		//TODO 保证方法的执行顺序
		handler.post(new Runnable() {
			@Override
			public void run() {
				mLoginStateListener.remove(listener);
			}
		});

	}

	@Override
	public void onEServiceStatusUpdate(byte nStatus) {

	}

	/**
	 * 单独设置 mUserName
	 */
	public void setUserName(String userName) {
		mUserName = userName;
	}
	public String getUserName() {
		return mUserName;
	}
	
	/**
	 * 前缀：当前为谈确定是否是跨購的登录账号
	 * @return
	 */
	public String getPrefix() {
		return mPrefix;
	}

	public void setPrefix(String mPrefix) {
		this.mPrefix = mPrefix;
	}

	@Override
	public ITribeManager getTribeManager() {
		return mTribeManager;
	}

	public boolean isPCOnline() {
		return this.mWxContext != null ? this.mWxContext.isPCWWOnline() : false;
	}

	/**
	 * Prefers the YWAccount's app key and falls back to the channel's app key when the account is
	 * null or its key is empty.
	 */
	public String getAppkey(){
		String appkey = "";
		if (mYwAccount != null){
			appkey = mYwAccount.getAppKey();
		}
		if (TextUtils.isEmpty(appkey)){
			appkey = YWChannel.getInstance().getAppKey();
		}
		return appkey;
	}

	/**
	 * 将登录状态重置为空闲
	 */
	public void resetLoginState(){
		mLoginState.mLoginState = IDLE;
	}

	/**
	 * 用来返回当前登录状态对应的Token给调用层，做token登录时用。
	 * @return
     */
	public String getWXLoginToken() {
		return this.mWxContext != null ? this.mWxContext.getToken() : "";
	}
	public boolean isFirstLogin(){
		return isFirstLogin;
	}

	/**
	 * 用来表征是否是第一次登陆过了
	 * @param firstLogin
     */
	public void setFirstLogin(boolean firstLogin){
		isFirstLogin=firstLogin;
	}

	/**
	 * Wraps the state int in an object so login paths can lock on it.
	 */
	private class LoginState {
		public int mLoginState = IDLE;
	}
}
