/*
 * Keeps a persisted registry, keyed by package name, of the apps that registered a TCMS client,
 * and decides which app's TCMS service the current process should use. Registry reads go through
 * getSdkMap, which parses the string stored under the V2 key, or, when the share channel domain is
 * 3, builds a one-entry map for the current package without touching storage. Mutators read the
 * map, change it and write it back with save or saveAsync. Both bump a shared version counter
 * under the class lock, so a queued asynchronous write is dropped once a later save has bumped it.
 * chooseService combines the registry with the running services and processes reported by
 * ActivityManager, and may start or stop another app's TCMS service by intent.
 */
package com.alibaba.tcms.client;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.tcms.VConnManager;
import com.alibaba.tcms.parser.ClientRegInfoParser;
import com.alibaba.tcms.service.TCMSService;
import com.alibaba.tcms.utils.AppCheckUtil;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.store.PersistManager;
import com.alibaba.wxlib.thread.priority.WxDefaultExecutor;
import com.alibaba.wxlib.util.SysUtil;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Eagerly created singleton whose only instance state is its registration with DumpCenter; all
 * registry logic is static.
 */
public class SDKHelper implements DumpCenter.IDumpListener {
	private static final String TAG = "SDKHelper";
	private static SDKHelper sHelper = new SDKHelper();
	/**
	 * Last map loaded by regClient; chooseService reads it instead of storage when isCalledInInit
	 * is true, and falls back to a fresh one-entry map while it is still null.
	 */
	private static Map<String, ClientRegInfo> sdkMapCache;
	/**
	 * Guarded by the SDKHelper class lock; each save increments it, and an async write only runs
	 * if its captured value is still current.
	 */
	private static int sSaveVersion;
	
	private SDKHelper() {
		DumpCenter.addListener(this);
	}

	public static SDKHelper getInstance() {
		return sHelper;
	}

	/**
	 * Sets the disable flag on the current package's entry and writes it synchronously; with no
	 * entry for the package nothing is written.
	 */
	public static void disableClient(Context ctx) {
		Map<String, ClientRegInfo> sdkMap = SDKHelper.getSdkMap(ctx);
		String appName = ctx.getPackageName();
		ClientRegInfo clientRegInfo = sdkMap.get(appName);
		if (clientRegInfo != null) {
			clientRegInfo.disable = true;
			save(ctx, sdkMap);
		}
	}

	/**
	 * Skipped entirely for share channel domain 3, where the registry is synthesized rather than
	 * stored.
	 */
	public static void regClient(Context ctx, ClientRegInfo clientRegInfo) {
		if (SysUtil.getShareChannelDomain() != 3) {
			sdkMapCache = getSdkMap(ctx);
			
			// Prunes packages whose TCMS service no longer exists before merging, which may queue
			// its own async save.
			checkAppExists(ctx, sdkMapCache);
			
			String appName = ctx.getPackageName();
			if (sdkMapCache == null) {
				sdkMapCache = new HashMap<String, ClientRegInfo>();
			}
			ClientRegInfo info = sdkMapCache.get(appName);
			// The stored entry is replaced when the new priority is strictly higher or a non-empty
			// new appKey differs. Example: stored priority 5 with key "a", new priority 5 with an
			// empty key, means no replacement and callCount goes from 2 to 3.
			if (info != null) {
				boolean needUpdate = false;
				int n_clientPriority = clientRegInfo.clientPriority;
				int o_clientPriority = info.clientPriority;
				if (n_clientPriority > o_clientPriority) {
					needUpdate = true;
					sdkMapCache.put(appName, clientRegInfo);
				}
				
				String o_appKey = info.appKey;
				String n_appKey = clientRegInfo.appKey;
				if (!TextUtils.isEmpty(n_appKey)) {
					if (!n_appKey.equals(o_appKey)) {
						needUpdate = true;
						sdkMapCache.put(appName, clientRegInfo);
					}
				}
				
				// A replacement resets the call count to 1 on the new object, since it is now the
				// map's value; otherwise the existing entry counts one more registration.
				if(needUpdate){
					clientRegInfo.callCount = 1;
					clientRegInfo.appname = appName;
					saveAsync(ctx, sdkMapCache);
				}else {
					info.callCount++;
					saveAsync(ctx, sdkMapCache);
				}
			} else {
				clientRegInfo.callCount = 1;
				clientRegInfo.appname=appName;
				sdkMapCache.put(appName, clientRegInfo);
				saveAsync(ctx, sdkMapCache);
			}
		}
	}

	public static void enableClient(Context ctx) {
		Map<String, ClientRegInfo> sdkMap = SDKHelper.getSdkMap(ctx);
		String appName = ctx.getPackageName();
		ClientRegInfo clientRegInfo = sdkMap.get(appName);
		if (clientRegInfo != null) {
			clientRegInfo.disable = false;
			save(ctx, sdkMap);
		}
	}

	/**
	 * Reference counted: an entry is removed only once its callCount is below 1, so a count of 1
	 * takes two calls, 1 to 0 and then removal. Returns true only on removal; an unknown package
	 * returns false without saving.
	 */
	public static boolean unRegClient(Context ctx, String appName) {
		boolean rst = false;
		Map<String, ClientRegInfo> sdkMap = getSdkMap(ctx);
		if (sdkMap.containsKey(appName)) {
			ClientRegInfo info = sdkMap.get(appName);
			if (info.callCount < 1) {
				sdkMap.remove(appName);
				save(ctx, sdkMap);
				rst = true;
			} else {
				info.callCount--;
				save(ctx, sdkMap);
			}
		}
		return rst;
	}

	/**
	 * Works on the public store and removes the entry outright, ignoring callCount; it writes
	 * without the version counter used by the private store.
	 */
	public static boolean unRegPublicClient(Context ctx, String appName) {
		boolean rst = false;
		Map<String, ClientRegInfo> sdkMap = getPublicSdkMap(ctx);
		if (sdkMap.containsKey(appName)) {
			ClientRegInfo info = sdkMap.get(appName);
			if (info != null) {
				sdkMap.remove(appName);
				saveToPublic(ctx, sdkMap);
				rst = true;
			}
		}
		return rst;
	}

	/**
	 * Returns null when the package has no entry; the map is re-read from storage on every call.
	 */
	public static ClientRegInfo getClient(Context ctx, String appName) {
		Map<String, ClientRegInfo> map = getSdkMap(ctx);
		return map.get(appName);
	}

	public static ClientRegInfo chooseService(Context ctx, boolean dontClose) {
		return chooseService(ctx, dontClose, false);
	}

	/**
	 * With dontClose false the result is always the current package's entry, or a fresh unstored
	 * one. If the current package hosts the running service, another app's service is also
	 * started. With dontClose true the entry of whichever of the current and running packages wins
	 * is returned, and the running service may be stopped.
	 */
	public static ClientRegInfo chooseService(Context ctx, boolean dontClose,boolean isCalledInInit) {
	  String currentAppName = SysUtil.sApp.getPackageName();
      ClientRegInfo resultInfo = null;
      // Domain 3 bypasses the registry and the ActivityManager checks, returning a synthesized
      // entry for the current package.
      if (SysUtil.getShareChannelDomain() == 3) {
          ClientRegInfo info = new ClientRegInfo();
          info.appname=currentAppName;
          info.clientPriority = 14544871;
          info.appKey = VConnManager.appKey;
          resultInfo = info;
      } else {
        Map<String, ClientRegInfo> sdkMap = null;
        if(isCalledInInit){
          sdkMap = sdkMapCache;
        }else{
          sdkMap = getSdkMap(ctx);
        }
        // Only the cache path can yield null here, before regClient has ever run; the fallback map
        // holds just the current package.
        if(sdkMap == null){
          sdkMap = new HashMap<String, ClientRegInfo>();
          ClientRegInfo info = new ClientRegInfo();
          info.appname=currentAppName;
          info.clientPriority = 14544871;
          info.appKey = VConnManager.appKey;
          sdkMap.put(currentAppName, info);
        }
          
        //check all app exists for has been upgraded without uninstalled.
        checkAppExists(ctx, sdkMap);
        
        // Empty when no registered package is running TCMSService; that is what hasRunningTCMSApp
        // records.
        String runningAppName = SDKHelper.getRunningTcmsService(ctx,sdkMap);
        boolean hasRunningTCMSApp = true;
        if (TextUtils.isEmpty(runningAppName)) {
            hasRunningTCMSApp = false;
        }
        if (dontClose==false) {
            ClientRegInfo currentRegInfo = sdkMap.get(currentAppName);
            // A missing entry is built only for the return value and is not added to sdkMap or
            // saved.
            if(currentRegInfo==null){
                currentRegInfo = new ClientRegInfo();
                currentRegInfo.appKey = VConnManager.getInstance().appKey;
                currentRegInfo.clientPriority = 14544871;
            }
            currentRegInfo.appname=currentAppName;
            // The handoff logic runs only when the current package itself hosts the running
            // service.
            if(currentAppName.equals(runningAppName)){
                List<String> tempList = new ArrayList<String>();
                SDKHelper.getRunningAppsWithTCMS(ctx,tempList);
                if(tempList.contains(currentAppName)){
                    tempList.remove(currentAppName);
                }
                if(tempList.size()==0){
                    //没有tcms client，选择集合中最高优先级的tcms client。
                    Set<String> keys = new HashSet<String>(sdkMap.keySet());
                    // keys is a copy, so sdkMap keeps the current package.
                    // currentRegInfo was read earlier and is still returned.
                    keys.remove(currentAppName);
                    // With no other TCMS process running, the highest-priority other registered
                    // package with a positive callCount has its service started.
                    ClientRegInfo startInfo = selectHighPriority(keys,sdkMap);
                    if(startInfo!=null){
                        if(startInfo.callCount>0){
                        	ServiceChooseHelper.startService(ctx, startInfo.appname, null);
                        }
                    }
                }else if(tempList.size()>=1){
                    //选择第一个tcms client
                    ClientRegInfo startInfo = sdkMap.get(tempList.get(0));
                    // Prefers the first running TCMS process that has a registry entry, trying the
                    // second only when the first has none; later processes are not considered.
                    if(startInfo!=null){
                        startInfo.appname = tempList.get(0);
                    }
                    if(startInfo==null && tempList.size()>1){
                        startInfo = sdkMap.get(tempList.get(1));
                        if(startInfo!=null){
                            startInfo.appname = tempList.get(1);
                        }
                    }
                    if(startInfo!=null){
                    	ServiceChooseHelper.startService(ctx, startInfo.appname, null);
                    }
                }else{
                    //选择集合里面优先级最高的
                    ClientRegInfo startInfo = selectHighPriority(tempList,sdkMap);
                    if(startInfo!=null){
                    	ServiceChooseHelper.startService(ctx, startInfo.appname, null);
                    }
                }
            }
            resultInfo = currentRegInfo;
        } else if (hasRunningTCMSApp) {
            ClientRegInfo runningRegInfo = null;
          
            // When the running package has no entry, the current package's entry is returned
            // directly, being created and registered through regClient if absent.
            if(sdkMap.containsKey(runningAppName)==false){
                ClientRegInfo currentRegInfo = sdkMap.get(currentAppName);
                resultInfo = currentRegInfo;
                if(resultInfo==null){
                    resultInfo = new ClientRegInfo();
                    resultInfo.appname = currentAppName;
                    resultInfo.appKey = VConnManager.getInstance().appKey;
                    resultInfo.clientPriority = 14544871;
                    regClient(ctx, resultInfo);
                }else{
                    resultInfo.appname = currentAppName;
                }
                return resultInfo;
            }else{
                runningRegInfo = sdkMap.get(runningAppName);
            }
            
            ClientRegInfo currentRegInfo = sdkMap.get(currentAppName);
            if (currentRegInfo == null&&runningRegInfo==null) {
                resultInfo = new ClientRegInfo();
                resultInfo.appname = runningAppName;
                resultInfo.clientPriority = 14544871;
            } else if (currentRegInfo != null&&runningRegInfo!=null) {
                // Priority must be strictly higher to take over; on a tie, such as 10 against 10,
                // the running package's entry is returned and nothing is stopped.
                if (currentRegInfo.clientPriority > runningRegInfo.clientPriority) {
                    // 当前应用优先级高，尝试停掉已经启动的应用
                    stopTCMSService(ctx, runningAppName);
                    resultInfo = currentRegInfo;
                    resultInfo.appname= currentAppName;
                } else {
                    resultInfo = runningRegInfo;
                    resultInfo.appname = runningAppName;
                }
            } else {
                // Exactly one of the two entries is known. The running service is stopped only
                // when the current package's entry is the known one.
                if (currentRegInfo != null) {
                    SDKHelper.stopTCMSService(ctx, runningAppName);
                }
                resultInfo = (currentRegInfo != null) ? currentRegInfo : runningRegInfo;
                resultInfo.appname = (currentRegInfo != null) ? currentRegInfo.appname : runningRegInfo.appname;
            }
        } else {
            // Nothing is running, so the current package's entry is used, and a missing one is
            // created and registered with callCount 1.
            ClientRegInfo currentRegInfo = sdkMap.get(currentAppName);
            resultInfo = currentRegInfo;
            if(resultInfo==null){
                 resultInfo = new ClientRegInfo();
                 resultInfo.appname = currentAppName;
                 resultInfo.appKey = VConnManager.getInstance().appKey;
                 resultInfo.clientPriority = 14544871;
                 regClient(ctx, resultInfo);
            }else{
                resultInfo.appname = currentAppName;
            }
        }
      }
        return resultInfo;
    }

	/**
	 * Packs outside the lock but bumps the version inside it, so any saveAsync queued earlier sees
	 * a stale version and skips its older snapshot.
	 */
	private static void save(Context ctx, Map<String, ClientRegInfo> map) {
		String ret = ClientRegInfoParser.getInstance().packData(map);
		synchronized (SDKHelper.class) {
			sSaveVersion++;
			PersistManager.getInstance().putString(ctx, "XPUSH_SDK_INFO_V2", ret);
		}
	}

	/**
	 * Targets the public store and does not touch sSaveVersion, so it neither cancels nor is
	 * cancelled by private-store async writes.
	 */
	private static void saveToPublic(Context ctx, Map<String, ClientRegInfo> map) {
		String ret = ClientRegInfoParser.getInstance().packData(map);
		PersistManager.getInstance().putPublicString(ctx, "XPUSH_SDK_INFO_V2", ret);
	}

	/**
	 * The map is packed when this is called, so later changes are not written by this task. A
	 * queued write is skipped if a newer save has been made since.
	 */
	private static void saveAsync(final Context ctx, final Map<String, ClientRegInfo> map) {
		final String ret = ClientRegInfoParser.getInstance().packData(map);
		final int version;
		synchronized (SDKHelper.class) {
			// Each call claims a distinct version. Example: two calls claim 4 and 5, and when task
			// 4 runs the counter is 5, so only task 5 writes.
			version = ++sSaveVersion;
		}
		WxDefaultExecutor.getInstance().executeLocal(new Runnable() {
			@Override
			public void run() {
				synchronized (SDKHelper.class) {
					if (version == sSaveVersion) {
						PersistManager.getInstance().putString(ctx, "XPUSH_SDK_INFO_V2", ret);
					}
				}
			}
		});

	}

	/**
	 * Reads the legacy V1 key; in this class its result is printed by dump.
	 */
	public static synchronized Map<String, ClientRegInfo> getSdkMapV1(Context ctx) {
		// fetch SDK interact infos
		String sdkInfos = PersistManager.getInstance().getString(ctx, "XPUSH_SDK_INFO_V1", "");
		Map<String, ClientRegInfo> sdkInfoMap = convertSdkInfos(sdkInfos);
		return sdkInfoMap;
	}

	/**
	 * Locks the same class monitor as the save blocks, so a read does not interleave with a
	 * synchronous write's version bump and put.
	 */
	public static synchronized Map<String, ClientRegInfo> getSdkMap(Context ctx) {
		Map<String, ClientRegInfo> map;
		if (SysUtil.getShareChannelDomain() == 3) {
			String curAppName = SysUtil.sApp.getPackageName();
			map = new HashMap<String, ClientRegInfo>();
			ClientRegInfo info = new ClientRegInfo();
			info.appname = curAppName;
			info.clientPriority = 14544871;
			info.appKey = VConnManager.appKey;
			map.put(curAppName, info);
		} else {
			// fetch SDK interact infos
			String sdkInfos = PersistManager.getInstance().getString(ctx, "XPUSH_SDK_INFO_V2", "");
			Map<String, ClientRegInfo> sdkInfoMap = convertSdkInfos(sdkInfos);
			map = sdkInfoMap;
		}
		return map;
	}

	public static synchronized Map<String, ClientRegInfo> getPublicSdkMap(Context ctx) {
		// fetch SDK interact infos
		String sdkInfos = PersistManager.getInstance().getPublicString(ctx, "XPUSH_SDK_INFO_V2", "");
		Map<String, ClientRegInfo> sdkInfoMap = convertSdkInfos(sdkInfos);
		return sdkInfoMap;
	}

	/**
	 * Never returns null: empty or "{}" input gives an empty map; a parse exception is logged and
	 * leaves the initial empty map; a null parse result is replaced by an empty map.
	 */
	private static Map<String, ClientRegInfo> convertSdkInfos(String sdkInfos) {
		Map<String, ClientRegInfo> ret = new HashMap<String, ClientRegInfo>();
		if (!TextUtils.isEmpty(sdkInfos) && !sdkInfos.equals("{}")) {
			try {
				ret = ClientRegInfoParser.getInstance().unPackData(sdkInfos);
			} catch (Exception e) {
				PushLog.e(TAG, e);
			}
			if (ret == null) {
				ret = new HashMap<String, ClientRegInfo>();
			}
		}
		return ret;
	}

	/**
	 * @param ctx
	 * @param appKey
	 * @return the app name registered with the given appKey
	 */
	public static String getAppName(Context ctx, String appKey) {
		// Returns an empty string for an empty appKey, an empty registry or no match.
		String ret = "";
		if (!TextUtils.isEmpty(appKey)) {
			// The key "1", and any key under domain 3, maps straight to the current package
			// without a registry lookup.
			if ("1".equals(appKey)) {
				ret = SysUtil.sApp.getPackageName();
			} else {
					if (SysUtil.getShareChannelDomain() == 3) {
						ret = SysUtil.sApp.getPackageName();
					} else {
						Map<String, ClientRegInfo> clientMap = getSdkMap(ctx);
						if (clientMap == null || clientMap.isEmpty()) {
							return ret;
						}
						Set<Map.Entry<String, ClientRegInfo>> entSet = clientMap.entrySet();
						// If several entries share the appKey, the first one in the map's
						// iteration order wins.
						for (Map.Entry<String, ClientRegInfo> ent : entSet) {
							String key = ent.getKey();
							ClientRegInfo info = ent.getValue();
							if (info == null) {
								continue;
							}
							String ak = info.appKey;
							if (appKey.equals(ak)) {
								ret = key;
								break;
							}
						}
					}
			}
		}
		return ret;
	}

	/**
	 * 获取此宿主应用的Appkey
	 * 
	 * @param ctx
	 * @param appname
	 */
	public static String getAppkey(Context ctx, String appname) {
		// Null for an empty name, an unregistered package or an entry without an appKey.
		String ret = null;
		if (!TextUtils.isEmpty(appname)) {
			ClientRegInfo info = getClient(ctx, appname);
			if (info != null) {
				ret = info.appKey;
			}
		}
		return ret;
	}

	private static String getRunningTcmsService(Context ctx, Map<String, ClientRegInfo> sdkMap) {
		String runningAppName = "";
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for all running services and matches on the TCMSService class name; the first one
		// whose package is a registry key wins, otherwise the result is "".
		List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(Integer.MAX_VALUE);
		if (infos != null && infos.size() > 0) {
			for (ActivityManager.RunningServiceInfo info : infos) {
				ComponentName component = info.service;
				if (TCMSService.class.getName().equals(component.getClassName())) {
					String packageName = component.getPackageName();
					if (sdkMap != null && sdkMap.get(packageName) != null) {
						runningAppName = packageName;
						break;
					}
				}
			}
		}
		return runningAppName;
	}

	private static boolean isTCMSServiceRunning(Context ctx, Map<String, ClientRegInfo> sdkMap) {
		String runningServiceName = getRunningTcmsService(ctx, sdkMap);

		return !TextUtils.isEmpty(runningServiceName);
	}

	/**
	 * Instead of stopService, starts the other package's TCMSService component with a command
	 * extra, leaving the stop itself to the receiving service.
	 */
	private static void stopTCMSService(Context ctx, String appName) {
		Intent intent = new Intent();
		ComponentName component = new ComponentName(appName, TCMSService.class.getName());
		intent.setComponent(component);
		intent.putExtra("command", "xpushnative://xpush/serviceStop");
		ctx.startService(intent);
	}

	/**
	 * Mutates the caller's map in place. Missing keys are collected first and removed afterwards,
	 * so the key set is not changed while it is being iterated. An async save is queued only when
	 * something was removed.
	 */
	private static void checkAppExists(Context ctx,Map<String,ClientRegInfo> map) {
		if(map!=null){
			Set<String> set = new HashSet<String>();
			Set<String> keys = map.keySet();
			Iterator<String> keyItr = keys.iterator();
			while(keyItr.hasNext()){
				String key = keyItr.next();
				if (!AppCheckUtil.isTCMServiceExists(ctx,key)) {
					set.add(key);
				}
			}
			if(!set.isEmpty()){
				keyItr = set.iterator();
				while(keyItr.hasNext()){
					String key = keyItr.next();
					map.remove(key);
				}
				SDKHelper.saveAsync(ctx, map);
			}
		}
	}

	/**
	 * Appends, without clearing, each running process name for which AppCheckUtil reports a TCMS
	 * service; callers pass an empty list.
	 */
	private static void getRunningAppsWithTCMS(Context ctx, List<String> appList) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		for (int i=0;i<list.size();i++) {
			ActivityManager.RunningAppProcessInfo info = list.get(i);
			if (AppCheckUtil.isTCMServiceExists(ctx, info.processName)) {
				appList.add(info.processName);
			}
		}
	}
    /**
     * Picks the entry with a positive callCount and the strictly greatest priority above 0; ties
     * keep the first one seen. Example: A(3, count 2), B(5, count 0), C(5, count 1) gives C. The
     * chosen map value's appname is overwritten with its key.
     */
    private static ClientRegInfo selectHighPriority(Collection<String> appNames,Map<String, ClientRegInfo> sdkMap){
        int startPriority = 0;
        ClientRegInfo startInfo = null;
        Iterator<String> itr = appNames.iterator();
        while(itr.hasNext()){
            String currentAppName = itr.next();
            ClientRegInfo info = sdkMap.get(currentAppName);
            if(info!=null){
                if(info.callCount>0){
                    if(info.clientPriority>startPriority){
                        startPriority = info.clientPriority;
                        startInfo = info;
                        startInfo.appname=currentAppName;
                        startInfo.callCount = info.callCount;
                    }
                }
            }
        }
      return startInfo;
    } 

	@SuppressWarnings("rawtypes")
    @Override
	public void dump(FileDescriptor fd, PrintWriter writer, String[] args){
		if(args!=null&&args.length>=1){
			String type = args[0];
			if("SDKHelper".equals(type)){
				writer.println("Channel domain:" + SysUtil.getShareChannelDomain());
				writer.println("SDKHelper V1 Info:");
				
				Map<String, ClientRegInfo> mapV1 = getSdkMapV1(SysUtil.sApp);
				Iterator<Map.Entry<String,ClientRegInfo>> iterator = mapV1.entrySet().iterator();
				while(iterator.hasNext()){
					Map.Entry entry = (Map.Entry)iterator.next();
					writer.println("  " + entry.getKey());
					ClientRegInfo value = (ClientRegInfo)entry.getValue();
					writer.println("    " + value.toString());
				}
				
				writer.println("SDKHelper V2 Info:");
				Map<String, ClientRegInfo> mapV2 = SDKHelper.getSdkMap(SysUtil.sApp);
				iterator = mapV2.entrySet().iterator();
				while(iterator.hasNext()){
					Map.Entry entry = (Map.Entry)iterator.next();
					writer.println("  " + entry.getKey());
					ClientRegInfo value = (ClientRegInfo)entry.getValue();
					writer.println("    " + value.toString());
				}
			}
		}
		
	}
}
