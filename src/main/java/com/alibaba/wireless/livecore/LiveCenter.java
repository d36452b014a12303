/*
 * Sets up the live-streaming runtime and wires the message kit's networking; only the first init
 * call takes effect. init stores the biz code and type, starts TBLiveRuntime, binds an ACCS-backed
 * connection, an MTOP-backed connection and a user/token environment, then registers view sync
 * handlers. MtopConnectionImpl turns a parameter map into an asynchronous MTOP call and reports
 * the result to a callback. AccsReceiverConnection turns an outgoing data package into an ACCS
 * request.
 */
package com.alibaba.wireless.livecore;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.wireless.livecore.view.FavorLayout;
import com.alibaba.wireless.livecore.view.sync.DrawableAnimateSync;
import com.alibaba.wireless.livecore.view.sync.FavourViewSync;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.ta.utdid2.device.UTDevice;
import com.taobao.accs.ACCSManager;
import com.taobao.tao.messagekit.base.network.AccsConnection;
import com.taobao.tao.messagekit.base.network.MtopConnection;
import com.taobao.tao.messagekit.base.network.NetworkManager;
import com.taobao.tao.messagekit.core.MsgEnvironment;
import com.taobao.tao.messagekit.core.model.IResultCallback;
import com.taobao.tao.messagekit.core.utils.MsgLog;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

public class LiveCenter {
    /**
     * Defaults for the no-argument init; the two-argument init overwrites them, and getBizCode and
     * getBizType return the current values.
     */
    private static String BIZCODE = "ALIB2B";
    private static String BIZTYPE = "wl_cbu";

    /**
     * Guards init so that only the first call, through either overload, takes effect; later calls
     * keep the first biz code and type.
     */
    private static boolean isInit = false;

    public synchronized static void init() {
        init(BIZCODE, BIZTYPE);
    }

    public synchronized static void init(String bizCode, String bizType) {
        if (!isInit) {
            isInit = true;
            BIZCODE = bizCode;
            BIZTYPE = bizType;
            // The runtime is set up with the biz code just stored, so the assignments above must
            // come first.
            TBLiveRuntime.getInstance().setUp(AppUtil.getApplication(), getBizCode(), "");
            initPowerMsg();
            // Registers a sync for FavorLayout. The drawableAnim binding is added only when
            // TextView already has an attribute sync; otherwise it is skipped.
            SyncManager.REGISTER.register(FavorLayout.class, new FavourViewSync());
            if (SyncManager.REGISTER.getAttributeSync(TextView.class) != null) {
                SyncManager.REGISTER.getAttributeSync(TextView.class).bind("drawableAnim", new DrawableAnimateSync());
            }
        }
    }

    /**
     * Binds the ACCS and MTOP connections, then binds the message environment with the app, device
     * utdid, app key, a map from keys 1 and 2 to the powermsg and pmmonitor names, and the info
     * object below.
     */
    private static void initPowerMsg() {
        NetworkManager.bind(new AccsReceiverConnection());
        NetworkManager.bind(new MtopConnectionImpl());
        HashMap<Integer, String> map = new HashMap<Integer, String>() {
            {
                put(1, "powermsg");
                put(2, "pmmonitor");
            }
        };
        // User id and token are read from LoginStorage on each call, so they follow login changes
        // made after init.
        MsgEnvironment.IInfo info = new MsgEnvironment.IInfo() {

            @Override
            public String returnUserId() {
                return LoginStorage.getInstance().getUserId();
            }

            @Override
            public String returnToken() {
                return LoginStorage.getInstance().getSid();
            }

            @Override
            public String returnHost() {
                return null;
            }
        };
        // 绑定环境

        MsgEnvironment.bind(AppUtil.getApplication(), UTDevice.getUtdid(AppUtil.getApplication()), AppUtil.getAppKey(), -1, map, info);
    }

    /**
     * Turns on TaoLive SDK logging and sends each message kit log level to the matching
     * android.util.Log method.
     */
    public static void openLog() {
        TaoLog.setLogSwitcher(true);
        MsgLog.setLog(new MsgLog.ILog() {
            @Override
            public void v(String tag, String log) {
                Log.v(tag, log);
            }

            @Override
            public void d(String tag, String log) {
                Log.d(tag, log);
            }

            @Override
            public void i(String tag, String log) {
                Log.i(tag, log);
            }

            @Override
            public void w(String tag, String log) {
                Log.w(tag, log);
            }

            @Override
            public void e(String tag, String log) { Log.e(tag, log); }
        });
    }

    public static String getBizCode() {
        return BIZCODE;
    }

    public static String getBizType() {
        return BIZTYPE;
    }

    public static class MtopConnectionImpl extends MtopConnection {
        /**
         * api, version and data are read as Strings and did goes to the builder. req equal to post
         * selects POST and anything else selects GET. context is echoed back to the callback.
         * Ecode and session are always off.
         */
        @Override
        public void request(Map<String, Object> param, final IResultCallback callback) {
            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName((String) param.get("api"));
            mtopRequest.setVersion((String) param.get("version"));
            //判断是否需要ecode和session
            mtopRequest.setNeedEcode(false);
            mtopRequest.setNeedSession(false);
            mtopRequest.setData((String) param.get("data"));

            //方法的调用
            MtopBuilder mtopBuilder = new MtopBuilder(mtopRequest, (String) param.get("did"))
                    .reqMethod("post".equals(param.get("req")) ? MethodEnum.POST : MethodEnum.GET)
                    .reqContext(param.get("context"))
                    .addListener(new MtopCallback.MtopFinishListener() {
                        // Passes the caller the response code and a map holding the ret code under
                        // re_msg, the JSON data under result and the request context under
                        // context.
                        @Override
                        public void onFinished(MtopFinishEvent event, Object context) {
                            final MtopResponse mtopResponse = event.getMtopResponse();
                            callback.onResult(mtopResponse.getResponseCode(), new HashMap<String, Object>() {
                                {
                                    put("re_msg", mtopResponse.getRetCode());
                                    put("result", mtopResponse.getDataJsonObject());
                                    put("context", context);
                                }
                            });
                        }
                    });

            Object timeout = param.get("timeout");
            if (timeout != null) {
                // timeout must be an Integer count of seconds; for example, 5 becomes a 5000 ms
                // socket timeout.
                mtopBuilder.setSocketTimeoutMilliSecond((Integer) timeout * 1000);
            }

            mtopBuilder.asyncRequest();
            Log.d("MtopConnection", "RequestNet mtop send normal:" + (String) param.get("api"));
        }
    }

    public static class AccsReceiverConnection extends AccsConnection {
        @Override
        public void sendData(DataPackage dataPackage) {
            // The request is addressed by the environment's user id as a string and carries the
            // package's service id, payload bytes and data id.
            ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(MsgEnvironment.getUserId() + "", dataPackage.serviceId, dataPackage.getBytes(), dataPackage.dataId);
            request.setTarget(dataPackage.getTarget());
            try {
                // A host is set only when the package has a non-empty one; a malformed host is
                // logged and the request still goes out without it.
                if (!TextUtils.isEmpty(dataPackage.host)) {
                    URL url = new URL(dataPackage.host);
                    request.setHost(url);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                MsgLog.e("AccsConnection", e);
            }
            ACCSManager.sendData(MsgEnvironment.application, request);
            Log.d("AccsConnection", "RequestNet accs sendData normal--dataId:" + dataPackage.dataId + " serverId:" + dataPackage.serviceId);
        }
    }
}
