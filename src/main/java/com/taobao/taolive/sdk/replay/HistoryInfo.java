/*
 * Downloads the history file for one replay minute, parses it into HistoryDao records off the main
 * thread and reports the list to an IHistoryInfoListener. getHistoryInfo stores the listener and
 * hands off to DownLoadStat, which empties the store directory and builds the URL in a background
 * task before starting a TbDownloader download. When the download finishes, mStat switches to
 * ParseHistoryDao, which reads and then deletes the file in a second background task. mStat names
 * the current stage so clear() can stop whichever one is running, and clearing the listener drops
 * any later result.
 */
package com.taobao.taolive.sdk.replay;

import android.os.AsyncTask;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.TbDownloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.downloader.util.FileUtils;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class HistoryInfo {

    private static final String TAG = "HistoryInfo";

    /**
     * Each call replaces the listener, so only the most recent caller gets results.
     */
    public void getHistoryInfo(long startTime, String replayId, int timeLine, IHistoryInfoListener listener) {
        TaoLog.Logd(TAG, "get history info start, timeline: " + timeLine + "; " + System.currentTimeMillis());
        mHistoryDaoListener = listener;
        startParse(startTime, replayId, timeLine);
    }

    /**
     * Nulls the listener first so a task finishing after this point reports nothing, then stops
     * the current stage.
     */
    public void clear() {
        mHistoryDaoListener = null;
        if (mStat != null) {
            mStat.stopParse();
        }
    }

    /**
     * Every request starts in the download stage, even when an earlier request left mStat on the
     * parse stage.
     */
    private void startParse(long startTime, String replayId, int timeLine) {
        mStat = mDownLoadStat;
        mStat.parseHistoryInfo(startTime, replayId, timeLine);
    }

    /**
     * Both stages implement this interface; each supports only one of the two parseHistoryInfo
     * overloads and logs an error on the other.
     */
    private interface HistoryInfoStat {
        void parseHistoryInfo(String filePath);
        void parseHistoryInfo(long startTime, String replayId, int timeLine);
        void stopParse();
    }

    private class ParseHistoryDao implements HistoryInfoStat {

        AsyncTask mAsyncTask;

        @Override
        public void parseHistoryInfo(String filePath) {
            // doInBackground runs on a worker thread and onPostExecute on the main thread, where
            // the listener is checked at delivery time.
            mAsyncTask = new AsyncTask<String, Integer, Object>() {
                @Override
                protected Object doInBackground(String... params) {
                    return fetchFromFile(params[0]);
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    if (mHistoryDaoListener != null) {
                        TaoLog.Logd(TAG, "get history info success end: " + System.currentTimeMillis());
                        // Can deliver null when the file is missing or cannot be opened, and an
                        // empty list when its signature does not match.
                        mHistoryDaoListener.onGetSuccess((LinkedList<HistoryDao>) o);
                    }
                }
            }.execute(filePath);
        }

        @Override
        public void parseHistoryInfo(long startTime, String replayId, int timeLine) {
            TaoLog.Loge(TAG, "strange call parseHistoryInfo(data ...) in ParseHistoryDao");
        }

        @Override
        public void stopParse() {
            // cancel(true) also interrupts the worker, and a cancelled AsyncTask skips
            // onPostExecute, so no result is delivered.
            if (mAsyncTask != null && !mAsyncTask.isCancelled()) {
                mAsyncTask.cancel(true);
            }
            mAsyncTask = null;
        }

        /**
         * Reads the four leading bytes and compares them with a fixed signature; && stops reading
         * at the first mismatch, and a read error yields false.
         */
        private boolean isLeagalFile(DataInputStream dataInputStream){
            boolean result = false;
            try {
                result = (0xaf == dataInputStream.readUnsignedByte() && 0x8f == dataInputStream.readUnsignedByte()
                        && 0x3e == dataInputStream.readUnsignedByte() && 0x6d == dataInputStream.readUnsignedByte());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Returns null when the file does not exist or cannot be opened, otherwise the records
         * read so far. Reading stops at the first null record or at an IOException, including end
         * of file, and the file is deleted afterwards.
         */
        private LinkedList<HistoryDao> fetchFromFile(String fileName) {
            File file = new File(fileName);
            LinkedList<HistoryDao> results = null;
            if (file.exists()) {
                results = new LinkedList<>();
                DataInputStream dataInputStream;
                try {
                    dataInputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(fileName)));
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                try {
                    if (isLeagalFile(dataInputStream)) {
                        // Consumes the byte after the signature so record parsing starts at the
                        // first record.
                        byte version = dataInputStream.readByte();
                        HistoryDao historyDao = HistoryDao.parseHistoryDao(dataInputStream);
                        while (historyDao != null) {
                            results.add(historyDao);
                            historyDao = HistoryDao.parseHistoryDao(dataInputStream);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    dataInputStream.close();
                    file.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return results;
        }
    }

    private class DownLoadStat implements HistoryInfoStat{

        private static final String ENDPOINT_URL = "http://live-history.example/message";

        private final String mHistoryInfoDir;

        private final int INIT_TASKID_VALUE = -1;
        /**
         * Id of the running TbDownloader task, or -1 when none is; stopParse only cancels when an
         * id is held.
         */
        private int mTaskId = INIT_TASKID_VALUE;

        public DownLoadStat() {
            // Downloads land in this directory, which deleteDir empties before each request.
            mHistoryInfoDir = FileUtils.getStorePath(Configuration.sContext, "tmp/taolive/replay");
        }

        @Override
        public void parseHistoryInfo(long startTime, String replayId, int timeLine) {
            // Emptying the directory and formatting the URL run on a worker thread; the download
            // is then started from onPostExecute on the main thread.
            new AsyncTask<String, Void, String>() {

                @Override
                protected String doInBackground(String... params) {
                    deleteDir(params[0]);
                    return getUrlString(startTime, replayId, timeLine);
                }

                @Override
                protected void onPostExecute(String s) {
                    fetchFromServer(s, new DownloadListener(){

                        @Override
                        public void onNetworkLimit(int status, Param param, NetworkLimitCallback networkLimitCallback) {
                            TaoLog.Loge(TAG, "network limit: " + status);
                        }

                        @Override
                        public void onDownloadProgress(int i) {

                        }

                        @Override
                        public void onDownloadFinish(String url, String filePath) {
                            TaoLog.Logi(TAG, "download success, " + url);
                            // Switches to the parse stage so a later clear() cancels the parse
                            // task instead of the finished download.
                            mStat = mParseStat;
                            mStat.parseHistoryInfo(filePath);
                        }

                        @Override
                        public void onDownloadError(String url, int errorCode, String msg) {
                            TaoLog.Logd(TAG, "download file error code: " + errorCode + "; msg: " + msg + "; url: " + url);
                            if (mHistoryDaoListener != null) {
                                // Reported as a failure, which TBReplayMessageProvider handles as
                                // an empty result.
                                mHistoryDaoListener.onGetFail(msg);
                            }
                        }

                        @Override
                        public void onDownloadStateChange(String url, boolean success) {
                        }

                        @Override
                        public void onFinish(boolean b) {
                            // Clears the id once the download ends, so stopParse no longer cancels
                            // it.
                            mTaskId = INIT_TASKID_VALUE;
                        }
                    });
                }
            }.execute(mHistoryInfoDir);
        }

        @Override
        public void parseHistoryInfo(String filePath) {
            TaoLog.Loge(TAG, "strange call parseHistoryInfo in DownLoadStat");
        }

        @Override
        public void stopParse() {
            if (mTaskId != INIT_TASKID_VALUE) {
                TaoLog.Logd(TAG, "cancel download task: " + mTaskId);
                TbDownloader.getInstance().cancel(mTaskId);
            }
            mTaskId = INIT_TASKID_VALUE;
        }

        /**
         * Deletes only the direct children of the directory; a subdirectory that still has content
         * is left in place.
         */
        private void deleteDir(String filePath) {
            if (filePath != null) {
                File file = new File(filePath);
                if (file.isDirectory()) {
                    String[] filePathArr = file.list();
                    if (filePathArr != null && filePathArr.length > 0) {
                        for (int i = 0; i < filePathArr.length; i++) {
                            new File(filePath, filePathArr[i]).delete();
                        }
                    }
                }
            }
        }

        /**
         * Starts downloading the history file into the store directory.
         * @param historyFileUrl
         * @param downloadListener
         */
        private void fetchFromServer(String historyFileUrl, DownloadListener downloadListener) {
            TaoLog.Logi(TAG, "fetchFromServer-------url = " + historyFileUrl);
            DownloadRequest request = new DownloadRequest();
            Param downloadParam = new Param();
            downloadParam.bizId = "my3dZone";
            boolean useCaches = true;
            downloadParam.useCache = useCaches;
            if (mHistoryInfoDir != null) {
                downloadParam.fileStorePath = mHistoryInfoDir;
            }
            request.downloadParam = downloadParam;
            List<Item> itemList = new ArrayList<Item>();
            Item item = new Item();
            item.url = historyFileUrl;
            itemList.add(item);
            request.downloadList = itemList;
            // Keeps the returned task id so stopParse can cancel this download.
            mTaskId = TbDownloader.getInstance().download(request, downloadListener);

        }

        /**
         * Builds the path from the start time's calendar date in the device's default time zone,
         * the replay id and the minute padded to four digits; for minute 7 the last segment is
         * 0007.
         */
        private String getUrlString(long startTime, String replayId, int timeLine) {
            String timeMid = new SimpleDateFormat("yyyyMMdd").format(new Date(startTime));
            return String.format(ENDPOINT_URL + "/" + timeMid + "/"+ replayId + "/%04d", timeLine);
        }
    }


    private final DownLoadStat mDownLoadStat = new DownLoadStat();
    private final ParseHistoryDao mParseStat = new ParseHistoryDao();

    /**
     * Current stage, set by startParse and onDownloadFinish; null until the first request.
     */
    private HistoryInfoStat mStat;

    /**
     * Receiver of the next result; clear() nulls it to drop late callbacks.
     */
    private IHistoryInfoListener mHistoryDaoListener;

    public interface IHistoryInfoListener {
        public void onGetSuccess(LinkedList<HistoryDao> historyDaos);
        public void onGetFail(String msg);
    }
}
