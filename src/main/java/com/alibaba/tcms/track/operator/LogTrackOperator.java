/*
 * Finds, compresses and uploads trace log files in one log folder. getLogFileDir picks that folder
 * on external storage when it is mounted, and in the app's files directory otherwise. zipFile
 * gzips one plain file from the folder into a new .tcms.gz archive. uploadFile collects the .gz
 * archives there and passes them to uploadFile(File[]). Both methods take the class monitor around
 * their compress or upload step, so those steps never overlap. init must supply the Context before
 * the internal-storage fallback is used.
 */
package com.alibaba.tcms.track.operator;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.tcms.track.EventTrackManager;
import com.alibaba.tcms.track.SdkBaseInfoHelper;
import com.alibaba.tcms.utils.GzipUtil;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * LogTrackOperator is a trace log's operator, all action about  trace log,classes and other code must be into this class<br/>
 * <p>
 * 日志文件命名格式：filetype_timeyyyyMMdd_HHmmss_devicdid.tcms.gz<br/>
 *
 */
public class LogTrackOperator extends BaseOperator {
    /**
     * all trace log file name prefix
     */
    protected static final String LOG_TRACK_PREFIX_FORMAT = "%d_%s_%s";

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still yield one
     * instance.
     */
    private static LogOperator instance;

    private LogTrackOperator() {}

    public static synchronized LogOperator getInstance() {
        if (instance == null) {
            instance = new LogTrackOperator();
        }
        return instance;
    }

    @Override
    public boolean uploadFile() {
        // False when the folder is missing or holds no matching archive, and each of those cases
        // is reported as an event; otherwise the result of uploadFile(File[]).
        boolean ret = false;
        File logFileDir = getLogFileDir();
        if (!logFileDir.exists()) {
            EventTrackManager.getEventTrack().commitEvent("21", null, "logFileDirNotExists", logFileDir.getAbsolutePath(), null, null,
                    true, null);
        } else {
            File[] files = logFileDir.listFiles(new ZipFileFilter(2097152L, new FileFilterCallback() {
                @Override
                public boolean callback(File file) {
                    return file.getName().endsWith(".gz");
                }
            }));
            if (files == null || files.length == 0) {
                EventTrackManager.getEventTrack().commitEvent("21", null, "uploadLogTrackFileEmpty", null, null, null, true, null);
            } else {
                synchronized (LogTrackOperator.class) {
                    ret = uploadFile(files);
                }
            }
        }
        return ret;
    }

    @Override
    public boolean zipFile(File logFileDir, int monitorLevel, boolean outOfMemory2Crash) {
        // Only names not ending in .gz are candidates, so archives already in the folder are not
        // compressed again.
        File[] files = logFileDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return !pathname.getName().endsWith(".gz");
            }
        });
        boolean ret = true;
        if (files == null || files.length == 0) {
            EventTrackManager.getEventTrack().commitEvent("21", null, "zipLogTrackFileEmpty", monitorLevel + "", logFileDir.getAbsolutePath(), null,
                    true, null);
            ret = false;
        } else {
            sort(files);
            File file = null;
            // Only the last entry in the order left by sort is compressed; with one file, that
            // entry is files[0].
            if (files.length > 1) {
                file = files[files.length - 1];
            } else {
                file = files[0];
            }
            if (!file.exists()) {
                EventTrackManager.getEventTrack().commitEvent("21", null, "zipLogTrackFileNotExists", monitorLevel + "",
                        logFileDir.getAbsolutePath(), null, true, null);
                ret = false;
            } else {
                SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                Date d = new Date(System.currentTimeMillis());
                String time = sf.format(d);
                String deviceId = SdkBaseInfoHelper.getInstance().getSdkBaseInfo().deviceId;
                // Without a device id, a random UUID with its dashes removed is used instead: 32
                // hex characters, new on each call.
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = UUID.randomUUID().toString().replace("-", "");
                }
                // With monitorLevel 3 the name reads 3_yyyyMMdd_HHmmss_deviceId, and the path adds
                // .tcms.gz inside logFileDir.
                String name = String.format(LOG_TRACK_PREFIX_FORMAT, monitorLevel, time, deviceId);
                String fileName = logFileDir.getAbsolutePath() + File.separator + name + ".tcms.gz";
                synchronized (LogTrackOperator.class) {
                    GzipUtil.compress(file, new File(fileName));
                }
            }
        }
        // True whenever compression was attempted; whatever GzipUtil.compress does is not
        // reflected here.
        return ret;
    }

    @Override
    public void writeLog(String string, int monitorLevel) {
    }

    @Override
    public File getLogFileDir() {
        File dir = null;

        String exStorage = Environment.getExternalStorageState();
        if (exStorage != null && exStorage.equals(Environment.MEDIA_MOUNTED)) {
            // if sdcard is mounted,use sdcard
            String dirpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ALIPUSH_CACHE";
            File pdir = new File(dirpath);
            if (!pdir.exists()) {
                pdir.mkdir();
            }
            dirpath += File.separator + "logcat";
            dir = new File(dirpath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            // context is null until init runs, so this fallback needs init first; the folder is
            // filesDir/logcat.
            File rootFile = context.getFilesDir();
            String dirpath = rootFile.getAbsolutePath() + File.separator + "logcat";
            dir = new File(dirpath);
            if (!dir.exists()) {
                dir.mkdir();
            }
        }

        return dir;
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    private Context context;

}
