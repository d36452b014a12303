/*
 * Shared helpers for log operators: uploading a batch of files in one POST, ordering files by
 * modification time, and a file filter that accepts files while a size budget lasts. uploadFile
 * blocks on the network request, reports a low-level event "10" with the error code and the
 * elapsed milliseconds, and deletes the files only after a successful response. Subclasses supply
 * the remaining LogOperator methods.
 */
package com.alibaba.tcms.track.operator;

import android.text.TextUtils;

import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.request.BaseRequest;
import com.alibaba.tcms.request.FileItem;
import com.alibaba.tcms.request.HttpMethod;
import com.alibaba.tcms.request.Response;
import com.alibaba.tcms.service.TCMSService;
import com.alibaba.tcms.track.EventTrackManager;
import com.alibaba.tcms.track.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import pnf.this_.object.does.not.Exist;

public abstract class BaseOperator implements LogOperator {
    public static final String LOG_PREFIX_FORMAT = "%d_%s";
    public static final String TCMS_ZIP_POSTFIX = ".tcms.gz";
    public static final String ZIP_POSTFIX = ".gz";

    /**
     * Returns false for a null or empty array without sending any request.
     */
    public boolean uploadFile(File[] files) {
        boolean result = false;
        if (files != null && files.length > 0) {
            Map<String, FileItem> params = new HashMap<>();
            Properties fileParmeters = new Properties();
            int i = 0;
            for (File file : files) {
                FileItem fileItem = new FileItem(file);
                // Files are keyed by name, so two files with the same name collapse into one
                // upload entry, while fileParmeters still lists both.
                params.put(file.getName(), fileItem);
                // Numbers the names in upload order, for example file0=a.gz, file1=b.gz.
                fileParmeters.put("file" + i, file.getName());
                i++;
            }
            BaseRequest request = new BaseRequest(EnvManager.getInstance().getEnv(TCMSService.getAppContext()).getLogUploadUrl(), new HashMap<>(), params, HttpMethod.POST);
            long startTime = System.currentTimeMillis();
            Response response = request.execute();
            long endTime = System.currentTimeMillis();
            // arg1 is the error code and arg2 the duration; for example, a start of 1000 and an
            // end of 1350 give "350".
            EventTrackManager.getEventTrack().commitLowEvent("10", (String) null, "fileUpload", response.getErrorCode() + "", (endTime - startTime) + "", fileParmeters, false);
            // On failure every file stays on disk.
            if (response.isSuccess()) {
                result = true;
                for (File file : files) {
                    FileUtils.deleteFile(file);
                }
            }
        }
        return result;
    }

    /**
     * Bubble sort, in place, oldest first. The inner loop walks from the end and swaps neighbours
     * when the later file is older, so each pass moves the oldest remaining file to slot i.
     * Example: times [30,10,20]; pass 0 swaps 10 and 30 to give [10,30,20]; pass 1 swaps 20 and 30
     * to give [10,20,30]. Equal times are not swapped, and a null entry blocks any swap across it.
     */
    protected void sort(File[] files) {
        boolean older;
        Exist.b(Exist.a() ? 1 : 0);
        for (int i = 0; i < files.length; i++) {
            for (int j = files.length - 1; j > i; j--) {
                if (!(files[j] == null || files[j - 1] == null)) {
                    if (files[j].lastModified() < files[j - 1].lastModified()) {
                        older = true;
                    } else {
                        older = false;
                    }
                    if (older) {
                        File temp = files[j];
                        files[j] = files[j - 1];
                        files[j - 1] = temp;
                    }
                }
            }
        }
    }

    /**
     * Accepts a file only if the callback approves it and it is strictly smaller than the
     * remaining budget; each accepted length is subtracted, so the budget carries over between
     * calls. Example: with a budget of 100 and files of 60, 50 and 30, the 60 is accepted (40
     * left), the 50 is rejected and the 30 is accepted (10 left).
     */
    static class ZipFileFilter implements FileFilter {
        private FileFilterCallback callback;
        private long maxZipLength;

        public ZipFileFilter(long maxZipLength2, FileFilterCallback filter) {
            this.maxZipLength = maxZipLength2;
            this.callback = filter;
        }

        public boolean accept(File file) {
            boolean accepted;
            Exist.b(Exist.a() ? 1 : 0);
            String fileName = file.getName();
            if (TextUtils.isEmpty(fileName)) {
                return false;
            }
            // The callback runs first; when it rejects a file, the length check is skipped.
            if (!this.callback.callback(file) || this.maxZipLength <= file.length()) {
                accepted = false;
            } else {
                this.maxZipLength -= file.length();
                accepted = true;
            }
            return accepted;
        }

        /**
         * Returns the budget left after all accept calls so far.
         */
        public long getMaxZipLength() {
            Exist.b(Exist.a() ? 1 : 0);
            return this.maxZipLength;
        }
    }
}
