/*
 * Picks which queued download tasks start now, capped at Configuration.CONCURRENT_DOWNLOAD_SIZE
 * and favouring foreground tasks.
 */
package com.taobao.downloader.manager.task.help;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.manager.task.SingleTask;

import java.util.ArrayList;
import java.util.List;

public class TaskSelector {
    /**
     * 获取下载队列中待下载文件
     * <p/>
     * 最多只能下载CONCURRENT_DOWNLOAD_SIZE个文件
     */
    public static List<SingleTask> select(List<SingleTask> tasks) {
        // An empty input returns the same list instance, not a new list.
        if (tasks.isEmpty()) {
            return tasks;
        }
        List<SingleTask> selected = new ArrayList<SingleTask>();
        boolean hasForeground = false;
        for (SingleTask singleTask : tasks) {
            if (singleTask.foreground) {
                hasForeground = true;
            }
            if (selected.size() < Configuration.CONCURRENT_DOWNLOAD_SIZE) {
                selected.add(singleTask);
            } else if (singleTask.foreground) {
                selected.remove(selected.size() - 1);
                selected.add(0, singleTask);
            }

            // Without any foreground task the whole list is scanned, since a later foreground task
            // may still displace an entry.
            if (hasForeground && selected.size() == Configuration.CONCURRENT_DOWNLOAD_SIZE) {
                break;
            }
        }
        return selected;
    }
}
