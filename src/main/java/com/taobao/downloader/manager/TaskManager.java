/*
 * Coordinates download tasks. The add and modify APIs update DataSource on a worker thread and
 * then call handleTasks, which runs a pass on TaskExecutor: TaskRanker sorts tasks for the current
 * network, and dispatchTask reports successes and failures to listeners, starts the selected tasks
 * by notifying observers with StartTask, and cancels or stops others. downingList is the shared
 * record of running tasks across passes; it is read by the start, cancel and stop steps and shrunk
 * when StartTask receives a result. Network changes and download results each trigger a new pass.
 */
package com.taobao.downloader.manager;

import android.content.Context;

import com.taobao.downloader.manager.task.Action.CancelAction;
import com.taobao.downloader.manager.task.Action.StartAction;
import com.taobao.downloader.manager.task.Action.StopAction;
import com.taobao.downloader.manager.task.DataSource;
import com.taobao.downloader.manager.task.DataSource.TaskHandler;
import com.taobao.downloader.manager.task.SingleTask;
import com.taobao.downloader.manager.task.SingleTaskContext;
import com.taobao.downloader.manager.task.TaskParam;
import com.taobao.downloader.manager.task.TaskRanker;
import com.taobao.downloader.manager.task.help.TaskExecutor;
import com.taobao.downloader.manager.task.help.TaskSelector;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.ModifyParam;
import com.taobao.downloader.util.Log;
import com.taobao.downloader.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Set;

public class TaskManager extends Observable implements NetworkManager.NetChangeListener {
    private DataSource dataSource;
    private TaskExecutor taskExecutor;
    private TaskSelector taskSelector;
    private TaskRanker taskRanker;
    private NetworkManager networkManager;
    /**
     * Tasks running as of the last pass; compared with the new selection to decide what to start
     * and stop, and reduced by cancels and results.
     */
    private List<SingleTask> downingList;

    public static class NetworkStatus {
        public int netType; //0:没网络 1:wifi 2:移动网络 3:4G 4:未限制的wifi
        public int bandWidth; //带宽:wifi为链路速度(Mbps),移动网络为网络类型

        public int getBandWidthStep() {
            // Bandwidth above 16 gives step 3, 9 through 16 gives 2, and 8 or less gives 1; for
            // example 20 gives 3, 12 gives 2 and 8 gives 1.
            return bandWidth > 16 ? 3 : bandWidth <= 16 && bandWidth > 8 ? 2 : 1;
        }
    }

    public TaskManager(Context context) {
        downingList = new ArrayList<>();
        dataSource = new DataSource();
        taskExecutor = new TaskExecutor();
        taskSelector = new TaskSelector();
        taskRanker = new TaskRanker(dataSource);
        networkManager = NetworkManager.getInstance(context);
        // Replaces any earlier network listener, so onChange from NetworkManager drives a new pass
        // here.
        networkManager.setNetChangeListener(this);
    }

    public void addTask(final List<SingleTask> items, final TaskParam param) {
        Log.debug("api", " invoke add task api {}", items);
        Utils.execute(new Runnable() {
            @Override
            public void run() {
                dataSource.addTask(items, param);
                // inputItems is built from the tasks, in list order, only when the caller gave
                // none.
                if (param.inputItems == null) {
                    param.inputItems = new ArrayList<>();
                    for (SingleTask SingleTask : items) {
                        param.inputItems.add(SingleTask.item);
                    }
                }
                // Each add or modify ends with a fresh ranking and dispatch pass.
                handleTasks();
            }
        }, true);
    }

    public void modifyTask(final int id, final ModifyParam modifyParam) {
        Utils.execute(new Runnable() {
            @Override
            public void run() {
                dataSource.modifyTask(id, modifyParam);
                handleTasks();
            }
        }, true);
    }

    public void modifyTask(final int id, final int status) {
        Utils.execute(new Runnable() {
            @Override
            public void run() {
                dataSource.modifyTask(id, status);
                handleTasks();
            }
        }, true);
    }

    private void handleTasks() {
        // Passes run on taskExecutor, not on the caller's thread.
        taskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                long ct = System.currentTimeMillis();
                taskRanker.rank(networkManager.getNetworkStatus());
                Log.debug("tm", " perf time sort list {}", System.currentTimeMillis() - ct);
                dispatchTask();

                Log.debug("tm", " perf time total {}", System.currentTimeMillis() - ct);
            }
        });
    }

    /**
     * 调用下载管理
     */
    private void dispatchTask() {
        //处理成功列表
        if (!taskRanker.successList.isEmpty()) {
            // Each success is reported to every param that shares the task through
            // dataSource.iterator, and then all of the task's entries are removed.
            for (SingleTask task : taskRanker.successList) {
                dataSource.iterator(task, new TaskHandler() {
                    public void execute(SingleTask SingleTask, TaskParam param) {
                        param.listener.onResult(
                            SingleTask);
                    }
                });
                //移除所有相关任务
                dataSource.removeTask(task);
            }
        }

        //处理失败列表
        if (!taskRanker.failList.isEmpty()) {
            // Removals are deferred until every failed task has been visited.
            final List<SingleTaskContext> toDelList = new ArrayList<>();
            for (final SingleTask task : taskRanker.failList) {
                dataSource.iterator(task, new TaskHandler() {
                    public void execute(final SingleTask SingleTask, TaskParam param) {
                        // callbackCondition 0 and 1 both report the failure and queue removal; 2
                        // reports nothing, keeps the task, and holds it for retry unless errorCode
                        // is -17; any other value is neither reported nor removed.
                        if (param.userParam.callbackCondition == 0) {
                            param.listener.onResult(
                                SingleTask);

                            SingleTaskContext SingleTaskContext = new SingleTaskContext(SingleTask, param);
                            toDelList.add(SingleTaskContext);
                        } else if (1 ==
                                   param.userParam.callbackCondition) {
                            param.listener.onResult(
                                SingleTask);

                            SingleTaskContext SingleTaskContext = new SingleTaskContext(SingleTask, param);
                            toDelList.add(SingleTaskContext);
                        } else if (2 ==
                                   param.userParam.callbackCondition) {
                            if (SingleTask.errorCode != -17) {
                                //待重试任务
                                taskRanker.holdTasks.add(SingleTask);
                            }
                        }
                    }
                });
            }
            for (SingleTaskContext task : toDelList) {
                dataSource.removeTask(task.task, task.taskParam);
            }
        }

        // Order matters: start builds currentDownList, cancel then takes cancelled tasks out of
        // downingList, and stop compares what remains of downingList with the new selection.
        List<SingleTask> currentDownList = startDownload(taskRanker.todownList);
        //取消下载
        cancelDownload(taskRanker.canceledList);
        //如果网络不等于正在下载的网络则停止并callback并提示询问是否改参数
        stopDownload(currentDownList);

        // downingList becomes exactly this pass's selection, but only after stop has used the old
        // list.
        downingList.clear();
        downingList.addAll(currentDownList);
    }

    /**
     * 开始下载
     *
     * @param todownList
     */
    private List<SingleTask> startDownload(List<SingleTask> todownList) {
        // TaskSelector.select decides which of the ranked tasks run now.
        List<SingleTask> currentDownList = TaskSelector.select(todownList);
        for (SingleTask item : currentDownList) {
            // A task already running from an earlier pass is not started again, but it still gets
            // the state callback below.
            if (!downingList.contains(item)) {
                setChanged();
                // setChanged is required, or Observable.notifyObservers sends nothing; observers
                // receive the StartTask as a StartAction.
                notifyObservers(new StartTask(item));
                Log.debug("tm", " {} task is to start", item.item);
            } else {
                Log.debug("tm", " {} task is already running, no need to start again", item.item);
            }
            //更新下载状态
            dataSource.iterator(item, new TaskHandler() {
                public void execute(SingleTask SingleTask, TaskParam param) {
                    param.listener.onDownloadStateChange(
                        SingleTask.item.url, true);
                }
            });
        }

        return currentDownList;
    }

    /**
     * 取消下载
     *
     * @param cancelList
     */
    private void cancelDownload(List<SingleTaskContext> cancelList) {
        for (SingleTaskContext SingleTaskContext : cancelList) {
            // Only a running task gets a CancelAction; in both cases the listener receives a
            // result with errorCode -16 and success false.
            if (downingList.contains(SingleTaskContext.task)) {
                //下载中取消
                downingList.remove(SingleTaskContext.task);
                CancelAction cancelDownloadTask = new CancelAction();
                cancelDownloadTask.task = SingleTaskContext.task;
                setChanged();
                notifyObservers(cancelDownloadTask);
                Log.debug("tm", " {} task is already running, need to cancel it", SingleTaskContext.task.item);
            } else {
                Log.debug("tm", " {} task is not running, need to callback it", SingleTaskContext.task.item);
            }

            //callback消息
            SingleTask SingleTask = new SingleTask();
            SingleTask.errorCode = -16;
            SingleTask.success = false;
            SingleTask.item = SingleTaskContext.task.item;

            SingleTaskContext.taskParam.listener.onResult(
                SingleTask);

            //移除所有相关的任务
            dataSource.removeTask(SingleTaskContext.task, SingleTaskContext.taskParam);
        }
    }

    /**
     * 停止下载
     *
     * @param currentDownList
     */
    private void stopDownload(List<SingleTask> currentDownList) {
        // A set, so each TaskParam is asked at most once per pass even when several of its tasks
        // are limited.
        Set<TaskParam> askSet = new HashSet<>();
        for (SingleTaskContext SingleTaskContext : taskRanker.networkLimitList) {
            // Running network-limited tasks are stopped and reported as no longer downloading;
            // tasks that are not running are queued for a question only if askIfNetLimit is set.
            if (downingList.contains(SingleTaskContext.task)) {
                StopAction stopDownloadTask = new StopAction();
                stopDownloadTask.task = SingleTaskContext.task;
                setChanged();
                notifyObservers(stopDownloadTask);
                SingleTaskContext.taskParam.listener.onDownloadStateChange(
                    SingleTaskContext.task.item.url, false);
            } else if (SingleTaskContext.taskParam.userParam.askIfNetLimit) {
                askSet.add(SingleTaskContext.taskParam);
            }

            Log.debug("tm", " {} task is not allow running ...", SingleTaskContext.task.item);
        }
        for (SingleTask task : downingList) {
            // Running tasks left out of the new selection are stopped unless they have already
            // succeeded.
            if (!currentDownList.contains(task) && !task.success) {
                StopAction stopDownloadTask = new StopAction();
                stopDownloadTask.task = task;
                setChanged();
                notifyObservers(stopDownloadTask);
                Log.debug("tm", " {} task is to stop...", task.item);
                Log.debug("tm", " {} currentDownList list is", currentDownList);
            }
        }

        for (TaskParam param : askSet) {
            Log.debug("tm", " to ask if can change network {}", param);
            // The callback starts a new pass only when the listener reports that params were
            // changed.
            param.listener.onNetworkLimit(networkManager.getNetworkStatus().netType, param.userParam,
                new DownloadListener.NetworkLimitCallback() {
                    public void hasChangeParams(boolean hasChange) {
                        if (hasChange) {
                            Log.debug("tm", " ask result is {}", hasChange);
                            handleTasks();
                        }
                    }
                });
        }
    }

    //处理所有后续任务
    public void onChange(TaskManager.NetworkStatus networkStatus) {
        Log.debug("network", "receiver netstatus change event ");
        // Held retry tasks are released on a network-type change before the tasks are ranked
        // again.
        taskRanker.holdTasks.clear();
        handleTasks();
    }

    /**
     * Start action created for each task; DownloadManager's listener forwards the downloader's
     * progress and result to these methods.
     */
    private class StartTask extends StartAction {
        public StartTask(SingleTask SingleTask) {
            task = SingleTask;
        }

        public void onProgress(final long total) {
            // Progress goes to every listener whose params include this task.
            dataSource.iterator(task, new TaskHandler() {
                public void execute(SingleTask SingleTask, TaskParam param) {
                    param.listener.onProgress(total);
                }
            });
        }

        public void onResult(SingleTask task) {
            Log.debug("tm", " on dm result {} ", task);
            // The task leaves downingList before any new pass, so it is no longer treated as
            // running.
            downingList.remove(task);
            // errorCode -17 is rewritten to 10 with an empty message and no pass is run; any other
            // result triggers handleTasks so the next ranking sees it.
            if (task.errorCode == -17) {
                task.errorCode = 10;
                task.errorMsg = "";
            } else {
                //需要把所有的任务重新来筛选和判断处理的
                handleTasks();
            }
        }
    }

}
