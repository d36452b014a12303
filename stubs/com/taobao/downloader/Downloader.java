// Stand-in for the downloader SDK (not served): downloads the url of a request into its fileStorePath with HttpURLConnection on a thread of its own, and tells the listener (progress, finish with the file path, error).
package com.taobao.downloader;

import android.content.Context;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Downloader {
    private static final Downloader instance = new Downloader();
    private static Context sContext;
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, Thread> tasks = new HashMap<Integer, Thread>();

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Downloader getInstance() {
        return instance;
    }

    public int download(final DownloadRequest request, final DownloadListener listener) {
        final int id = ids.incrementAndGet();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    String dir = request.downloadParam.fileStorePath != null ? request.downloadParam.fileStorePath
                            : (sContext == null ? System.getProperty("java.io.tmpdir") : sContext.getCacheDir().getAbsolutePath());
                    String name = request.url.substring(request.url.lastIndexOf('/') + 1);
                    int q = name.indexOf('?');
                    if (q >= 0) {
                        name = name.substring(0, q);
                    }
                    File file = new File(dir, name.length() == 0 ? "download_" + id : name);
                    HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
                    int total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    int n;
                    long done = 0;
                    while ((n = in.read(buf)) > 0) {
                        if (Thread.currentThread().isInterrupted()) {
                            break;
                        }
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            listener.onDownloadProgress((int) (done * 100 / total));
                        }
                    }
                    out.close();
                    in.close();
                    if (!Thread.currentThread().isInterrupted()) {
                        ok = true;
                        listener.onDownloadFinish(request.url, file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    // a download that finished is not reported failed for what its listener threw
                    if (!ok) {
                        listener.onDownloadError(request.url, -1, String.valueOf(e.getMessage()));
                    }
                }
                synchronized (tasks) {
                    tasks.remove(id);
                }
                listener.onFinish(ok);
            }
        }, "downloader-" + id);
        synchronized (tasks) {
            tasks.put(id, thread);
        }
        thread.start();
        return id;
    }

    public void cancel(int taskId) {
        Thread thread;
        synchronized (tasks) {
            thread = tasks.remove(taskId);
        }
        if (thread != null) {
            thread.interrupt();
        }
    }
}
