/*
 * Polls a remote config check and notifies the listener registered for each changed item. init
 * starts one check after a 15 second delay and registers a periodic task (every 5 minutes by
 * default) with TimeLooper. Both send the briefs held in ConfigDataBriefStore. A check makes up to
 * 3 attempts. On success, each changed item that has a listener is delivered, and its new brief is
 * merged back into the store so later requests carry the updated stamp. The "interval" item is
 * itself watched to retune the polling period.
 */
package com.alibaba.wireless.config.support;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.config.ConfigChangeListener;
import com.alibaba.wireless.config.ConfigService;
import com.alibaba.wireless.config.model.ConfigCheckResult;
import com.alibaba.wireless.config.model.ConfigData;
import com.alibaba.wireless.config.model.ConfigDataBrief;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.TimeLooper;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigServiceSupport implements ConfigService{

	private static ConfigServiceSupport instance = new ConfigServiceSupport();

	private static final String TAG = "ConfigServiceSupport";
	private static final String CONFIG_CHANGE_LOOP_ACTION = "config.change.loop.action";
	/**
	 * Bounds in milliseconds: 24 hours is 86400000 and the minimum is 100. An incoming interval is
	 * accepted only strictly between them.
	 */
	private static final int MAX_INTERVAL = 24 * 60 * 60 * 1000;
	private static final int MIN_INTERVAL = 100;
	/**
	 * 5 * 60 * 1000 = 300000 ms, the polling period until the "interval" item changes it.
	 */
	private static final int DEFAULT_INTERVAL = 5 * 60 * 1000;
	private Set<String> dataIds = Collections.synchronizedSet(new HashSet<String>());
	/**
	 * One listener per data id; the first registration for an id wins.
	 */
	private Map<String, ConfigChangeListener> configChangeListeners = Collections.synchronizedMap(new HashMap<String, ConfigChangeListener>());
	/**
	 * Serializes the read-modify-write of the brief store between registration and merging of
	 * check results.
	 */
	private static final Object BRIEF_LOCK = new Object();
	/**
	 * Static flag, set only once the delayed first check starts and cleared by destory. While it
	 * is false, new registrations wait for a scheduled check.
	 */
	private static boolean isInit = false;
	public static ConfigServiceSupport instance(){
		if (instance == null) {
			instance = new ConfigServiceSupport();
		}
		return instance;
	}

	@Override
	public void init(Context context, ServiceConfig config) {
		Log.d(TAG, "init! start a loop to pull config change message!");
		if (! isInit) {
			// 延迟15秒后做第一次检查
			AliThreadPool.runNow(new Runnable() {
				@Override
				public void run() {
					try {
						// An interrupted sleep just starts the first check early.
						Thread.sleep(15 * 1000);
					} catch (InterruptedException e) {
						//sorry,ingore,just go!
					}
					// Set before the first check, so any registration from this point on triggers
					// its own immediate check.
					isInit = true;
					String configBrief = ConfigDataBriefStore.instance().getConfigBriefJsonString();
					checkConfigIsChanged(configBrief);
				}
			});
			TimeLooper.instance().registerTask(CONFIG_CHANGE_LOOP_ACTION, new CheckConfigChangeTask(), DEFAULT_INTERVAL, false);//默认5分钟检查一次
			// Registering here also adds "interval" to the brief store, so every check requests
			// it.
			registConfigChangeListener("interval", new IntervalChangedListener());//启动轮询间隔发生改动的监听 最小为100ms,最大24小时
		}
	}

	@Override
	public void lazyInit() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void stop() {
	}

	@Override
	public void destory() {
		// After this the listener map is null; notifiedConfigChanged then returns an empty list
		// and delivers nothing.
		Log.d(TAG, "destory!");
		ConfigServiceSupport.isInit = false;
		this.dataIds.clear();
		this.dataIds = null;
		this.configChangeListeners.clear();
		this.configChangeListeners = null;
	}

	@Override
	public void registConfigChangeListener(String dataId,ConfigChangeListener configChangeListener) {
		Log.d(TAG, "registConfigChangeListener! dataId="+dataId);
		// The brief is stored even when a listener already exists for this id. A second
		// registration keeps the first listener and triggers no extra check.
		this.dataIds.add(dataId);
		synchronized (BRIEF_LOCK) {
			ConfigDataBriefStore.instance().add(dataId);
		}
		if (!this.configChangeListeners.containsKey(dataId)) {
			this.configChangeListeners.put(dataId, configChangeListener);
			if (ConfigServiceSupport.isInit) {
				//已经初始化过就立即检查
				ConfigDataBrief configDataBrief = new ConfigDataBrief();
				configDataBrief.setDataId(dataId);
				final String configBrief = JSON.toJSONString(new Object[]{configDataBrief});
				// Runs on the pool because checkConfigIsChanged blocks on the network and sleeps
				// between attempts.
				AliThreadPool.runNow(new Runnable() {
					@Override
					public void run() {
						checkConfigIsChanged(configBrief);
					}
				});
			}
		}
	}
	
	public void unregistConfigChangeListener(String dataId){
		Log.d(TAG, "unregistConfigChangeListener! dataId="+dataId);
		//dataIds如果没有也没有什么关系
		if (this.dataIds.contains(dataId)) {
			this.dataIds.remove(dataId);
		}
		this.configChangeListeners.remove(dataId);
		ConfigDataBriefStore.instance().remove(dataId);
	}
	
	/**
	 * A success breaks out before sleeping. Each failure, the third included, is followed by a 3 s
	 * sleep, so three failures cost about 9 s plus network time.
	 */
	public void checkConfigIsChanged(String configBrief){
		//最多尝试3次
		for (int i = 0; i < 3; i ++) {
			NetResult result = checkConfigIsChangedFromRemote(configBrief);
			if (result.isApiSuccess()) {
				processReturnObj((ConfigCenterRespone)result.getData());
				break;
			}
			try {
				Thread.sleep(3 * 1000);
			} catch(Exception e) {
				Log.d(TAG, "checkConfigIsChanged failed! retry!");
			}
		}
	}

	/**
	 * Blocks the calling thread until the request completes; here it is called only from pool or
	 * looper task threads.
	 */
	public static NetResult checkConfigIsChangedFromRemote(String configBrief) {
		//基于mtop的getConfigs（）配置获取接口
		ConfigCenterRequest inputDO = new ConfigCenterRequest();
		inputDO.accessTime = System.currentTimeMillis();
		inputDO.client_config_brief = configBrief;
		Log.d("ConfigServiceSupport.checkConfigIsChanged", "configBrief="+configBrief);
		NetService netService = ServiceManager.get(NetService.class);
		NetRequest request = new NetRequest(inputDO, ConfigCenterRespone.class);
		NetResult netResult = netService.syncConnect(request);
		return netResult;
	}

	/**
	 * Acts only when the response and its payload exist and the changed flag is set. The store is
	 * rewritten only if at least one item had a listener.
	 */
	private void processReturnObj(ConfigCenterRespone result) {
		if (null != result) {
			ConfigCheckResult real = result.getData();
			if (null != real) {
				if (real.isConfigChanged()) {
					List<ConfigDataBrief> updationBriefs = notifiedConfigChanged(real);
					if (! updationBriefs.isEmpty()) {
						updateConfigBrief(updationBriefs);
					}
				}
			}
		}
	}

	private List<ConfigDataBrief> notifiedConfigChanged(ConfigCheckResult real) {
		List<ConfigDataBrief> result = new ArrayList<ConfigDataBrief>();
		Map<String, ConfigChangeListener> listeners = this.configChangeListeners;
		if (listeners == null) {
			return result;
		}
		// Items without a listener are skipped and their brief is not saved. A listener that
		// throws still has its item's new brief stored, and the other items are still notified.
		for (ConfigData data : real.getChangedList()) {
			ConfigChangeListener configChangeListener = listeners.get(data.getBrief().getDataId());
			if (null != configChangeListener) {
				Log.d(TAG, "notify config change, dataId="+data.getBrief().getDataId());
				try {
					//回调中出现的异常不影响其他配置项的通知
					configChangeListener.onConfigChange(data);
				} catch (Exception e) {
					Log.d(TAG, "one config notify failed! dataId="+data.getBrief().getDataId());
				}
				//notify之后也要更新configBrief
				result.add(data.getBrief());
			}
		}
		return result;
	}

	/**
	 * Merges by data id, replacing each stored brief with the server's. Entries not in the list
	 * stay as they were.
	 */
	private void updateConfigBrief(List<ConfigDataBrief> updationBriefs) {
		synchronized (BRIEF_LOCK) {
			Map<String, ConfigDataBrief> configBriefMap = ConfigDataBriefStore.instance().getConfigBriefMap();
			if (configBriefMap == null) {
				configBriefMap = new HashMap<String, ConfigDataBrief>();
			}
			for (ConfigDataBrief configDataBrief : updationBriefs) {
				configBriefMap.put(configDataBrief.getDataId(), configDataBrief);
			}
			ConfigDataBriefStore.instance().updateConfigBrief(JSON.toJSONString(configBriefMap));//再次更新
		}
	}

	/**
	 * Reads the store on every run, so newly registered ids and updated stamps are included.
	 */
	public class CheckConfigChangeTask implements Runnable{
		@Override
		public void run() {
			Log.d(TAG, "checkConfigIsChanged runing!");
			String configBrief = ConfigDataBriefStore.instance().getConfigBriefJsonString();
			checkConfigIsChanged(configBrief);
		}
	}

	/**
	 * Treats the item's content as a whole number of milliseconds. Text that cannot be parsed
	 * yields 0 and is ignored. For example, "60000" lies inside the bounds and becomes the new
	 * period, while "100" is rejected because the lower bound is exclusive.
	 */
	private class IntervalChangedListener implements ConfigChangeListener {
		@Override
		public void onConfigChange(ConfigData configChangeData) {
			String newIntervalStr = configChangeData.getData();
			int newInterval = 0;
			try {
				newInterval = Integer.parseInt(newIntervalStr);
			} catch (Exception e) {
			}
			if (newInterval > MIN_INTERVAL && newInterval < MAX_INTERVAL) {
				if (newInterval != TimeLooper.instance().getInterval()) {
					TimeLooper.instance().setInterval(newInterval);
				}
			}
		}
	}

}
