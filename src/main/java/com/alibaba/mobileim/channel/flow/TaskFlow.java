/*
 * Runs TaskProcessor steps one after another on a background thread and reports to each step's
 * TaskCallback on the main thread. addTask fills a copy-on-write list, and execute starts a thread
 * whose doExecute walks a snapshot of it. A step that returns null, throws, or sets needBreak ends
 * the pass, as does cancel between steps. Start notices and results travel through one shared
 * main-looper Handler, so callbacks run later than the step that caused them.
 */
package com.alibaba.mobileim.channel.flow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.log.flow.ProcessResult;
import com.alibaba.wxlib.log.flow.TaskProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskFlow extends Thread {

	private static final String TAG = TaskFlow.class.getSimpleName();

	/**
	 * Copy-on-write so addTask or cancel(true) can change the list while a pass walks its own
	 * snapshot.
	 */
	private List<TaskVO> tasks = new CopyOnWriteArrayList<TaskVO>();

	/**
	 * Volatile so the worker sees a cancel made on another thread; it is checked only before each
	 * step, not while one runs.
	 */
	private volatile boolean isCanceled;

	/** 任务预备执行标识 */
	private static final int PRE_PROCESS = 1;

	/** 任务执行结果标识 */
	private static final int PROCESSED = 2;

	/**
	 * Static and shared by every flow: each message carries its own callback, so one handler
	 * serves them all.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			int processResult = msg.what;
			CallbackObject cbObj = (CallbackObject) msg.obj;
			if (processResult == PRE_PROCESS) {
                  TaskCallback callback = cbObj.callback;
                int currentIndex = cbObj.position;
                String taskInfo = cbObj.taskDesc;
                if (callback != null && taskInfo != null) {
                    callback.processTaskInfo(taskInfo, currentIndex);
                }
            } else {
                ProcessResult result = cbObj.result;
                int currentIndex = cbObj.position;
                TaskCallback callback = cbObj.callback;
                int progress = cbObj.progress;
                if (callback != null && result != null) {
                    callback.callback(result, progress, currentIndex);
                }
            }
		}

	};

    public int getTaskSize() {
        return tasks.size();
    }

    public static TaskFlow createInstance() {
        return new TaskFlow();
    }

	private TaskFlow() {

	}

	/**
	 * 统计含有回调的Task数量
	 */
	private int countTaskwithCallback() {
		int i = 0;
		for (TaskVO vo : this.tasks) {
			TaskCallback callback = vo.callback;
			if (callback != null) {
				i++;
			}
		}
		return i;
	}

	/**
	 * 添加任务
	 * 
	 * @param processor
	 *            任务主体
	 * @param callback
	 *            任务结果回调
	 */
	public void addTask(TaskProcessor processor, TaskCallback callback) {
		this.tasks.add(new TaskVO(processor, callback));
	}

    private void doExecute() {
        int progress = 0;
        // Only steps with a callback count toward progress; with three such steps, integer
        // division reports 33, 66, then 100.
        int tlen = countTaskwithCallback();
        // Copy taken once, so tasks added or cleared mid-pass do not affect this pass.
        List<TaskVO> snapshot = new ArrayList<TaskVO>(tasks);
        int size = snapshot.size();
        for (int i = 0; i < size && !isCanceled; i++) {
            ProcessResult result = null;
            TaskVO vo = snapshot.get(i);
            TaskProcessor processor = vo.processor;
            TaskCallback callback = vo.callback;
            if (processor != null) {
                String taskDesc = processor.getTaskDesc();
                // A start notice is posted only when the step has a callback and a non-empty
                // description.
                if (!TextUtils.isEmpty(taskDesc) && callback != null) {
                    Message msg = new Message();
                    msg.what = PRE_PROCESS;
                    msg.obj = new CallbackObject(taskDesc, i, callback);
                    handler.sendMessage(msg);
                }
                try {
                    result = processor.process();
                } catch (Exception e) {
                    WxLog.e(TAG, e.toString());
                }
                if (result != null) {
                    if (callback != null) {
                        ++progress;
                        // Reached only for a step with a callback, which is why tlen is the
                        // divisor rather than size.
                        int pro = progress * 100 / tlen;
                        Message msg = new Message();
                        msg.what = PROCESSED;
                        msg.obj = new CallbackObject(result, callback, i, pro);
                        handler.sendMessage(msg);
                    }
                }
            }
            // A null processor also leaves result null, so it stops the pass like a failed step.
            if (result == null || result.needBreak) {
                break;
            }
        }
    }

    @Override
    public void run() {
        doExecute();
    }

    public void execute() {
        // Runs this object's run() on a new Thread. Each call starts another pass over the same
        // task list.
        // Reset before each run, so a flow can be executed again after a cancel.
        isCanceled = false;
        new Thread(this).start();
	}

    /**
     * clearTask empties the list, so a later execute has nothing to run; the flag alone stops the
     * current pass before its next step.
     */
    public void cancel(boolean clearTask) {
        if (clearTask) {
            tasks.clear();
        }
        isCanceled = true;
        if (!this.isInterrupted()) {
            this.interrupt();
        }
	}

    public boolean isCaceled() {
        return isCanceled;
    }

    /**
	 * 任务对象
	 * 
	 */
    private static class TaskVO {

        private TaskProcessor processor;
		private TaskCallback callback;

        private TaskVO(TaskProcessor processor, TaskCallback callback) {
			this.processor = processor;
			this.callback = callback;
		}

	}

    /**
     * One constructor builds a start notice with a description, the other a result with a progress
     * percent.
     */
    private static class CallbackObject {

        private ProcessResult result;
		private TaskCallback callback;
		private int progress;
		private String taskDesc;
		private int position = -1;

        private CallbackObject(ProcessResult result, TaskCallback callback, int position, int progress) {
			this.result = result;
			this.callback = callback;
			this.progress = progress;
			this.position = position;
		}

        private CallbackObject(String taskDesc, int position, TaskCallback callback) {
			this.taskDesc = taskDesc;
			this.callback = callback;
			this.position = position;
		}
	}
}
