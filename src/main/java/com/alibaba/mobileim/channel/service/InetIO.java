/*
 * Bridges Java login and request handling to a native network library and routes its results back
 * to per-account contexts. login and logout only post messages to one HandlerThread, whose handler
 * registers the account's listener, configures the native side and calls native login. The private
 * callback methods loginSuccess, loginFail, doLogining, reconnLoginSuccess and updateData post
 * their results to that same thread, where they reach the account's IChannelListener. Accounts are
 * passed through Base64Util.fetchEcodeLongUserId before native calls and through
 * fetchDecodeLongUserId before WXContextManager lookups. Login parameters are kept per account for
 * later logining notices and for the diagnostic dump.
 */
package com.alibaba.mobileim.channel.service;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.LoginParam;
import com.alibaba.mobileim.channel.constant.WXType.WXPwdType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.tcms.VConnManager;
import com.alibaba.tcms.client.ServiceChooseHelper;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.jnilib.CallJNI;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.util.Base64Util;
import com.alibaba.wxlib.util.SimpleKVStore;
import com.alibaba.wxlib.util.SysUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton that also registers itself with DumpCenter so dump can print channel
 * state on request.
 */
public final class InetIO implements DumpCenter.IDumpListener{ 

    private static final String TAG = "InetIO";

    /**
     * Created during class initialization, before the static block below runs, because static
     * initializers execute in textual order.
     */
    private static InetIO mInetIO = new InetIO();

    /* ---- state defines begin ---- */
    private static final int IDLE = 0;
    /**
     * Login states as named by getStateName; the value from ngetLoginState is only logged as a raw
     * number here.
     */
    private static final int LOGINED = 1;
    private static final int LOGINING = 2;

    /* ---- message defines begin ---- */
    private static final int WHAT_DO_LOGIN = 1;
    /**
     * WHAT_DO_* messages are posted by login and logout, and WHAT_RSP_* messages by the callback
     * methods; each is handled on the InetIOThread looper.
     */
    private static final int WHAT_DO_LOGOUT = 2;
    private static final int WHAT_RSP_LOGINED = 3;
    private static final int WHAT_RSP_LOGINFAIL = 4;
    private static final int WHAT_RSP_RELOGIN_SUCCESS = 5;
    private static final int WHAT_RSP_LOGINING = 6;
    private static final int WHAT_RSP_UPDATE_DATA = 7;

    /**
     * Serializes all login, logout and callback handling on one background looper, so listener
     * calls for an account arrive in the order they were posted.
     */
    private class InetIOHandler extends Handler {
        private InetIOHandler(Looper looper) {
            super(looper);
        }

        /**
         * A message whose obj does not resolve to a context is dropped after logging, so callback
         * posters that fail the WXContextManager lookup have no effect.
         */
        @Override
        public synchronized void handleMessage(Message msg) {
            Bundle msgData = msg.getData();
            WXContextDefault ctx = (WXContextDefault) msg.obj;
            if(ctx == null){
                WxLog.e(TAG, "handleMessage get a null ctx, msg.what=" + msg.what);
                return;
            }
            // The native login state is read only for the log line; if the lookup throws, 0 is
            // logged with a null account.
            int loginStatus = 0;
            try{
                loginStatus = java_ngetLoginState(ctx.getAccount());
            }catch(Exception e){
                WxLog.i(TAG, "lAccount:"+null+" ,mState:"+loginStatus+" ,msg.what="+msg.what);
            }
            WxLog.i(TAG, "lAccount:"+ctx.getAccount()+" ,mState:"+loginStatus+" ,msg.what="+msg.what);
            // Bundle keys read in each branch must match the keys written by the matching poster,
            // for example "param", "loginsrvs", "srvtime" and "successTime" from loginSuccess.
            if (msg.what == WHAT_RSP_UPDATE_DATA) {
                String lAccount = ctx.getAccount();
                String csessionId = msgData.getString("userId");
                String key = msgData.getString("key");
                String value = msgData.getString("value");
                handleUpdateData(lAccount, csessionId, key, value);
            } else if (msg.what == WHAT_RSP_LOGINING) { 
                handleDoLogining(ctx.getAccount());
            } else if (msg.what == WHAT_RSP_LOGINED) {
                String[] sparam = msgData.getStringArray("param");
                String[] loginsrvs = msgData.getStringArray("loginsrvs");
                long srvtime = msgData.getLong("srvtime");
                long successTime = msgData.getLong("successTime");
                handleLoginSuccess(sparam, loginsrvs, srvtime, successTime);
            } else if (msg.what == WHAT_RSP_RELOGIN_SUCCESS) {
                handleReconnLoginSuccess(ctx.getAccount());
            } else if (msg.what == WHAT_RSP_LOGINFAIL) {
                int code = msgData.getInt("code");
                String errstr = msgData.getString("errstr");
                String pwtoken = msgData.getString("pwtoken");
                String newestVer = msgData.getString("newestVer");
                String newverUrl = msgData.getString("newverUrl");
                String authUrl = msgData.getString("authUrl");
                handleLoginFail(ctx.getAccount(), code, errstr, pwtoken, newestVer, newverUrl, authUrl);
            } else if (msg.what == WHAT_DO_LOGOUT) {
                int appId = msg.arg1;
                boolean allAccount = msg.arg2 == 1;
                handleLogout(ctx, appId, allAccount);
            } else if (msg.what == WHAT_DO_LOGIN) {
                // The listener is registered and the push context set before launchLogin, so a
                // later callback for this account already finds ctx.mChannelListener.
                LoginParam param = (LoginParam) msgData.getParcelable("param");
                registerWxBinder(ctx,param);
                InetPush.getInstance().setWXConetxt(ctx); //设置上下文（用于分别推送消息到sdk）
                launchLogin(ctx,param);
            }
        }
    }

    /**
     * Created only outside the TCMS service process, as are the handler and both maps below.
     */
    private InetPush inetPush;

    private Handler mHandler;

    /**
     * Declared and initialized as a concurrent map but not read or written elsewhere in this
     * class.
     */
    private Map<Integer, IWXSysListener> mSysListeners;
    /**
     * Random UUID made once per instance; launchLogin falls back to it when the LoginParam carries
     * no uuid.
     */
    private String gInstallUUID;

    /**
     * Keyed by the plain account string; filled by login and read by handleDoLogining and dump.
     */
    private Map<String, LoginParam> mLoginParams;

    public int getLoginState(String account) {
        return java_ngetLoginState(account);
    }

    public static InetIO getInstance() {
        return mInetIO;
    }

    /**
     * Cached preference value for config_inetmode_turnofftcms; -1 means not yet loaded, and
     * java_nGetInetMode loads it on first use.
     */
    public int turnOffTcmsSo = -1;

    static {
        // Runs after the singleton has been constructed; the constructor makes no native calls, so
        // a native call added there would run before this initialization.
        CallJNI.init();
        Log.i("SdkInfo", "ChannelSDK gitCommit:" + "8aca51e36b4311f5dbe6f034e2aa975492b0ae62");
        Log.i("SdkInfo", "ChannelSDK gitBranch:" + "release-a-bugfix-1.9.7");
    }

    private InetIO() {
        // In the TCMS service process nothing is set up, so mHandler stays null there and login,
        // logout and the callback posters are meant for other processes.
        if (!SysUtil.isTCMSServiceProcess(SysUtil.sApp)) {
            DumpCenter.addListener(this);
            inetPush = new InetPush();
            HandlerThread thread = new HandlerThread("InetIOThread");
            thread.start();
            mHandler = new InetIOHandler(thread.getLooper());
            mSysListeners = new ConcurrentHashMap<Integer, IWXSysListener>();
            Random rnd = new Random();
            gInstallUUID =
                    new UUID(rnd.nextLong(), rnd.nextLong()).toString();
            mLoginParams = new ConcurrentHashMap<String, LoginParam>();

        }
    }

    /**
     * With args like ["x", "uploadLog", "abc"] it uploads the IM log named "uploadLogabc"; any
     * other args print the inet mode and each stored account with its login state and parameters.
     */
    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        if(args.length >= 3 && "uploadLog".equals(args[1])){
            writer.println("uploadLog, fileName is uploadLog_"+args[2]);
            IWxCallback cb = new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    WxLog.d(TAG, "uploadLog ok.");
                }
                
                @Override
                public void onProgress(int progress) {
                    
                }
                
                @Override
                public void onError(int errCode, String info) {
                    WxLog.d(TAG, "uploadLog failed.");
                }
            };
            WxLog.uploadIMLog("uploadLog"+args[2], cb);
        }else{
            writer.println("Channel Info:");
            writer.println("  branch:" + "release-a-bugfix-1.9.7");
            writer.println("  commit:" + "8aca51e36b4311f5dbe6f034e2aa975492b0ae62");
            writer.println("  inetmode:" + getInetModeConfig());
            writer.println("LoginParams:");
            for(Map.Entry<String, LoginParam> p: mLoginParams.entrySet()){
                writer.println("  " + p.getKey() + " login status:" + getLoginState(p.getKey()));
                writer.println("    " + p.getValue().toString());
            }
        }
    }
    /**
     * Maps IDLE, LOGINED and LOGINING to readable names, with any other value reported as "UNKNOWN
     * STATE".
     */
    private String getStateName(int state) {
        String name;
        switch (state) {
            case IDLE:
                name = "IDLE";
                break;
            case LOGINED:
                name = "LOGINED";
                break;
            case LOGINING:
                name = "LOGINING";
                break;
            default:
                name = "UNKNOWN STATE";
        }
        return name;
    }

    /**
     * Synchronized on this instance and catches every Throwable from the callback, logging it
     * instead of letting it propagate to the caller.
     */
    private synchronized void responseSuccessWrapper(String lAccount, int cmdid, byte[] reqdata, byte[] rspdata, IIChannelCallback cb) {
        try {
            WxLog.i(TAG, "ResponseSuccess, cmdid:" + cmdid);
            cb.ResponseSuccess(cmdid, rspdata);
        } catch (Throwable e) {
            WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题:" + SysUtil.getErrorInfoFromException(e));
        }
    }

    private synchronized void responseFailWrapper(String lAccount, int cmdid, int errcode, byte[] reqdata, IIChannelCallback cb) {
        try {
        	WxLog.i(TAG, "responseFailWrapper, errcode:" + errcode);
            cb.ResponseFail(cmdid, errcode, reqdata);
        } catch (Throwable e) {
            WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题" + SysUtil.getErrorInfoFromException(e));
        }
    }

    /**
     * Encodes the account before the native call and logs, rather than rethrows, any failure.
     */
    private void java_nasyncCall(String account, int cmdid, byte[] reqparam, int ts, IIChannelCallback obj, int appId, int msgCollectionType) {
        try {
            nasyncCall(Base64Util.fetchEcodeLongUserId(account), cmdid, reqparam, ts, obj, appId, msgCollectionType);
        } catch (Throwable e) {
            WxLog.e(TAG, "nasyncCall err=" + e.getMessage());
        }
    }

    /**
     * Synchronized on this instance; ackFlag is accepted but not passed on, and the result arrives
     * later through obj.
     */
    public synchronized void asyncCall(String userId, int cmdid, byte[] reqparam, int ts, int appId, int msgCollectionType, int ackFlag, IIChannelCallback obj) {
        WxLog.d(TAG, "asyncCall，  cmdid：" + cmdid
                + " appId:" + appId
                + " bizId:" + msgCollectionType);

        java_nasyncCall(userId, cmdid, reqparam, ts, obj, appId, msgCollectionType);
    }

    /**
     * 这里只接收推送的消息
     */
    private synchronized void doAction(String account, String csessionId, int cmdid, byte[] reqdata, int msgCollectionType, int notifyAppId, long uuid) {
        try {
        	WxLog.d(TAG, "doAction，  cmdid："+cmdid
                    +" NotifyAppId:"+notifyAppId
                    +" bizId:"+msgCollectionType
                    +" uuid:"+uuid);
        	// A zero uuid is replaced by the current wall-clock milliseconds, so downstream code
        	// always receives a nonzero id.
        	if(uuid == 0) {
        		uuid = System.currentTimeMillis();
        	}
            // Unlike the other callbacks, this one runs on the calling thread instead of being
            // posted to the handler.
            WXContextDefault ctx = WXContextManager.getInstance().getWXContext(Base64Util.fetchDecodeLongUserId(account));
            if(ctx == null){
            	WxLog.e(TAG, "doAction get null ctx.");
            	 return;
            }
            // A cmdid equal to the platform constant android.R.id.hint is routed to
            // forceDisconnect; every other cmdid is delivered as a push action.
            if(cmdid == android.R.id.hint){
               InetPush.getInstance().forceDisconnect(ctx,reqdata);
            }else{
            	InetPush.getInstance().doAction(ctx, msgCollectionType, cmdid, reqdata, uuid,true);
            }
        } catch (Throwable e) {
            WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题:" + SysUtil.getErrorInfoFromException(e));
        }
    }

    /**
     * param[0] is the encoded account, decoded here only to find the context that travels with the
     * message; the array itself is posted unchanged.
     */
    private void loginSuccess(String[] param, String[] loginsrvs, long srvtime, long successTime) {
        try {
            Message msg = mHandler.obtainMessage();
            msg.what = WHAT_RSP_LOGINED;
            Bundle data = new Bundle();
            data.putStringArray("param", param);
            data.putStringArray("loginsrvs", loginsrvs);
            data.putLong("srvtime", srvtime);
            data.putLong("successTime", successTime);
            msg.setData(data);
            WXContextDefault ctx = WXContextManager.getInstance().getWXContext(Base64Util.fetchDecodeLongUserId(param[0]));
            msg.obj = ctx;
            mHandler.sendMessage(msg);
        } catch (Throwable e) {
            WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题:" + SysUtil.getErrorInfoFromException(e));
        }
    }

    /**
     * Only three keys are posted to the handler thread; "connstatus" and "key_setPrivate" are
     * handled on the calling thread, and any other key is ignored.
     */
    private void updateData(String lAccount, String csessionId, String key, String value) {
        WxLog.v(TAG, "updateData, lAccout:"+lAccount
                +" userId:"+csessionId
                +" key:"+key
                +" value:"+value);
        if("renewal_session".equals(key)
                || "ChannelUsed".equals(key)
                || "track".equals(key)){
            try {
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_RSP_UPDATE_DATA;
                Bundle data = new Bundle();
                data.putString("userId", csessionId);
                data.putString("key", key);
                data.putString("value", value);
                msg.setData(data);
                // The context is looked up with lAccount as received, without the
                // fetchDecodeLongUserId step the other posters apply.
                msg.obj = WXContextManager.getInstance().getWXContext(lAccount);
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                WxLog.e(TAG,"捕获Java异常避免抛给native层导致不可预测的问题:"+SysUtil.getErrorInfoFromException(e));
            }
        }else if("connstatus".equals(key)){
            IMChannel.handleDebugData(key, value);
        }else if("key_setPrivate".equals(key)){
            // Marks the channel non-public, then hands a freshly refreshed private channel number
            // to native code; an empty number is only logged.
            IMChannel.setChannelPublic(false);
            String newChannelNo = VConnManager.getInstance().refreshPrivateChannelNo();//获取新的私有channelNo
            if(!TextUtils.isEmpty(newChannelNo)){
                java_nsetChannelNo(newChannelNo);
            } else {
                WxLog.e(TAG, "get null channelNo responding to key_setPrivate.");
            }
        }
    }

    /**
     * Expects at least eight entries: 0 account, 1 id, 2 login token, 6 nickname; indices 0, 1 and
     * 6 are decoded, while 3, 4, 5 and 7 pass through to the listener unchanged.
     */
    private synchronized void handleLoginSuccess(String[] param, String[] loginsrvs, long srvtime, long successTime) {
        WxLog.i(TAG, "loginSuccess");
        String ilAccount = Base64Util.fetchDecodeLongUserId(param[0]);
        String csessionId = Base64Util.fetchDecodeLongUserId(param[1]);
        String nickName = Base64Util.fetchDecodeLongUserId(param[6]);
        WXContextDefault ctx = WXContextManager.getInstance().getWXContext(ilAccount);
        ctx.setId(Base64Util.fetchDecodeLongUserId(param[1]));
        ctx.setLoginToken(param[2]);
        // Server time and local elapsedRealtime are stored in the same step, so the pair describes
        // the same moment.
        ctx.setServerTime(srvtime);
        ctx.setClientLocalTime(SystemClock.elapsedRealtime());
        // In DEBUG builds a listener exception propagates out of handleMessage; otherwise it is
        // caught and logged.
        if(IMChannel.DEBUG){
            ctx.mChannelListener.loginSuccess(ilAccount, csessionId, loginsrvs, param[3], param[4], param[5], nickName, param[7], successTime);
        } else {
            try {
                ctx.mChannelListener.loginSuccess(ilAccount, csessionId, loginsrvs, param[3], param[4], param[5], nickName, param[7], successTime);
            } catch (Exception e) {
                WxLog.e(TAG, "", e);
            }
        }
    }

    /**
     * Synchronized on this instance; a "ChannelUsed" value is parsed, with any parse failure
     * swallowed, and not forwarded, while every other key goes to the listener's onUpdateData.
     */
    private synchronized void handleUpdateData(String lAccount,
            String csessionId, String key, String value) {
        WxLog.i(TAG, "handleUpdateData");
        WXContextDefault ctx = WXContextManager.getInstance().getWXContext(lAccount);

        if(ctx == null) {
            WxLog.e(TAG, "doAction get null ctx.");
            return ;
        }else if("ChannelUsed".equals(key)){
        	int channel = 0;
        	try{
        		channel = Integer.parseInt(value);
        	}catch(Exception e){
        		
        	}
        }else{
        	IChannelListener channel = ctx.mChannelListener;
	        if(channel != null){
	            try{
	                channel.onUpdateData(lAccount, csessionId, key, value);
	            } catch (Exception e) {
	                WxLog.e(TAG, "", e);
	            }
	        }else{
	        	WxLog.e(TAG, "ctx have no channel listener.");
	        }
        }
    }

    /**
     * lAccount arrives encoded and is decoded only for the context lookup; the Bundle keys written
     * here are the ones the WHAT_RSP_LOGINFAIL branch reads.
     */
    private void loginFail(String lAccount, int code, String errstr, String pwtoken, String newestVer, String newverUrl, String authUrl) {
        try {
        	Message msg = mHandler.obtainMessage(WHAT_RSP_LOGINFAIL);
        	Bundle msgData = new Bundle();
        	msgData.putInt("code", code);
        	msgData.putString("errstr", errstr);
        	msgData.putString("pwtoken", pwtoken);
        	msgData.putString("newestVer", newestVer);
        	msgData.putString("newverUrl", newverUrl);
        	msgData.putString("authUrl", authUrl);
        	msg.setData(msgData);

            msg.obj = WXContextManager.getInstance().getWXContext(Base64Util.fetchDecodeLongUserId(lAccount));
            mHandler.sendMessage(msg);
        } catch (Throwable e) {
            WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题:" + SysUtil.getErrorInfoFromException(e));
        }
    }

    /**
     * Records the auth URL on the context before notifying the listener; pwtoken is received but
     * not used.
     */
    private void handleLoginFail(String lAccount, int code, String errstr, String pwtoken, String newestVer, String newverUrl, String authUrl) {
        WxLog.i(TAG, "loginFail");
        WXContextDefault ctx = WXContextManager.getInstance().getWXContext(lAccount);
        if(ctx==null){
        	WxLog.e(TAG, "handleLoginFail get a null ctx.");
        	return;
        }
        ctx.setAuthUrl(authUrl);
        // For these failure codes the stored login token is cleared, so a later token-based login
        // has no stale token to send.
        if (code == 1 ||
                code == 2 ||
                code == 35 ||
                code == 37 ||
                code == 3 ||
                code == 254 ||
                code == 38
                ||  code == 32
                ) {
            ctx.setLoginToken(null);
        }
        IChannelListener channel = ctx.mChannelListener;
        // A null listener is only logged here; the call below then throws inside the try and is
        // logged by the catch.
        if(channel == null){
            WxLog.e(TAG, "get a null channel listener", new RuntimeException());
        }
        try{
            channel.loginFail(lAccount, code, errstr, newestVer, newverUrl);
        } catch (Exception e) {
            WxLog.e(TAG, "", e);
        }
    }

    /**
     * csessionId and srvTime are not carried in the message; the handler only needs the account's
     * context.
     */
    private void reconnLoginSuccess(String lAccount, String csessionId, long srvTime) {
        try {
        	Message msg = mHandler.obtainMessage(WHAT_RSP_RELOGIN_SUCCESS);
            msg.obj = WXContextManager.getInstance().getWXContext(Base64Util.fetchDecodeLongUserId(lAccount));
            mHandler.sendMessage(msg);
        } catch (Throwable e) {
            WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题:" + SysUtil.getErrorInfoFromException(e));
        }
    }

    /**
     * Returns early when either the context or its listener is missing; otherwise notifies
     * reconnLoginSuccess once.
     */
    private void handleReconnLoginSuccess(String lAccount) {
        WxLog.i(TAG, "reconnLoginSuccess");
        WXContextDefault ctx = WXContextManager.getInstance().getWXContext(lAccount);
        if(ctx==null){
        	WxLog.e(TAG, "handleReconnLoginSUccess get a null ctx.");
        	return;
        }else if(ctx.mChannelListener==null){
            WxLog.e(TAG, "null channelListener", new RuntimeException());
            return;
        }
        try{
            ctx.mChannelListener.reconnLoginSuccess();
        } catch (Exception e) {
            WxLog.e(TAG, "", e);
        }
    }

    /**
     * Posts WHAT_RSP_LOGINING with the context of the decoded account and no Bundle data.
     */
    private void doLogining(String lAccount) { 
        try {
        	Message msg = mHandler.obtainMessage(WHAT_RSP_LOGINING);
            msg.obj = WXContextManager.getInstance().getWXContext(Base64Util.fetchDecodeLongUserId(lAccount));
            mHandler.sendMessage(msg);
        } catch (Throwable e) {
            WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题:" + SysUtil.getErrorInfoFromException(e));
        }
    }


    /**
     * Relies on login having stored a LoginParam for this account; for TCP channel type 1 the
     * service is started before the listener is told.
     */
    private void handleDoLogining(String lAccount) {
        WxLog.i(TAG, "doLogining");
        LoginParam param = mLoginParams.get(lAccount);
        if(param.getTCPChannelType() == 1){
            ServiceChooseHelper.startService(IMChannel.getApplication(),"");
        }
        WXContextDefault ctx = WXContextManager.getInstance().getWXContext(lAccount);
        if(ctx==null){
        	WxLog.e(TAG, "handleDoLogining get a null ctx.");
        	return;
        }else if(ctx.mChannelListener==null){
            WxLog.e(TAG, "null channelListener", new RuntimeException());
            return;
        }
        try{
            ctx.mChannelListener.doLogining();
        } catch (Exception e) {
            WxLog.e(TAG, "", e);
        }
    }

    /**
     * 已废弃，空实现
     */
    private static void commitTBSEvent(int aliasId, String pageName, String arg2){
    }

    /**
     * Returns "" unless the app id is 2 and DEBUG is off; then it uses a new random directory
     * under external storage when mounted, otherwise the app files directory.
     */
    private static String getWxLogDir() {
        String dir = "";
        try {
            if (2 == IMChannel.getAppId() && !IMChannel.DEBUG) {
                File filesDir = null;
                String status = Environment.getExternalStorageState();
                if (status != null
                        && status.equals(Environment.MEDIA_MOUNTED)) {
                    String dirString = Environment
                            .getExternalStorageDirectory().getAbsolutePath()
                            + "/wangxin/breakpad/" + UUID.randomUUID().toString();
                    filesDir = new File(dirString);
                    if (!filesDir.exists()) {
                        filesDir.mkdirs();
                    }
                } else {
                    filesDir = IMChannel.getApplication().getFilesDir();
                }
                dir = filesDir.getAbsolutePath();
                // If the chosen path is empty, a random directory under external storage is built
                // instead, even when storage was not mounted.
                if (TextUtils.isEmpty(dir)) {
                    dir = Environment
                            .getExternalStorageDirectory().getPath()
                            + "/wangxin/breakpad/" + UUID.randomUUID().toString();
                    filesDir = new File(dir);
                    if (!filesDir.exists()) {
                        filesDir.mkdirs();
                    }
                }
            }
        } catch (Throwable e) {
            WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题:" + SysUtil.getErrorInfoFromException(e));
            dir = "";
        }
        return dir;
    }

    /**
     * Persists the crash time, signal and dump file name in SimpleKVStore before broadcasting, so
     * the values remain readable after the process dies.
     */
    private static void reportException(int signal, String crashFileName) {
        try {
            WxLog.e(TAG, "report Exception from native signal:" + signal + " crashFileName=" + crashFileName);

            WxLog.e(TAG, WxLog.getExtraLogInfo());

            SimpleKVStore.setLongPrefs("NativeCrashTime", System.currentTimeMillis());
            SimpleKVStore.setLongPrefs("signalvalue", signal);
            SimpleKVStore.setStringPrefs("crash_dump_name", crashFileName);
            IMChannel.broadCastWangXingCrashInfo("WXInetIO JNI exception, signal:");
        } catch (Throwable e) {
            WxLog.e(TAG, "捕获Java异常避免抛给native层导致不可预测的问题:"+SysUtil.getErrorInfoFromException(e));
        }
    }

    /**
     * Only queues the login; the actual work, including the listener check, happens later on the
     * handler thread.
     */
    void login(WXContextDefault ctx,LoginParam param) {
        Message msg = mHandler.obtainMessage(WHAT_DO_LOGIN);
        msg.obj = ctx;
        Bundle msgData = new Bundle();
        msgData.putParcelable("param",param);
        // Stored before the message is posted, so handleDoLogining and dump can find the
        // parameters once processing starts.
        mLoginParams.put(ctx.getAccount(), param);
        msg.setData(msgData);
        mHandler.sendMessage(msg);
    }

    /**
     * Calls happen in a fixed order: OS info, then account initialization with the allot URL, then
     * either ssoLogin or the native login.
     */
    private void launchLogin(WXContextDefault ctx, LoginParam param){
        ctx.mAppId = param.getAppId();
        String authCode = null, authUrl = null;

        WXPwdType pwdType = param.getPwdType();
        // authCode and authUrl are sent only for password and auth logins; for every other type
        // they stay null.
        if(pwdType==WXPwdType.password
        		||pwdType==WXPwdType.auth ) {
            authCode = param.getAuthCode();
            authUrl = param.getAuthUrl();
        }
        String lastip = param.getLastIp();
        // An empty last IP is sent as null rather than as an empty string.
        if(TextUtils.isEmpty(lastip)){
            lastip = null;
        }

        String uuid = param.getUuid();
        if(TextUtils.isEmpty(uuid)){
            uuid = gInstallUUID;
        }

        java_nsetOSInfo(param.getOsType(), param.getOsVer());
        java_nInitAccount(ctx.getAccount(), 0,
                param.getAllotUrl(),
                param.getWxVersion(),
                param.getDevType(),
                param.getAllotType()
                );

        String extraData = "";
        if(!TextUtils.isEmpty(param.getExtraData())){
            extraData = param.getExtraData();
        }
        // userId is the plain account for password, auth, openimid and unrecognized types, and the
        // context id for token types; trust_token falls back to the account when that id is empty.
        String userId, passwd;
        if(pwdType==WXPwdType.password
        		||pwdType==WXPwdType.auth
        		||pwdType==WXPwdType.openimid ) {
            userId = ctx.getAccount();
            passwd = param.getPassword();
        }else if(pwdType==WXPwdType.ssoToken ){
            ssoLogin(ctx, param.getSsoParam(),ctx.mAppId, lastip, authCode, authUrl, uuid, param.getAccountType(), param.getTCPChannelType(), param.mClientId);
            return;
        }else if(pwdType==WXPwdType.token
        		||pwdType==WXPwdType.openimToken){
            userId = ctx.getId();
            passwd = param.getToken();
        }else if(pwdType==WXPwdType.trust_token){
            userId = ctx.getId();
            if(TextUtils.isEmpty(userId)){
                userId = ctx.getAccount();
            }
            passwd = param.getToken();
            // For trust_token and unrecognized types, the SSO parameter replaces any extra data
            // set above.
            extraData = param.getSsoParam();
        }else{
            userId = ctx.getAccount();
            passwd = param.getPassword();
            extraData = param.getSsoParam();
        }

        // Session and key are sent only as a pair: with sessionId "abc" and an empty secret, both
        // become "".
        String sessionId = param.getSessionId();
        String key = param.getSecret();
        if(TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(key)){
            sessionId = "";
            key = "";
        }
        
        java_nlogin(ctx.getAccount(), userId, passwd, pwdType.getValue(),
                sessionId, key, lastip, authCode, authUrl, uuid, extraData,ctx.mAppId, param.getAccountType(), param.getTCPChannelType(), param.mClientId,
                param.getAttrs());
    }
    /**
     * Throws before launchLogin runs, so a login without a ChannelListener never reaches native
     * code.
     */
    private void registerWxBinder(WXContextDefault ctx,LoginParam param){
        ctx.mAppId = param.getAppId();
        ctx.mChannelListener = param.getListener();
        if(ctx.mChannelListener==null){
            throw new WXRuntimeException("调用login时未设置ChannelListener(=null).");
        }
    }
    /**
     * The SSO parameter is sent as the password only if it parses as a JSON object; on parse
     * failure or empty input, loginFail is posted with code -3.
     */
    private void ssoLogin(WXContextDefault ctx, String initParam,int appId,String lastip, String authCode, String authUrl, String uuid, int accountType, int channel, String clientId){
        String principal = ctx.getId();
        String passwd = "";
        if(!TextUtils.isEmpty(initParam)){
            JSONObject json = null;
            try {
                json = new JSONObject(initParam);
            } catch (JSONException e) {
                WxLog.w(TAG, e);
            }
            if(json!=null){
                passwd = initParam;
            }
        }
        if(IMChannel.DEBUG){
            WxLog.d(TAG, "sso param : "+passwd);
        }
        if(TextUtils.isEmpty(passwd)){
            // The account is encoded here because loginFail decodes it before looking up the
            // context.
            loginFail(Base64Util.fetchEcodeLongUserId(ctx.getAccount()),-3, null, null, null, null, null);
        }else{
        	String channno = "";
            // Channel type 1 also sends the private channel number, matching java_nlogin; unlike
            // that method, this call is not wrapped in a catch.
            if(channel == 1){
            	channno = VConnManager.getInstance().getPrivateChannelNo();
            }
            nlogin(Base64Util.fetchEcodeLongUserId(ctx.getAccount()), principal, "", WXPwdType.ssoToken.getValue(), "", "",
                    lastip, authCode, authUrl, uuid, passwd,appId, accountType,channel,clientId, channno, null);
        }
    }

    /**
     * Only queues the logout; arg2 carries allAccount as 1 or 0 because Message has no boolean
     * field.
     */
    void logout(IEgoAccount ego, int appId,boolean allAccount) {
        Message msg = mHandler.obtainMessage(WHAT_DO_LOGOUT);
        Bundle msgData = new Bundle();
        msg.obj = ego;
        msg.arg1 = appId;
        msg.arg2 = allAccount?1:0;
        mHandler.sendMessage(msg);
    }

    /**
     * Calls native logout before notifying the listener; allAccount and appId are used only for
     * logging here.
     */
    private void handleLogout(IEgoAccount ego, int appId,boolean allAccount) { 
        WxLog.i(TAG, "logout appId :" + appId);
        WXContextDefault ctx = (WXContextDefault)ego;
        if(ctx==null){
        	WxLog.e(TAG, "handleLogout get a null ctx.");
        	return;
        }
        // java_nlogout skips accounts of eight characters or fewer, yet the listener's logout
        // callback still fires.
        java_nlogout(ctx.getAccount());
        IChannelListener channel = ctx.mChannelListener;
        if(channel == null){
            WxLog.e(TAG, "get a null channel listener", new RuntimeException());
        }
        try{
            channel.logout();
        } catch (Exception e) {
            WxLog.e(TAG, "", e);
        }
    }

    /**
     * Only userId is encoded; principal is sent as given, and a channel of 1 adds the private
     * channel number from VConnManager.
     */
    private void java_nlogin(String userId, String principal, String passwd,int pwdType,String sessionId,String key, String lastip, String authCode, String authUrl, String uuid, String extraData, int appId,  int accountType, int channel, String clientId, Map<String, String> attrs) {
        try {
        	String channno = "";
            if(channel == 1){
            	channno = VConnManager.getInstance().getPrivateChannelNo();
            }
        	WxLog.d(TAG, "nlogin, pwdType:"+pwdType+" channel:" + channel + " accountType:" + accountType + " account=" + userId + " loginId="+ principal+" extraData=" + extraData+" appid="+appId+" canShareChannel:"+channno);
            nlogin(Base64Util.fetchEcodeLongUserId(userId), principal,passwd,pwdType,sessionId,key, lastip, authCode, authUrl, uuid, extraData, appId,  accountType, channel, clientId, channno, attrs);
        } catch (Throwable e) {
            WxLog.e(TAG, "nsetOSInfo", e);
        }
    }

    private void java_nlogout(String lAccount) {
        // An account of exactly 8 characters is also skipped, as is any shorter or empty one.
        if(TextUtils.isEmpty(lAccount) || lAccount.length() <= 8){
            WxLog.e(TAG, "java_nlogout lAccount is null or length less than 8");
            return;
        }
        try {
            nlogout(Base64Util.fetchEcodeLongUserId(lAccount));
        } catch (Throwable e) {
            WxLog.e(TAG, "nsetOSInfo", e);
        }
    }
    public static void java_nsetDebugFlag(boolean flag) {
        try {
            nsetDebugFlag(flag);
        } catch (Throwable e) {
            WxLog.e(TAG, "nsetOSInfo", e);
        }
    }
    /**
     * Returns 0, which equals IDLE, when the native call throws.
     */
    public int java_ngetLoginState(String lAccount) {
        
        try {
            return ngetLoginState(Base64Util.fetchEcodeLongUserId(lAccount));
        } catch (Throwable e) {
            WxLog.e(TAG, "ngetLoginState", e);
        }
        return 0;
    }
    public static void java_nsetOSInfo(String osType, String osVersion) {
        
        try {
            nsetOSInfo(osType, osVersion);
        } catch (Throwable e) {
            WxLog.e(TAG, "nsetOSInfo", e);
        }
    }

    /**
     * Encodes the account before the native call and logs, rather than rethrows, any failure.
     */
    public void java_nInitAccount(String account, int versionType, String urlAddr, 
            String imVersion, byte devType, byte reserved) {
        try {
            nInitAccount(Base64Util.fetchEcodeLongUserId(account), versionType, urlAddr, imVersion, devType, reserved);
        } catch (Throwable e) {
            WxLog.e(TAG, "nasyncCall", e);
        }
    }

    /**
     * Forwards the foreground flag as an int, logging any native failure.
     */
    public void java_nSetForeground(int isForeground) {
        try {
            nSetForeground(isForeground);
        } catch (Throwable e) {
            WxLog.e(TAG, "java_nSetForeground", e);
        }
    }
    
    /**
     * On first use, loads the TCMS turn-off flag from default preferences, defaulting to 0 for an
     * empty TTID or either listed TTID and to 1 otherwise.
     */
    public int java_nGetInetMode() {
        int nativeMode;
        if(turnOffTcmsSo < 0){
            int defV = 0;
            if(TextUtils.isEmpty(SysUtil.sTTID)
                    || "10002633".equals(SysUtil.sTTID)
                    || "123456".equals(SysUtil.sTTID)){
                defV = 0;
            }else{
                defV = 1;
            }
            SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp);
            turnOffTcmsSo = pre.getInt("config_inetmode_turnofftcms", defV);
        }
        
        try {
            nativeMode = nGetInetMode();
            // Clears bit 0 when the flag is 1: a native mode of 3 becomes 3 & 0xfffe = 2, and the
            // mask also drops any bits above 16.
            if((nativeMode & 1) == 1 && turnOffTcmsSo == 1){
                nativeMode = nativeMode & 0xfffe;
            }
            return nativeMode;
        } catch (Throwable e) {
            WxLog.e(TAG, "java_nGetInetMode", e);
            if(IMChannel.DEBUG){
                throw new RuntimeException("请确认动态库版本是否正确(libs各个目录下查看) 或 Application.onCreate是否正确调用isTCMSServiceProcess方法(参考Demo中 DemoApplication.onCreate()实现");
            }
            // Without DEBUG a native failure yields 7; in DEBUG it throws instead.
            return 7;
        }
    }
    
    /**
     * Mode is resolved only when bit 0 is set: an empty TTID or a listed TTID reads
     * config_channel_select (default "1"), and any other TTID gets 2.
     */
    public int getInetModeConfig() {
        int nativeMode = java_nGetInetMode();
        if((nativeMode & 0x1) != 0){
            if(TextUtils.isEmpty(SysUtil.sTTID) || "10002633".equals(SysUtil.sTTID) || "123456".equals(SysUtil.sTTID)){
                SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp);
                String select = pre.getString("config_channel_select", "1");
                // A stored value that is not numeric makes parseInt throw NumberFormatException to
                // the caller.
                nativeMode = Integer.parseInt(select);
            }else{
                nativeMode = 0x2;
            }
        }
        return nativeMode;
    }

    /**
     * Passes the channel number to native code and logs any failure along with the number.
     */
    public void java_nsetChannelNo(String CNo) {
        try {
            nsetChannelNo(CNo);
        } catch (Throwable e) {
            WxLog.e(TAG, "java_nsetChannelNo:"+CNo, e);
        }
    }
    /**
     * Native entry points; account parameters receive the encoded form produced by
     * fetchEcodeLongUserId in the wrappers above.
     */
    private native void nasyncCall(String lAccount, int cmdid, byte[] buf, int ts, IIChannelCallback obj, int AppID,int bizId);

    private native void nlogin(String lAccount, String userId, String passwd,int pwdType,String sessionId,String key, String lastip, String autoCode, String authUrl, String uuid, String extraData, int AppID,  int loginType, int channelType, String clientId, String channno, Object extra);

    private native void nlogout(String lAccount);
    public static native void nsetDebugFlag(boolean DEBUG);

    native int ngetLoginState(String lAccount);
    public static native void nsetOSInfo(String ostype, String osversion);
    private native void nInitAccount(String account, int versionType, String urlAddr, String version, byte devType, byte testId);
    private native void nSetForeground(int isForeground);
    private native int nGetInetMode();

    private native void nsetChannelNo(String cNo);
}
