/*
 * Drops messages this device should not show. A message is dropped if it is null, if its expiry
 * has passed, if its send_area does not cover the last located city, or if its app-version range
 * excludes the installed version. Each rejection is reported to MsgMonitor and returns false,
 * which stops the chain. A message that passes every check goes on to the next stage.
 */
package com.alibaba.wireless.msg.pipeline;

import android.text.TextUtils;

import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.msg.model.MessageContext;
import com.alibaba.wireless.msg.model.SystemMessage;
import com.alibaba.wireless.msg.monitor.MsgMonitor;
import com.alibaba.wireless.msg.util.TraceUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.StringTokenizer;

public class InvalidCheckPushMessagePipeline extends BasePipeline {

    /** * 消息版本范围分割标识 */
    private static final String MESSAGE_APP_VERSION_REGION_SPLIT = ",";

    /** * version_split_length */
    private static final int VER_SPLIT_LENGTH = 9;

    @Override
    public boolean handleMessage(MessageContext messageContext) {

        SystemMessage systemMessage = messageContext.getMessage();

        if (null == systemMessage) {
            HashMap<String, String> extra = new HashMap<String, String>();
            extra.put("error", "message null in InvalidCheck");
            MsgMonitor.finishPhaseError(messageContext.getPath(), "message_time", extra);

            return false;
        }

        TraceUtil.instance().traceMessageCheckInvalid(systemMessage);

        //判断过期时间并过滤过期消息
        if (systemMessage.getExpired() != 0
                && systemMessage.getExpired() < System.currentTimeMillis()) {
            // An expired message is recorded as a finished phase and marked successful instead of
            // being reported as an error, and then it is dropped.
            HashMap<String, String> error = new HashMap<String, String>();
            error.put("message id", systemMessage.getMessageId() + "");
            error.put("message expired", systemMessage.getExpired() + "");
            error.put("current", System.currentTimeMillis() + "");
            error.put("error", "消息过期");
            MsgMonitor.finishPhase(messageContext.getPath(), "message_time_expired", error);
            MsgMonitor.finishPhaseSuccess(messageContext.getPath());

            UTLog.customEvent("message_diagonose_on_invalid_msg", new HashMap<String, String>());

            return false;
        }

        UTLog.customEvent("message_diagonose_on_valid_msg", new HashMap<String, String>());

        //按发送区域过滤
        if(systemMessage.getExtra()!=null) {
            // The area check runs only when extra exists. A message that has extra but no
            // send_area is rejected.
            String sendArea = systemMessage.getExtra().get("send_area");
            if (TextUtils.isEmpty(sendArea)) {
                HashMap<String, String> extra = new HashMap<String, String>();
                extra.put("error", "message city null in InvalidCheck");
                MsgMonitor.finishPhaseError(messageContext.getPath(), "message_time", extra);
                return false;
            }

            LocateInfo locationInfo = LocateManager.getLastLocation();

            // The value all accepts any location. Otherwise the located city must be non-empty and
            // must appear as a substring of send_area, so a send_area that lists several cities
            // accepts any of them.
            if (!sendArea.equals("all")
                    && (TextUtils.isEmpty(locationInfo.getCity()) || !sendArea.contains(locationInfo.getCity()))) {
                HashMap<String, String> extra = new HashMap<String, String>();
                extra.put("error", "message city dont in range in InvalidCheck");
                MsgMonitor.finishPhaseError(messageContext.getPath(), "message_time", extra);
                return false;
            }
        }

        //过滤版本区间外的消息
        if (!TextUtils.isEmpty(systemMessage.getAppVersionRegion())) {
            // The expected form is min,max. A value that splits into any other number of parts
            // skips the version check, and the message passes.
            String[] messageAppVersionRegion = systemMessage.getAppVersionRegion().split(
                    MESSAGE_APP_VERSION_REGION_SPLIT);
            boolean valid = false;
            if (messageAppVersionRegion.length == 2) {

                valid = isValidRecieveMessageVersion(messageAppVersionRegion[0],
                        messageAppVersionRegion[1]);

                if (!valid) {
                    HashMap<String, String> extra = new HashMap<String, String>();
                    extra.put("error", "message Version dont in range in InvalidCheck");
                    MsgMonitor.finishPhaseError(messageContext.getPath(), "message_time", extra);
                    return false;
                }
            }
        }

        return super.handleMessage(messageContext);
    }

    /**
     * 判断消息是否可见
     * @param minVersion
     *            消息最小可见版本
     * @param maxVersion
     *            消息最大可见版本
     */
    private boolean isValidRecieveMessageVersion(String minVersion, String maxVersion) {
        // The range is inclusive at both ends. For example, with the region 1.2,2.0 and app
        // version 1.10, compareVer(min, app) gives 1 because 10 > 2, and compareVer(max, app)
        // gives -1 because 1 < 2, so the message is accepted. Parts are compared as numbers, not
        // as text.
        String appVersion = AppUtil.getVersionName();
        return compareVer(minVersion, appVersion) >= 0
                && compareVer(maxVersion, appVersion) <= 0;
    }

    /**
     * The result is 1 when b is higher, -1 when b is lower, and 0 when b equals a. The comparison
     * goes part by part, and the first part that differs decides.
     */
    private int compareVer(String a, String b) {
        long[] a1 = parseVers(a);
        long[] b1 = parseVers(b);
        int i = 0;
        for (i = 0; i < VER_SPLIT_LENGTH; i++) {
            if (b1[i] > a1[i]) {
                return 1;
            }
            if (b1[i] < a1[i]) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * A token that is not a number leaves 0 in its slot. The index still advances, because Java
     * evaluates the index before the parse, so 1.x.3 parses as 1, 0, 3. Tokens past the ninth are
     * dropped, because the out-of-range store is caught as well.
     */
    private static long[] parseVers(String v) {
        // An empty version parses as all zeros, the same as 0.
        final long ERR_VERSION[] = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        if (TextUtils.isEmpty(v)) {
            return ERR_VERSION;
        }
        StringTokenizer st = new StringTokenizer(v, "._");
        int i = 0;
        long[] ger = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        while (st.hasMoreElements()) {
            String item = st.nextToken();
            try {
                ger[i++] = Long.parseLong(item);
            } catch (Exception e) {
            }
        }
        return ger;
    }
}
