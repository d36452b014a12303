// Stand-in for the push channel (TCMPush's native library and its server), a Robolectric shadow: connects at once and delivers the push messages of the folder named by tcms.push.dir.
package com.alibaba.tcms.service;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

/**
 * Stand-in for the native push client behind TCMPush (its library and the push server can't be
 * had here). start() "connects" at once: the listener hears channel online (onStatus 1) and xpush
 * login ok (onXpushStatus 0); the addresses it is given are never called. Devices and clients are
 * registered locally (stable ids). While started, it delivers the push messages that the folder of
 * the system property "tcms.push.dir" holds: one file "*.json" a message,
 * {"appKey":"...","data":"<push package>"[, "msgId":n]}; a delivered file is renamed to
 * "*.delivered". Each message is signed so that checkSign accepts it.
 */
@Implements(value = TCMPush.class, isInAndroidSdk = false)
public class ShadowTCMPush {
    /**
     * Name of the system property whose folder the delivery thread scans; when it is unset,
     * nothing is delivered.
     */
    public static final String PUSH_DIR_PROPERTY = "tcms.push.dir";
    /**
     * Result code that every started-dependent call returns while the channel is not started.
     */
    private static final int ERROR_NOT_CONNECTED = 1;

    /**
     * Static fields, so every TCMPush instance shares one channel; the volatile ones are read from
     * the delivery thread without the class lock.
     */
    private static volatile ITCMPushListener listener;
    private static volatile boolean started;
    private static volatile String deviceId = "";
    /**
     * Returned by both heartbeat getters until setHeartbeatInterval replaces it.
     */
    private static volatile int heartbeatInterval = 270;
    /**
     * The deliverer thread and the message-id counter are only changed under the ShadowTCMPush
     * class lock.
     */
    private static Thread deliverer;
    private static long nextMsgId = 1;

    @Resetter
    public static synchronized void reset() {
        // Clearing started first makes a running delivery loop exit at its next check, even before
        // the interrupt lands.
        started = false;
        listener = null;
        deviceId = "";
        if (deliverer != null) {
            deliverer.interrupt();
            deliverer = null;
        }
    }

    @Implementation
    protected void init() {
    }

    @Implementation
    protected void uninit() {
    }

    @Implementation
    protected void setListener(ITCMPushListener l) {
        // Stored statically, so a listener set on any instance receives callbacks from the single
        // delivery thread.
        listener = l;
    }

    @Implementation
    protected void start(String allotUrl, String iplist, String defaultIp, String devId, String ver, String channelNo) {
        synchronized (ShadowTCMPush.class) {
            // A second start while connected is a no-op, so at most one delivery thread runs.
            if (started) {
                return;
            }
            started = true;
            // A null or empty devId keeps the id that register or an earlier start left.
            if (devId != null && devId.length() > 0) {
                deviceId = devId;
            }
            deliverer = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The listener is captured once for the status callbacks, so it must be set
                    // before start to hear them; deliverFolder reads it afresh on each pass.
                    ITCMPushListener l = listener;
                    if (l != null) {
                        // Reports logging-in, then online, then xpush login ok (0), in that order,
                        // before any message is delivered.
                        l.onStatus(TCMPush.TCM_STATUS_LOGINING, "");
                        l.onStatus(TCMPush.TCM_STATUS_ONLINE, "");
                        l.onXpushStatus(0, "");
                    }
                    // Scans the folder every 100 ms until stop or reset clears started or
                    // interrupts the thread.
                    while (started && !Thread.currentThread().isInterrupted()) {
                        deliverFolder();
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }, "tcms-push-standin");
            // Daemon, so a thread left running after a test does not keep the JVM alive.
            deliverer.setDaemon(true);
            deliverer.start();
        }
    }

    @Implementation
    protected void stop() {
        synchronized (ShadowTCMPush.class) {
            if (!started) {
                return;
            }
            started = false;
            if (deliverer != null) {
                deliverer.interrupt();
                deliverer = null;
            }
        }
        // The offline callback runs after the lock is released and only when the channel was
        // started.
        ITCMPushListener l = listener;
        if (l != null) {
            l.onStatus(TCMPush.TCM_STATUS_OFFLINE, "");
        }
    }

    @Implementation
    protected int register(Map<String, String> hardwareInfo, String version, StringBuffer did, StringBuffer secret) {
        // The id is derived from the map's string form, so equal maps in the same order always
        // give the same id: "did" plus 16 hex digits, 19 characters.
        String id = "did" + md5(String.valueOf(hardwareInfo)).substring(0, 16);
        deviceId = id;
        did.append(id);
        // The secret is the MD5 of the id followed by the version string.
        secret.append(md5(id + version));
        return 0;
    }

    @Implementation
    protected int auth(Map<String, String> hardwareInfo, String did, String secret, String version) {
        // Auth succeeds (0) only for the id that register or start stored last.
        return did != null && did.equals(deviceId) ? 0 : ERROR_NOT_CONNECTED;
    }

    @Implementation
    protected int getTcmsStatus() {
        return started ? TCMPush.TCM_STATUS_ONLINE : TCMPush.TCM_STATUS_OFFLINE;
    }

    @Implementation
    protected int getXpushStatus() {
        return started ? 0 : ERROR_NOT_CONNECTED;
    }

    @Implementation
    protected int getClientId(String packageName, String userData, StringBuffer token) {
        // The client id depends on the device id and on packageName plus userData, so the same app
        // and user always get the same token while the device id is unchanged.
        return clientId(packageName + userData, token);
    }

    @Implementation
    protected int getClientIdV1(String packageName, String userData, Map<Integer, String> keyMaps, StringBuffer token) {
        return clientId(packageName + userData, token);
    }

    private static int clientId(String key, StringBuffer token) {
        if (!started) {
            return ERROR_NOT_CONNECTED;
        }
        // Yields "cid" followed by 24 hex digits, 27 characters, appended to whatever the buffer
        // already holds.
        token.append("cid").append(md5(deviceId + key).substring(0, 24));
        return 0;
    }

    @Implementation
    protected int enableMsgPush(String token, int enable) {
        return started ? 0 : ERROR_NOT_CONNECTED;
    }

    @Implementation
    protected int unregClientId(String account) {
        return started ? 0 : ERROR_NOT_CONNECTED;
    }

    @Implementation
    protected int setTag(String token, String tags) {
        return started ? 0 : ERROR_NOT_CONNECTED;
    }

    @Implementation
    protected int unsetTag(String token, String tags) {
        return started ? 0 : ERROR_NOT_CONNECTED;
    }

    @Implementation
    protected int bindAlias(String account, String alias) {
        return started ? 0 : ERROR_NOT_CONNECTED;
    }

    @Implementation
    protected int unbindAlias(String account, String alias) {
        return started ? 0 : ERROR_NOT_CONNECTED;
    }

    @Implementation
    protected int report(String content, int bizType, String bizId) {
        return started ? 0 : ERROR_NOT_CONNECTED;
    }

    @Implementation
    protected void setHeartbeatInterval(String token, int interval, boolean fromUser) {
        heartbeatInterval = interval;
    }

    @Implementation
    protected int getHeartRemainTime() {
        // Returns the whole interval rather than a countdown.
        return heartbeatInterval;
    }

    @Implementation
    protected int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    @Implementation
    protected void sendHeartbeat(boolean force) {
    }

    @Implementation
    protected void startMonitor(String testIp) {
    }

    @Implementation
    protected void stopMonitor() {
    }

    @Implementation
    protected long getServerTime() {
        // Uses the local clock; no server is asked.
        return System.currentTimeMillis();
    }

    @Implementation
    protected void setTcpDataNetworkType(int type) {
    }

    @Implementation
    protected void setTcmsDataNetworkType(int type) {
    }

    /**
     * 1 when sign is this stand-in's signature of content, else 0.
     */
    @Implementation
    protected int checkSign(String content, String sign) {
        // Recomputes the MD5 of content; deliverFolder signs the MD5 of data, appKey and msgId
        // concatenated in that order.
        return sign != null && sign.equals(md5(content)) ? 1 : 0;
    }

    private static void deliverFolder() {
        String dir = System.getProperty(PUSH_DIR_PROPERTY);
        ITCMPushListener l = listener;
        if (dir == null || l == null) {
            return;
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        // Sorting by path delivers 001.json before 002.json.
        Arrays.sort(files);
        for (File f : files) {
            if (!f.getName().endsWith(".json")) {
                continue;
            }
            try {
                JSONObject msg = new JSONObject(read(f));
                long msgId;
                synchronized (ShadowTCMPush.class) {
                    // The default argument is evaluated first, so the counter advances even when
                    // the file gives its own msgId: a file with msgId 7 still consumes the next
                    // counter value.
                    msgId = msg.optLong("msgId", nextMsgId++);
                }
                String appKey = msg.getString("appKey");
                String data = msg.getString("data");
                // For example, 001.json becomes 001.delivered.
                File done = new File(f.getPath().replaceAll("\\.json$", ".delivered"));
                // Renaming before the callback means a file is handed over at most once; if the
                // rename fails, the file keeps its .json name and is tried again on the next scan.
                if (!f.renameTo(done)) {
                    continue;
                }
                l.onPushData(msgId, appKey, data, md5(data + appKey + msgId), true);
            } catch (Exception e) {
                // Unparsable JSON or a missing appKey or data key turns 001.json into
                // 001.json.bad, which no longer ends in .json and is skipped from then on.
                f.renameTo(new File(f.getPath() + ".bad"));
            }
        }
    }

    private static String read(File f) throws IOException {
        InputStream in = new FileInputStream(f);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Collects every byte before decoding, so a multi-byte UTF-8 character split across
            // two 4096-byte reads still decodes correctly.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // The positive BigInteger and the zero-padded format always give 32 lowercase hex
            // digits, even when the digest starts with zero bytes.
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            // A missing MD5 provider surfaces as an unchecked error rather than an empty
            // signature.
            throw new IllegalStateException(e);
        }
    }
}
