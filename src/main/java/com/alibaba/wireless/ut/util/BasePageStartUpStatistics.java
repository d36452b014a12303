/*
 * Times four page start-up phases per module and reports them to AppMonitor. init puts a fresh
 * instance in a static map keyed by module, or resets the one already there, and getInstance
 * fetches it. Page code calls the Start and End hooks of the create-init, data-response, render
 * and total phases. A start keeps only its first reading, and an end is recorded once and only
 * after its start. onStatSum turns the readings into durations and makes at most one commit per
 * init/reset cycle. The commit requires the total phase to have ended, and AppMonitor registration
 * happens lazily on the first commit under a lock shared by all instances.
 */
package com.alibaba.wireless.ut.util;

import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.util.TBSdkLog;

/**
 *   框架启动性能分析类
 */
public class BasePageStartUpStatistics implements Cloneable {

	private static final String TAG = "alisdk.BasePageStartUpStatistics";
	/**
	 * Clears the sign bit so the seqNo suffix stays non-negative after the counter wraps; for
	 * example Integer.MIN_VALUE & mask gives 0.
	 */
	private static final int mask = 0x7FFFFFFF;
	private static AtomicInteger counter = new AtomicInteger();

	/**
	 * A single static lock, so registrations of different modules are also serialized.
	 */
	private static Lock registerLock = new ReentrantLock();

	/**
	 * Keyed by module only: a later init with a different monitorPoint for an existing module
	 * keeps the old monitorPoint.
	 */
	private static ConcurrentHashMap<String, BasePageStartUpStatistics> statMap = new ConcurrentHashMap<String, BasePageStartUpStatistics>();

	// 是否提交统计信息
	private boolean commitStat = true;
	/**
	 * 数据响应时间（RPC请求延迟、异步处理、服务器自行消耗）
	 */
	private long dataResponseTimeStart;
	private long dataResponseTimeEnd;
	private double onDataResponseTime;
	/**
	 * 启动OnCreate时间（框架初始化）
	 */
	private long createInitTimeStart;
	private long createInitTimeEnd;
	private double onCreateInitTime;
	/**
	 * 渲染时间
	 */
	private long dataRenderTimeStart;
	private long dataRenderTimeEnd;
	private double onDataRenderTime;
	/**
	 * 冷启动&热启动总时间（用户感受的时间）
	 */
	private long totalTimeStart;
	private long totalTimEnd;
	private double totalTime;

	private String module;
	private String monitorPoint;
	/**
	 * Used only as the tag in TBSdkLog calls, to tell instances apart in logs.
	 */
	private String seqNo;
	private boolean isRegistered = false;
	/**
	 * 是否收集完成所以时间
	 */
	private boolean hasAllDataCollected;

	public BasePageStartUpStatistics() {
		this.seqNo = createSeqNo();
	}
	/**
	 * @param module AppMonitor统计的模块
	 * @param monitorPoint AppMonitor统计的监控点
	 */
	public BasePageStartUpStatistics(String module, String monitorPoint) {
		this.seqNo = createSeqNo();
		this.module = module;
		this.monitorPoint = monitorPoint;
		this.isRegistered = false;
		this.commitStat = true;
	}

	public void setCommitStat(boolean value){
		commitStat = value;
	}
	
	public void setIsRegistered(boolean value){
		isRegistered = value;
	}
	
	public void setHasAllDataCollected(boolean value){
		hasAllDataCollected = value;
	}
	
	public String getModule(){
		return module;
	}
	
	public String getMonitorPoint(){
		return monitorPoint;
	}
	
	public void onParseDataRenderTimeStart() {
		if (dataRenderTimeStart == 0)
			dataRenderTimeStart = currentTimeMillis();
	}

	public void onParseDataRenderTimeEnd() {
		// The end is ignored until its start exists, so a phase that was never started keeps 0 for
		// both readings and yields a duration of 0.
		if (dataRenderTimeEnd == 0 && dataRenderTimeStart != 0){
			dataRenderTimeEnd = currentTimeMillis();
		}
	}

	public void onParseDataResponseTimeStart() {
		if (dataResponseTimeStart == 0)
			dataResponseTimeStart = currentTimeMillis();
	}

	public void onParseDataResponseTimeEnd() {
		if (dataResponseTimeEnd == 0 && dataResponseTimeStart != 0){
			dataResponseTimeEnd = currentTimeMillis();
		}
	}

	public void onParseCreateInitTimeStart() {
		if (createInitTimeStart == 0)
			createInitTimeStart = currentTimeMillis();
	}

	public void onParseCreateInitTimeEnd() {
		if (createInitTimeEnd == 0 && createInitTimeStart != 0){
			createInitTimeEnd = currentTimeMillis();
		}
	}

	public void onParseTotalTimeStart() {
		if (totalTimeStart == 0)
			totalTimeStart = currentTimeMillis();
	}

	public void onParseTotalTimeEnd() {
		if (totalTimEnd == 0 && totalTimeStart != 0) {
			// Only the total phase sets this flag; the other three phases are not checked before
			// committing.
			hasAllDataCollected = true;
			totalTimEnd = currentTimeMillis();
		}
	}

	/**
	 * 各阶段统计时间计算
	 */
	public void onStatSum() {
		//未设置不统计情况下，进行统计
		if ( commitStat ) {
			// Each duration is the long difference stored as a double; for example a start of 1000
			// and an end of 1850 give 850 ms.
			totalTime = totalTimEnd - totalTimeStart;
			onCreateInitTime = createInitTimeEnd - createInitTimeStart;
			onDataResponseTime = dataResponseTimeEnd - dataResponseTimeStart;
			onDataRenderTime = dataRenderTimeEnd - dataRenderTimeStart;

			// If the total phase has not ended, commitStatData sends nothing and leaves commitStat
			// true, so a later onStatSum can still commit.
			commitStatData();
		}
	}

	/**
	 * 重置所以变量
	 */
	private void reset() {
		// The double durations are left as they are, since onStatSum recomputes all four before
		// any commit.
		this.setCommitStat(true);
		this.setHasAllDataCollected(false);
		// isRegistered is kept: a module that never registered still registers on its first
		// commit, and one that did is not registered again.
		totalTimeStart = 0;
		totalTimEnd = 0;

		createInitTimeStart = 0;
		createInitTimeEnd = 0;

		dataResponseTimeStart = 0;
		dataResponseTimeEnd = 0;

		dataRenderTimeStart = 0;
		dataRenderTimeEnd = 0;
	}

	/**
	 * 提交性能分析数据
	 */
	protected void commitStatData() {
		if (hasAllDataCollected) {
			// This check runs outside the lock; registerAppMonitor checks again under the lock so
			// only one caller registers.
			if (isRegistered == false) {
				registerAppMonitor();
			}
			try {
				// No dimensions are sent; the commit carries only the four measures.
				DimensionValueSet dimensionValueSet = null;
				MeasureValueSet measureValueSet = MeasureValueSet.create();

				measureValueSet.setValue("totalTime", totalTime);
				measureValueSet.setValue("onCreateInitTime", onCreateInitTime);
				measureValueSet.setValue("onDataResponseTime", onDataResponseTime);
				measureValueSet.setValue("onDataRenderTime", onDataRenderTime);

				AppMonitor.Stat.commit(this.module, this.monitorPoint, dimensionValueSet, measureValueSet);

			} catch (Throwable e) {
				TBSdkLog.e(TAG, this.seqNo, "[commitStatData] commit alibabaStats appmonitor error ---" + e.toString());
			} finally {
				// Cleared even when the commit throws, so each init/reset cycle makes at most one
				// commit attempt.
				commitStat = false;
			}
		}
	}

	/**
	 * 性能分析监控接口注册
	 */
	protected void registerAppMonitor() {
		registerLock.lock();
		try {
			TBSdkLog.i(TAG, seqNo, "[registerAppMonitor]register BasePageStartUpStatistics AppMonitor executed.");
			if (!isRegistered) {
				MeasureSet measureSet = MeasureSet.create();
				measureSet.addMeasure("onCreateInitTime");
				measureSet.addMeasure("onDataResponseTime");
				measureSet.addMeasure("onDataRenderTime");
				measureSet.addMeasure("totalTime");

				AppMonitor.register(this.module, this.monitorPoint, measureSet);
			}
		} catch (Throwable e) {
			TBSdkLog.e(TAG, seqNo, "[registerAppMonitor]register BasePageStartUpStatistics appmonitor error ---" + e.toString());
		} finally {
			// Set in finally, so a registration that threw is not retried on later commits.
			isRegistered = true;
			registerLock.unlock();
		}
	}

	/**
	 * 初始化模块的统计对象
	 * @param module 模块
	 * @param monitorPoint 监控点
	 */
	public static void init(String module, String monitorPoint){
		if ( BasePageStartUpStatistics.statMap.containsKey(module) ){//已存在则重新初始化
			// reset keeps the existing monitorPoint and isRegistered.
			BasePageStartUpStatistics.statMap.get(module).reset();
		}else {
			BasePageStartUpStatistics.statMap.put(module, new BasePageStartUpStatistics(module, monitorPoint));
		}
	}
	/**
	 * 统计对象获取接口
	 * @param module  模块名
	 */
	public static BasePageStartUpStatistics getInstance(String module){
		BasePageStartUpStatistics basePageStartUpStatistics = BasePageStartUpStatistics.statMap.get(module);
		if(basePageStartUpStatistics == null){
			// The fallback uses monitorPoint "EnterTime" with commitStat false. Its hooks still
			// record times, but onStatSum reports nothing until a later init resets it, and it
			// then reports under "EnterTime".
			basePageStartUpStatistics = new BasePageStartUpStatistics(module, "EnterTime");
			basePageStartUpStatistics.setCommitStat(false);
			BasePageStartUpStatistics.statMap.put(module, basePageStartUpStatistics);

			// The missing init is only logged with a stack trace; the caller still gets a working
			// instance.
			Log.e("STAT", "Init ERROR", new IllegalArgumentException("you must init the module&monitorPoint first"));
		}
		return basePageStartUpStatistics;
	}

	/**
	 * 释放
	 */
	public static void release(){
		// Instances callers already hold keep working, but later getInstance calls create
		// fallbacks that do not report.
		BasePageStartUpStatistics.statMap.clear();
	}

	// 单调时钟，单位毫秒
	private long currentTimeMillis() {
		// nanoTime is monotonic rather than wall-clock, so readings are only meaningful as
		// differences within one process.
		return System.nanoTime() / 1000000L;
	}

	private String createSeqNo(){
		int index = counter.incrementAndGet();
		String seq = "ALIBABA" + (index & mask);
		return seq;
	}
}
