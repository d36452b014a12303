/*
 * Builds the shared service configuration at startup, then registers the network plugin and runs
 * model setup. onExecute publishes the config through FeedbackInitTask's static field before
 * ServiceManager.init consumes it, so that task reads the same object. The environment mode and
 * video settings come from AliConfig's ENV_KEY. The config also carries an InitLoginInfo, which
 * the network layer asks for the session id and user id. InitLoginInfo caches those values from
 * LoginStorage, re-reads them when login events arrive over EventBus, and supplies LoginImpl to
 * drive an interactive login.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import android.text.TextUtils;

import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.container.cache.NetPlugin;
import com.alibaba.wireless.core.EnvEnum;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.image.quality.ImageUrlParserFactory;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.microsupply.launch.R;
import com.alibaba.wireless.model.impl.ModelImplInit;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.NetSingleServiceConfig;
import com.alibaba.wireless.net.session.ILoginCallback;
import com.alibaba.wireless.net.session.IRemoteLogin;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginEvent;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.VersionUtil;
import com.alibaba.wireless.voiceofusers.support.netservice.FDNetListener;
import com.taobao.login4android.constants.LoginStatus;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlisdkInitTask extends BaseInitJob {

    /**
     * Job name. AttachInitTask passes this constant to the scheduler to initialize this job on
     * demand, so the two must stay the same.
     */
    public static final String NAME = "alisdk";

    public AlisdkInitTask() {
        super(NAME);
    }

    @Override
    public void onExecute(String name) {
        ServiceConfig serviceConfig = buildServiceConfig();
        FeedbackInitTask.serviceConfig = serviceConfig;
        ServiceManager.init(AppUtil.getApplication(),serviceConfig);

        modelImplInit();

    }

    private ServiceConfig buildServiceConfig() {
        ServiceConfig config = new ServiceConfig();
        config.setTTID(AppUtil.getTTID());
        config.put("appkey_daily", AliConfig.getString(R.string.appkey_daily));
        config.put("appkey_pre", AliConfig.getString(R.string.appkey_pre));
        config.put("appkey_online", AliConfig.getString(R.string.appkey_online));
        // ENV_KEY 1 selects PREPARE and 2 selects TEST, which also turns on daily image URLs. Any
        // other value falls through to ONLINE. All three branches put the same videoAppId 121,
        // fragment class and layout name.
        switch (AliConfig.getENV_KEY()) {
        case 1:
            config.setEnvMode(EnvEnum.PREPARE);
            config.put("videoAppId", 121);
            config.put("videoAppSecret", "YOUR_VIDEO_APP_SECRET");
            config.put("video_record_fragment", "com.alibaba.wireless.microsupply.feed.FeedVideoRecordFragment");
            config.put("video_record_fragment_layout", "feed_video_record_fragment_layout");
            break;
        case 2:
            config.setEnvMode(EnvEnum.TEST);
            ImageUrlParserFactory.setDaily(true);
            config.put("videoAppId", 121);
            config.put("videoAppSecret", "abcdefg");
            config.put("video_record_fragment", "com.alibaba.wireless.microsupply.feed.FeedVideoRecordFragment");
            config.put("video_record_fragment_layout", "feed_video_record_fragment_layout");
            break;
        default:
            config.setEnvMode(EnvEnum.ONLINE);
            config.put("videoAppId", 121);
            config.put("videoAppSecret", "YOUR_VIDEO_APP_SECRET");
            config.put("video_record_fragment", "com.alibaba.wireless.microsupply.feed.FeedVideoRecordFragment");
            config.put("video_record_fragment_layout", "feed_video_record_fragment_layout");
            break;
        }

        // In TEST (ENV_KEY 2) the SPDY switch is forced to "false". Otherwise it follows the
        // stored MTOP_SPDY_SWITCHER flag, which defaults to true when unset. Either way the value
        // is stored as the string "true" or "false".
        if(AliConfig.getENV_KEY() == 2){
            config.put("mtopSpdySwitcher", Boolean.toString(false));
        }else{
            config.put("mtopSpdySwitcher", Boolean.valueOf(InitDataPre.getInstance().getBoolean("MTOP_SPDY_SWITCHER", true))
                    .toString());
        }

        // Resource ids are stored as decimal strings, so whoever reads them must parse them back
        // to int.
        config.put("BTN_BACKGROUND_RS_ID", Integer.toString(R.color.alimember_colorOrange));
        config.put("BTN_TEXT_COLOR_RS_ID", Integer.toString(R.color.alimember_colorBlack));
        config.put("PRODUCT_VERSION", VersionUtil.getVersionName(AppUtil.getApplication()));
        config.put("IS_DEBUG", Boolean.toString(Global.isDebug()));
        config.put("IMEI", PhoneInfo.getImei(AppUtil.getApplication()));
        config.put("IMSI", PhoneInfo.getImsi(AppUtil.getApplication()));
        config.put("showRegister", true);
        // The key is NetService.class.toString(), which includes the "class " or "interface "
        // prefix, not the plain name. Building the InitLoginInfo here also registers it on the
        // default EventBus.
        config.put(NetService.class.toString(), new InitLoginInfo());

         // The listeners go in under "netlisteners" as a raw list that holds one FDNetListener.
         List netListeners_old = new ArrayList();
         netListeners_old.add(new FDNetListener());
         if(netListeners_old.size()>0){
         config.put("netlisteners",netListeners_old);
         }

        return config;
    }

    private void modelImplInit() {

        PluginMgr.getInstance().registPlugin(new NetPlugin());
        ModelImplInit.setup(AppUtil.getApplication());
    }

    /**
     * Supplies the session id, ecode and user id to the network layer. The first getSid or
     * getUserId call reads LoginStorage directly. Later calls return the cached field, and start a
     * refresh at most once per UPDATE_INTERVAL while that value is empty. The fields are volatile
     * because updateUserId writes them from a Runnable on the pool.
     */
    public static class InitLoginInfo implements NetSingleServiceConfig {
        /**
         * Two minutes in milliseconds: 2 * 60 * 1000 = 120000.
         */
        private static final int UPDATE_INTERVAL = 2 * 60 * 1000;
        private volatile String mUserId = "";
        private volatile String mSid = "";
        private volatile boolean mSidInit = false;
        private volatile boolean mUserIdInit = false;
        /**
         * getSid and getUserId share this timestamp, so a refresh started by either one throttles
         * both. It starts at 0, so the first empty-value check after initialization always
         * refreshes.
         */
        private long mLastUpdateTime;

        public InitLoginInfo() {
            // The instance receives login events for as long as the default EventBus keeps it
            // registered.
            EventBus.getDefault().register(this);
        }

        @Override
        public synchronized String getSid() {
            if (!mSidInit) {
                mSid = LoginStorage.getInstance().getSid();
                mSidInit = true;
                return mSid;
            }
            // Example: the sid was empty on the first read. A call 180000 ms later passes the
            // 120000 check, hands off a refresh and stamps the time. It returns whatever mSid
            // holds when updateUserId returns.
            if (TextUtils.isEmpty(mSid) && System.currentTimeMillis() - mLastUpdateTime > UPDATE_INTERVAL) {
                updateUserId();
                mLastUpdateTime = System.currentTimeMillis();
            }
            return mSid;
        }

        @Override
        public String getEcode() {
            return LoginStorage.getInstance().getEcode();
        }

        @Override
        public synchronized String getUserId() {
            if (!mUserIdInit) {
                mUserId = LoginStorage.getInstance().getUserId();
                mUserIdInit = true;
                return mUserId;
            }
            // This uses the same throttle as getSid. A non-empty cached id is returned without
            // re-reading storage, so later changes to a known id arrive only through onEvent.
            if (TextUtils.isEmpty(mUserId) && System.currentTimeMillis() - mLastUpdateTime > UPDATE_INTERVAL) {
                updateUserId();
                mLastUpdateTime = System.currentTimeMillis();
            }
            return mUserId;
        }

        @Override
        public Map getExtraRequestParam() {
            return null;
        }

        @Override
        public IRemoteLogin getRemoteLogin() {
            // Each call returns a new LoginImpl, which keeps no state of its own.
            return new LoginImpl();
        }

        public void updateUserId() {
            // The re-read of both fields is handed to AliThreadPool.runNow, not done inline. The
            // fields are written one after the other, not as a pair.
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    mUserId = LoginStorage.getInstance().getUserId();
                    mSid = LoginStorage.getInstance().getSid();
                }
            });
        }

        /**
         * Runs on an EventBus background thread. SUCCESS, WEEDOUT, CANCEL and FAIL each trigger a
         * re-read of both fields. Any other status is ignored.
         */
        @Subscribe(threadMode = ThreadMode.BackgroundThread)
        public void onEvent(LoginEvent event) {
            switch (event.getLoginStatus()) {
                case SUCCESS:
                    updateUserId();
                    break;
                case WEEDOUT:
                    updateUserId();
                    break;
                case CANCEL:
                    updateUserId();
                    break;
                case FAIL:
                    updateUserId();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Bridges the network layer's IRemoteLogin to the member service. login adds a listener that
     * maps member-service outcomes onto ILoginCallback, then starts the login.
     */
    private static class LoginImpl implements IRemoteLogin {

        @Override
        public void login(final ILoginCallback listener, boolean isAutoLogin) {
            // A new listener is added on every login call.
            AliMemberHelper.getService().addLoginListener(new LoginListener() {

                @Override
                public void failured() {
                    listener.onLoginFail();
                }

                @Override
                public void success() {
                    listener.onLoginSuccess();
                    AliThreadPool.runNow(new Runnable() {

                        @Override
                        public void run() {
                            LoginStorage.getInstance().getLoginId();
                            LoginStorage.getInstance().getNick();
                            LoginStorage.getInstance().getUserId();
                            LoginStorage.getInstance().getSid();
                        }
                    });
                }

                @Override
                public void cancel() {
                    listener.onLoginCancel();
                }

                @Override
                public void weedout() {
                    // Being weeded out is reported to the caller as onLoginFail, the same as
                    // failured.
                    listener.onLoginFail();
                }

                @Override
                public boolean isOnlyCallback() {
                    return true;
                }

            });
            AliMemberHelper.getService().login(isAutoLogin);
        }

        @Override
        public boolean isSessionValid() {
            // Session validity is taken from the member service's login state.
            return AliMemberHelper.getService().isLogin();
        }

        @Override
        public boolean isLogining() {
            // The in-progress state comes from LoginStatus, not from the member service.
            return LoginStatus.isLogining();
        }

    }

}
