/*
 * Gathers static helpers for an IM SDK process. It holds the application Context in sApp and
 * answers questions about the current process, foreground, screen and network state. It also calls
 * optional SDK classes by reflection, so they need not be present. Call setApplication, or any
 * process-name helper (which sets it), before the rest, since most helpers read sApp.
 * getDataNetworkType routes the TCMS channel status through checkAndRestartTCMSService, which
 * times a login start and asks TCMStaticDelegate, by reflection, to restart the service after 20
 * seconds without a connection while the network is connected.
 */
package com.alibaba.wxlib.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.wxlib.log.BaseLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;

import pnf.this_.object.does.not.Exist;

public class SysUtil {

    public static final String TAG = "SysUtil";
    /**
     * Application Context shared by nearly every helper below; checkNetAvailable, isDebug,
     * getLogPath and others dereference it directly, so it must be set before they run.
     */
    public static Context sApp = null;
    /**
     * Last status reported for the TCP channel, returned by getDataNetworkType when bit 0 of the
     * channel type is clear.
     */
    public static int sDataNetworkTypeOfTcp = 0;
    /**
     * Last status reported for the TCMS channel; getDataNetworkType also feeds it to
     * checkAndRestartTCMSService, where 0 starts the login timer and 1 clears it.
     */
    public static int sDataNetworkTypeOfTcms = 0;
    public static String sTTID = "";
    public static String sSignature = "";
    /** App id of the IM SDK (set by its init). */
    public static int sAPPID = 0;
    /** Whether debug builds check that the SDK's libraries have matching versions. */
    public static boolean doCheckVersion = true;
    /** Whether error logs are also kept as error tracks (see addErrorTrack). */
    public static boolean UPLOAD_ERROR_LOG = false;

    public static void setApplication(Context app) {
        Exist.b(Exist.a() ? 1 : 0);
        sApp = app;
    }

    public static Context getApplication() {
        Exist.b(Exist.a() ? 1 : 0);
        return sApp;
    }

    public static void setDataNetworkTypeOfTcp(int type)
    {
        Exist.b(Exist.a() ? 1 : 0);
        sDataNetworkTypeOfTcp = type;
    }

    public static void setDataNetworkTypeOfTcms(int type)
    {
        Exist.b(Exist.a() ? 1 : 0);
        sDataNetworkTypeOfTcms = type;
    }

    /**
     * True only when both checks pass: the top task belongs to this package and isScreenOn reports
     * 1. It is false while sApp is unset.
     */
    public static boolean isForeground() {
        Exist.b(Exist.a() ? 1 : 0);
        boolean result = false;
        if (sApp != null) {
            int screenOn = isScreenOn();
            if (_isForegroud(sApp) && screenOn == 1) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Reads just the single top running task (getRunningTasks(1)) and compares its top activity's
     * package with the context's package. A null manager, a null list or an empty list all give
     * false.
     */
    private static boolean _isForegroud(Context context) {
        Exist.b(Exist.a() ? 1 : 0);
        boolean isForegroud = false;
        if (context == null)
            return isForegroud;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null)
            return isForegroud;
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (taskList == null) {
            return isForegroud;
        }
        if (!taskList.isEmpty()) {
            ComponentName cn = taskList.get(0).topActivity;
            if (cn.getPackageName().equals(context.getPackageName())) {
                isForegroud = true;
            }
        }

        return isForegroud;
    }

    /**
     * Calls PowerManager.isScreenOn by reflection and maps the result to 1 or 0. If the lookup
     * fails, mReflectScreenState stays null, the invoke throws, and the catch falls back to 1. The
     * method also returns 1 when sApp is unset, so callers treat "unknown" as screen on.
     */
    public static int isScreenOn() {
        Exist.b(Exist.a() ? 1 : 0);
        boolean screenState = true;
        Method mReflectScreenState = null;
        try {
            mReflectScreenState = PowerManager.class.getMethod("isScreenOn");
        } catch (Exception e1) {
        }
        if (sApp != null) {
            try {
                PowerManager pm = (PowerManager) sApp
                        .getSystemService(Context.POWER_SERVICE);
                boolean bOn = (Boolean) mReflectScreenState.invoke(pm);
                return (bOn) ? 1 : 0;
            } catch (Exception e) {
                // Can't get Screen state, default return screen state as true
            }
        }
        return (screenState) ? 1 : 0;

    }

    /**
     * True while the keyguard restricts input, that is, while the lock screen is showing.
     */
    public static final boolean isScreenLocked(final Context context) {
        Exist.b(Exist.a() ? 1 : 0);
        KeyguardManager mKeyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Bit 0 of channelType picks the channel: for example 3 or 1 selects the TCMS status, while 2
     * or 0 selects the TCP status. Only the TCMS path also runs the restart check, and it passes
     * the value it is about to return.
     */
    public static final int getDataNetworkType(int channelType) {
        Exist.b(Exist.a() ? 1 : 0);
        int netType;
        if ((channelType & 1) == 1) {
            checkAndRestartTCMSService(sDataNetworkTypeOfTcms);
            netType = sDataNetworkTypeOfTcms;
        } else {
            netType = sDataNetworkTypeOfTcp;
        }
        return netType;
    }

    /**
     * 
     * @param startPrintIndex
     *            打印堆栈时跳过前几层。默认的两层是 :
     *            SysUtil.getCallStack和						
     *            SysUtil.getCallStack的调用处。
     * @param stopAtStartsWith
     *            打印堆栈时遇到包含这个string的类时，停止打印当前堆栈分支。 为null时忽略这个参数。
     * @return 堆栈string
     */
    public static String getCallStack(int startPrintIndex, String stopAtStartsWith) {
        Exist.b(Exist.a() ? 1 : 0);
        // The exception is thrown only to capture the current stack. Element 0 is getCallStack
        // itself and element 1 is its caller. The stop test uses contains rather than startsWith,
        // so any class name that includes the string ends the output.
        try {
            throw new RuntimeException("yes");
        } catch (RuntimeException e) {
            StackTraceElement[] stacks = e.getStackTrace();
            if (stacks != null) {
                StringBuilder sbuilder = new StringBuilder();
                for (int i = startPrintIndex; i < stacks.length; i++) {
                    if (null != stopAtStartsWith
                            && stacks[i].getClassName().contains(
                                    stopAtStartsWith)) {
                        break;
                    }
                    sbuilder.append(stacks[i]);
                    sbuilder.append("  ");
                }
                return sbuilder.toString();
            }
        }
        return "";
    }

    /**
     * Reads /proc/<pid>/cmdline, whose arguments are NUL-separated. The read loop stops at the
     * first 0 byte or at end of file (-1), so only the first argument, the process name, is kept.
     * ISO-8859-1 maps each byte to exactly one char. Any failure is printed and yields "".
     */
    private static String getProcessNameFromProc() {
        Exist.b(Exist.a() ? 1 : 0);
        String name = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + android.os.Process.myPid()
                            + "/cmdline"), "iso-8859-1"));
            int c;
            StringBuilder processName = new StringBuilder();
            while ((c = reader.read()) > 0) {
                processName.append((char) c);
            }
            name = processName.toString();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return name;
    }

    /**
     * Cache filled on the first successful match in getCurProcessName; once it is non-empty, later
     * calls return it without querying the system.
     */
    private static String currentProcessName;

    /**
     * Also stores the context as sApp, so this call can serve as initialisation. It looks up this
     * pid in the running app processes and caches the match. When the list is null or empty it
     * falls back to /proc, whose result is returned without being cached, so the next call queries
     * again.
     */
    public static String getCurProcessName(Context $this) {
        Exist.b(Exist.a() ? 1 : 0);
        setApplication($this);
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }

        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) $this
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> l = mActivityManager
                .getRunningAppProcesses();

        if (l == null || l.isEmpty()) {
            return getProcessNameFromProc();
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : l) {
            if (appProcess.pid == pid) {
                currentProcessName = appProcess.processName;
                return currentProcessName;
            }
        }
        return currentProcessName;
    }

    public static void enableLogcatProcess(boolean bEnable)
    {
        Exist.b(Exist.a() ? 1 : 0);
        bEnableLogcatProcess = bEnable;
    }

    public static boolean isbEnableLogcatProcess()
    {
        Exist.b(Exist.a() ? 1 : 0);
        return bEnableLogcatProcess;
    }

    /**
     * ，是否是：TcmsService的进程。
     * 
     * @param $this
     * @return
     */
    public static boolean isTCMSServiceProcess(Context $this) {
        Exist.b(Exist.a() ? 1 : 0);
        setApplication($this);
        String processName = getCurProcessName($this);
        // Secondary processes are named "<package>:<suffix>", so a name such as
        // "com.x:TcmsService" matches here.
        if (processName.contains(":TcmsService")) {
            return true;
        }
        return false;
    }

    /**
     *  ，是否是：main Process。
     * 
     * @param $this
     * @return
     */
    public static boolean isMainProcess(Context $this) {
        Exist.b(Exist.a() ? 1 : 0);
        setApplication($this);

        String processName = getCurProcessName($this);
        // Any ':' marks a secondary process, so only the plain package-named process counts as the
        // main process.
        if (processName.contains(":")) {
            return false;
        }
        return true;
    }

    /**
     * 指定包名的app中 ，是否有 :TcmsService 这个process存在
     * 
     * @param packaName
     * @return
     */
    public static boolean isTcmsServiceExist(String packaName) {
        // Scans every running service, with no limit on the count. It matches the first service
        // whose package equals packaName and whose process name contains ":TcmsService".
        Exist.b(Exist.a() ? 1 : 0);
        boolean isExist = false;
        ActivityManager am = ((ActivityManager) sApp
                .getSystemService(Context.ACTIVITY_SERVICE));
        if (am != null) {
            List<ActivityManager.RunningServiceInfo> serviceList = am
                    .getRunningServices(Integer.MAX_VALUE);
            if (serviceList != null) {
                for (ActivityManager.RunningServiceInfo si : serviceList) {
                    if (si.service.getPackageName().equals(packaName)) {
                        if (si.process.contains(":TcmsService")) {
                            isExist = true;
                            break;
                        }
                    }
                }
            }
        }
        return isExist;

    }

    /**
     * 
     * @param url
     *            需要检查的url
     * @return 如果http前缀是采用两个斜杠：//xxx，就会添加http：xxx
     */
    public static String checkHttpUrl(String url) {
        Exist.b(Exist.a() ? 1 : 0);
        // 如果地址以//开头，则在前面补上http:
        if (!TextUtils.isEmpty(url)) {
            BaseLog.d(TAG, "url before:" + url);
            StringBuilder sb = new StringBuilder();
            if (url.startsWith("//")) {
                sb.append("http:");
                sb.append(url);
            } else {
                sb.append(url);
            }

            url = sb.toString();
            BaseLog.d(TAG, "url after:" + url);
        }
        return url;
    }

    private static boolean bEnableLogcatProcess = true;

    /**
     * Tri-state cache: -1 means not yet checked, 0 means not debuggable, 1 means debuggable.
     */
    private static int sDebug = -1;

    public static boolean isDebug() {
        Exist.b(Exist.a() ? 1 : 0);
        final int n = _isDebug();
        return (1 == n);
    }

    private static int _isDebug() {
        Exist.b(Exist.a() ? 1 : 0);
        // sDebug is set to 0 before the lookup. A failed package lookup therefore caches 0, and
        // the package manager is never asked again.
        if (sDebug > -1) {
            return sDebug;
        }

        sDebug = 0;
        final PackageManager manager = sApp.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(sApp.getPackageName(), 0);
            int flag = info.applicationInfo.flags;
            if ((flag & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
                sDebug = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sDebug;
    }

    /**
     * Like isNetworkAvailable, but it also rejects one case: a MOBILE network whose extra info is
     * exactly "cmwap". For example, MOBILE with "cmnet" counts as available, and MOBILE with
     * "cmwap" does not. A null active network gives false.
     */
    public static boolean checkNetAvailable() {
        Exist.b(Exist.a() ? 1 : 0);
        boolean isNetAvailable = false;
        ConnectivityManager cm = (ConnectivityManager) sApp
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netWrokInfo = cm.getActiveNetworkInfo();
            isNetAvailable = ((netWrokInfo != null && netWrokInfo.isAvailable()) && (netWrokInfo
                    .getTypeName() == null
                    || !netWrokInfo.getTypeName()
                            .equalsIgnoreCase("MOBILE")
                    || netWrokInfo.getExtraInfo() == null || !netWrokInfo
                    .getExtraInfo().equals("cmwap")));
        }
        return isNetAvailable;
    }

    /**
     * Logs the throwable under "WxSdk" and returns its full printed stack trace as a string. If
     * anything inside throws, for example when ex is null, the result is null rather than an
     * exception.
     */
    public static String getErrorInfoFromException(Throwable ex) {
        Exist.b(Exist.a() ? 1 : 0);
        String err;
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            BaseLog.e("WxSdk", ex.getMessage(), ex);
            ex.printStackTrace(pw);
            pw.flush();
            err = sw.toString();
        } catch (Throwable e) {
            err = null;
        }
        return err;
    }

    /**
     * In-memory copy of the channel domain; -1 means it has not yet been read from preferences.
     */
    private static int shareChannel = -1;

    /**
     * 获取私有频道的域。
     * 
     * @return 。
     */
    public static int getShareChannelDomain() {
        Exist.b(Exist.a() ? 1 : 0);
        if (shareChannel < 0) {
            String domainString = PreferenceManager.getDefaultSharedPreferences(sApp).
                    getString("config_tcms_storage", "2");
            shareChannel = Integer.parseInt(domainString);
        }
        return shareChannel;
    }

    /**
     * 设置私有频道的域。 注意：立即写入。
     * 
     * @param domain
     *            参考 CHANNEL_PRIVATE 等。
     */
    public static boolean setShareChannelDomain(int domain) {
        Exist.b(Exist.a() ? 1 : 0);
        shareChannel = domain;
        return PreferenceManager.getDefaultSharedPreferences(sApp)
                .edit()
                .putString("config_tcms_storage",
                        String.valueOf(shareChannel))
                .commit();
    }

    public final static int CHANNEL_PUBLIC = 2;
    public final static int CHANNEL_PRIVATE = 3;

    /**
     * The external directory is used only in debuggable builds, and only when external storage is
     * mounted or not removable; otherwise the app cache directory is used. mkdir creates just the
     * last level, and the returned path always ends in "/openim/".
     */
    public static String getLogPath()
    {
        Exist.b(Exist.a() ? 1 : 0);
        String logPath = "";
        if (SysUtil.isDebug()
                && (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                        || !Environment.isExternalStorageRemovable())) {
            logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/openim/";
        } else {
            logPath = sApp.getCacheDir().getPath() + "/openim/";
        }
        File f = new File(logPath);
        if (!f.exists()) {
            f.mkdir();
        }
        return logPath;
    }

    private static String privateChannelNo = null;

    /**
     * 获取私有频道的号码。 如果私有号码为判空，会返回一个随机生成的号码。
     * 
     * @return 。
     */
    public static String getPrivateChannelNo() {
        Exist.b(Exist.a() ? 1 : 0);
        if (getShareChannelDomain() == CHANNEL_PUBLIC) {
            return "#sdcardchannel";
        }

        if (privateChannelNo == null || TextUtils.isEmpty(privateChannelNo)) {
            String uuid = UUID.randomUUID().toString().toLowerCase();
            uuid = uuid.replace("-", "");
            privateChannelNo = "#" + uuid;
        }
        return privateChannelNo;
    }

    /**
     * A null receiver in invoke is what makes the call static. setAccessible lets private methods
     * be reached. A missing class, a missing method or an exception thrown inside the target all
     * return null, which callers cannot tell apart from a genuine null result.
     */
    public static Object invokeObjectStaticMethod(final String className, final String methodName,
            Class<?>[] sig, final Object... args) {
        Exist.b(Exist.a() ? 1 : 0);
        Class<?> cls = null;
        Object result = null;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            BaseLog.e(TAG, className + " not found.");
            return result;
        }
        try {
            Method mtd = cls.getDeclaredMethod(methodName, sig);
            if (!mtd.isAccessible())
                mtd.setAccessible(true);
            result = mtd.invoke(null, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null sig is treated by getDeclaredMethod as an empty parameter list, so the restart call
     * below finds a no-argument method. This variant never calls setAccessible, so a non-public
     * target ends in an IllegalAccessException, which is only printed.
     */
    public static void invokeVoidStaticMethod(final String className, final String methodName,
            Class<?>[] sig, final Object... args) {
        Exist.b(Exist.a() ? 1 : 0);
        Class<?> cls = null;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            BaseLog.e(TAG, className + " not found.");
            return;
        }
        try {
            Method mtd = cls.getDeclaredMethod(methodName, sig);
            mtd.invoke(null, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用接口，异常抛给调用方处理。 参考：
     * {@link #invokeObjectStaticMethod(String, String, Class[], Object...)}
     * 
     * @param className
     * @param methodName
     * @param sig
     * @param args
     * @throws ClassNotFoundException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    public static void invokeVoidStaticMethodWithException(final String className,
            final String methodName,
            Class<?>[] sig, final Object... args) throws ClassNotFoundException,
            NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Same lookup as invokeVoidStaticMethod, but every reflection failure reaches the caller
        // instead of being printed.
        Class<?> cls = Class.forName(className);
        Method mtd = cls.getDeclaredMethod(methodName, sig);
        mtd.invoke(null, args);
    }

    /**
     * @param dataString
     * @return
     */
    public static String getMd5(String dataString) {
        Exist.b(Exist.a() ? 1 : 0);
        String md5 = null;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            byte[] digest;
            digest = instance
                    .digest(dataString.getBytes("UTF-8"));
            // The 16 digest bytes are hex-encoded as 32 lower-case digits. A null input or encoding
            // failure is logged and returns null.
            md5 = String.format("%032x", new java.math.BigInteger(1, digest));
        } catch (Exception e) {
            BaseLog.e(TAG, "inetMd5", e);
        }
        return md5;

    }

    /**
     * Negative numbers print as their unsigned two's-complement form, for example -1 gives
     * "FFFFFFFFFFFFFFFF" and 255 gives "FF". The decimal fallback runs only if the hex conversion
     * throws.
     */
    public static String long2HexCatchException(long num) {
        try {
            return Long.toHexString(num).toUpperCase();
        } catch (Exception ignored) {
        }

        return String.valueOf(num);
    }

    /**
     * flag goes straight to queryIntentActivities, for example PackageManager.MATCH_DEFAULT_ONLY.
     * The intent counts as available when at least one activity resolves it.
     */
    public static boolean isIntentAvailable(Intent intent, int flag) {
        Exist.b(Exist.a() ? 1 : 0);
        final PackageManager packageManager = sApp.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, flag);
        return list != null && list.size() > 0;
    }

    /**
     * Milliseconds allowed between the first not-connected status and a restart, measured on the
     * elapsedRealtime clock.
     */
    private static final int LOGIN_TIMEOUT = 20000;
    // 计算这一次启动登录的时间。
    private static long imLoginStartTime = 0;

    /**
     * Uses elapsedRealtime, which keeps counting through deep sleep and ignores wall-clock
     * changes.
     */
    private static long getIntervalFromStart(long start) {
        return SystemClock.elapsedRealtime() - start;
    }

    /**
     * 启动登录后超过20秒仍未连接且网络可用时，认为channel服务死掉，
     * 重启服务。
     * 
     * @param status 记录这一次channel的状态
     */
    private static void checkAndRestartTCMSService(int status) {
        // The first status 0 while no timer is running records the start time. Status 1 means the
        // channel is up, so the timer is cleared. Any other call measures the time since the
        // start. Example: the start is recorded at 100000 ms, then a call at 125000 ms sees an
        // interval of 25000, which is above 20000. If the network is connected, the restart is
        // requested and the timer is reset so the next 0 starts a fresh window.
        Exist.b(Exist.a() ? 1 : 0);
        if (imLoginStartTime == 0 && status == 0) {
            imLoginStartTime = SystemClock.elapsedRealtime();
        }
        if (status == 1) {
            imLoginStartTime = 0;
        } else {
            long interval = getIntervalFromStart(imLoginStartTime);
            BaseLog.d(TAG, "interval:" + interval + ",status:" + status);
            if (interval > LOGIN_TIMEOUT
                    && isNetworkAvailable()) {
                invokeVoidStaticMethod(
                        "com.alibaba.tcms.util.TCMStaticDelegate", "restartTCMSService", null);
                imLoginStartTime = 0;
            }
        }
    }

    /**
     * On Android M and later, a null active NetworkInfo is retried through getActiveNetwork. Any
     * exception, such as one caused by an unset sApp, yields false.
     */
    public static boolean isNetworkAvailable() {
        Exist.b(Exist.a() ? 1 : 0);
        try {
            final ConnectivityManager connManager = (ConnectivityManager) sApp
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = connManager.getActiveNetworkInfo();
            if (networkinfo == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = connManager.getActiveNetwork();
                networkinfo = connManager.getNetworkInfo(network);
            }
            return networkinfo != null && networkinfo.isConnected();
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Keeps an error (with its stack) in the log store under the tag "ErrorTrack@" + tag, so that
     * a log upload carries it.
     */
    public static void addErrorTrack(String tag, String msg, Throwable tr) {
        // A null msg becomes "", and the printed stack of tr is appended after a newline.
        String text = msg == null ? "" : msg;
        if (tr != null) {
            text = text + "\n" + getErrorInfoFromException(tr);
        }
        com.alibaba.wxlib.log.LogHelper.e("ErrorTrack@" + tag, text, false);
    }

    /**
     * Version of the IM SDK (its channel's version code), or "" before the channel is set up.
     */
    public static String getIMVersionCode() {
        // Returns "" when the channel class or method is missing, or when the method returns null.
        Object v = invokeObjectStaticMethod("com.alibaba.mobileim.channel.IMChannel", "getIMVersionCode", null);
        return v == null ? "" : v.toString();
    }

    /**
     * Loads the SDK's native library (see CallJNI); false when it can't be loaded here.
     */
    public static boolean loadSO() {
        // init must run before loadSo. An empty LibVersion.VERSION is passed as "1", and any
        // Throwable from loading is logged and turned into false.
        com.alibaba.wxlib.jnilib.SoInstallMgrSdk.init(sApp);
        try {
            return com.alibaba.wxlib.jnilib.SoInstallMgrSdk.loadSo(com.alibaba.wxlib.config.LibConstant.INET_SO,
                    TextUtils.isEmpty(com.alibaba.wxlib.config.LibVersion.VERSION) ? "1" : com.alibaba.wxlib.config.LibVersion.VERSION);
        } catch (Throwable t) {
            BaseLog.e(TAG, "loadSO failed", t);
            return false;
        }
    }

    /**
     * The launcher intent of the package (its main activity), or an empty intent for the package
     * when it has none.
     */
    public static Intent getLauncherIntent(Context context, String packageName) {
        // The fallback intent has ACTION_MAIN and the package set, but no launcher category or
        // component.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setPackage(packageName);
        }
        return intent;
    }

    /**
     * Whether a process of the package is running.
     */
    public static boolean isAppAlive(String packageName) {
        // A process counts only if its name equals the package or starts with the package plus
        // ':'. For example, "com.x:push" matches "com.x", but "com.xy" does not. A null manager or
        // a null process list gives false.
        ActivityManager am = (ActivityManager) sApp.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName != null && (info.processName.equals(packageName)
                        || info.processName.startsWith(packageName + ":"))) {
                    return true;
                }
            }
        }
        return false;
    }
}
