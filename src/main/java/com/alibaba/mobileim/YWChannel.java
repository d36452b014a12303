/*
 * Bootstraps the IM SDK through a static singleton. The prepare overloads record the application,
 * app key and app id, and set up target app keys and prefixes. They then load the pinyin table on
 * a worker thread, initialise analytics and security components, prepare and start IMChannel with
 * service and network listeners, and post an auto-login attempt to the main looper. Account
 * creation blocks on the singleton's monitor until the service listener reports a connection and
 * calls notifyAll. Resource ids resolve either reflectively through the package's R class with a
 * bounded cache, or through Resources.getIdentifier.
 */
package com.alibaba.mobileim;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.ICommuStateListener;
import com.alibaba.mobileim.channel.event.IServiceConnectListener;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.service.InetIO;
import com.alibaba.mobileim.channel.util.TBSWrapper;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.provider.WXProvider;
import com.alibaba.mobileim.lib.model.httpmodel.NetWorkState;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.login.YWPwdType;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.CrashHandler;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;
import com.alibaba.mobileim.utility.PinYinUtil;
import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.env.TcmsEnvType;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.initialize.IInitializeComponent;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SysUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * YWChannel是OpenIM的初始化类，负责渠道初始化，用户登录等
 */
public class YWChannel implements DumpCenter.IDumpListener{
	private static final String TAG = "YWChannel";
	static {
		// Logs build identifiers to the system log once, when the class is first loaded.
		Log.i("SdkInfo", "openIMCore gitcommit:a0a4900de5364dbc9b7cd808b27852259a5e2b50");
		Log.i("SdkInfo", "openIMCore gitBranch:release-a-bugfix-1.9.7");
	}

	/**
	 * Eager singleton; constructing it registers it with DumpCenter, and its monitor is the object
	 * that account creation waits on until the service connects.
	 */
	private static YWChannel sInstance = new YWChannel();
	/**
	 * Set by prepareImpl and used by getPreFix to look up the account prefix for this key.
	 */
	private static String mAppKey;
	/**
	 * Reset to empty on every prepareImpl so that getPreFix fetches it lazily again from
	 * AccountInfoTools.
	 */
	private static String mPreFix;
	/**
	 * Holds the id resolved by prepareImpl after the default OpenIM id is replaced, or whatever
	 * setAppId stores later.
	 */
	private static int mAppId;

	/**
	 * Filled lazily from the application by getResources unless setResourcesAndPackageName
	 * supplies a value first.
	 */
	private static Resources mResources;
	@SuppressWarnings("unused")
	private static String mResourcePackageName;
	/**
	 * Updated by the communication listener; getNetWorkState returns this same instance rather
	 * than a snapshot.
	 */
	private static NetWorkState mNetWorkState = new NetWorkState();
	/**
	 * Initial value comes from the global SDK config at class load; setEnableAutoLogin2 overrides
	 * it and doAutoLogin reads it.
	 */
	private static boolean mEnableAutoLogin = YWAPI.getYWSDKGlobalConfig().enableAutoLogin();

	/**
	 * Receives the outcome of stored-credential logins; when null, results are only logged.
	 */
	private static IWxCallback mAutoLoginCallBack;
	private static ClassLoader mClassLoader;
	private static boolean enableInitUT = true;
	/**
	 * Keys are className concatenated with name, e.g. "id" and "title" give "idtitle"; values are
	 * the resolved resource ids.
	 */
	private static HashMap<String, Integer> mIDCache = new HashMap<String, Integer>();

	private static IOpenAccountAdapter mOpenAccountAdapter;
	/**
	 * Volatile so the unsynchronized fast-path checks in account creation see the value written on
	 * the service callback thread.
	 */
	private static volatile boolean mServiceConnected;

	public static void setEnableInitUT(boolean bEnable) {
		enableInitUT = bEnable;
	}

	public static void setAutoLoginCallBack(IWxCallback callBack) {
		mAutoLoginCallBack = callBack;
	}

	/**
	 * Falls back to the application's Resources on first call, so SysUtil.sApp must already be
	 * set, which every prepare overload does.
	 */
	public static Resources getResources() {
		if (mResources == null) {
			mResources = SysUtil.sApp.getResources();
		}

		return mResources;
	}

	/**
	 * An explicitly set, non-empty package name wins; an empty or null one falls back to the
	 * application package.
	 */
	private static String getResourcesPackageName() {
		if (!TextUtils.isEmpty(mResourcePackageName)) {
			return mResourcePackageName;
		}

		return SysUtil.sApp.getPackageName();
	}

	/**
	 * Returns 0 when nothing resolves. When IMChannel reports app id 2, it reads the static field
	 * <package>.R$<className>.<name> reflectively; e.g. "layout" and "main" load class
	 * pkg.R$layout, read field main and cache the int. On any exception a debug build only prints
	 * the trace and returns 0, otherwise getIdentifier is tried. Other app ids go straight to
	 * getIdentifier.
	 */
	public static int getIdByName(String className, String name) {
		int id = 0;
		if (IMChannel.getAppId() == 2) {
            try {
                Integer cacheId = mIDCache.get(className + name);
                if (cacheId != null) {
                    id = cacheId;
                } else {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(getResourcesPackageName())
                            .append(".R$").append(className);
                    Class<?> cls = Class.forName(buffer.toString());
                    Field field = cls.getField(name);
                    // The R field is static, so the object argument passed to getInt is ignored.
                    id = field.getInt(field);

                    // Bounds memory by discarding the whole cache once it exceeds 1000 entries;
                    // the new entry is added after the clear.
                    if (mIDCache.size() > 1000) {
                        mIDCache.clear();
                    }
                    mIDCache.put(className + name, id);
                }
            } catch (Exception e) {
                if (IMChannel.DEBUG) {
                    e.printStackTrace();
                } else {
                    Resources res = getResources();
                    if (res != null) {
                        id = res.getIdentifier(name, className, getResourcesPackageName());
                    }
                }
            }
        } else {
            Resources res = getResources();
            if (res != null) {
                id = res.getIdentifier(name, className, getResourcesPackageName());
            }
        }
		return id;
	}

	public static void setResourcesAndPackageName(Resources resources, String packageName) {
		mResources = resources;
		mResourcePackageName = packageName;
	}

	public static void setClassLoader(ClassLoader clsLoader) {
		mClassLoader = clsLoader;
	}

	public static ClassLoader getClassLoader() {
		return mClassLoader;
	}

	/**
	 * Package-private; the only instance shown is sInstance.
	 */
	YWChannel() {
		DumpCenter.addListener(this);
	}

	public static void setAppId(int appId) {
		mAppId = appId;
	}

	public static int getAppId() {
		return mAppId;
	}

	/**
	 * Any TCMS value other than daily, pre, test or sandbox, including null, maps to online.
	 */
	private static WXType.WXEnvType getWxEnvType(TcmsEnvType type) {
		return type == TcmsEnvType.DAILY ? WXType.WXEnvType.daily :
				type == TcmsEnvType.PRE ? WXType.WXEnvType.pre :
				type == TcmsEnvType.TEST  ? WXType.WXEnvType.test :
				type == TcmsEnvType.SANDBOX ? WXType.WXEnvType.sandbox :
				WXType.WXEnvType.online;
	}
	
	/**
     * @param appKey 开发者接入时所获得的appKey
	 */
	public static void prepare(Application app, String appKey, int apppid) {
		SysUtil.setApplication(app);
		// Uses the supplied app id with the OPENIM version suffix and no prefix.
		prepareImpl(app, apppid, "OPENIM", appKey);
	}

	public static void prepare(Application app, int appId, String versionSuffix, String appKey) {
		SysUtil.setApplication(app);
		WxLog.i(TAG, "prepare4");
		prepareImpl(app, appId, versionSuffix, appKey);
	}

	public static void prepare(Application app, String appKey) {
		SysUtil.setApplication(app);
		WxLog.i(TAG, "prepare2");
		// Passes the default OpenIM id, which prepareImpl replaces with the id AccountInfoTools
		// holds for the key.
		prepareImpl(app, WXConstant.APPID.APPID_OPENIM, "OPENIM", appKey);
	}

	public static void prepareImpl(Application app, int appId, String versionSuffix, String appKey) {
		prepareImpl(app, appId, versionSuffix, appKey, null);
	}

	/**
	 * Order matters here. Target keys and prefixes are registered before the app id is read back
	 * from AccountInfoTools, and IMChannel.prepare precedes adding listeners and init. Auto-login
	 * is posted last so it runs after this call returns, once the channel is initialised.
	 */
	static void prepareImpl(Application app, int appId, String versionSuffix, String appKey, String prefix) {
		SysUtil.setApplication(app);
		mAppKey = appKey;
		// With a prefix, the prefix is registered for the key; without one, the target key list is
		// initialised instead.
		if(null != prefix) {
			AccountInfoTools.prepareTargetKey(appKey);
			AccountInfoTools.prepareAliPrefix(appKey, prefix);
		} else {
			AccountInfoTools.prepareTargetKey(appKey);
			AccountInfoTools.initTargetAppKeys();
		}
		// When the default OpenIM id is passed, it is replaced by the id AccountInfoTools resolved
		// for the key.
		if (appId == WXConstant.APPID.APPID_OPENIM){
			appId = AccountInfoTools.getAppid();
		}
		mAppId = appId;
		// Unless the id is 2, the resolved id overwrites the shared WXConstant default, so later
		// callers passing APPID_OPENIM get this value.
		if (appId != 2) {
			WXConstant.APPID.APPID_OPENIM = appId;
		}

        // Reading and parsing the asset happens off the calling thread; pinyin lookups that run
        // before it finishes do not yet see the table from this call.
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                sInstance.initPinyinTable();
            }
        });

        otherInit(appKey, app);
		WxLog.i(TAG, "prepareImpl appkey=" + appKey + " appid=" + appId
                + " versionSuffix=" + versionSuffix + " app="+ app);
		// Cleared so the prefix for the current app key is looked up again on the next account
		// creation.
		mPreFix = "";

		TcmsEnvType envType = EnvManager.getInstance().getCurrentEnvType(app);
        IMChannel.prepare(app, getWxEnvType(envType),
                appKey, appId, versionSuffix);
        // This listener is what releases threads blocked in createOpenAccount and createWxAccount.
        IMChannel.addServiceConnectListener(sInstance.mServiceListener);
        IMChannel.addCommuStateListener(sInstance.mCommuListener);
        IMChannel.init();

		if(IMChannel.DEBUG) {
			CrashHandler crashHandler = CrashHandler.getInstance();
			crashHandler.init(app);
			//Crash回调接口
			crashHandler.setCrashCallBack(new CrashHandler.WXCrashCallBack() {

				@Override
				public void onCrash(Thread thread, Throwable ex) {
				}
			});
		}

		WXProvider.initAuthorityUri(app);
		IMChannel.setCustomDataListener(sCustomDataListener);

		// Posted rather than called directly, so auto-login runs on the main thread after prepare
		// returns.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				doAutoLogin();
			}
		});
	}

	public static void prepareTargetAppKeys(List<String> list) {
		AccountInfoTools.prepareTargetKeys(list);
	}

	public static void prepareTargetKeys(List<String> list) {
		AccountInfoTools.prepareTargetKeys(list);
	}

	@Deprecated
	public static YWChannel getInstance() {
		return sInstance;
	}

	/**
	 * Analytics setup is skipped for app id 2 or when disabled via setEnableInitUT, which must be
	 * called before prepare to matter. A failure in either initializer is logged and swallowed so
	 * that prepare continues.
	 */
	private static void otherInit(final String appKey, final Application context) {
		WxLog.d(TAG, "otherInit appkey=" + appKey + " enableInitUT =" + enableInitUT);
		if (IMChannel.getAppId() != 2
            && enableInitUT) {
            try {
                UTAnalytics.getInstance().setContext(context);
                UTAnalytics.getInstance().setAppApplicationInstance(context);
                UTAnalytics.getInstance().setRequestAuthentication(
                        new UTSecuritySDKRequestAuthentication(appKey));
                // In debug builds the analytics crash handler is turned off; prepareImpl installs
                // CrashHandler in that case instead.
                if (IMChannel.DEBUG) {
                    UTAnalytics.getInstance().turnOffCrashHandler();
                }
                UTAnalytics.getInstance().setAppApplicationInstance(context);
            } catch (Throwable e) {
                WxLog.w(TAG, "ut init fail e=" + e.getMessage());
            }
        }
        try {
            IInitializeComponent init = SecurityGuardManager.getInitializer();
            // getApplication returns SysUtil.sApp, which prepareImpl set before calling this
            // method.
            init.initialize(getApplication());
        } catch (Throwable e) {
            WxLog.w(TAG, "SecurityGuardManager init fail e=" + e.getMessage());
        }
    }

	public void addCommuListener(ICommuStateListener listener) {
		IMChannel.addCommuStateListener(listener);
	}

	/**
	 * Tracks whether the IM service is bound; a connect wakes every thread waiting on sInstance.
	 */
	private IServiceConnectListener mServiceListener = new IServiceConnectListener() {

		@Override
		public void onServiceDisConnected(int errorCode) {
			if (IMChannel.DEBUG)
				WxLog.d(TAG, "onServiceDisConnected");
			TBSWrapper.commitTBSEvent(65144, "YWChannel.IServiceConnectListener", "mServiceConnected = false");
			mServiceConnected = false;
		}

		@Override
		public void onServiceConnected() {
			if (IMChannel.DEBUG)
				WxLog.d(TAG, "onServiceConnected");

			TBSWrapper.commitTBSEvent(65144, "YWChannel.IServiceConnectListener", "mServiceConnected = true");

			mServiceConnected = true;
			// notifyAll requires holding the monitor; the flag is set first so woken waiters and
			// new callers both see true.
			synchronized (sInstance) {
				sInstance.notifyAll();
			}
		}

	};

	/**
	 * Mirrors the channel's communication type and strength into the shared NetWorkState.
	 */
	private ICommuStateListener mCommuListener = new ICommuStateListener() {
		@Override
		public void onCommuTypeChange(WXType.WXCommuType commuType) {
			mNetWorkState.setCommuType(commuType);
			WxLog.i(TAG, "commu state change" + commuType.getValue());
		}

		@Override
		public void onCommuStrengthChange(int commuStrength) {
			mNetWorkState.setCommuStrength(commuStrength);
		}
	};

	/**
	 * Returns null when no prefix is available for the app key. Otherwise it waits for the service
	 * connection and builds an account whose IM id is prefix + userId, e.g. "abc" and "42" give
	 * "abc42".
	 */
	protected Account createOpenAccount(String userId, YWAccount account) {
		AccountInfoTools.initTargetAppKeys();
		String prefix = getPreFix();
		Account acc = null;
		if (TextUtils.isEmpty(prefix)) {
			WxLog.w(TAG, "旺信前缀服务器出错，暂时无法创建账号, 请确认appkey：" + YWChannel.getInstance().mAppKey + " 是你正式申请的appkey");
			return null;
		}
		// The second check inside the lock prevents waiting after a connect that landed between
		// the two checks, which would otherwise miss its notifyAll.
		if (!mServiceConnected) {
			synchronized(sInstance) {
				if (!mServiceConnected) {
					try {
						// Waits with no timeout; after an interrupt the exception is printed and
						// the account is still created.
						sInstance.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					acc = new Account(IMChannel.createEgoAccount(prefix + userId), prefix);
				} else {
					acc = new Account(IMChannel.createEgoAccount(prefix + userId), prefix);
				}
			}
		} else {
			acc = new Account(IMChannel.createEgoAccount(prefix + userId), prefix);
		}

		acc.setPrefix(prefix);
		acc.setYWAccount(account);

		// initManager runs only after the prefix and YWAccount are attached.
		acc.initManager();

		return acc;
	}

	/**
	 * Follows the same wait-then-create sequence as createOpenAccount, but the caller supplies the
	 * prefix and no empty check is made.
	 */
	protected Account createWxAccount(String prefix, String userId, YWAccount account) {
		AccountInfoTools.initTargetAppKeys();
		Account acc = null;
		if (!mServiceConnected) {
			synchronized(sInstance) {
				if (!mServiceConnected) {
					try {
						sInstance.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					acc = new Account(IMChannel.createEgoAccount(prefix + userId), prefix);
				} else {
					acc = new Account(IMChannel.createEgoAccount(prefix + userId), prefix);
				}
			}
		} else {
			acc = new Account(IMChannel.createEgoAccount(prefix + userId), prefix);
		}

		acc.setPrefix(prefix);
		acc.setYWAccount(account);

		acc.initManager();

		return acc;
	}

	/**
	 * 获取当前网络状态
	 *
	 * @return
	 */
	public NetWorkState getNetWorkState() {
		return mNetWorkState;
	}

	/** 获取Application对象
	 */
	public static Application getApplication() {
		return (Application) SysUtil.sApp;
	}

	/**
	 * Returns the cached prefix if present, otherwise asks AccountInfoTools for the app key's
	 * prefix and caches it; the result may still be empty or null.
	 */
	private String getPreFix() {
		String prefix = mPreFix;
		if (!TextUtils.isEmpty(mPreFix)) {
			prefix = mPreFix;
		} else {
			mPreFix = AccountInfoTools.getPrefix(mAppKey);
			if (!TextUtils.isEmpty(mPreFix)) {
				prefix = mPreFix;
			} else {
				prefix = mPreFix;
			}
		}

		return prefix;
	}

	public static String getAppKey() {
		return mAppKey;
	}

	/**
	 * 创建一个旺信账号对象
	 */
	@Deprecated
	public static YWAccount createOpenAccount() {
		return new YWAccount();
	}

	/**
	 * 创建一个淘宝旺信账号
	 */
	@Deprecated
	public static YWAccount createTBAccount() {
		return new YWAccount("cntaobao");
	}

    /**
     * 获取OpenAccount鉴权的Adapter
     *
     * @return
     */
    protected static IOpenAccountAdapter getOpenAccountAdapter() {
        return mOpenAccountAdapter;
    }

    /**
     * 设置OpenAccount鉴权的Adapter
     *
     * @param adapter
     */
    public static void setOpenAccountAdapter(IOpenAccountAdapter adapter) {
        WxLog.d(TAG, "YWChannel setOpenAccountAdapter");
        mOpenAccountAdapter = adapter;
    }

    /**
     * 获取sessionId
     *
     * @return sessionId
     */
    protected static String getSessionId() {
        // Without an adapter the session id is the empty string rather than null.
        String sessionId = null;
        if (mOpenAccountAdapter == null) {
            WxLog.d(TAG, "YWChannel getSessionId mOpenAccountAdapter is null");
            sessionId = "";
        } else {
            sessionId = mOpenAccountAdapter.getSessionId();
        }
        return sessionId;
    }

    /**
     * 获取openId
     *
     * @return openId
     */
    protected static String getOpenId() {
        // Without an adapter the open id is the empty string rather than null.
        String openid = null;
        if (mOpenAccountAdapter == null) {
            WxLog.d(TAG, "YWChannel getOpenId mOpenAccountAdapter is null");
            openid = "";
        } else {
            openid = mOpenAccountAdapter.getOpenId();
        }
        return openid;
    }

    /**
     * 刷新SID
     */
    protected static void refreshSId() {
        // Without an adapter nothing is refreshed and only a debug line is written.
        if (mOpenAccountAdapter == null) {
            WxLog.d(TAG, "YWChannel refreshSId mOpenAccountAdapter is null");
        } else {
            mOpenAccountAdapter.refresh();
        }
    }

    /**
     * 上传日志
     */
    public static void uploadLog() {
        CrashHandler.getInstance().uploadLog(false);
    }

	/**
	 * Reads the pinyin.dat asset as one comma-separated list of integers, each becoming one char
	 * of the table; e.g. "19968, 19969" gives two chars. Blank or non-numeric entries are skipped.
	 * The table is set only when the asset has content, and IO or null failures leave it unset.
	 */
	private void initPinyinTable() {
		WxLog.d(TAG, "initPinyinTable");
		InputStream is = null;
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		try {
			AssetManager asm = SysUtil.sApp.getAssets();

            is = asm.open("pinyin.dat");
            br = new BufferedReader(new InputStreamReader(is));

            String line = br.readLine();
            while(line != null)
            {
                // Lines are joined without a separator, so a number split across a line break is
                // read as one number.
                sb.append(line);
                line = br.readLine();
            }
            String arrayStr = sb.toString();
            //如果只有字符串，没有逗号的话，split之后返回的字符串数组的长度仍然为1
            if(!TextUtils.isEmpty(arrayStr)){
                String[] strArray = arrayStr.split(",");
                if(strArray != null && strArray.length > 0){
                    char[] pinyin_table = null;
                    int strLen = strArray.length;
                    List<Integer> charArray = new ArrayList<Integer>();
                    for(int i = 0; i < strLen; ++i){
                        if(!TextUtils.isEmpty(strArray[i])){
                            String tempStr = strArray[i].trim();
                            if(TextUtils.isEmpty(tempStr))
                                continue;
                            try{
                                int charValue = Integer.parseInt(tempStr);
                                charArray.add(charValue);
                            }catch (NumberFormatException e) {
                                continue;
                            }
                        }
                    }
                    int charLen = charArray.size();
                    pinyin_table = new char[charLen];
                    for(int i = 0; i < charLen; ++i){
                        // The cast keeps only the low 16 bits of each parsed value.
                        pinyin_table[i] = (char)charArray.get(i).intValue();
                    }
                    PinYinUtil.setMain_pinyin_table(pinyin_table);
                }
            }
        } catch (IOException e) {
            // 读取失败时不设置拼音表
        }catch (NullPointerException e) {
            // 读取失败时不设置拼音表
        } finally {
            // Closing the reader also closes the wrapped stream; the second close covers the case
            // where the reader was never created.
            try {
                if (null != br) {
                    br.close();
                }
                if (null != is) {
                    is.close();
                }
            } catch (IOException e1) {
                // 忽略关闭异常
            }

        }
	}

	/**
	 * 已废弃，不做任何操作
	 * @deprecated (由 {@link YWChannel#setEnableAutoLogin2})
	 */
	@Deprecated
	public static void setEnableAutoLogin(boolean bEnable) {
        //no op
	}

    /**
     * 是否启用自动登录
     */
    public static void setEnableAutoLogin2(boolean bEnable) {
        mEnableAutoLogin = bEnable;
    }

	private static void doAutoLoginImpl() {
        // The foreground flag is set before any gate, so it applies even when no login follows.
        InetIO.getInstance().java_nSetForeground(1);

        // The gates are checked in order: stored app id 2, a non-main process, a recorded logout,
        // then a process name that is empty or contains a colon. Only when all of them pass and a
        // user id, app key and token are stored does it log in, with a 15 second timeout.
        if (IMAutoLoginInfoStoreUtil.getAppId() == 2) {
            WxLog.d(TAG, "doAutoLoginImpl return for appid=" + IMAutoLoginInfoStoreUtil.getAppId()
				+ " accountType=" + IMAutoLoginInfoStoreUtil.getAccountType());
		} else if (!WXUtil.isMainProcess(IMChannel.getApplication())) {
            WxLog.d(TAG, "doAutoLoginImpl is not MainProcess");
		} else if (IMAutoLoginInfoStoreUtil.getHasLogout()) {
            WxLog.d(TAG, "IMAutoLoginInfoStoreUtil true");
		} else {
            WxLog.d(TAG, "doAutoLoginImpl");

            String currentProcessName = WXUtil.getCurProcessName(YWChannel.getApplication());
            if (TextUtils.isEmpty(currentProcessName) || currentProcessName.indexOf(":") != -1) {
                WxLog.d(TAG, "doAutoLoginImpl not login currentProcessName= " + currentProcessName);
            } else {
                String userid = IMAutoLoginInfoStoreUtil.getLoginUserId();
                String appkey = IMAutoLoginInfoStoreUtil.getAppkey();
                String token = IMAutoLoginInfoStoreUtil.getLoginToken();
                int pwdTypeValue = IMAutoLoginInfoStoreUtil.getPwdType();
                WxLog.d(TAG, "doAutoLoginImpl userid=" + userid + " appkey=" + appkey + ", pwdType = " + pwdTypeValue);

                if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(appkey) && !TextUtils.isEmpty(token)) {
                    try {
                        // Called to create the kit instance first; a failure is logged and the
                        // login still proceeds.
                        YWAPI.getIMKitInstance(userid, appkey);
                    } catch (Exception e) {
                        WxLog.d(TAG, "doAutoLoginImpl getIMKitInstance");
                        e.printStackTrace();
                    }

                    YWIMCore imCore = YWAPI.createIMCore(userid, appkey);
                    YWLoginParam loginParam = YWLoginParam.createLoginParam(userid, token);
                    loginParam.setAutoLogin(true);
                    loginParam.setLoginTimeOut(15000L);
                    // Both havana_token and token stored types map to token; any other type keeps
                    // the login param's default.
                    if (pwdTypeValue == YWPwdType.havana_token.getValue() || pwdTypeValue == YWPwdType.token.getValue()) {
                        loginParam.setPwdType(YWPwdType.token);
                    }
                    imCore.login(loginParam, new IWxCallback() {
                        @Override
                        public void onSuccess(Object... result) {
                            WxLog.d(TAG, "doAutoLoginImpl Success");
                            if (mAutoLoginCallBack != null) {
                                mAutoLoginCallBack.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(int errCode, String description) {
                            WxLog.d(TAG, "doAutoLoginImpl failed code=" + errCode + " info=" + description);
                            if (mAutoLoginCallBack != null) {
                                mAutoLoginCallBack.onError(errCode, description);
                            }
                        }

                        @Override
                        public void onProgress(int progress) {
                            if (mAutoLoginCallBack != null) {
                                mAutoLoginCallBack.onProgress(progress);
                            }
                        }
                    });
                }
            }
		}
	}

	/**
	 * Entry point for prepareImpl's posted task; the custom-push listener skips this flag and
	 * calls doAutoLoginImpl directly.
	 */
	public static void doAutoLogin() {
        if (!mEnableAutoLogin) {
            WxLog.d(TAG, "doAutoLogin mEnableAutoLogin=" + mEnableAutoLogin);
		} else {
			doAutoLoginImpl();
		}
	}

    //处理custom消息
    private static IMChannel.CustomPushDataListener sCustomDataListener = new IMChannel.CustomPushDataListener() {
        @Override
        public void onCustomPushData(String data) {
            // Any custom push payload triggers a debug hook and an auto-login attempt, whatever
            // mEnableAutoLogin holds.
            WxLog.w(TAG, "onCustomPushData data=" + data + " start AutoLogin");
            IMChannel.handleDebugData("activeim", "activeim");
            doAutoLoginImpl();
        }

    };

    protected static boolean isDebug() {
        return IMChannel.DEBUG;
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        // Writes the same build identifiers that are logged at class load, for DumpCenter dumps.
        writer.println("openIMCore Info:");
        writer.println("  branch:release-a-bugfix-1.9.7");
        writer.println("  commit:a0a4900de5364dbc9b7cd808b27852259a5e2b50");
    }
}
