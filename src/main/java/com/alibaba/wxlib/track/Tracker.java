/*
 * Times named sessions and their steps as JSON objects and writes them to a per-process dump file
 * on external storage. enable must come first: it starts one background HandlerThread that opens
 * the file and only then sets enableDump, so every other call does nothing until that work
 * finishes. startSession stores a session in a shared concurrent map; beginStep appends a step
 * object that endStep later completes, and endSession records the elapsed time and the result.
 * Each endSession schedules dump on the handler thread, which writes and removes every session in
 * the map.
 */
package com.alibaba.wxlib.track;

import android.app.Application;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.SysUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跟踪模块，记录 session 与 step 的耗时，转存 log
 */
public class Tracker {

    public final static String TAG = "Tracker";

    /**
     * Keyed by the name given to startSession, which also serves as the session id; starting a
     * session with a name already present replaces the earlier object.
     */
    static Map<String, JSONObject> sSessionMap                   = new ConcurrentHashMap<String, JSONObject>();

    static volatile int            count                         = 0;
    static long                    lastSavedTime                 = 0;

    static Timer                   timer                         = null;

    /**
     * Built by the first dump call and reused afterwards, so removeCallbacks finds and cancels an
     * earlier posting of the same object.
     */
    static volatile TimerTask      task                          = null;

    private static Handler handler;


    /**
     * SimpleDateFormat is not thread-safe, so startSession formats under a lock on this instance.
     */
    private static SimpleDateFormat simpleDateFormat             = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

    /**
     * Stays null when the dump file cannot be opened; the dump task then removes sessions without
     * writing them.
     */
    static PrintWriter             writer                        = null;

    static boolean enableDump = false;
    private static HandlerThread thread = new HandlerThread("Tracker-Thread");

    public static void enable(final Application app) {
        if (app == null) {
            BaseLog.w(TAG, "enable failed cos app = null.");
            return;
        }

        // 用一个线程来承接所有工作
        try {
            // Thread.start throws if the thread has already been started, so a second enable call
            // swallows that exception and reuses the same thread.
            thread.start();
        } catch (Throwable e) {};
        handler = new Handler(thread.getLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                String status = Environment.getExternalStorageState();
                // Without mounted external storage enableDump stays false, and every tracking call
                // keeps returning early.
                if (status == null || !status.equals(Environment.MEDIA_MOUNTED)) {
                    return;
                }

                String tmpDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ALIPUSH_CACHE/";
                File dir = new File(tmpDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                String procName = SysUtil.getCurProcessName(app);

                File file = new File(tmpDir + procName + ".dump");
                File newFile = new File(tmpDir + procName + ".dump.tmp");

                // FileOutputStream truncates the file, so the previous dump for this process name
                // is first moved to the .tmp name.
                if (file.exists()) {
                    file.renameTo(newFile);
                }

                try {
                    writer = new PrintWriter(new FileOutputStream(file), true);
                    writer.println("pid:" + android.os.Process.myPid());
                    writer.println("hardware info:");
                    writer.println("  model:" + Build.MODEL);
                    writer.println("  cpuinfo:" + Build.CPU_ABI);
                    writer.println("  sdk:" + Build.VERSION.SDK_INT);
                    writer.println("  release:" + Build.VERSION.RELEASE);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Set after the handler exists and even if the writer failed to open, so later
                // calls can rely on handler being non-null.
                enableDump = true;

            }
        });
    }

    /**
     * Returns the name as the session id, or an empty string when tracking is off or JSON fails;
     * consume holds the start time in milliseconds until endSession replaces it.
     */
    public static String startSession(String name) {
        // 如果不允许 dump 直接返回空即可
        if (!enableDump) {
            return "";
        }

        BaseLog.d(TAG, "startSession:" + name);
        JSONObject object = new JSONObject();
        try {
            object.put("name", name);
            String time;
            synchronized (simpleDateFormat) {
                time = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            }
            object.put("time", time);
            object.put("consume", System.currentTimeMillis());
            JSONArray steps = new JSONArray();
            object.put("steps", steps);
            sSessionMap.put(name, object);
            return name;
        } catch (JSONException e) {
            BaseLog.w(TAG, "startSession error.", e);
        }
        return "";
    }

    public static void endSession(String sessionId, int result) {
        if (!enableDump) {
            return;
        }

        BaseLog.d(TAG, "endSession:" + sessionId);
        JSONObject json = sSessionMap.get(sessionId);
        if (json == null) {
            BaseLog.w(TAG, "endSession,can't find sessionId");
            return;
        }
        try {
            // Same lock as beginStep, endStep and the dump task, so a session is never serialized
            // while it is being changed.
            synchronized (json) {
                long consume = json.getLong("consume");
                // An ended session already carries a result, so a repeated end is ignored.
                if (json.has("result")) {
                    return;
                }

                // Example: a session started at 1000 and ended at 1250 stores consume 250.
                consume = System.currentTimeMillis() - consume;
                json.put("consume", consume);
                json.put("result", result);
            }
        } catch (JSONException e) {
            BaseLog.w(TAG, "endSession error.", e);
        }
        // Only the first end of a session gets here, since a repeated end returns inside the lock.
        dump();
    }

    /**
     * 开始一个 step
     */
    public static Object beginStep(String sessionId, String step) {
        // Returns the new step object as the handle for endStep, or null when tracking is off, the
        // session is missing or JSON fails.
        if (!enableDump) {
            return null;
        }

        JSONObject json = sSessionMap.get(sessionId);
        if (json == null) {
            BaseLog.w(TAG, "beginStep, can't find sessinId");
            return null;
        }
        JSONArray array = null;
        try {
            synchronized (json) {
                array = json.getJSONArray("steps");
                // json now names the new step, which is what the method returns.
                json = new JSONObject();
                json.put("name", step);
                json.put("consume", System.currentTimeMillis());
                array.put(json);
            }
        } catch (JSONException e) {
            BaseLog.w(TAG, "beginStep error.", e);
            return null;
        }

        return json;

    }

    /**
     * Any JSONObject is accepted as the step; sessionId only picks the lock and must still be in
     * the map, so a step ending after its session was dumped is dropped.
     */
    public static void endStep(Object obj, int result, String sessionId) {
        if (!enableDump) {
            return;
        }

        JSONObject json = sSessionMap.get(sessionId);
        if (json == null || obj == null) {
            BaseLog.w(TAG, "endStep, can't find sessinId");
            return;
        }

        if (!(obj instanceof JSONObject)) {
            BaseLog.w(TAG,  "endStep, can't find stepObj");
            return;
        }

        JSONObject session = json;
        json = (JSONObject) obj;
        try {
            synchronized (session) {
                long consume = json.getLong("consume");
                // Example: a step begun at 2000 and ended at 2040 stores consume 40.
                json.put("consume", System.currentTimeMillis() - consume);
                json.put("result", result);
            }
        } catch (JSONException e) {
            BaseLog.w(TAG, "endStep error", e);
        }
    }

    /**
     * Each call removes the pending task and posts it again 5000 ms later, so a burst of session
     * ends yields one dump five seconds after the last.
     */
    private static void dump() {
        if (!enableDump) {
            return;
        }

        long now = System.currentTimeMillis();

        int size = sSessionMap.size();
        if (task == null) {
            task = new TimerTask() {

                @Override
                public void run() {
                    BaseLog.d(TAG, "start dump task. size:" + sSessionMap.size());
                    Collection<JSONObject> values = sSessionMap.values();
                    if (values.size() == 0) {
                        timer = null;
                        return;
                    }
                    // Writes every session in the map, including ones not yet ended; each one is
                    // then removed from the map, so their later end calls find nothing.
                    for (JSONObject json : values) {
                        if (writer != null) {
                            synchronized (json) {
                                String line = json.toString();
                                writer.println(line);
                                BaseLog.d(TAG, line);
                            }
                        }
                        values.remove(json);
                    }

                    BaseLog.d(TAG, "dump completed, sSessionMap.size=" + sSessionMap.size());
                    timer = null;
                }
            };
        }

        // 延迟 5 秒执行 dump，重复调用时重新计时
        BaseLog.d(TAG, "call dump task.");
        handler.removeCallbacks(task);
        handler.postDelayed(task, 5000);

    }

}
