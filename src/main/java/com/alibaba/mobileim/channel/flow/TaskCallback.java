package com.alibaba.mobileim.channel.flow;

import com.alibaba.wxlib.log.flow.ProcessResult;

/**
 * 任务回调接口
 *
 */
public interface TaskCallback {

	/**
	 * 
	 * @param result 任务处理的结果
     * @param progress 当前任务进度
     * @param currentIndex 当前所执行的任务序号
     */
	public void callback(ProcessResult result, int progress, int currentIndex);

	/**
	 * 处理任务的详细信息的回调方法
	 * 
	 * @param task 任务的细节信息
     * @param currentIndex 当前所执行的任务序号
     */
	public void processTaskInfo(String task, int currentIndex);
	
}
