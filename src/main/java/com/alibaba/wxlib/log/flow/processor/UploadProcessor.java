/*
 * Runs as one flow step: check the source exists, zip it to zipPath, then copy the zip into the
 * folder named by the property. Each failure returns a failed ProcessResult, whose needBreak stops
 * the later steps; success carries the zip's file name. The zip is written before the target is
 * checked, so a step that fails for want of a target still leaves the zip at zipPath.
 */
package com.alibaba.wxlib.log.flow.processor;

import android.text.TextUtils;

import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.log.flow.ProcessResult;
import com.alibaba.wxlib.log.flow.TaskProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a log file or folder into a zip and hands the zip to the log collector. The collector is
 * the folder named by the system property "wxlib.log.upload.dir" on this machine; without it
 * nothing is delivered and the step fails.
 */
public class UploadProcessor implements TaskProcessor {
    private static final String TAG = "UploadProcessor";
    public static final String UPLOAD_DIR_PROPERTY = "wxlib.log.upload.dir";

    private final String zipPath;
    private final String srcPath;

    public UploadProcessor(String zipPath, String srcPath) {
        this.zipPath = zipPath;
        this.srcPath = srcPath;
    }

    @Override
    public String getTaskDesc() {
        return "upload log";
    }

    @Override
    public ProcessResult process() {
        File src = srcPath == null ? null : new File(srcPath);
        if (src == null || !src.exists()) {
            // A null path and a missing path fail alike, before anything is written.
            return new ProcessResult(false, "no log at " + srcPath);
        }
        File zip = new File(zipPath);
        try {
            zip(src, zip);
        } catch (IOException e) {
            BaseLog.w(TAG, "zip failed:" + zipPath, e);
            return new ProcessResult(false, "zip failed");
        }
        // Read on each run, so a property set later takes effect on the next run.
        String target = System.getProperty(UPLOAD_DIR_PROPERTY);
        if (TextUtils.isEmpty(target)) {
            return new ProcessResult(false, "no upload target set (" + UPLOAD_DIR_PROPERTY + ")");
        }
        File dir = new File(target);
        if (!dir.exists()) {
            // Created with any missing parents; if it can't be, the copy below throws and is
            // reported as an upload failure.
            dir.mkdirs();
        }
        try {
            // Copied under the zip's own name; an earlier file of that name in the folder is
            // overwritten.
            copy(zip, new File(dir, zip.getName()));
        } catch (IOException e) {
            BaseLog.w(TAG, "upload failed:" + zipPath, e);
            return new ProcessResult(false, "upload failed");
        }
        return new ProcessResult(true, zip.getName());
    }

    private static void zip(File src, File zip) throws IOException {
        File parent = zip.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        try {
            // A folder's entries are named relative to it, e.g. logs/a.txt and logs/sub/b.txt
            // become a.txt and sub/b.txt; a single file becomes one entry under its own name.
            add(out, src, src.isDirectory() ? "" : src.getName(), zip);
        } finally {
            // Closing writes the zip's directory, so it runs even when adding fails; the partial
            // file stays in place.
            out.close();
        }
    }

    private static void add(ZipOutputStream out, File file, String name, File zip) throws IOException {
        // Every file is added except the zip itself, which zipPath may place inside the source
        // folder; reading it while writing it would pack it into itself.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles gives null for a folder that can't be read; it then adds nothing rather
            // than failing.
            if (children == null) {
                return;
            }
            for (File child : children) {
                add(out, child, name.length() == 0 ? child.getName() : name + "/" + child.getName(), zip);
            }
        } else if (!file.getAbsolutePath().equals(zip.getAbsolutePath())) {
            out.putNextEntry(new ZipEntry(name));
            InputStream in = new FileInputStream(file);
            try {
                pipe(in, out);
            } finally {
                in.close();
            }
            out.closeEntry();
        }
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                pipe(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static void pipe(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        // read gives -1 at end of stream, which ends the loop; up to 8 KB moves per pass.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
