/*
 * Acts as an Observer that turns StartAction, StopAction and CancelAction data into calls on a
 * downloader. A start picks a downloader, records it in downloaderMap under the action, and runs
 * the download on a Utils worker. Stop and cancel look the downloader up by their own action,
 * pause or cancel it, and drop the entry. DownloadListener passes progress and results back to the
 * StartAction and removes the entry once a result arrives.
 */
package com.taobao.downloader.manager;

import android.util.Log;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.download.DefaultDownloader;
import com.taobao.downloader.download.IDownloader;
import com.taobao.downloader.download.IListener;
import com.taobao.downloader.download.impl.DMDownloader;
import com.taobao.downloader.download.impl.HUCDownloader;
import com.taobao.downloader.manager.task.Action;
import com.taobao.downloader.manager.task.Action.CancelAction;
import com.taobao.downloader.manager.task.Action.StartAction;
import com.taobao.downloader.manager.task.Action.StopAction;
import com.taobao.downloader.manager.task.SingleTask;
import com.taobao.downloader.util.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 类说明：任务下载管理
 */
public class DownloadManager implements Observer {

    private static final String TAG = "DownloadManager";
    /**
     * Running downloaders keyed by the action that started them; entries are added on start and
     * removed on stop, cancel or result.
     */
    private Map<Action, IDownloader> downloaderMap = new HashMap<>();

    @Override
    public void update(Observable observable, Object data) {
        Log.d(TAG, "on update " + data);

        // Data of any other type is only logged.
        if (data instanceof StartAction) {
            startDownload((StartAction)data);
        } else if (data instanceof StopAction) {
            stopDownload((StopAction)data);
        } else if (data instanceof CancelAction) {
            cancelDownload((CancelAction)data);
        }
    }

    private void startDownload(final StartAction downloadContext) {
        Log.d(TAG, "start downloading " + downloadContext.task.item.url);
        IDownloader downloader = null;
        // 指定下载器
        if (1 == downloadContext.task.param.downloadStrategy) {
            // Strategy 1 selects DMDownloader regardless of remote config; otherwise a
            // downloader_useold value of "1" selects HUCDownloader, and anything else, including
            // no adapter, gives DefaultDownloader.
            downloader = new DMDownloader();
        } else if (Configuration.cloundConfigAdapter != null && "1".equals(Configuration.cloundConfigAdapter
            .getConfig("downloader_useold"))) {
            downloader = new HUCDownloader();

        } else {
            downloader = new DefaultDownloader();
        }
        // Stored before the work is scheduled, so a stop or cancel that arrives while the runnable
        // is still waiting can already find this downloader.
        downloaderMap.put(downloadContext, downloader);
        final IDownloader taskDownloader = downloader;

        Utils.execute(new Runnable() {
            @Override
            public void run() {
                // 开始下载前检查...
                SingleTask task = downloadContext.task;
                // Clears error state left by an earlier failed attempt; a task already marked
                // successful keeps its fields.
                if (!task.success) {
                    // 上次下载失败重置错误码
                    task.errorCode = 0;
                    task.errorMsg = null;
                }
                // 文件夹不存在则创建
                File file = new File(task.storeDir);
                // Creates the store directory and any missing parents; the mkdirs result is not
                // checked.
                if (!file.exists()) {
                    file.mkdirs();
                }
                IDownloader downloader = taskDownloader;

                // The listener holds the shared map so it can remove this entry when the result
                // comes back.
                downloader.download(task, new DownloadListener(downloadContext, downloaderMap));
            }
        }, false);
    }

    private void stopDownload(final StopAction downloadContext) {
        Log.d(TAG, "stop downloading " + downloadContext.task.item.url);
        // A HashMap lookup with a StopAction key finds the entry stored under a StartAction only
        // if Action's equals and hashCode match them; otherwise nothing happens.
        IDownloader IDownloader = downloaderMap.get(downloadContext);
        if (IDownloader != null) {
            IDownloader.pause();
            downloaderMap.remove(downloadContext);
        }
    }

    private void cancelDownload(CancelAction downloadContext) {
        Log.d(TAG, "stop downloading " + downloadContext.task.item.url);
        // Same lookup rule as for stop; a miss does nothing.
        IDownloader IDownloader = downloaderMap.get(downloadContext);
        if (IDownloader != null) {
            IDownloader.cancel();
            downloaderMap.remove(downloadContext);
        }
    }

    /**
     * Bridges downloader callbacks back to the StartAction that began the download.
     */
    private static class DownloadListener implements IListener {
        private StartAction downloadTask;
        private Map<Action, IDownloader> downloaderMap;

        public DownloadListener(StartAction downloadTask,
            Map<Action, IDownloader> downloaderMap) {
            this.downloadTask = downloadTask;
            this.downloaderMap = downloaderMap;
        }

        @Override
        public void onProgress(long total) {
            downloadTask.onProgress(total);
        }

        @Override
        public void onResult(SingleTask task) {
            Log.d(TAG, "on result " + task);
            downloadTask.onResult(
                task);
            // Removed after the result callback, so a later stop or cancel for this action finds
            // no downloader.
            downloaderMap.remove(downloadTask);
        }

    }
}
