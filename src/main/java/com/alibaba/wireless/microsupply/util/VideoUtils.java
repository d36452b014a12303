/*
 * Downloads a shared video once per key and hands the local file path to a callback, reusing an
 * earlier download when it still matches. downloadVideo refuses a call while a previous one is
 * resolving or downloading. Otherwise a pool thread reads the Location header of the given URL,
 * and checkShareVideo compares the MD5 of that target with the hash recorded for the key. A
 * mismatch or missing file leads to a fresh download into a DCIM subfolder, and on success the
 * key, hash and path go into an in-memory map that is lazily loaded from and rewritten to a
 * private file. getPathByJson is separate and picks a video URL from a quality-keyed JSON object.
 */
package com.alibaba.wireless.microsupply.util;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IOUtils;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.windvane.forwing.io.ByteArrayOutputStream;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Param;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class VideoUtils {
    /**
     * Created lazily on the first getInstance call.
     */
    private static VideoUtils instance;

    private final String VIDEO_SHARE_FILE_NAME = "videoShare";

    /**
     * Holds the application context, so the singleton keeps no activity.
     */
    private Context mContext;

    public static VideoUtils getInstance() {
        if (instance == null) {
            instance = new VideoUtils();
        }
        return instance;
    }

    /**
     * -1 means no download task. It is set from the id the downloader returns and reset to -1 when
     * the task finishes or is cancelled.
     */
    private int requestTaskId = -1;

    /**
     * True while the redirect is being resolved on the pool thread, before a task id exists.
     */
    private volatile boolean checkingDownload = false;

    private VideoUtils() {
        mContext = AppUtil.getApplication().getApplicationContext();
    }

    public void downloadVideo(String url, String videoKey, VideoCallBack callBack) {
        // A second request is refused with a toast while either the redirect lookup or a download
        // is in progress.
        boolean canDownload = !checkingDownload && !(requestTaskId != -1);
        if (!canDownload) {
            ToastUtil.showToast("视频下载中,请稍后！");
            return;
        }
        // Set before handing off to the pool thread, which clears it in its finally block once the
        // lookup ends, whatever the outcome.
        checkingDownload = true;
        checkShareVideoUrl(url, videoKey, callBack);
    }

    public boolean cancelDownloadVideo() {
        // Returns false when no task id is held, including during the redirect lookup, since no
        // task exists yet then.
        boolean canCancel = requestTaskId != -1;
        if (canCancel) {
            Downloader.getInstance().cancel(requestTaskId);
            requestTaskId = -1;
        }

        return canCancel;
    }


    private void checkShareVideoUrl(final String url, final String videoKey, final VideoCallBack videoCallBack) {
        AliThreadPool.runNow(new Runnable() {

            @Override
            public void run() {
                try {
                    String redirectUrl = getRedirectUrl(url);
                    // A missing Location header, or a failed connection, ends the request with a
                    // toast and no callback.
                    if(TextUtils.isEmpty(redirectUrl)){
                        ToastUtil.showToast("视频地址错误，请重试");
                        return;
                    }
                    checkShareVideo(redirectUrl, videoKey, videoCallBack);
                } finally {
                    checkingDownload = false;
                }
            }
        });

    }

    private void checkShareVideo(String redirectUrl, final String videoKey, VideoCallBack callBack) {
        // The map is read from disk only on first use. The stored text "null" stands for an empty
        // map, matching what videoMapToJsonStr writes for one.
        if (videoDownloadedFiles == null) {
            String json = readVideoDownloadedFiles();
            if (TextUtils.isEmpty(json) || "null".equals(json))
                videoDownloadedFiles = new HashMap<>();
            else
                videoDownloadedFiles = getVideoMap(json);
        }

        //是否需要下载
        if (!videoDownloadedFiles.containsKey(videoKey)) {
            downloadVideoInner(redirectUrl, videoKey, callBack);
        } else {
            // Entries have the form "md5,path". Anything that doesn't split into exactly two
            // parts, such as a path containing a comma, is treated as absent and downloaded again.
            String[] data = videoDownloadedFiles.get(videoKey).split(",");
            if (data.length != 2) {
                downloadVideoInner(redirectUrl, videoKey, callBack);
                return;
            }
            String videoPath = data[1];
            File file = new File(videoPath);
            // A different redirect target for the same key means the cached file no longer
            // matches: the file is deleted, the entry is dropped and persisted, and the video is
            // downloaded afresh. A matching hash with a missing file re-downloads without touching
            // the entry; otherwise the cached path goes straight to the callback.
            if (!data[0].equals(getMD5(redirectUrl))) {
                //删除本地url对应的文件
                if (file.exists()) {
                    file.delete();
                }
                videoDownloadedFiles.remove(videoKey);
                writeVideoDownloadedFiles(videoMapToJsonStr(videoDownloadedFiles));
                downloadVideoInner(redirectUrl, videoKey, callBack);
            } else {
                if (!file.exists()) {
                    downloadVideoInner(redirectUrl, videoKey, callBack);
                } else {
                    if (callBack != null)
                        callBack.videoCallBack(videoPath);
                }
            }
        }
    }

    private void downloadVideoInner(final String url, final String videoKey, final VideoCallBack videoCallBack) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                DownloadRequest request = new DownloadRequest(url);
                request.downloadParam.bizId = "microsupply";

                // Files go to a subfolder of the public DCIM directory, which is created if
                // missing.
                File sdCardRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                File saveFile = new File(sdCardRoot, "1688_micro_supply");
                if (!saveFile.exists()) {
                    saveFile.mkdirs();
                }
                request.downloadParam.fileStorePath = saveFile.getAbsolutePath();
                Downloader.init(AppUtils.getApplication());
                // The returned id marks a download in flight until onFinish or cancelDownloadVideo
                // resets it to -1.
                requestTaskId = Downloader.getInstance().download(request, new DownloadListener() {

                    @Override
                    public void onFinish(boolean arg0) {
                        if (videoCallBack != null) {
                            videoCallBack.finishDownload();
                        }
                        requestTaskId = -1;
                    }

                    @Override
                    public void onDownloadError(String arg0, int arg1, String arg2) {
                        // On error the caller gets finishDownload and a toast, and no path is
                        // recorded.
                        if (videoCallBack != null) {
                            videoCallBack.finishDownload();
                        }
                        ToastUtil.showToast("视频下载失败，请重试");
                    }

                    @Override
                    public void onDownloadFinish(String requestUrl, String path) {
                        if (videoDownloadedFiles != null) {
                            // Stores the hash of the URL the downloader reports, which the next
                            // request for this key compares with the MD5 of its redirect target.
                            // The whole map is rewritten to disk.
                            videoDownloadedFiles.put(videoKey, getMD5(requestUrl) + "," + path);
                            writeVideoDownloadedFiles(videoMapToJsonStr(videoDownloadedFiles));
                        }
                        if (videoCallBack != null) {
                            videoCallBack.videoCallBack(path);
                        }
                    }

                    @Override
                    public void onDownloadProgress(int arg0) {
                    }

                    @Override
                    public void onDownloadStateChange(String arg0, boolean arg1) {

                    }

                    @Override
                    public void onNetworkLimit(int arg0, Param arg1, NetworkLimitCallback arg2) {
                    }
                });
            }
        };
        // On the main thread the work moves to the pool; called from the pool thread in
        // checkShareVideoUrl, it runs inline.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            AliThreadPool.runNow(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Maps each key to "md5,path". It stays null until checkShareVideo first loads it.
     */
    private Map<String, String> videoDownloadedFiles;

    private void writeVideoDownloadedFiles(String content) {
        FileOutputStream outputStream = null;
        try {
            // Overwrites the whole file; errors are only printed.
            outputStream = mContext.openFileOutput(VIDEO_SHARE_FILE_NAME, Context.MODE_PRIVATE);
            outputStream.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(outputStream);
        }
    }

    private String readVideoDownloadedFiles() {
        // A missing file returns null, which checkShareVideo treats as an empty map. A read error
        // also returns null.
        File file = new File(mContext.getFilesDir() + "/" + VIDEO_SHARE_FILE_NAME);
        if (!file.exists()) {
            return null;
        }
        FileInputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        String content = null;
        try {
            inputStream = mContext.openFileInput(VIDEO_SHARE_FILE_NAME);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int len;
            while ((len = inputStream.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, len);
            }
            content = byteArrayOutputStream.toString();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * Produces a compact form that only getVideoMap reads back; it is not strict JSON. For a map
     * of a to x, the loop builds {"a":"x", and the substring drops the leading { and the trailing
     * quote and comma, giving "a":"x, after which } is appended. An empty or null map writes
     * "null".
     */
    private String videoMapToJsonStr(Map<String, String> uridl) {
        if (uridl == null || uridl.isEmpty())
            return "null";
        String ss = "{";
        for (Object o : uridl.keySet()) {
            ss += ("\"" + o + "\":\"" + uridl.get(o) + "\",");
        }
        ss = ss.substring(1, ss.length() - 2);
        return ss + "}";
    }

    private Map getVideoMap(String mapStr) {
        // Drops the first and last characters, so "a":"x} becomes a":"x. Entries are then split on
        // "," and each entry into key and value on ":".
        mapStr = mapStr.substring(1, mapStr.length() - 1);
        String[] strings = mapStr.split("\\\",\\\"");
        String[] tempStrings;
        Map<String, String> map = new HashMap<>();

        for (int i = 0; i < strings.length; i++) {
            tempStrings = strings[i].split("\\\":\\\"");
            map.put(tempStrings[0], tempStrings[1]);
        }
        return map;
    }

    public interface VideoCallBack {
        void videoCallBack(String absolutePath);

        void finishDownload();
    }

    /**
     * Returns the hex MD5 of the UTF-8 bytes, two lowercase digits per byte with a leading zero
     * where needed, 32 characters in all. It returns an empty string if the digest or charset is
     * unavailable.
     */
    private String getMD5(String info) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(info.getBytes("UTF-8"));
            byte[] encryption = md5.digest();

            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < encryption.length; i++) {
                if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
                    strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));
                } else {
                    strBuf.append(Integer.toHexString(0xff & encryption[i]));
                }
            }
            return strBuf.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return "";
        }

    }

    /**
     * Redirects aren't followed, so the Location header of the first response is returned as is;
     * getHeaderField opens the connection implicitly. Null comes back when the header is absent or
     * an IOException occurs.
     */
    private String getRedirectUrl(String path) {
        HttpURLConnection conn = null;
        String redirectUrl = null;
        try {
            URL mUrl = new URL(path);
            conn = (HttpURLConnection) mUrl.openConnection();
            //设置不需要HttpURLConnection自动进行重定向
            conn.setInstanceFollowRedirects(false);
            // The 3000 ms limit applies only to connecting; no read timeout is set here.
            conn.setConnectTimeout(3000);
            //HttpURLConnection获得重定向URL的方法
            redirectUrl = conn.getHeaderField("Location");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return redirectUrl;
    }

    /**
     * Tries the keys "hd", "ud", "sd" and "ld" in that order and returns the first non-empty
     * value. Null input, a JSON parse error or no usable key gives an empty string.
     */
    public static String getPathByJson(String content) {
        if (content == null) {
            return "";
        }
        JSONObject obj = null;
        try {
            obj = (JSONObject) com.alibaba.fastjson.JSON.parse(content);
        } catch (com.alibaba.fastjson.JSONException e) {
        }
        if (obj == null) {
            return "";
        }

        String path = obj.getString("hd");
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        path = obj.getString("ud");
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        path = obj.getString("sd");
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        path = obj.getString("ld");
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        return "";
    }

}
