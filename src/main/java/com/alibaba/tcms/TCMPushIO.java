/*
 * Wraps the native push channel held in push behind one singleton. Each request method times a
 * native call, reports the result code and elapsed milliseconds to the event tracker, logs it, and
 * returns the code or a TCMResult. startPush first registers the device using hardware fields
 * gathered from PhoneInfo, then starts the native channel with the current environment's address
 * settings. Native callbacks arrive on nativeEventHandler, which setPushDataListener installs; it
 * forwards them to the app listener and, on channel status 0, posts regDefaultClientId so
 * mXpushCid gets loaded from storage or fetched. The instance also registers as a dump listener to
 * print state or start a log upload.
 */
package com.alibaba.tcms;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.tcms.client.SDKHelper;
import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.service.ITCMPushListener;
import com.alibaba.tcms.service.LocalHandlerManager;
import com.alibaba.tcms.service.TCMPush;
import com.alibaba.tcms.track.EventTrackManager;
import com.alibaba.tcms.track.SdkBaseInfoHelper;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.jnilib.CallJNI;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.log.LogUpload;
import com.alibaba.wxlib.store.PersistManager;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.PhoneInfo;
import com.alibaba.wxlib.util.SysUtil;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import pnf.this_.object.does.not.Exist;

public final class TCMPushIO implements DumpCenter.IDumpListener{
    /**
     * Created eagerly when the class loads, and the private constructor adds it to DumpCenter, so
     * the dump listener is registered exactly once.
     */
    private static final TCMPushIO instance = new TCMPushIO();
    private static TCMPush push = TCMPush.getInstance();

    private static final String TAG = TCMPushIO.class.getSimpleName();

    private static final int START_SEQ_ID = 1;
    private static final String SPLIT_SIGN = "___";


    /**
     * Client id for appKey "1", written only by regDefaultClientId and printed by dump;
     * unRegDefaultClientId clears the stored copy but leaves this field as is.
     */
    public String mXpushCid;

    public static TCMPushIO getInstance() {
        Exist.b(Exist.a() ? 1 : 0);
        return instance;
    }

    private TCMPushIO() {
        DumpCenter.addListener(this);
    }

    /**
     * 获取cientid
     * 调用私有协议返回clientid信息.
     * @param {string} appKey
     * @param {Map<Integer, String>} savedCids 保存的cids
     * @return 包含clientId的结果
     * */
    public TCMResult<String> getClientId(String appKey, Map<Integer, String> savedCids) {
        // The code stays -1 until setCode runs, and data is set only when the native call returns
        // 0, so callers must check isSuccess before getData.
        TCMResult<String> result = new TCMResult<String>();
        // Out-parameter: the native call appends the client id into this buffer.
        StringBuffer cid = new StringBuffer();

        long start = System.currentTimeMillis();
        // A null savedCids is replaced with an empty map, so the native call always receives a
        // map.
        if(null == savedCids){
            savedCids = new HashMap<Integer, String>();
        }
        String appName= SDKHelper.getAppName(SysUtil.sApp, appKey);
        PushLog.d(TAG, "getClientIdV1, appKey:" + appKey + " appName:" + appName);
        int code = push.java_getClientIdV1(appKey, appName, savedCids, cid);
        long end = System.currentTimeMillis();
        // Only appKey goes into the event properties; the same props object is used for both the
        // success and the failure event.
        Properties props = new Properties();
        props.put("appKey", appKey);
        PushLog.d(TAG, "getClientIdV1 spent time:" + (end - start) + "ms" + " code:" + code);
        result.setCode(code);
        // Success is committed under the event name "getClientId", while failure uses
        // "getClientIdV1" and adds a stack text.
        if (code == 0) {   //success
            EventTrackManager.getEventTrack().commitLowEvent("10", null,
                    "getClientId", code+"",
                    ""+(end-start), props, false);

            PushLog.d(TAG, "getclientIdV1:" + cid);

            result.setData(cid.toString());
        } else{
            StringWriter stringWriter = null;
            try {
                stringWriter = new StringWriter();
                PrintWriter writer = new PrintWriter(stringWriter);
                // The exception is created but never thrown; printing it records the caller's
                // stack at the point where the failed request returned.
                new RuntimeException("getClientIdV1 error").printStackTrace(writer);
                String errorStack = stringWriter.toString();

                EventTrackManager.getEventTrack().commitLowEvent("10", null,
                        "getClientIdV1", code+"",
                        ""+(end-start), props, errorStack, false);
            } catch (Exception e) {
                // Failures while building or committing the error event are only logged, so the
                // result with the failing code is still returned.
                PushLog.e("crashHandler", e);
            } finally{
                try {
                    stringWriter.close();
                } catch (IOException e) {
                }

            }

        }
        return result;
    }


    /**
     * Alias, tag and unregister calls all follow one pattern: time the native call, commit an
     * event without properties, log, and return the raw native code with 0 meaning success.
     */
    public int bindAlias(String appKey, String alias){
        long start = System.currentTimeMillis();
        int code = push.java_bindAlias(appKey, alias);
        long end = System.currentTimeMillis();

        EventTrackManager.getEventTrack().commitLowEvent("10", null,
                "bindAlias", code+"",
                ""+(end-start), null, false);
        PushLog.d(TAG, "bindAlias spent time:" + (end - start) + "ms");
        return code;
    }

    public int unbindAlias(String appKey, String alias){
        long start = System.currentTimeMillis();
        int code = push.java_unbindAlias(appKey, alias);
        long end = System.currentTimeMillis();

        EventTrackManager.getEventTrack().commitLowEvent("10", null,
                "unbindAlias", code+"",
                ""+(end-start), null, false);

        PushLog.d(TAG, "unbindAlias spent time:" + (end - start) + "ms");
        return code;
    }

    public int setTag(String appKey, String tag){
        long start = System.currentTimeMillis();
        int code = push.java_setTag(appKey, tag);
        long end = System.currentTimeMillis();

        EventTrackManager.getEventTrack().commitLowEvent("10", null,
                "setTag", code+"",
                ""+(end-start), null, false);

        PushLog.d(TAG, "setTag spent time:" + (end - start)  + "ms with code:" + code);
        return code;
    }

    public int unsetTag(String appKey, String tag){
        long start = System.currentTimeMillis();
        int code = push.java_unsetTag(appKey, tag);
        long end = System.currentTimeMillis();
        EventTrackManager.getEventTrack().commitLowEvent("10", null,
                "unsetTag", code+"",
                ""+(end-start), null, false);
        PushLog.d(TAG, "unsetTag spent time:" + (end - start)  + "ms with code:" + code);
        return code;
    }

    public int unregClientId(String appKey){
        long start = System.currentTimeMillis();
        int code = push.java_unregClientId(appKey);
        long end = System.currentTimeMillis();
        PushLog.d(TAG, "unregClient:" + appKey + "spent time:" + (end - start)  + "ms with code:" + code);

        EventTrackManager.getEventTrack().commitLowEvent("10", null,
                "unregClientId", code+"",
                ""+(end-start), null, false);
        return code;
    }

    public int enableMsgPush(String appKey, boolean isEnable){
        // The native side takes 1 or 0 instead of a boolean, and the event name follows the flag:
        // "enableMsgPush" or "disableMsgPush".
        int srvEnum = isEnable? 1: 0;

        long start = System.currentTimeMillis();
        int code = push.java_enableMsgPush(appKey, srvEnum);
        long end = System.currentTimeMillis();
        if(isEnable){
            EventTrackManager.getEventTrack().commitLowEvent("10", null,
                    "enableMsgPush", code+"",
                    ""+(end-start), null, false);
        } else{
            EventTrackManager.getEventTrack().commitLowEvent("10", null,
                    "disableMsgPush", code+"",
                    ""+(end-start), null, false);

        }
        return code;

    }

    /**
     * Static, and it goes straight to CallJNI rather than through the push instance, so it can be
     * called before getInstance.
     */
    public static void setDebug(int value){
        Exist.b(Exist.a() ? 1 : 0);
        PushLog.d(TAG, "setDebug, value:" + value);
        CallJNI.java_setDebug(value);
    }

    /**
     * 向服务器注册设备信息，返回设备唯一id和securityKey
     * @param hardwareInfo
     * */
    public TCMResult<DeviceInfo> getDeviceId(Map<String, String> hardwareInfo){
        TCMResult<DeviceInfo> result = new TCMResult<DeviceInfo>();

        StringBuffer did = new StringBuffer();
        StringBuffer securityKeyBuff = new StringBuffer();
        long start = System.currentTimeMillis();
        // The fixed string "14544871" is the same literal later passed to java_start. The two
        // buffers are filled with the device id and the security key.
        int code = push.java_register(hardwareInfo, "14544871", did, securityKeyBuff);
        long end = System.currentTimeMillis();
        PushLog.d(TAG, "register device with code:" + code + "spent time:" + (end - start) + "ms");

        EventTrackManager.getEventTrack().commitLowEvent("10", null,
                "getDeviceId", code+"",
                ""+(end-start), null, false);

        result.setCode(code);
        // On success the id is also stored in SdkBaseInfoHelper for tracking; on failure data
        // stays null.
        if(code == 0){
            //注册成功
            PushLog.d(TAG, "deviceId:" + did);
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.deviceId = did.toString();
            deviceInfo.deviceSecrityKey = securityKeyBuff.toString();
            SdkBaseInfoHelper.getInstance().setDeviceId(did.toString());
            result.setData(deviceInfo);
        }
        return result;

    }

    public TCMResult<DeviceInfo> getDeviceId(Context context){

        String imei, imsi, mac, androidId, phoneModel, phoneBrand, cpuId, sn;
        int osVer;

        new PhoneInfo();
        imei = PhoneInfo.getOriginalImei(context);
        imsi = PhoneInfo.getOriginalImsi(context);
        mac = PhoneInfo.getLocalMacAddress(context);
        androidId = PhoneInfo.getAndroidId(context);
        phoneModel = PhoneInfo.getPhoneModel();
        phoneBrand = PhoneInfo.getBrand();
        cpuId = PhoneInfo.getCPUInfo();
        sn = PhoneInfo.getSerialNum();
        osVer = PhoneInfo.getOsVersion();

        Map<String, String> hardwardInfos = new HashMap<String, String>();
        // imei, imsi and sn become "" when null, so those keys are always present; androidid,
        // model, brand and cpuid are put as returned, even null.
        if(imei == null){
            imei = "";
        }
        hardwardInfos.put("imei", imei);
        if(imsi == null){
            imsi = "";
        }
        hardwardInfos.put("imsi", imsi);
        if(sn == null){
            sn = "";
        }
        hardwardInfos.put("sn", sn);
        hardwardInfos.put("androidid", androidId);
        hardwardInfos.put("model", phoneModel);
        hardwardInfos.put("brand", phoneBrand);
        hardwardInfos.put("cpuid", cpuId);
        hardwardInfos.put("os", "android");
        hardwardInfos.put("osver", osVer+"");
        // mac and signature are added only when non-empty, so otherwise the key is absent rather
        // than empty.
        if(!TextUtils.isEmpty(mac)){
            hardwardInfos.put("mac", mac);
        }
        if(!TextUtils.isEmpty(SysUtil.sSignature)){
            hardwardInfos.put("signature", SysUtil.sSignature);
        }

        // Every call repeats the native registration and commits a tracking event, so startPush
        // and dump each register again.
        TCMResult<DeviceInfo> tcmResult = getDeviceId(hardwardInfos);
        if(tcmResult.isSuccess()){
            DeviceInfo deviceInfo = tcmResult.getData();
        }
        return tcmResult;
    }

    /**获取channel当前状态*/
    public int getChannelStatus(){
        Exist.b(Exist.a() ? 1 : 0);
        int code = push.java_getTcmsStatus();
        return code;
    }

    /**
     * 透传数据到外部listener
     * @param msgId
     * @param appKey  对应的appKey，这样上层可以去掉appkey
     * @param data 需要透传的数据
     * @param attach 附加数据
     * @param isOnline
     * */
    public void dispatchToApp(long msgId, String appKey, String data, String attach, boolean isOnline){
        // With no listener set, the data is dropped silently.
        if(dataListener != null)
            dataListener.onPushData(msgId, appKey, data, attach, isOnline);
    }

    /**事件监听器*/
    private PushDataListener dataListener;

    /**
     * Setting the listener also installs nativeEventHandler on the native side. The callbacks read
     * dataListener on each event, so a later replacement takes effect at once, and null simply
     * drops events.
     */
    public void setPushDataListener(PushDataListener listener){
        Exist.b(Exist.a() ? 1 : 0);
        this.dataListener = listener;
        push.java_setListener(nativeEventHandler);
    }

    private ITCMPushListener nativeEventHandler = new ITCMPushListener() {
        @Override
        public void onPushData(long msgId, String appKey, String data,  String attach, boolean isOnline) {

            PushLog.d(TAG, "onPushData----msgId:" + msgId + " appkey:" + appKey + " isOnline:" + isOnline + " data:" + data);

            if(dataListener !=null )
                dataListener.onPushData(msgId, appKey, data,  attach, isOnline);
        }

        @Override
        public void onStatus(int status, String msg) {
            Exist.b(Exist.a() ? 1 : 0);
            PushLog.d(TAG, "TCMPushIO.onStatus, status:" + status + " data:" + msg);
            if(dataListener != null){
                dataListener.onStatus(status, msg);
            }
        }

        @Override
        public void onXpushStatus(final int status,final String msg) {
            Exist.b(Exist.a() ? 1 : 0);
            PushLog.d(TAG, "TCMPushIO.onXpushStatus, status:" + status + " data:" + msg);
            if(dataListener != null){
                dataListener.onXpushStatus(status, msg);
            }
            //如果建链成功则请求通道的clientId
            if(status == 0){
                Handler serviceHandler = LocalHandlerManager.getInstance().getHandler();
                if(serviceHandler != null){
                    serviceHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Exist.b(Exist.a() ? 1 : 0);
                            // Runs on the service handler's thread, so the blocking native
                            // getClientId call and the persistence happen outside the callback.
                            TCMPushIO.this.regDefaultClientId(SysUtil.sApp);
                        }
                    });
                }

            }
        }
    };

    /**启动通道*/
    public void startPush(Context context){
        String packageName = context.getPackageName();
        long start = System.currentTimeMillis();
        String ipList = EnvManager.getInstance().getEnv(context).getIpList(context);
        String defaultIp = EnvManager.getInstance().getEnv(context).getDefaultIp();
        String allotUrl = EnvManager.getInstance().getEnv(context).getAllotUrl();
        // If registration fails, deviceId stays "" and the channel is still started.
        String deviceId = "";
        TCMResult<DeviceInfo> deviceIdTCMResult = getDeviceId(context);
        if(deviceIdTCMResult.isSuccess()){
            DeviceInfo deviceInfo = deviceIdTCMResult.getData();
            deviceId = deviceInfo.deviceId;
        }
        push.java_start(allotUrl, ipList, defaultIp, deviceId, "14544871", SysUtil.getPrivateChannelNo());

        PushLog.d(TAG, "start push:" + packageName + " spent time:" + (System.currentTimeMillis() - start) + "ms" + " with ips:" + ipList);
    }


    /**
     * 关闭心跳保活
     * */
    public void stopPush(){
        Exist.b(Exist.a() ? 1 : 0);
        push.java_stop();
    }

    /**
     * 空实现
     * */
    public void startMonitor(Context context){
        Exist.b(Exist.a() ? 1 : 0);

    }
    /**
     * 空实现
     * */
    public void stopMonitor(){
        Exist.b(Exist.a() ? 1 : 0);
    }
    /**
     * 设置心跳间隔
     * */
    public void setHeartbeatInterval(String appKey, int intervalMs){
        Exist.b(Exist.a() ? 1 : 0);
        push.java_setHeartbeatInterval(appKey, intervalMs, true);
    }

    /**
     * Returns the local device clock, not a time obtained from a server.
     */
    public long getServiceTime(){
        Exist.b(Exist.a() ? 1 : 0);
        return System.currentTimeMillis();
    }

    /**
     * 上报日志
     * */
    public int report(String appKey, String log){
        Exist.b(Exist.a() ? 1 : 0);
        // Delegates with log type 1.
        return report(appKey, 1, log);
    }
    /**
     * 上报日志
     * */
    public int report(String appKey, int type, String log){
        Exist.b(Exist.a() ? 1 : 0);
        return push.java_report(appKey, type, log);
    }

    private static final String  PUSH_CID = "push_tcms_client_id_key";
    /**
     * A stored non-empty id wins with no native call. Otherwise it asks for appKey "1" and, only
     * on success, persists the id and sets mXpushCid. After a failure nothing is stored, so the
     * next call tries again.
     */
    public void regDefaultClientId(Context context){
        Exist.b(Exist.a() ? 1 : 0);
        String savedClientId = PersistManager.getInstance().getString(context, PUSH_CID, "");
        if(!TextUtils.isEmpty(savedClientId)){
            mXpushCid = savedClientId;
            PushLog.i(TAG, "default client id is:" + savedClientId + " appkey:1");
        }
        else{
            TCMResult<String> result = TCMPushIO.this.getClientId("1", null);
            if(result.isSuccess()){
                PersistManager.getInstance().putString(context,PUSH_CID, result.getData());
                mXpushCid = result.getData();
                PushLog.i(TAG, "default client id is:" + mXpushCid + "appkey:1");
            }
        }
    }

    public void unRegDefaultClientId(Context context){
        Exist.b(Exist.a() ? 1 : 0);
        // Stores "", which regDefaultClientId treats as missing, forcing a fresh native request
        // next time.
        PersistManager.getInstance().putString(context, PUSH_CID, "");
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        Exist.b(Exist.a() ? 1 : 0);
        // Needs at least three args with args[1] equal to "uploadLog"; for args {x, "uploadLog",
        // "abc"} the upload is named "uploadLog_abc".
        if(args.length >= 3 && "uploadLog".equals(args[1])) {
            writer.println("uploadLog, fileName is uploadLog_" + args[2]);
            //执行上传
            WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                @Override
                public void run() {
                    Exist.b(Exist.a() ? 1 : 0);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                    String dateInfo = formatter.format(new Date());
                    String fileName = SysUtil.getLogPath() + "log_" + dateInfo + ".txt";
                    LogUpload.writeFileOfDumpAndLog(fileName);
                    LogUpload.uploadLogFile("uploadLog_" + args[2]);
                }
            });
        } else {
            writer.println("TCMPush:");
            writer.println(" version:1.9.7");
            writer.println(" tcms version:14544871");
            writer.println(" commit:c605b51020de8615475e61137b6fda6b0ac2b80b");
            writer.println(" branch:release-a-bugfix-1.9.7");
            // Printing the device id calls getDeviceId, which registers again natively and commits
            // an event; Did prints null if that fails.
            TCMResult<DeviceInfo> result = getDeviceId(SysUtil.sApp);
            DeviceInfo deviceInfo = result.getData();
            writer.println(" Did:" + (deviceInfo != null ? deviceInfo.deviceId : null));
            writer.println(" XpushCid:" + TCMPushIO.this.mXpushCid);
            writer.println(" Channel status:" + TCMPushIO.getInstance().getChannelStatus());
            writer.println(" channel:" + SysUtil.getPrivateChannelNo());
        }
    }
}
