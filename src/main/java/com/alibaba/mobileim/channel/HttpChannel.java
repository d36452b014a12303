/*
 * Acts as the HTTP gateway between the IM client and its web services: uploads, downloads, profile
 * and setting updates, and cloud message sync. The static state (user agent, app id and the
 * per-environment endpoint table) is filled once by initStatic and read by every request builder,
 * so initStatic must run before any method that concatenates a domain. A single lazily created
 * instance then turns each public call into the same sequence: validate arguments, build a
 * parameter map with an encoded user id and a web token, wrap the caller's callback, and submit
 * the request to WxDefaultExecutor through asyncPostRequest or asyncGetRequest. Cloud sync and
 * recent-contact calls instead build a dedicated callback object and call its request(), mostly
 * with the TCP channel flag set. Argument errors throw in debug builds and otherwise reach the
 * callback as error code 6. A rejected submission reaches the callback as error code 13.
 */
package com.alibaba.mobileim.channel;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.account.AccountProfileJsonInterpret;
import com.alibaba.mobileim.channel.account.AccountSubMsgJsonInterpret;
import com.alibaba.mobileim.channel.account.AccountUploadAvatarJsonInterpret;
import com.alibaba.mobileim.channel.cloud.contact.DelLatestContactCallback;
import com.alibaba.mobileim.channel.cloud.contact.DelLatestShopContactCallback;
import com.alibaba.mobileim.channel.cloud.contact.LatestContactCallback;
import com.alibaba.mobileim.channel.cloud.contact.LatestContactMsgCallback;
import com.alibaba.mobileim.channel.cloud.message.OpenSyncStateCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncGroupMessageCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncOpenIMProfileCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncP2PBatchRecentMessageCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncP2PMessageCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncP2PMessageReadFlagCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncTribeAtContextMsgCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncTribeAtMessageCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncTribeAtMsgRURListCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncTribeAtMsgUnReadCountCallback;
import com.alibaba.mobileim.channel.cloud.message.SyncTribeMessageCallback;
import com.alibaba.mobileim.channel.cloud.message.VerifySyncPwdCallback;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.contact.AsyncGetMultiWWUserProfileByGroupTask;
import com.alibaba.mobileim.channel.contact.AsyncGetMultiWWUserStatusByGroupTask;
import com.alibaba.mobileim.channel.contact.ChildAccountRedirectJsonInterpret;
import com.alibaba.mobileim.channel.contact.ProfileInfoCallback;
import com.alibaba.mobileim.channel.contact.TicketApplyCallback;
import com.alibaba.mobileim.channel.contact.TicketCallback;
import com.alibaba.mobileim.channel.contact.UserProfileCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.helper.UploadImageJsonInterpret;
import com.alibaba.mobileim.channel.helper.UploadTribeImageJsonInterpret;
import com.alibaba.mobileim.channel.http.HttpDownloadWebTokenCallback;
import com.alibaba.mobileim.channel.http.HttpGetWebTokenCallback;
import com.alibaba.mobileim.channel.http.HttpPostSignWebTokenCallback;
import com.alibaba.mobileim.channel.http.HttpPostWebTokenCallback;
import com.alibaba.mobileim.channel.http.HttpRequestPost;
import com.alibaba.mobileim.channel.http.HttpTokenManager;
import com.alibaba.mobileim.channel.http.JsonChunkUploadCallback;
import com.alibaba.mobileim.channel.http.UploadChunkFileCallbackWithRetry;
import com.alibaba.mobileim.channel.message.IAudioMsg;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.upload.ChunkPosition;
import com.alibaba.mobileim.channel.upload.FileChunkUpload;
import com.alibaba.mobileim.channel.upload.args.ArgCreator;
import com.alibaba.mobileim.channel.upload.args.ChunkUploadArgFactory;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.Base64;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.util.OriginalImageRelatedBasicProcesser;
import com.alibaba.wxlib.thread.priority.WxDefaultExecutor;
import com.alibaba.wxlib.thread.priority.WxDefaultExecutorService;
import com.alibaba.wxlib.thread.priority.WxExecutor;
import com.alibaba.wxlib.thread.priority.WxExecutorService;
import com.alibaba.wxlib.thread.threadpool.ExecutedTask;
import com.alibaba.wxlib.util.Base64Util;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.http.HttpRequest;
import com.alibaba.wxlib.util.http.HttpRequestGet;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宽带协议通信通道， 并且封装了常用的操作, 文件上传下载，各种消息的同步
 *
 */
public class HttpChannel {

    public final static String USER_NICK = "user_id";
    public final static String VERSION = "version";
    /**
     * Current communication type; volatile so a value written by setCommuType on one thread is
     * seen by readers on other threads. It stays at commu_null until it is set.
     */
    private volatile WXType.WXCommuType mCommuType = WXType.WXCommuType.commu_null;
    /**
     * 网络连接池
     */
    private WxExecutorService mThreadPool;
    /**
     * Built by initUserAgent and passed to HttpRequest.prepareHttpRequest. Null until initStatic
     * has run.
     */
    private static String userAgent;
    /**
     * Lazily created singleton behind the synchronized getInstance. recycle resets it to null, so
     * the next getInstance builds a fresh instance with a newly fetched pool.
     */
    private static volatile HttpChannel serviceManager = null;
    /**
     * 网络图片上传接口的Url
     */
    private static String sImageDomain;
    /**
     * The endpoint fields from here down are static and are written by initDomain for the selected
     * environment. Callers append a path straight onto most of them, so each stored value carries
     * its own trailing slash or question mark.
     */
    private static String sOpenImEnableDomain;
    private static String sOpenIMPrefixDomain;
    private static String sChat;
    private static String sAnnoyDomain;
    /**
     * Starts explicitly null. uploadClientId and unsetClientId prepend it to their paths, so it
     * must be set by initDomain before either runs.
     */
    private static String sSetPushTokenUrl=null;
    /**
     * 部落的地址
     */
    private static String tribeMediaDomain;
    private static String pluginImDomain;
    private static String sGameUrl;
    /**
     * Fixed base for the tracking calls at the end of the class. It does not change with the
     * environment flag.
     */
    private static final String TrackDomain = "http://track.example/track/";
    private static String wxapiDomain;
    private static String wxopsDomain;
    private static String wxsubMsgDomain;
    private static String CloudBaseUrl;
    private static String configeFileUrl;
    private static String targetVersionUrl;
    private static String hotpatchUrl;
    private static String mtopUrl;
    private static String userStatusUrl;
    private static String myTaobaoUrl;
    private static String shopUrl;
    private static String wxAddrBookDomain;
    private static String wxConfiURL;
    private static String fileChunkUploadDomain;
    private static String publicItemSearchURL;
    private static String publicMsgDetailURL;
    private static String orderDetailUrl;
    private static String taobaoLoginDomain;
    private static String conversationNetworkSplit;
    private static String logisticsDomain;

    /**
     * Application id stored by initStatic. It is handed to every cloud sync and recent-contact
     * callback constructor.
     */
    private static int sAppId;
    /**
     * Per-environment key written by initDomain and returned by getAppKey.
     */
    private static String appKey;
    /**
     * No branch of initDomain writes this field; it changes only through setDeseUrl.
     */
    private static String deseUrl;
    private static final String TAG = "HttpChannel";
    /**
     * The constructor is private, so instances come only from getInstance. init fetches the shared
     * executor service that acts as the readiness guard in asyncGetRequest.
     */
    private HttpChannel() {
        init();

    }

    /**
     * Returns null until initStatic has run initUserAgent.
     */
    public static String getUserAgent() {
		return userAgent;
	}

	/**
	 * Composes the agent as version(model;brand;platform;release;sdk). For example, version "1.0",
	 * model "M", brand "B", release "9" and SDK 28 give "1.0(M;B;android;9;28)", followed by two
	 * spaces and the sub agent.
	 */
	private static void initUserAgent(String appVersion) {
        if (!TextUtils.isEmpty(appVersion)) {
            String brand = Build.BRAND;
            String model = Build.MODEL;
            String platform = "android";
            String systemVersion = Build.VERSION.RELEASE;
            int sdkVer = Build.VERSION.SDK_INT;// 当前设备SDK版本号 
            StringBuilder sb = new StringBuilder();
            sb.append(appVersion);
            sb.append("(").append(model+";")
            .append(brand+";")
            .append(platform + ";")
            .append(systemVersion+";")
            .append(sdkVer)
            .append(")");
            userAgent = sb.toString();
        } else {
            // An empty or null version selects a fixed agent with a "0" system field instead of
            // device details.
            userAgent = "wangxin" + "(wangxin;" + "android;" + "0" + ")";
        }
        // Runs after both branches, so every agent ends with the two-space separator and the
        // AliApp(WX/...) marker.
        userAgent+= "  "+getSubUserAgent();
    }

    /**
     * Embeds the IM version code that IMChannel reports, giving the form AliApp(WX/<code>).
     */
    public static String getSubUserAgent(){
    	return "AliApp(WX/" + IMChannel.getIMVersionCode() + ")";
    }
    
    /**
     * 初始化静态变量
     */
    protected static void initStatic(String appVersion, final WXType.WXEnvType appDomainFlag, int appId) {
        // The order matters: the app id and user agent must exist before prepareHttpRequest
        // receives them, and the domains must be set before any request method builds a URL. Any
        // Throwable is caught and dropped, so a failure stops the remaining steps without notice,
        // and the fields those steps would set keep their earlier values (null on a first call).
        try {
            sAppId = appId;
            initUserAgent(appVersion);
            initDomain(appDomainFlag);
            // Hands the finished agent string and app id to the shared HttpRequest setup. That is
            // why initUserAgent must run first.
            HttpRequest.prepareHttpRequest(userAgent, appId);
        } catch (final Throwable e) {

        }

    }

    /**
     * Chooses one endpoint set by environment flag. online and onlineReallot share a branch, and
     * so do daily and dailyReallot. A flag matching no branch writes nothing, so every field keeps
     * its previous value.
     */
    protected static void initDomain(final WXType.WXEnvType appDomainFlag) {
    	WxLog.d(TAG, "appDomainFlag="+appDomainFlag);
        /** 线上环境 */
        if (appDomainFlag == WXType.WXEnvType.online
                || appDomainFlag == WXType.WXEnvType.onlineReallot) {
            // Production set; every endpoint field is assigned here.
            setImageDomain("http://media.example/");
            setPluginImDomain("http://plugin.example/");
            setWxopsDomain("http://ops.example/");
            setWxapiDomain("http://api.example/");
            setTribeMediaDomain("http://fileproxy.example/");
            setCloudBaseUrl("http://cloud.example/");
            setConfigeFileUrl("http://cdn.example/wxfiles/cardlist.txt");
            setTargetVersionUrl("http://version.example/");
            setHotpatchUrl("http://patch.example/patch?");
            setMtopUrl("http://mobile-api.example/rest/api3.do");
            setUserStatusUrl("http://status.example/");
            setMyTaobaoUrl("http://account.example/myAccount.htm?");
            setShopUrl("http://shop.example/shop/shop_index.htm?shop_nick=");
            setOrderDetailUrl("http://order.example/i");
            wxAddrBookDomain = "http://addressbook.example/";
            wxConfiURL = "http://cdn.example/wxfiles/wxconfig.json";
            publicItemSearchURL = "http://search.example/search.htm?";
            publicMsgDetailURL = "http://h5.example/we/index.htm?";
            setTaobaoLoginDomain("http://login.example/");
            setAppKey("YOUR_APP_KEY");
            setFileChunkUploadDomain("https://media.example/ul");
            setLogisticsDomain("http://logistics.example/batchOrderStatus.json");
            setGameUrl("http://h5.example/wx/tjb.html");
            setWxSubMsgDomain("http://msgcenter.example/");
            sOpenImEnableDomain = "http://10.125.200.77/openim/loginquery?";
            sOpenIMPrefixDomain = "http://openim.example/";
            conversationNetworkSplit = "http://status.example/getRealCid.aw?charset=utf-8&";
            sSetPushTokenUrl = "http://token.example/";
            sChat = "https://chat.example/";
            sAnnoyDomain = "https://idmgr.example/";
        } /** daily环境 */
        else if (appDomainFlag == WXType.WXEnvType.daily
                || appDomainFlag == WXType.WXEnvType.dailyReallot) {
            // Daily set; it assigns the same fields as the production branch, with their own
            // hosts.
            setImageDomain("http://media.daily.example/");
            setPluginImDomain("http://10.189.232.45/");
            setWxopsDomain("http://ops.daily.example/");
            setWxapiDomain("http://api.daily.example/");
            setTribeMediaDomain("http://fileproxy.test.example/");
            setCloudBaseUrl("http://cloud.daily.example:8080/");
            setConfigeFileUrl("http://10.232.129.217/cardList.txt");
            setTargetVersionUrl("http://10.125.200.77/");
            setHotpatchUrl("http://10.125.200.77:8090/patch?");
            setMtopUrl("http://mobile-api.test.example/rest/api3.do");
            setUserStatusUrl("http://status.daily.example/");
            setMyTaobaoUrl("http://account.test.example/myAccount.htm?");
            setShopUrl("http://shop.test.example/shop/shop_index.htm?shop_nick=");
            setOrderDetailUrl("http://order.test.example/i");
            wxAddrBookDomain = "http://addressbook.daily.example/";
            wxConfiURL = "http://10.125.55.30:8081/wxconfig.json";
            publicItemSearchURL = "http://search.test.example/search.htm?";
            publicMsgDetailURL = "http://h5.test.example/we/index.htm?";
            setTaobaoLoginDomain("http://login.test.example/");
            setAppKey("YOUR_DAILY_APP_KEY");
            setFileChunkUploadDomain("http://slice.test.example/ul");
            setLogisticsDomain("http://10.125.195.73/batchOrderStatus.json");
            setGameUrl("http://game.test.example/wx/tjb.html");
            setWxSubMsgDomain("http://10.125.197.109/");
            sOpenImEnableDomain = "http://10.125.200.77/openim/loginquery?";
            sOpenIMPrefixDomain = "http://10.125.198.31:7011/";
            conversationNetworkSplit = "http://status.example/getRealCid.aw?charset=utf-8&";
            sSetPushTokenUrl = "http://100.69.169.243/";
            sChat = "http://chat.daily.example:7001/";
            sAnnoyDomain = "http://10.125.58.107:7011/";
        } /** PRE环境 */
        else if (appDomainFlag == WXType.WXEnvType.pre) {
            // Pre-release set; it assigns the full field list again.
            setImageDomain("http://media.pre.example/");
            setPluginImDomain("http://203.0.113.1/");
            setWxopsDomain("http://ops.pre.example/");
            setWxapiDomain("http://api.pre.example/");
            setTribeMediaDomain("http://media.pre.example/");
            setCloudBaseUrl("http://cloud.example/");
            setConfigeFileUrl("http://10.232.129.217/cardList.txt");
            setTargetVersionUrl("http://version.example/");
            setHotpatchUrl("http://patch.example/patch?");
            setMtopUrl("http://mobile-api.pre.example/rest/api3.do");
            setUserStatusUrl("http://status.example/");
            setMyTaobaoUrl("http://account.pre.example/myAccount.htm?");
            setShopUrl("http://shop.pre.example/shop/shop_index.htm?shop_nick=");
            setOrderDetailUrl("http://order.pre.example/i");
            wxAddrBookDomain = "http://203.0.113.2/";
            wxConfiURL = "http://10.125.55.30:8081/wxconfig_pre.json";
            publicItemSearchURL = "http://search.pre.example/search.htm?";
            publicMsgDetailURL = "http://h5.pre.example/we/index.htm?";
            setTaobaoLoginDomain("http://login.pre.example/");
            setAppKey("YOUR_APP_KEY");
            setFileChunkUploadDomain("http://media.pre.example/ul");
            setLogisticsDomain("http://logistics.pre.example/batchOrderStatus.json");
            setGameUrl("http://game.pre.example/wx/tjb.html");
            setWxSubMsgDomain("http://172.21.91.52/");
            sOpenImEnableDomain = "http://10.125.200.77/openim/loginquery?";
            sOpenIMPrefixDomain = "http://openim.example/";
            conversationNetworkSplit = "http://203.0.113.3/getRealCid.aw?charset=utf-8&";
            sSetPushTokenUrl = "http://100.69.169.243/";
            sChat = "https://chat.example/";
            sAnnoyDomain = "https://idmgr.example/";
        } /** 沙箱环境 */
        else if (appDomainFlag == WXType.WXEnvType.sandbox) {
             // Sandbox assigns only the chunk-upload, OpenIM prefix, conversation-split and
             // push-token endpoints. Every other field keeps its prior value. On a first call that
             // value is null, and Java string concatenation then yields URLs that begin with
             // "null".
             setFileChunkUploadDomain("http://203.0.113.4/");
            sOpenIMPrefixDomain = "http://203.0.113.5/";
            conversationNetworkSplit = "http://status.example/getRealCid.aw?charset=utf-8&";
            sSetPushTokenUrl = "http://100.69.169.243/";
        } else if (appDomainFlag == WXType.WXEnvType.test) {
            // Test set; it assigns the full field list, mostly daily-style hosts.
            setImageDomain("http://10.232.17.139:8080/");
            setPluginImDomain("http://10.189.232.45/");
            setWxopsDomain("http://10.125.200.79:8080/");
            setWxapiDomain("http://api.daily.example/");
            setTribeMediaDomain("http://fileproxy.test.example/");
            setCloudBaseUrl("http://cloud.daily.example:8080/");
            setConfigeFileUrl("http://10.232.129.217/cardList.txt");
            setTargetVersionUrl("http://10.125.200.77/");
            setHotpatchUrl("http://10.125.200.77:8090/patch?");
            setMtopUrl("http://mobile-api.test.example/rest/api3.do");
            setUserStatusUrl("http://status.daily.example/");
            setMyTaobaoUrl("http://account.test.example/myAccount.htm?");
            setShopUrl("http://shop.test.example/shop/shop_index.htm?shop_nick=");
            setOrderDetailUrl("http://order.test.example/i");
            wxAddrBookDomain = "http://addressbook.daily.example/";
            wxConfiURL = "http://10.125.55.30:8081/wxconfig.json";
            publicItemSearchURL = "http://search.test.example/search.htm?";
            publicMsgDetailURL = "http://h5.test.example/we/index.htm?";
            setTaobaoLoginDomain("http://login.test.example/");
            setAppKey("YOUR_DAILY_APP_KEY");
            setFileChunkUploadDomain("http://slice.test.example/ul");
            setLogisticsDomain("http://10.125.195.73/batchOrderStatus.json");
            setGameUrl("http://game.test.example/wx/tjb.html");
            setWxSubMsgDomain("http://10.125.197.109/");
            sOpenImEnableDomain = "http://10.125.200.77/openim/loginquery?";
            sOpenIMPrefixDomain = "http://10.125.58.107:7011/";
            conversationNetworkSplit = "http://status.daily.example/getRealCid.aw?charset=utf-8&";
            sSetPushTokenUrl = "http://100.69.169.243/";
            sChat = "http://chat.daily.example:7001/";
            sAnnoyDomain = "http://10.125.58.107:7011/";
        }
    }

    /**
     * Fetches the shared executor service. asyncGetRequest also calls this again to restore the
     * field after shutdownThreadPool has cleared it.
     */
    private void init() {
        mThreadPool = WxDefaultExecutorService.getInstance();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized HttpChannel getInstance() {
        if (serviceManager == null) {
            serviceManager = new HttpChannel();
        }
        return serviceManager;
    }

    /**
     * Destroys the pool of the current instance before dropping the reference, so a later
     * getInstance starts with a fresh pool.
     */
    public static void recycle() {
        if (serviceManager != null) {
            serviceManager.shutdownThreadPool();
        }
        serviceManager = null;
    }

    /**
     * 上传文件
     *
     * @param egoAccount        自己的账号
     * @param receiveId         收信人的ID
     * @param msg               发送的文件消息，{@link IMsg}
     * @param isMutilChatting 是否是群聊信息
     * @param callback          上传的回调,对应{@link UploadImageJsonInterpret}
     */
    public void uploadFile(EgoAccount egoAccount, String receiveId, IMsg msg,
                           boolean isMutilChatting, IWxCallback callback) {

        // Checks run in a fixed order: account, account ID, receiver, message, then message
        // content. Only the first failure is reported. In debug builds it throws
        // IllegalArgumentException; otherwise the callback (if any) gets code 6 and a warning is
        // logged, and no request is sent.
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
            WxLog.w("HttpChannel.api", "egoAccount object is null.");
        } else if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount.getID() is empty.");
            }
            WxLog.w("HttpChannel.api", "egoAccount.getID() is empty.");
        } else if (TextUtils.isEmpty(receiveId)) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("receiveId is empty.");
            }
            if (callback != null) {
                callback.onError(6, "receiveId is empty.");
            }
            WxLog.w("HttpChannel.api", "receiveId is empty.");
        } else if (msg == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("message is null");
            }
            if (callback != null) {
                callback.onError(6, "message is null");
            }
            WxLog.w("HttpChannel.api", "message is null");
        } else if (TextUtils.isEmpty(msg.getContent())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("message content is empty");
            }
            if (callback != null) {
                callback.onError(6, "message content is empty");
            }
            WxLog.w("HttpChannel.api", "message content is empty");
        } else {
            // Text form fields for the multipart POST. The file body travels separately in datas.
            Map<String, String> params = new HashMap<String, String>();
            try {
                // The sender and receiver ids are Base64-encoded from their UTF-8 bytes, and every
                // newline in the encoded text is removed so each value stays on one line. For
                // example, "abc" becomes "YWJj".
                params.put("uid",
                        new String(Base64.encode(egoAccount.getEgoId().getBytes("UTF-8"),
                                0)).replace("\n", ""));
                params.put("receiver_id",
                        new String(Base64.encode(receiveId.getBytes("UTF-8"),
                                0)).replace("\n", ""));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 support is required on every Java platform, so this branch is not expected
                // to run. If it did, uid and receiver_id would be missing while the upload still
                // went ahead.
                WxLog.w("HttpChannel", e);
                WxLog.e("WxException", e.getMessage(), e);
            }
            // The web token is fetched per request from HttpTokenManager for this account.
            params.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));

            // Marks the upload as group ("1") or one-to-one ("0").
            if(isMutilChatting) {
            	params.put("msgType", "1"); // 群聊图片信息
            } else {
            	params.put("msgType", "0"); // 单聊图片信息
            }
            
            // Subtype 1 is cast to IImageMsg and subtype 2 to IAudioMsg. Any other subtype adds no
            // media fields and is sent with only the common fields.
            if (msg.getSubType() == 1) {
                IImageMsg imgMsg = (IImageMsg) msg;
                params.put("mediaSize", String.valueOf(imgMsg.getFileSize()));
                params.put("width", "" + imgMsg.getWidth());
                params.put("height", "" + imgMsg.getHeight());
                // This check throws even in release builds, and the callback is never told. It
                // fires after most params are built, and nothing has been submitted yet.
                if (TextUtils.isEmpty(imgMsg.getMimeType())) {
                    throw new IllegalArgumentException("图片消息上传mimeType不能为空， IImageMsg#getMimeType()");
                }
                params.put("mimetype", imgMsg.getMimeType());
            } else if (msg.getSubType() == 2) {
                IAudioMsg audioMsg = (IAudioMsg) msg;
                params.put("mediaSize", String.valueOf(audioMsg.getFileSize()));
                params.put("duration", String.valueOf(audioMsg.getPlayTime()));
                if (TextUtils.isEmpty(audioMsg.getMimeType())) {
                    throw new IllegalArgumentException("语音消息上传mimeType不能为空， IAudioMsg#getMimeType()");
                }
                params.put("mimetype", audioMsg.getMimeType());
            }
            // Sent for every subtype, together with the message id, so the server can tie the
            // upload to its message.
            params.put("type", String.valueOf(msg.getSubType()));
            params.put("message_id", String.valueOf(msg.getMsgId()));

            // The message content goes in datas under file_data. HttpRequestPost receives it
            // separately from the form params.
            Map<String, String> datas = new HashMap<String, String>();
            datas.put("file_data", msg.getContent());
            // Fixed upload path on the image domain; it is null-prefixed if initDomain never set
            // that domain.
            String url = getImageDomain() + "mobileimweb/fileupload/uploadPriFile/cnhhupan";
            // The outer callback receives the same url, params and datas as the request it wraps.
            // Its result goes to UploadImageJsonInterpret, which then reports to the caller's
            // callback.
            IWxCallback listener = new HttpPostWebTokenCallback(egoAccount, url, params, datas,
                    new UploadImageJsonInterpret(callback));
            asyncPostRequest(url, params, datas, listener);
            WxLog.i("HttpChannel.api", "uploadFile");
        }

    }
    
    /**
     * 上传部落gif图标表情。
     *
     * @param egoAccount        自己的账号
     * @param msg               发送的文件消息，{@link IImageMsg}
     * @param tribeId           部落ID。
     * @param callback          上传的回调,对应{@link UploadTribeImageJsonInterpret}
     */
    public void uploadTribeGif (EgoAccount egoAccount, IImageMsg msg, long tribeId,  IWxCallback callback) {
        // Only the account is validated here. The message is dereferenced without a check, so a
        // null msg throws NullPointerException.
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else {

            //url
            StringBuilder urlSb = new StringBuilder(64);
            // Appends the path directly, so tribeMediaDomain must end with a slash.
            urlSb.append(tribeMediaDomain).append("uploadDoll");
            String url = urlSb.toString();
            // No file body is sent for this request: the content string itself goes out as
            // dollUrl, and its hash-derived name becomes the upload filename.
            String oriName = msg.getContent();
            String fileName = WXUtil.getMD5FileName(oriName);
            Map<String, String> params = new HashMap<String, String>();
            // Base64Util encodes the account's id. The other tribe uploads use the same encoding.
            params.put("uid" , Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
            params.put("tid", String.valueOf(tribeId));
            //token
            params.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));
            params.put("dollUrl", oriName);
            // The mime type acts as the file extension. For example, hash "ab12" with mime type
            // "gif" gives "ab12.gif".
            String imageName = fileName + "." + msg.getMimeType();
            params.put("filename", imageName);
            // Left empty on purpose, so the POST carries only form fields.
            Map<String, String> datas = new HashMap<String, String>();
            UploadTribeImageJsonInterpret interpret = new UploadTribeImageJsonInterpret(callback);
            // The interpreter is given the same hash used in filename, so it can relate the server
            // response to this file.
            interpret.setFileHash(fileName);
            IWxCallback listener = new HttpPostWebTokenCallback(egoAccount, url, params, datas, interpret);
            asyncPostRequest(url,params, datas,listener);
            WxLog.i("HttpChannel.api", "uploadTribeGif");
        }
    }

    /**
     * 上传部落图片。
     *
     * @param egoAccount       自己的账号
     * @param msg               发送的文件消息，{@link IImageMsg}
     * @param tribeId           部落ID。
     * @param callback          上传的回调,对应{@link UploadTribeImageJsonInterpret}
     */
    public void uploadTribeImage (EgoAccount egoAccount, IImageMsg msg, long tribeId, IWxCallback callback) {
        // Validates only the account; msg must be non-null.
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else {

            //url
            StringBuilder urlSb = new StringBuilder(64);
            urlSb.append(tribeMediaDomain).append("upload");
            String url = urlSb.toString();
            // The name is WXUtil's MD5 hash of the content path. The same value becomes the upload
            // filename stem and the interpreter's file hash.
            String fileName = WXUtil.getFileMd5Hash(msg.getContent());
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid"     , Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
            params.put("tid"     , String.valueOf(tribeId));
            //token
            params.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));
            String imageName = fileName + "." + msg.getMimeType();
            params.put("filename", imageName);
            //带图片内容
            Map<String, String> datas = new HashMap<String, String>();
            // Unlike uploadTribeGif, the content is attached as the file body under file_data.
            datas.put("file_data", msg.getContent());
            UploadTribeImageJsonInterpret interpret = new UploadTribeImageJsonInterpret(callback);
            interpret.setFileHash(fileName);
            IWxCallback listener = new HttpPostWebTokenCallback(egoAccount, url, params,datas,interpret);
            asyncPostRequest(url,params,datas,listener);
            WxLog.i("HttpChannel.api", "uploadTribeImage");
        }

    }

    /**
     * 转发部落图片。
     *
     * @param egoAccount       自己的账号
     * @param msg               转发的图片消息
     * @param callback          回调,对应{@link UploadTribeImageJsonInterpret}
     */
    public void forwardTribeImage(EgoAccount egoAccount, IImageMsg msg, IWxCallback callback) {
        //url
        StringBuilder urlSb = new StringBuilder(64);
        // The URL already ends in "?". A LinkedHashMap keeps uid, token and picUrl in insertion
        // order for the GET query. The account is not null-checked here.
        urlSb.append(tribeMediaDomain).append("forward?");
        String url = urlSb.toString();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("uid", Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
        params.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));
        params.put("picUrl", msg.getContent());
        UploadTribeImageJsonInterpret interpret = new UploadTribeImageJsonInterpret(callback);
        // The GET callback receives the url and params; the caller is answered through
        // UploadTribeImageJsonInterpret.
        IWxCallback listener = new HttpGetWebTokenCallback(egoAccount, url, params, interpret);
        asyncGetRequest(url, params, listener);
    }

    /**
     * 分片上传部落图片。
     *
     * @param egoAccount       自己的账号
     * @param msg               发送的图片消息
     * @param tribeId           部落ID。
     * @param chunkPosition     传的第几个切片位置
     * @param callback          上传的回调,对应{@link JsonChunkUploadCallback}
     */
    public void uploadChunkTribeImage(EgoAccount egoAccount, IImageMsg msg, long tribeId,
                                      ChunkPosition chunkPosition, IWxCallback callback) {
        // Chunked variant of uploadTribeImage. The upload goes to the chunk-upload domain instead
        // of the tribe media domain.
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else {
            // Hash of the content path, reused both in the args filename and as the callback's
            // file hash.
            String fileName = WXUtil.getFileMd5Hash(msg.getContent());
            Map<String, String> params = new HashMap<String, String>();
            String userId = Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId());
            params.put("uid", userId);
            params.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));
            // Business type "WX_M", where the one-to-one chunk upload in uploadChunkFile sends
            // "WX_S".
            params.put("biztype", "WX_M");
            // uid and filename go both as form fields and inside a JSON args string. The keys are
            // non-null literals, so put does not throw here and the empty catch is never reached.
            JSONObject argJsonObject = new JSONObject();
            try {
                argJsonObject.put("uid", userId);
                argJsonObject.put("filename", fileName + "." + msg.getMimeType());
            } catch (JSONException e) {
            }
            // Serialized to a compact JSON string, for example
            // {"uid":"...","filename":"ab12.jpg"}.
            params.put("args", argJsonObject.toString());

            // Lets the helper add extra params when the image is an original-size image.
            if (msg instanceof IImageMsg) {
                OriginalImageRelatedBasicProcesser.uploadFileAddParamIfIsOriginalImage(msg, params);
            }

            // The content is treated as a local file path, and the file's existence is checked
            // later in asyncChunkUploadFile.
            String filePath = msg.getContent();
            File file = new File(filePath);
            // Callback chain: the retry wrapper receives results first, then
            // JsonChunkUploadCallback parses them and passes them to the caller's callback.
            JsonChunkUploadCallback chunkCallback = new JsonChunkUploadCallback(callback);
            chunkCallback.setFileHash(fileName);
            IWxCallback wrappedCallback = new UploadChunkFileCallbackWithRetry(egoAccount,
                    fileChunkUploadDomain, file, params, chunkPosition, chunkCallback);
            // The upload URL and params passed here match the ones given to the retry wrapper, so
            // a retry rebuilds the same request.
            asyncChunkUploadFile(fileChunkUploadDomain, params, file, chunkPosition,
                    wrappedCallback);
            WxLog.i("HttpChannel.api", "uploadChunkTribeImage");
        }
    }


    /**
     * 下载文件（支持头像）的入口
     *
     * @param wxContext 不传给null
     * @param url       资源的文件的url
     * @param listener  下载文件的回调接口
     * @return 下载的文件数据
     */
    public byte[] downloadFile(EgoAccount wxContext, String url, IWxCallback listener) {
        // Returns null whenever the URL is empty, the id cannot be encoded, or the download yields
        // nothing.
        byte[] imgBuffer = null;

        // An empty URL throws in debug builds; otherwise it reports code 6 and returns null.
        if (TextUtils.isEmpty(url)) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("url is empty");
            }
            if (listener != null) {
                listener.onError(6, "url is empty");
            }
        } else {
            if (url.lastIndexOf("?") <= 0) {
                url += "?";
            }
            Map<String, String> params = new LinkedHashMap<String, String>();
            // Token and uid are added only when an account with a non-null ID is given. Without
            // one the download is sent with no auth params.
            if (wxContext != null && wxContext.getID() != null) {
                String userId = "";
                try {
                    // Unlike uploadFile, newlines are not stripped from this encoded uid.
                    userId = new String(
                            Base64.encode(wxContext.getEgoId().getBytes("UTF-8"), 0));
                } catch (UnsupportedEncodingException e) {
                    WxLog.w("HttpChannel", e);
                    WxLog.e("WxException", e.getMessage(), e);
                    // UTF-8 always exists, so this early return is not expected in practice.
                    return imgBuffer;
                }
                params.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(wxContext));
                params.put("uid", userId);
            }
            WxLog.i("HttpChannel", "downloadFile");
            // The download runs synchronously on the calling thread, and the bytes come back
            // directly. The listener is also given to the callback object.
            imgBuffer = new HttpDownloadWebTokenCallback(wxContext, url, params, listener).execute();
        }

        return imgBuffer;
    }

    /**
     * Convenience form with no account, so no token or uid is sent.
     */
    public byte[] downloadFile(String url, IWxCallback listener) {
        return downloadFile(null, url, listener);

    }

    
    
    /**
     * Builds the URL and params through DownloadFileInfo, which sends only an ISV param and no
     * token. Returns null if the URL was empty.
     */
    public byte[] downloadFileForISV(EgoAccount wxContext, final String url,final String isv, IWxCallback listener) {
        byte[] imgBuffer = null;
        DownloadFileInfo info = new DownloadFileInfo(url,isv,listener).invoke();
        // isFailed is true only when invoke found an empty URL and has already told the listener.
        if (info.isFailed()) return imgBuffer;
        String bigUrl = info.getUrl();
        Map<String, String> params = info.getParams();
        // Same synchronous download as downloadFile, using the URL as DownloadFileInfo normalized
        // it.
        imgBuffer = new HttpDownloadWebTokenCallback(wxContext, bigUrl, params, listener).execute();

        return imgBuffer;
    }
    
    /**
     * Streams the resource to path instead of returning bytes. The result is false on an empty
     * URL, and otherwise whatever requestBigResource reports.
     */
    public boolean downloadBigFileForISV(EgoAccount wxContext, final String url, final String path,final String isv, IWxCallback listener) {
        boolean result = false;
        DownloadFileInfo info = new DownloadFileInfo(url,isv,listener).invoke();
        if (info.isFailed()) return result;

        String bigUrl = info.getUrl();
        Map<String, String> params = info.getParams();
        // This constructor takes the target path, and requestBigResource writes the resource
        // there.
        result = new HttpDownloadWebTokenCallback(wxContext, bigUrl, path, params, listener).requestBigResource();
        return result;
    }



    /**
     * Validates and normalizes a download URL for the ISV download methods. invoke must be called
     * before getUrl or getParams; before that, params is null and isFailed returns false.
     */
    private class DownloadFileInfo {
		private String url;
		private Map<String, String> params;
		private String isv;
		private IWxCallback listener;
		private boolean myResult;

		/**
		 * Only stores its arguments; no validation happens until invoke.
		 */
		public DownloadFileInfo(String url,final String isv,IWxCallback listener) {
			super();
			this.url = url;
			this.isv=isv;
			this.listener=listener;
		}

		/**
		 * The name is inverted relative to the field: myResult is true when invoke failed.
		 */
		boolean isFailed(){
			return myResult;
		}
		public String getUrl() {
			return url;
		}

		public Map<String, String> getParams() {
			return params;
		}

		/**
		 * Returns this, so calls can be chained as new DownloadFileInfo(...).invoke().
		 */
		public DownloadFileInfo invoke() {
			// An empty URL throws in debug builds; otherwise it reports code 6 to the listener and
			// marks the info as failed.
			if (TextUtils.isEmpty(url)) {
                if (IMChannel.DEBUG) {
                    throw new IllegalArgumentException("url is empty");
                }
                if (listener != null) {
                    listener.onError(6, "url is empty");
                }
                myResult=true;
            }else{
            if (url.lastIndexOf("?") <= 0) {
                url += "?";
            }
            params = new LinkedHashMap<String, String>();
            // The map holds only the ISV key. A null isv is still stored as a null value.
            params.put("ISV",isv);
            WxLog.i("HttpChannel", "downloadFile");
            myResult=false;
			}
			return this;
		}
	}

    /**
     * Profile fetching for many ids is delegated to AsyncGetMultiWWUserProfileByGroupTask, which
     * runs on the HTTP executor.
     */
    public void asyncGetContactProfileList(EgoAccount egoAccount, final List<String> uids,
            final IWxCallback callback) {
    	// In debug builds it logs the call stack, skipping frames from the android. packages, to
    	// trace who triggers profile loads.
    	if(SysUtil.isDebug()) {
    		WxLog.d("HttpChannel@CME@Profile","asyncGetContactProfileList called"+ SysUtil.getCallStack(1, "android."));
    	}
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else if (egoAccount.getID() == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount.getID() is null.");
            }
        } else {
            try {
                // Queues the grouped profile task. A rejected submission is reported as code 13
                // with an empty message.
                WxDefaultExecutor.getInstance().executeHttp(
                        new AsyncGetMultiWWUserProfileByGroupTask(egoAccount, uids, callback));
            } catch (RejectedExecutionException ree) {
                WxLog.w("HttpChannel", ree);
                if (callback != null) {
                    callback.onError(13, "");
                }
                WxLog.i("HttpChannel.api", "asyncGetContactProfileList");
            }
        }
    }
    
    /**
     * 异步从会话接口拉取用户信息（单个）
     */
    public void asyncContactProfile(EgoAccount egoAccount ,String userId, IWxCallback callback){

        // Sends userId as given, with no Base64 encoding, unlike asyncUserProfile.
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", userId);
            // The trailing "?" is part of the stored URL, and the signed params are posted to it.
            String url = getWxapiDomain() + "api/profile/getUserInfo.json?";
            // asyncPostSignRequest adds version, app key, the encoded own user_id and appId, and
            // signs the map. ProfileInfoCallback parses the reply for the caller.
            asyncPostSignRequest(egoAccount, url, params, new ProfileInfoCallback(callback));
            WxLog.i("HttpChannel.api", "asyncContactProfile");
        }
    }

    /**
     * 异步拉取好友基本信息
     */
    public void asyncUserProfile(EgoAccount egoAccount, String userId, IWxCallback callback) {

        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // The friend's id is encoded with Base64Util. The server learns the requester from the
            // user_id that signing adds.
            params.put("uid", Base64Util.fetchEcodeLongUserId(userId));

            String url = getWxapiDomain() + "api/user/getUser.json";
            asyncPostSignRequest(egoAccount, url, params, new UserProfileCallback(callback));
            WxLog.i("HttpChannel.api", "asyncContactProfile");
        }
    }

    /**
     * 获取红包的信息
     *
     * @param egoAccount
     * @param receiveNick
     * @param callback
     */
    public void asyncGetBonusInfo(EgoAccount egoAccount, String receiveNick, IWxCallback callback) {
        // uid holds the encoded receiveNick, and userId holds the caller's own encoded id.
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", Base64Util.fetchEcodeLongUserId(receiveNick));
            params.put("userId",
                    Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
            params.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));

            String url = getWxapiDomain() + "api/bonus/getBonus.json";
            // The web-token callback receives the same url and params. TicketCallback parses the
            // bonus reply.
            asyncPostRequest(url, params, new HttpPostWebTokenCallback(egoAccount, url, params,
                    new TicketCallback(callback)));
            WxLog.i("HttpChannel.api", "asyncGetBonusInfo");
        }
    }

    /**
     * 领取红包
     *
     * @param egoAccount
     * @param receiveNick
     * @param ticketId
     * @param callback
     */
    public void asyncApplyBonus(EgoAccount egoAccount, String receiveNick, String ticketId,
                                IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", Base64Util.fetchEcodeLongUserId(receiveNick));
            params.put("userId",
                    Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
            params.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));
            // The ticket id is sent as activity_id.
            params.put("activity_id", ticketId);

            String url = getWxapiDomain() + "api/bonus/applyBonus.json";
            asyncPostRequest(url, params, new HttpPostWebTokenCallback(egoAccount, url, params,
                    new TicketApplyCallback(callback)));
            WxLog.i("HttpChannel.api", "asyncApplyBonus");
        }
    }

    /**
     * 获取账号的信息
     *
     * @param egoAccount
     * @param callback
     */
    public void asyncGetAccountProfile(EgoAccount egoAccount, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else {
            // Starts with an empty map; the signed request adds the caller's user_id, so the
            // server returns the caller's own profile.
            Map<String, String> params = new HashMap<String, String>();
            String url = getWxapiDomain() + "api/user/getUser.json";
            // The interpreter receives the account as well as the callback, so it can work with
            // that account.
            asyncPostSignRequest(egoAccount, url, params, new AccountProfileJsonInterpret(
                    callback, egoAccount));

            WxLog.i("HttpChannel.api", "asyncGetAccountProfile");
        }
    }

    /**
     * 获取通知免打扰设置信息
     *
     * @param egoAccount
     * @param callback
     * @return
     */
    public ExecutedTask asyncGetSubMsgInfo(EgoAccount egoAccount, IWxCallback callback) {
        // Returns the submitted task handle, or null when the account is missing or the executor
        // rejects the task.
        ExecutedTask task = null;
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
            params.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));
            // userId repeats the encoded uid value under a second key.
            params.put("userId",
                    Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
            String url = wxsubMsgDomain + "typelist.json";
            IWxCallback listener = new HttpPostWebTokenCallback(egoAccount, url, params,
                    new AccountSubMsgJsonInterpret(callback));
            // datas is null, so this is a form-only POST.
            task = asyncPostRequest(url, params, null, listener);

        }
        return task;
    }

    /**
     * 订阅通知消息免打扰
     *
     * @param egoAccount
     * @param id
     * @param callback
     * @return
     */
    public ExecutedTask asyncSubscribeSubMsgConfig(EgoAccount egoAccount, Integer id,
                                                   IWxCallback callback) {
        ExecutedTask task = null;
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
            params.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));
            // A null id becomes the string "null" through String.valueOf(Object).
            params.put("id", String.valueOf(id));
            String url = wxsubMsgDomain + "subscribe.json";
            task = asyncPostRequest(url, params, null,
                    new HttpPostWebTokenCallback(egoAccount, url, params,
                            new AccountSubMsgJsonInterpret(callback)));

        }
        return task;
    }

    /**
     * 退订通知消息免打扰
     *
     * @param egoAccount
     * @param id
     * @param callback
     * @return
     */
    public ExecutedTask asyncUnSubscribeSubMsgConfig(EgoAccount egoAccount, Integer id,
                                                     IWxCallback callback) {
        // Mirrors asyncSubscribeSubMsgConfig; only the path differs.
        ExecutedTask task = null;
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
            params.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));
            params.put("id", String.valueOf(id));
            String url = wxsubMsgDomain + "unsubscribe.json";
            task = asyncPostRequest(url, params, null,
                    new HttpPostWebTokenCallback(egoAccount, url, params,
                            new AccountSubMsgJsonInterpret(callback)));

        }
        return task;
    }

    /**
     * 获取联系人的在线状态
     * <p>
     * 具体使用{@link AsyncGetMultiWWUserStatusByGroupTask}
     *
     * @param egoAccount
     * @param uids
     * @param callback
     */
    public void asyncContactOnlineInfo(EgoAccount egoAccount, List<String> uids,
                                       IWxCallback callback) {
        // The account is checked, but the status task is built from the uid list and callback
        // only.
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else if (egoAccount.getID() == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount.getID() is null.");
            }
        } else {
            try {
                // A rejected task is reported as code 13.
                WxDefaultExecutor.getInstance().executeHttp(
                        new AsyncGetMultiWWUserStatusByGroupTask(uids, callback));
            } catch (RejectedExecutionException ree) {
                WxLog.w("HttpChannel", ree);
                if (callback != null) {
                    callback.onError(13, "");
                }
                WxLog.i("HttpChannel.api", "asyncContactOnlineInfo");
            }

        }
    }

    /**
     * 上传用户的头像
     *
     * @param egoAccount
     * @param path
     * @param callback
     */
    public void setProfileAvatar(EgoAccount egoAccount, String path, IWxCallback callback) {

        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else {

            // path goes in datas under image, so the avatar is sent as the file part of the POST.
            String url = getWxapiDomain() + "api/profile/uploadAvatar.json?";
            String uid = egoAccount.getEgoId();
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", Base64Util.fetchEcodeLongUserId(uid));
            params.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));

            Map<String, String> datas = new HashMap<String, String>();
            datas.put("image", path);
            IWxCallback listener = new HttpPostWebTokenCallback(egoAccount, url, params, datas,
                    new AccountUploadAvatarJsonInterpret(callback));
            asyncPostRequest(url, params, datas, listener);
            WxLog.i("HttpChannel.api", "setProfileAvatar");
        }

    }

    /**
     * 设置帐号的昵称
     *
     * @param egoAccount
     * @param name
     * @param callback
     */
    public void setProfileNickName(EgoAccount egoAccount, String name, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // Each profile setter builds only its own fields and then calls updateProfile, which
            // signs and posts them.
            params.put("name", name);

            updateProfile(egoAccount, params, callback);
            WxLog.i("HttpChannel.api", "setProfileNickName");
        }

    }

    /**
     * 设置个性签名
     *
     * @param egoAccount
     * @param signature
     * @param callback
     */
    public void setSignatures(EgoAccount egoAccount, String signature,
                              final IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // A null, empty or whitespace-only signature sends clear_signature=1 instead of a
            // value. For example, "  " trims to "", so the signature is cleared.
            if (!TextUtils.isEmpty(signature) && !TextUtils.isEmpty(signature.trim())) {
                params.put("signature", signature);
            } else {
                params.put("clear_signature", "1");
            }

            updateProfile(egoAccount, params, callback);
            WxLog.i("HttpChannel.api", "setSignatures");
        }

    }

    /**
     * 设置性别
     *
     * @param egoAccount
     * @param gender
     * @param callback
     */
    public void setGender(EgoAccount egoAccount, int gender, final IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // 1 maps to the label for male, 0 to the label for female, and any other value to the
            // label for undisclosed.
            if (gender == 1) {
                params.put("gender", "男");
            } else if (gender == 0) {
                params.put("gender", "女");
            } else {
                params.put("gender", "保密");
            }
            updateProfile(egoAccount, params, callback);
            WxLog.i("HttpChannel.api", "setGender");
        }

    }

    /**
     * 设置地址
     *
     * @param egoAccount
     * @param country
     * @param province
     * @param city
     * @param district
     * @param callback
     */
    public void setAddress(EgoAccount egoAccount, String country, String province,
                           String city, String district, final IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // Only non-empty parts are sent, so an empty city leaves the server's stored city
            // untouched.
            if (!TextUtils.isEmpty(country)) {
                params.put("country", country);
            }
            if (!TextUtils.isEmpty(province)) {
                params.put("province", province);
            }
            if (!TextUtils.isEmpty(city)) {
                params.put("city", city);
            }
            if (!TextUtils.isEmpty(district)) {
                params.put("district", district);
            }

            updateProfile(egoAccount, params, callback);
            WxLog.i("HttpChannel.api", "setAddress");
        }

    }
    
    
    /**
     * 设置名片背景图
     * 
     * @param egoAccount
     * @param imgUrl
     * @param callback
     */
    public void setProfileCardBackground(EgoAccount egoAccount, String imgUrl ,final IWxCallback callback){
    	 if (egoAccount == null) {
             if (IMChannel.DEBUG) {
                 throw new IllegalArgumentException("egoAccount object is null.");
             }
             if (callback != null) {
                 callback.onError(6, "egoAccount object is null.");
             }
         } else {
             Map<String, String> params = new HashMap<String, String>();
             // The image URL is sent as given, even when it is null.
             params.put("bg_image", imgUrl);

             updateProfile(egoAccount, params, callback);
             WxLog.i("HttpChannel.api", "setProfileCardBackground");
         }
    }


    /**
     * 设置个人名片是否要验证
     *
     * @param egoAccount
     * @param isVerify
     * @param callback
     */
    public void setContactVerify(EgoAccount egoAccount, boolean isVerify,
                                 final IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();

            // The boolean becomes "1" or "0".
            params.put("verify_flag", isVerify ? "1" : "0");

            updateProfile(egoAccount, params, callback);
            WxLog.i("HttpChannel.api", "setContactVerify");
        }

    }

    /**
     * 更新个人资料
     *
     * @param egoAccount
     * @param params
     * @param callback
     */
    private void updateProfile(EgoAccount egoAccount, Map<String, String> params,
                               IWxCallback callback) {
        // Shared by all profile setters. Their callers already checked the account, so this check
        // repeats only as a guard for direct use. The caller's callback goes unwrapped into the
        // signed request, so it receives the raw result.
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else {
            // The fields are merged into the signed parameter set by asyncPostSignRequest, which
            // also mutates the passed map.
            String url = getWxapiDomain() + "api/profile/updateProfile.json?";
            asyncPostSignRequest(egoAccount, url, params, callback);
        }
    }


    /**
     * Defaults the site list to a single "cntaobao" entry.
     */
    public void getLatestContacts(EgoAccount egoAccount, int count, boolean isNewFlag, long time,
                                  IWxCallback callback) {
        getLatestContacts(egoAccount, count, isNewFlag, time, new String[]{"cntaobao"}, callback);
    }
    /**
     * 获取最近的联系人
     *
     * @param egoAccount 帐号信息
     * @param count        联系人个数
     * @param isNewFlag 是否是获取最新联系人
     * @param time      联系人修改时间
     * @param sites     站点列表
     * @param callback  回调的接口, 对应{@link LatestContactCallback}
     */
    public void getLatestContacts(EgoAccount egoAccount, int count, boolean isNewFlag, long time, String[] sites,
                                  IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount.getID() is empty");
            }
        } else {
            // The callback object builds and sends the request itself. sAppId must already be set
            // by initStatic.
            LatestContactCallback latestContact =
                    new LatestContactCallback(egoAccount, count, isNewFlag, time, sAppId, sites,
                            callback);
            // Set before request(), so the request goes over the TCP channel.
            latestContact.setUseTcpChannel(true);
            latestContact.request();
            WxLog.i("HttpChannel.api", "getLatestContacts");
        }
    }

    /**
     * 获取指定ID联系人的最近的消息。
     *
     * @param egoAccount
     * @param wxIds
     * @param isNewFlag
     * @param callback
     * @deprecated
     */
    @Deprecated
    public void getLatestContactMsgs(EgoAccount egoAccount, List<String> wxIds,
                                     boolean isNewFlag, IWxCallback callback) {
        // Same default single-site list as getLatestContacts.
        getLatestContactMsgs(egoAccount, wxIds, isNewFlag, new String[]{"cntaobao"}, callback);
    }
    /**
     * 获取指定ID列表的最近联系人消息
     *
     * @param egoAccount 帐号信息
     * @param wxIds        联系人id列表
     * @param isNewFlag 是否是获取最新联系人消息
     * @param sites        站点列表
     * @param callback     回调的接口, 对应{@link LatestContactMsgCallback}
     * @deprecated
     */
    @Deprecated
    public void getLatestContactMsgs(EgoAccount egoAccount, List<String> wxIds,
                                     boolean isNewFlag, String[] sites, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount.getID() is empty");
            }
        } else {
            // Unlike most sync calls, setUseTcpChannel is not called here, so the callback keeps
            // its default channel.
            LatestContactMsgCallback latestContact =
                    new LatestContactMsgCallback(egoAccount, wxIds, sites, isNewFlag, sAppId,
                            callback);
            latestContact.request();
            WxLog.i("HttpChannel.api", "getLatestContactMsgs");
        }
    }

    /**
     * 删除指定的联系人
     *
     * @param egoAccount 帐号信息
     * @param wxIds        联系人id列表
     * @param callback     回调接口
     */
    public void delLatestContact(EgoAccount egoAccount, List<String> wxIds,
                                 IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount.getID() is empty");
            }
        } else {
            // Deletes the given ids from the recent-contact list over the TCP channel.
            DelLatestContactCallback delContact =
                    new DelLatestContactCallback(egoAccount, wxIds, sAppId, callback);
            delContact.setUseTcpChannel(true);
            delContact.request();
            WxLog.i("HttpChannel.api", "delLatestContact");
        }
    }

    public void delLatestShopContact(EgoAccount egoAccount, String shopId, IWxCallback callback) {

        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount.getID() is empty");
            }
        } else {
            // Shop variant that takes one shop id instead of a list.
            DelLatestShopContactCallback delContact =
                    new DelLatestShopContactCallback(egoAccount, shopId, sAppId, callback);
            delContact.setUseTcpChannel(true);
            delContact.request();
            WxLog.i("HttpChannel.api", "delLatestShopContact");
        }

    }

    /**
     * 告诉服务器允许消息同步
     *
     * @param egoAccount 帐号信息
     * @param callback     回调接口
     * @param isAllow      是否允许同步
     */
    public void enableMessageCloudSync(EgoAccount egoAccount, IWxCallback callback,
                                       boolean isAllow) {

        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount.getID() is empty");
            }
        } else {
            // isAllow passes straight to the callback, which turns server-side message sync on or
            // off.
            OpenSyncStateCallback openSyncState =
                    new OpenSyncStateCallback(egoAccount, sAppId, isAllow, callback);
            openSyncState.setUseTcpChannel(true);
            openSyncState.request();
            WxLog.i("HttpChannel.api", "enableMessageCloudSync");
        }

    }

    /**
     * 获取群组/部落热信息的接口
     *
     * @param egoAccount 帐号
     * @param tid          部落id
     * @param latestTime   最新时间
     * @param earlierTime  更早时间
     * @param count        同步的数量
     * @param nextKey      下一页的key
     * @param needVerify   是否需要验证
     * @param callback     回调接口
     */
    public void syncTribeMessages(EgoAccount egoAccount, long tid, long latestTime, long earlierTime,
                                  int count, String nextKey, boolean needVerify, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount.getID() is empty");
            }
        } else {
            // latestTime and earlierTime bound the window, count caps the page size, and nextKey
            // carries paging from a previous reply.
            SyncTribeMessageCallback syncMessage =
                    new SyncTribeMessageCallback(egoAccount, sAppId, callback, tid, latestTime,
                            earlierTime, count, nextKey, needVerify);
            syncMessage.setUseTcpChannel(true);
            syncMessage.request();
            WxLog.i("HttpChannel.api", "syncTribeMessages");
        }
    }
    public void syncTribeAtMessage(EgoAccount egoAccount, long tid, long latestTime, long earlierTime, int count, String nextKey, boolean needVerify,
			IWxCallback callback) {
		   if (egoAccount == null) {
	            if (IMChannel.DEBUG) {
	                throw new IllegalArgumentException("egoAccount object is null.");
	            }
	            if (callback != null) {
	                callback.onError(6, "egoAccount object is null.");
	            }
	        } else if (TextUtils.isEmpty(egoAccount.getID())) {
	            if (IMChannel.DEBUG) {
	                throw new IllegalArgumentException("egoAccount.getID() is empty");
	            }
	            if (callback != null) {
	                callback.onError(6, "egoAccount.getID() is empty");
	            }
	        } else {
	        	// This constructor takes tid as its last argument, after needVerify, while
	        	// SyncTribeMessageCallback takes it right after the callback.
	        	SyncTribeAtMessageCallback syncTribeAtMessageCallback =
	                    new SyncTribeAtMessageCallback(egoAccount, sAppId, callback, latestTime,
	                            earlierTime, count, nextKey, needVerify,tid);
	        	syncTribeAtMessageCallback.setUseTcpChannel(true);
	        	syncTribeAtMessageCallback.request();
	            WxLog.i("HttpChannel.api", "syncTribeAtMessages");
			}
	}
	public void syncTribeContextMessage(EgoAccount egoAccount, long tid,
			long time, String uid, long uuid, int count, int rangeFlag,
			boolean needVerify, IWxCallback callback) {
		   if (egoAccount == null) {
	            if (IMChannel.DEBUG) {
	                throw new IllegalArgumentException("egoAccount object is null.");
	            }
	            if (callback != null) {
	                callback.onError(6, "egoAccount object is null.");
	            }
	        } else if (TextUtils.isEmpty(egoAccount.getID())) {
	            if (IMChannel.DEBUG) {
	                throw new IllegalArgumentException("egoAccount.getID() is empty");
	            }
	            if (callback != null) {
	                callback.onError(6, "egoAccount.getID() is empty");
	            }
	        } else {
	        	// Fetches the messages around one anchor message, given by time, uid and uuid.
	        	// rangeFlag selects the range; its values are defined by the callback. tid again
	        	// goes last.
	        	SyncTribeAtContextMsgCallback syncTribeAtContextMsgCallback = 
	        			new SyncTribeAtContextMsgCallback(egoAccount, sAppId, callback,time, uid, uuid, count, rangeFlag, needVerify, tid);
	        	syncTribeAtContextMsgCallback.setUseTcpChannel(true);
	        	syncTribeAtContextMsgCallback.request();
	            WxLog.i("HttpChannel.api", "syncTribeAtContextMessage");
			} 
	}
	public void syncTribeAtMsgUnReadCount(EgoAccount egoAccount, IWxCallback callback,long tid, List<List<Object>> paramsList) {
		   if (egoAccount == null) {
	            if (IMChannel.DEBUG) {
	                throw new IllegalArgumentException("egoAccount object is null.");
	            }
	            if (callback != null) {
	                callback.onError(6, "egoAccount object is null.");
	            }
	        } else if (TextUtils.isEmpty(egoAccount.getID())) {
	            if (IMChannel.DEBUG) {
	                throw new IllegalArgumentException("egoAccount.getID() is empty");
	            }
	            if (callback != null) {
	                callback.onError(6, "egoAccount.getID() is empty");
	            }
	        } else {
	        	// paramsList carries the per-message query entries as nested object lists. The
	        	// callback serializes them.
	        	SyncTribeAtMsgUnReadCountCallback syncTribeAtMsgUnReadCountCallback = 
	        			new SyncTribeAtMsgUnReadCountCallback(egoAccount, sAppId, callback,tid, paramsList);
	        	syncTribeAtMsgUnReadCountCallback.setUseTcpChannel(true);
	        	syncTribeAtMsgUnReadCountCallback.request();
	            WxLog.i("HttpChannel.api", "syncTribeAtMsgUnReadCount");
			}
	}
	public void syncTribeAtMsgReadUnReadList(EgoAccount egoAccount, IWxCallback callback,long tid, String uid,String uuid) {
		   if (egoAccount == null) {
	            if (IMChannel.DEBUG) {
	                throw new IllegalArgumentException("egoAccount object is null.");
	            }
	            if (callback != null) {
	                callback.onError(6, "egoAccount object is null.");
	            }
	        } else if (TextUtils.isEmpty(egoAccount.getID())) {
	            if (IMChannel.DEBUG) {
	                throw new IllegalArgumentException("egoAccount.getID() is empty");
	            }
	            if (callback != null) {
	                callback.onError(6, "egoAccount.getID() is empty");
	            }
	        } else {
	        	// Requests the read and unread member lists for one @ message, identified by uid
	        	// and uuid.
	        	SyncTribeAtMsgRURListCallback syncTribeAtMsgRURListCallback = 
	        			new SyncTribeAtMsgRURListCallback(egoAccount, sAppId, callback, tid, uid, uuid);
	        	syncTribeAtMsgRURListCallback.setUseTcpChannel(true);
	        	syncTribeAtMsgRURListCallback.request();
	            WxLog.i("HttpChannel.api", "syncTribeAtMsgReadUnReadList");
		}
	}
    /**
     * 同步最近的消息记录的命令
     *
     * @param egoAccount 帐号信息
     * @param cId          会话id
     * @param latestTime   最新时间
     * @param earlierTime  更早时间
     * @param count        同步的数量
     * @param nextKey      下一页的key
     * @param needVerify   是否需要验证
     * @param callback     回调接口
     */
    public void syncP2PMessages(EgoAccount egoAccount, String cId, long latestTime,
                                long earlierTime, int count, String nextKey, boolean needVerify,
                                IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount.getID() is empty");
            }
        } else {
            // cId names the one-to-one conversation, and the paging arguments match
            // syncTribeMessages.
            SyncP2PMessageCallback syncMessage =
                    new SyncP2PMessageCallback(egoAccount, sAppId, callback, cId, latestTime,
                            earlierTime, count, nextKey, needVerify);
            syncMessage.setUseTcpChannel(true);

            syncMessage.request();
            WxLog.i("HttpChannel.api", "syncP2PMessages");
        }
    }

    public void syncP2PMessagesReadFlag(EgoAccount egoAccount, List<IMsg> msgs,
                                        String lastMsgReceiverid,
                                        IWxCallback callback) {
        // No account validation here; the account goes straight into the callback, so a null
        // account is not caught at this level.
        SyncP2PMessageReadFlagCallback syncMessage =
                new SyncP2PMessageReadFlagCallback(egoAccount, msgs, sAppId, lastMsgReceiverid,
                        callback);
        syncMessage.setUseTcpChannel(true);
        syncMessage.request();
    }

    /**
     * 同步OpenIM的Profile
     * **/
    public void syncOpenIMProfiles(EgoAccount egoAccount, List<String> userList, IWxCallback callback){
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount.getID() is empty");
            }
        } else {
            // Fetches profiles for the listed OpenIM users over the TCP channel.
            SyncOpenIMProfileCallback syncMessage =
                    new SyncOpenIMProfileCallback(egoAccount, sAppId,userList,callback);
            syncMessage.setUseTcpChannel(true);
            syncMessage.request();
            WxLog.i("HttpChannel.api", "syncOpenIMProfile");
        }
    }


    /**
     * 同步群的最近的消息记录的命令
     *
     * @param egoAccount 帐号信息
     * @param isSeller     是否为卖家
     * @param cId          会话id
     * @param latestTime   最新时间
     * @param earlierTime  更早时间
     * @param count        同步的数量
     * @param nextKey      下一页的key
     * @param needVerify   是否需要验证
     * @param callback     回调接口
     */
    public void syncGroupMessages(EgoAccount egoAccount, boolean isSeller, String cId, long latestTime,
                                  long earlierTime, int count, String nextKey, boolean needVerify, IWxCallback callback) {

        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount.getID() is empty");
            }
        } else {
            // No setUseTcpChannel call, so the callback keeps its default channel. isSeller is
            // passed through to the callback.
            SyncGroupMessageCallback syncMessage =
                    new SyncGroupMessageCallback(egoAccount, isSeller, sAppId, callback, cId, latestTime,
                            earlierTime, count, nextKey, needVerify);
            syncMessage.request();
            WxLog.i("HttpChannel.api", "syncP2PMessages");
        }

    }

    /**
     * @param egoAccount
     * @param cidTimeMap
     * @param count
     * @param callback
     */
    public void syncBatchP2PMessages(EgoAccount egoAccount, final Map<String, Long> cidTimeMap,
                                     final int count, final IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount.getID() is empty");
            }
        } else {
            // cidTimeMap maps each conversation id to its time cursor; count is the number of
            // messages requested.
            SyncP2PBatchRecentMessageCallback syncMessageCallback =
                    new SyncP2PBatchRecentMessageCallback(egoAccount, cidTimeMap, sAppId,count,callback);
            syncMessageCallback.setUseTcpChannel(true);
            syncMessageCallback.request();
            WxLog.i("HttpChannel.api", "syncBatchP2PMessages");
        }
    }

    /**
     * 验证消息同步的密码是否通过
     *
     * @param egoAccount
     * @param password
     * @param callback
     */
    public void verifyMessageSyncPwd(EgoAccount egoAccount, String password, IWxCallback callback) {
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount.getID() is empty");
            }
        } else {
            // Sent without the TCP flag; the password goes to the callback as given.
            VerifySyncPwdCallback verifySyncPwd =
                    new VerifySyncPwdCallback(egoAccount, sAppId, callback, password);
            verifySyncPwd.request();
            WxLog.i("HttpChannel.api", "verifyMessageSyncPwd");
        }
    }

    /**
     * 屏蔽部落消息
     *
     * @param egoAccount
     * @param tid
     * @param atMe
     * @param result
     */
    public void blockTribeMessage(EgoAccount egoAccount, long tid, int atMe,
                                  IWxCallback result) {
        // Sends tribe_value 0 with the given atFlag.
        saveTribeBlock(egoAccount, tid, 0, atMe, result);
    }

    /**
     * 解除部落消息的屏蔽
     *
     * @param egoAccount
     * @param tid
     * @param atMe
     * @param result
     */
    public void unBlockTribeMessage(EgoAccount egoAccount, long tid, int atMe,
                                    IWxCallback result) {
        // Sends tribe_value 2 with the given atFlag.
        saveTribeBlock(egoAccount, tid, 2, atMe, result);
    }
    public void receiveNotAlertTribeMessage(EgoAccount egoAccount, long tid, int atMe,
			IWxCallback result) {
    	// Sends the same arguments as unBlockTribeMessage: tribe_value 2 and the given atFlag.
    	saveTribeBlock(egoAccount, tid, 2, atMe, result);
	
	}

	public void receiveTribeAtMessage(EgoAccount egoAccount, long tid, int newAtMe,
			IWxCallback result) {
		// The new receive flag goes into the tribe_value slot, and atFlag is fixed at 2.
		saveTribeBlock(egoAccount, tid, newAtMe, 2, result);
	}

	public void changeTribeMsgRcvState(EgoAccount egoAccount, long tid, int newMe, int atMe,
			IWxCallback result) {
		// Sends both flags exactly as given.
		saveTribeBlock(egoAccount, tid, newMe, atMe, result);
	}

	public void rejectTribeAtMessage(EgoAccount egoAccount, long tid, int newAtme,
			IWxCallback result) {
		// The receive flag is given, and atFlag is fixed at 0.
		saveTribeBlock(egoAccount, tid, newAtme, 0, result);
	}

	private void saveTribeBlock(EgoAccount egoAccount, long tid, int rcvFlag, int atFlag,
			IWxCallback result) {
        // All tribe receive settings funnel here. The two ints become strings in the updateSetting
        // call, for example rcvFlag 2 and atFlag 0 give tribe_value="2" and atFlag="0".
        Map<String, String> params = new HashMap<String, String>();
        params.put("setting_key", "tribeRecvFlags");
        params.put("tribe_value", String.valueOf(rcvFlag));
        params.put("tribe_id", String.valueOf(tid));
        params.put("atFlag", String.valueOf(atFlag));

        String url = getWxapiDomain() + "api/user/updateSetting.json?";
        // Signed request, so the user id, version and app fields are added before signing. The
        // caller's callback is passed through unwrapped.
        asyncPostSignRequest(egoAccount, url, params, result);
    }

    /**
     * 设置pc在线时是否发送win通知
     *
     * @param egoAccount
     * @param receiveMsg
     * @param result
     */
    public void setNotifyMsgWhenPCOnline(EgoAccount egoAccount,
                                         final boolean receiveMsg,
                                         final IWxCallback result) {

        // The account is used without a null check and is also captured by the inner callback, so
        // it must be non-null.
        String url = getWxapiDomain() + "api/user/updateSetting.json?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId",
                Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
        params.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));
        params.put("settingKey", "receiveWwPcOL");
        // true becomes "1" and false becomes "0".
        params.put("settingValue", String.valueOf(receiveMsg ? 1 : 0));

        IWxCallback listener = new HttpPostWebTokenCallback(egoAccount, url, params,
                new IWxCallback() {
                    @Override
                    public void onSuccess(Object... params) {
                        // Local state changes only on success: first the account flag, then the
                        // notification manager, and only after both does the caller hear of the
                        // success.
                        egoAccount.setNotifyMsgWhenPCWWOnline(receiveMsg);
                        MessageNotificationManager.getInstance().setReceive(receiveMsg);
                        if (result != null) {
                            result.onSuccess(params);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (result != null) {
                            result.onProgress(progress);
                        }
                    }

                    @Override
                    public void onError(int errCode, String desc) {
                        if (result != null) {
                            result.onError(errCode, desc);
                        }
                    }
                });
        // Goes through the singleton, which creates the instance if none exists, rather than
        // through this.
        HttpChannel.getInstance().asyncPostRequest(url, params, listener);
    }
    /**
     * 设置购物狂
     * @param egoAccount
     * @param hotBuyFlag
     * @param result
     */
    public void setHotBuyStatus(EgoAccount egoAccount, int hotBuyFlag,
                                IWxCallback result) {
        // Sends only user_id and the setting pair: no web token and no token wrapper, so the
        // callback receives the raw POST result.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
        params.put("setting_key", "hotBuy");
        params.put("setting_value", String.valueOf(hotBuyFlag));

        String url = getWxapiDomain() + "api/user/updateSetting.json?";
        asyncPostRequest(url, params, result);
    }

    /**
     * 设置pc在线时是否要把消息推送到pc端
     *
     * @param egoAccount
     * @param pushMsg
     * @param result
     */
    public void setPushMsgWhenPCOnline(EgoAccount egoAccount,
                                       final boolean pushMsg, final IWxCallback result) {

        // Same pattern as setNotifyMsgWhenPCOnline, for the push-to-PC setting.
        String url = getWxapiDomain() + "api/user/updateSetting.json?";

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
        params.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));
        params.put("settingKey", "pushWwPcOL");
        params.put("settingValue", String.valueOf(pushMsg ? 1 : 0));

        IWxCallback listener = new HttpPostWebTokenCallback(egoAccount, url, params,
                new IWxCallback() {
                    @Override
                    public void onSuccess(Object... params) {
                        // On success only the account flag is updated before the caller is told.
                        egoAccount.setPushMsgWhenPCWWOnline(pushMsg);
                        if (result != null) {
                            result.onSuccess(params);
                        }
                    }


                    @Override
                    public void onProgress(int progress) {
                        if (result != null) {
                            result.onProgress(progress);
                        }
                    }

                    @Override
                    public void onError(int errCode, String desc) {
                        if (result != null) {
                            result.onError(errCode, desc);
                        }
                    }
                });
        HttpChannel.getInstance().asyncPostRequest(url, params, listener);
    }

    /**
     * 将子账号转化为父账号
     *
     * @param id
     * @param result
     */
    public void asyncRedirectChildAccount(String id, IWxCallback result) {
        // Does nothing, and calls no callback, when the id is empty or result is null.
        if (!TextUtils.isEmpty(id) && result != null) {
            ChildAccountRedirectJsonInterpret jsonInterpret =
                    new ChildAccountRedirectJsonInterpret(result);

            StringBuilder sb = new StringBuilder();
            try {
                // Converts the id with AccountUtils before URL-encoding it into toId. fromId is a
                // fixed anonymous value.
                String realId = AccountUtils.hupanIdToTbId(id);
                sb.append("http://status.example/getRealCid.aw?")
                        .append("charset=utf-8&fromId=cntaobaoanonymous").append("&toId=")
                        .append(URLEncoder.encode(realId, "UTF-8"));
                asyncGetRequest(sb.toString(), jsonInterpret);
            } catch (Exception e) {
                // Any failure while converting or encoding is reported as code 6 and no request is
                // sent.
                result.onError(6, "userId URLEncoder失败");
            }
        }
    }

    /**
     * Adds version, app key, the Base64Util-encoded user_id and appId to the caller's map, which
     * is changed in place. Only then does it sign, because the signature must cover these added
     * fields.
     */
    public void asyncPostSignRequest(EgoAccount egoAccount, String url,
                                     Map<String, String> params, IWxCallback listener) {
        params.put("ver", IMChannel.getIMVersion());
        params.put("appKey", "YOUR_APP_KEY");
        params.put("user_id",
                Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
        params.put("appId", "" + HttpRequest.getAppType());
        // WXUtil builds the signed map from the account and the completed params. That signed map,
        // not the original, is what gets posted.
        Map<String, String> signedParam = WXUtil.getSignedHttpParam(egoAccount, params);

        // In debug builds the full signed map is logged.
        if (IMChannel.DEBUG) {
            WxLog.d(TAG, signedParam.toString());
        }
        // The wrapper holds the signed params and url together with the caller's listener.
        IWxCallback callback =
                new HttpPostSignWebTokenCallback(egoAccount, url, signedParam, listener);
        asyncPostRequest(url, signedParam, callback);
    }

    /**
     * Like asyncPostSignRequest, but user_id stays the raw, unencoded id and the app type is sent
     * under both app_id and appId. The signed map is still sent through asyncPostRequest.
     */
    public void asyncGetSignRequest(EgoAccount egoAccount, String url,
                                    Map<String, String> params, IWxCallback listener) {
        params.put("ver", IMChannel.getIMVersion());
        params.put("appKey", "YOUR_APP_KEY");
        params.put("user_id", egoAccount.getEgoId());
        params.put("app_id", "" + HttpRequest.getAppType());
        params.put("appId", "" + HttpRequest.getAppType());
        Map<String, String> signedParam = WXUtil.getSignedHttpParam(egoAccount, params);

        if (IMChannel.DEBUG) {
            WxLog.d(TAG, signedParam.toString());
        }
        IWxCallback callback =
                new HttpPostSignWebTokenCallback(egoAccount, url, signedParam, listener);
        asyncPostRequest(url, signedParam, callback);
    }

    /**
     * 异步执行POST请求。
     *
     * @param url    请求的url
     * @param params 参数。
     *               {@link #asyncPostRequest(String, Map, Map, IWxCallback)} 。
     * @return 网络请求的任务句柄。
     */
    public ExecutedTask asyncPostRequest(String url, Map<String, String> params,
                                      IWxCallback listener) {
        // Form-only POST; datas is null.
        return asyncPostRequest(url, params, null, listener);
    }

    /**
     * 异步执行POST请求。
     *
     * @param url      请求的url
     * @param params   参数
     * @param datas
     * @param listener
     * @return 网络请求的任务句柄。
     */
    public ExecutedTask asyncPostRequest(String url, Map<String, String> params,
                                      Map<String, String> datas, IWxCallback listener) {
        // Every asynchronous POST in the class funnels here and runs as an HttpRequestPost on the
        // shared HTTP executor.
        WxExecutor task = null;
        try {
            task = WxDefaultExecutor.getInstance().submitHttp(
                    new HttpRequestPost(params, datas, listener, url));
            // The returned handle is the executor's task, which callers such as the subscription
            // methods pass back up.
            return task;
        } catch (RejectedExecutionException ree) {
            WxLog.w("HttpChannel", "asyncPostRequest", ree);
            if (listener != null) {
                // On rejection the listener gets code 13 with an empty message, and the method
                // returns null.
                listener.onError(13, "");
            }
            WxLog.i("HttpChannel", "asyncPostRequest");
            return task;
        }
    }

    /**
     * 异步上传文件，不可取消
     *
     * @param url           url
     * @param params        参数
     * @param file          上传文件
     * @param chunkPosition 传的第几个切片位置
     * @param callback      包装了IWxCallback的回调
     */
    private void asyncChunkUploadFile(String url, Map<String, String> params, File file,
                                      ChunkPosition chunkPosition, IWxCallback callback) {
        // A missing file is reported at once, on the calling thread, as code 6. Nothing is queued.
        if (!file.exists()) {
            callback.onError(6, "file not exist, please check!");
        } else {
            final FileChunkUpload fileUpload =
                    new FileChunkUpload(url, file, params, chunkPosition, callback);
            // The FileChunkUpload is built on the caller's thread, and its upload runs on the HTTP
            // executor.
            WxDefaultExecutor.getInstance().executeHttp(new Runnable() {
                @Override
                public void run() {
                    fileUpload.upload();
                }
            });
        }
    }

    /**
     * 上传分片文件
     *
     * @param egoAccount
     * @param receiveId
     * @param msg
     * @param chunkPosition
     * @param callback      {@link JsonChunkUploadCallback}
     */
    public void uploadChunkFile(EgoAccount egoAccount, String receiveId, IMsg msg,
                                boolean isMutilChatting, ChunkPosition chunkPosition,
                                IWxCallback callback) {
        // The checks run in the same order as uploadFile, but the callback is called without a
        // null check, so callers must pass a non-null callback.
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            callback.onError(6, "egoAccount object is null.");
            WxLog.w("HttpChannel.api", "egoAccount object is null.");
        } else if (TextUtils.isEmpty(egoAccount.getID())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount.getID() is empty.");
            }
            callback.onError(6, "egoAccount.getID() is empty.");
            WxLog.w("HttpChannel.api", "egoAccount.getID() is empty.");
        } else if (TextUtils.isEmpty(receiveId)) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("receiveId is empty.");
            }
            callback.onError(6, "receiveId is empty.");
            WxLog.w("HttpChannel.api", "receiveId is empty.");
        } else if (msg == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("message is null");
            }
            callback.onError(6, "message is null");
            WxLog.w("HttpChannel.api", "message is null");
        } else if (TextUtils.isEmpty(msg.getContent())) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("message content is empty");
            }
            callback.onError(6, "message content is empty");
            WxLog.w("HttpChannel.api", "message content is empty");
        } else {
            // The sender's encoded id goes into uid before userId is reused below for the
            // receiver.
            Map<String, String> params = new HashMap<String, String>();
            String userId = Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId());

            params.put("uid", userId);
            params.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));
            // Business type for one-to-one chunk uploads.
            params.put("biztype", "WX_S");

            String fileAbsolutePaht = msg.getContent();
            File file = new File(fileAbsolutePaht);
            // The factory picks an argument builder by message subtype, and that builder shapes
            // the JSON args.
            ArgCreator argCreator = ChunkUploadArgFactory.fetchArgCreator(msg.getSubType());
            // From here on userId holds the receiver's encoded id. params already holds the
            // sender's id, so the order of these lines matters.
            userId = Base64Util.fetchEcodeLongUserId(receiveId);
            // args describe the receiver, the message and whether it is a group chat.
            JSONObject argJsonObject = argCreator.createArgs(egoAccount, userId, msg, isMutilChatting);
            params.put("args", argJsonObject.toString());

            if (msg instanceof IImageMsg) {
                OriginalImageRelatedBasicProcesser.uploadFileAddParamIfIsOriginalImage(
                        (IImageMsg) msg, params);
            }

            // Same wrapper chain as uploadChunkTribeImage, but without setting a file hash on
            // JsonChunkUploadCallback.
            IWxCallback wrappedCallback = new UploadChunkFileCallbackWithRetry(egoAccount,
                    fileChunkUploadDomain, file, params, chunkPosition,
                    new JsonChunkUploadCallback(callback));
            asyncChunkUploadFile(fileChunkUploadDomain, params, file, chunkPosition,
                    wrappedCallback);

            WxLog.i("HttpChannel.api", "uploadChunkFile");
        }
    }

    /**
     * 使用同步请求来执行POST请求。
     *
     * @param url
     * @param params
     * @param datas
     * @param listener
     */
    public void syncPostRequest(final String url, Map<String, String> params,
                                Map<String, String> datas, IWxCallback listener) {
        // Runs the POST on the calling thread, so the listener is invoked before this method
        // returns.
        new HttpRequestPost(params, datas, listener, url).execute();
        WxLog.d(TAG, "syncPostRequest");
    }

    /**
     * Synchronous POST with no listener; it returns the response bytes from execute.
     */
    public byte[] syncPostRequest(final String url, Map<String, String> params) {
        WxLog.d(TAG, "syncPostRequest");
        return new HttpRequestPost(params, url).execute();
    }

    /**
     * 异步执行，以GET的方式来请求。
     *
     * @param url
     * @param listener
     */
    public void asyncGetRequest(String url, IWxCallback listener) {
        // Sends the request with no parameter map.
        asyncGetRequest(url, null, listener);
    }

    public void asyncGetRequest(String url, Map<String, String> params, IWxCallback listener) {

        try {
            // mThreadPool only gates the request, which is actually run by WxDefaultExecutor.
            // After recycle the field is null, so debug builds throw here and release builds call
            // init to restore it.
            if (mThreadPool == null) {
                if (IMChannel.DEBUG) {
                    throw new IllegalStateException("not call init");
                }
                init();
            }
            if (mThreadPool == null) {
                if (listener != null) {
                    // Code 0 is reported if the pool is still missing after init.
                    listener.onError(0, "");
                }
            } else {
                // The GET runs asynchronously as an HttpRequestGet on the HTTP executor.
                WxDefaultExecutor.getInstance().executeHttp(new HttpRequestGet(url, params, listener));
            }
        } catch (Throwable ree) {
            // Any Throwable from the steps above, including the debug IllegalStateException, ends
            // up as code 13 to the listener.
            WxLog.w("HttpChannel", "asyncGetRequest", ree);
            if (listener != null) {
                listener.onError(13, "");
            }
        }
    }

    /**
     * 同步执行，以GET的方式来请求。<br>
     * 获取远程资源，适合处理下载、视频文件。
     *
     * @param url
     * @param listener
     * @return 请求的数据
     */
    public byte[] syncGetRequest(String url, IWxCallback listener) {
        // Runs on the calling thread and returns the fetched bytes directly.
        return new HttpRequestGet(url, listener).requestResource();
    }

    /**
     * Two-id form: both ids get the prefix from AccountUtils and are URL-encoded. Nothing happens
     * when either id is empty or result is null.
     */
    public void asyncRedirectChildAccount(String fromId, String toId, IWxCallback result) {
        if (!TextUtils.isEmpty(toId) && !TextUtils.isEmpty(fromId) && result != null) {
            ChildAccountRedirectJsonInterpret jsonInterpret =
                    new ChildAccountRedirectJsonInterpret(result);

            StringBuilder sb = new StringBuilder();
            try {
                // The ids are given the cntaobao prefix through AccountUtils before encoding.
                String cid = AccountUtils.addCnTaobaoPrefix(fromId);
                String oid = AccountUtils.addCnTaobaoPrefix(toId);

                sb.append("http://status.example/getRealCid.aw?").append("charset=utf-8&fromId=")
                        .append(URLEncoder.encode(cid, "UTF-8")).append("&toId=")
                        .append(URLEncoder.encode(oid, "UTF-8"));
                asyncGetRequest(sb.toString(), jsonInterpret);
            } catch (Exception e) {
                // Unlike the one-id form, failures here report code 0.
                result.onError(0, "");
            }
        }
    }

    /**
     * 请求远程资源。 比如下载、视频文件。
     *
     * @param url
     * @return
     */
    public byte[] syncRequestResource(String url) {
        // Synchronous fetch with no listener; it returns the bytes.
        return new HttpRequestGet(url).requestResource();
    }

    /**
     * 关闭网络处理线程池
     */
    private void shutdownThreadPool() {
        // Destroys the pool and clears the field, so asyncGetRequest has to re-init before it can
        // dispatch.
        if (mThreadPool != null) {
            mThreadPool.destory();
            mThreadPool = null;
        }
    }

    /**
     * Returns whatever setDeseUrl last stored, or null.
     */
    public static String getDeseUrl() {
        return deseUrl;
    }

    public static void setDeseUrl(String deseUrl) {
        HttpChannel.deseUrl = deseUrl;
    }

    /**
     * The private setters are written only from initDomain, so these endpoints change only when
     * the environment is re-initialized.
     */
    private static void setCloudBaseUrl(String url) {
        CloudBaseUrl = url;
    }

    public static String getCloudBaseUrl() {
        return CloudBaseUrl;
    }

    private static void setTribeMediaDomain(String domain) {
        tribeMediaDomain = domain;
    }

    private static void setWxapiDomain(String wxapiDomain) {
        HttpChannel.wxapiDomain = wxapiDomain;
    }

    private static void setWxopsDomain(String wxopsDomain) {
        HttpChannel.wxopsDomain = wxopsDomain;
    }

    private static void setPluginImDomain(String pluginImDomain) {
        HttpChannel.pluginImDomain = pluginImDomain;
    }

    public static String getPluginImDomain() {
        return pluginImDomain;
    }

    /**
     * Base for the profile, bonus, setting and client-info paths, which append their path with no
     * separator.
     */
    public static String getWxapiDomain() {
        return wxapiDomain;
    }

    private static void setConfigeFileUrl(String url) {
        configeFileUrl = url;
    }

    public static String getTribeMediaDomain() {
        return tribeMediaDomain;
    }

    public static String getTargetVersionUrl() {
        return targetVersionUrl;
    }

    private static void setTargetVersionUrl(String url) {
        targetVersionUrl = url;
    }

    public static String getHotpatchUrl() {
        return hotpatchUrl;
    }

    private static void setHotpatchUrl(String url) {
        hotpatchUrl = url;
    }

    public static String getMtopUrl() {
        return mtopUrl;
    }

    private static void setMtopUrl(String url) {
        mtopUrl = url;
    }

    public static String getUserStatusUrl() {
        return userStatusUrl;
    }

    private static void setUserStatusUrl(String url) {
        userStatusUrl = url;
    }

    public static String getWxopsDomain() {
        return wxopsDomain;
    }

    public static String getMyTaobaoUrl() {
        return myTaobaoUrl;
    }

    private static void setMyTaobaoUrl(String url) {
        myTaobaoUrl = url;
    }

    public static String getShopUrl() {
        return shopUrl;
    }

    private static void setShopUrl(String url) {
        shopUrl = url;
    }

    private static void setOrderDetailUrl(String url) {
        orderDetailUrl = url;
    }

    public static String getWxConfiURL() {
        return wxConfiURL;
    }

    public static String getPublicItemSearchURL() {
        return publicItemSearchURL;
    }

    public static String getPublicMsgDetailURL() {
        return publicMsgDetailURL;
    }

    /**
     * Protected, so only this class, subclasses and classes in the same package can change the
     * type.
     */
    protected void setCommuType(WXType.WXCommuType commuType) {
        this.mCommuType = commuType;
    }

    public WXType.WXCommuType getCommuType() {
        return mCommuType;
    }

    public static String getWxAddrBookDomain() {
        return wxAddrBookDomain;
    }

    public static String getTaobaoLoginDomain() {
        return taobaoLoginDomain;
    }

    private static void setTaobaoLoginDomain(String taobaoLoginDomain) {
        HttpChannel.taobaoLoginDomain = taobaoLoginDomain;
    }

    public static String getLogisticsDomain() {
        return logisticsDomain;
    }

    private static void setLogisticsDomain(String logisticsDomain) {
        HttpChannel.logisticsDomain = logisticsDomain;
    }

    public static String getAppKey() {
        return appKey;
    }

    private static void setAppKey(String appKey) {
        HttpChannel.appKey = appKey;
    }

    public static String getImageDomain() {
        return sImageDomain;
    }

    private static void setImageDomain(String domain) {
        sImageDomain = domain;
    }

    private static void setFileChunkUploadDomain(String sfileChunkUploadDomain) {
        fileChunkUploadDomain = sfileChunkUploadDomain;
    }

    private static void setGameUrl(String gameUrl) {
        sGameUrl = gameUrl;
    }

    public static String getGameUrl() {
        return sGameUrl;
    }

    /**
     * Synchronous GET on the calling thread; it returns the response as a String.
     */
    public String simpleHttpGetRequest(String url) {
        return new HttpRequestGet(url).simpleHttpRequest();
    }

    private static void setWxSubMsgDomain(String domain) {
        wxsubMsgDomain = domain;
    }

    public static String getOpenImEnableDomain() {
        return sOpenImEnableDomain;
    }

    public static String getOpenImPrefixDomain() {
        return sOpenIMPrefixDomain;
    }

	/**
	 * Public override of the value initDomain sets. A later initDomain call with any known flag
	 * replaces it again.
	 */
	public static void setConversationNetworkSplitDomain(String url) {
		conversationNetworkSplit = url;
	}
	
	public static String getConversationNetworkSplitDomain(){
		return conversationNetworkSplit;
	}
    public static String getChatDomain(){
    	return sChat;
    }
    public static String getAnnoyDomain(){
    	return sAnnoyDomain;
    }
    /**
     * platform is fixed at "6", device_id is empty and cert is "production". The client id is sent
     * as device_token.
     */
    public void uploadClientId(EgoAccount egoAccount, String cid,
                               IWxCallback result) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", egoAccount.getEgoId());
        params.put("platform", "6");
        params.put("device_id", "");
        params.put("device_token", cid);
        params.put("cert", "production");

        // The set path is appended to the push-token base, and the parameters are signed through
        // asyncGetSignRequest.
        String url = sSetPushTokenUrl + "api/token/set?";
        asyncGetSignRequest(egoAccount, url, params, result);

    }



    /**
     * 与网络上传cid的请求对应，解绑cid
     * @param egoAccount
     * @param result
     */
    public void unsetClientId(EgoAccount egoAccount,IWxCallback result){
        // Same parameters as uploadClientId without device_token and cert, sent to the unset path.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", egoAccount.getEgoId());
        params.put("platform", "6");
        params.put("device_id", "");

        String url = sSetPushTokenUrl + "api/token/unset?";
        asyncGetSignRequest(egoAccount, url, params, result);

    }

    /**
     * 上传终端的信息
     * @param egoAccount
     * @param callback
     */
    public void asyncUploadClientInfo(EgoAccount egoAccount, IWxCallback callback) {
        // Sends the encoded own id, the IM version and the web token to the client-info endpoint.
        if (egoAccount == null) {
            if (IMChannel.DEBUG) {
                throw new IllegalArgumentException("egoAccount object is null.");
            }
            if (callback != null) {
                callback.onError(6, "egoAccount object is null.");
            }
        } else {
            final Map<String, String> params = new HashMap<String, String>();
            params.put("user_id",
                    Base64Util.fetchEcodeLongUserId(egoAccount.getEgoId()));
            params.put("version", IMChannel.getIMVersion());
            params.put("wx_web_token", HttpTokenManager.getInstance().getWxWebToken(egoAccount));

            String url = getWxapiDomain() + "api/user/uploadClientInfo.json";
            // Token wrapper built from the same url and params; the caller's callback receives the
            // result unparsed.
            final IWxCallback listener = new HttpPostWebTokenCallback(egoAccount, url, params,
                    callback);
            asyncPostRequest(url, params, listener);

        }
    }

    /**
     * 上传一些评估用途的信息
     * @param uid
     * @param callback
     */
    public void initTrackInfo(final String uid, IWxCallback callback){
        // os is "Android " plus the release string, for example "Android 9". The device field
        // carries Build.BRAND.
        String os = "Android " + Build.VERSION.RELEASE;
        String model = Build.BRAND;

        // The tracking fields that have no value are still sent, as empty strings.
        Map<String, String> param = new HashMap<String, String>();
        param.put("uid", uid);
        param.put("os", os);
        param.put("device", model);
        param.put("browser", "");
        param.put("referer_url", "");
        param.put("referer_keyword", "");
        param.put("from_channel", "");
        param.put("extra_ui", "");
        param.put("extra_param", "");

        // Tracking calls build on the fixed track base and post without token or signing.
        String url = TrackDomain + "init";
        asyncPostRequest(url, param, callback);

    }


    /**
     * Sends only uid and the two extra fields, as given, even when they are null.
     */
    public void updateExtraInfo(String uid, String extraUi, String extraParam, IWxCallback callback){
        Map<String, String> param = new HashMap<String, String>();
        param.put("uid", uid);
        param.put("extra_ui", extraUi);
        param.put("extra_param", extraParam);

        String url = TrackDomain + "updateinfo";
        asyncPostRequest(url, param, callback);
    }

    /**
     * Adds two empty referrer fields to the caller's map in place before posting it.
     */
    public void addTrack(Map<String, String> params, IWxCallback callback){
        params.put("referer_url", "");
        params.put("referer_keyword", "");
        String url = TrackDomain + "addtrack";
        asyncPostRequest(url, params, callback);
    }

    /**
     * Posts the caller's map unchanged to the report path.
     */
    public void reportTrackTime(Map<String, String> params, IWxCallback callback){
        String url = TrackDomain + "reporttracktime";
        asyncPostRequest(url, params, callback);
    }

}
