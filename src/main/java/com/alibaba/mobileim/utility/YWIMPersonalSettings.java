/*
 * Keeps per-user message-receive settings for the IM client, with in-memory caches for one-to-one,
 * group, common and custom settings, and sends reads and writes through the SocketChannel
 * singleton. Each config method hands SocketChannel the new value plus a setting callback that
 * wraps the caller's IWxCallback. Each query method first tries to answer from its cache and calls
 * the caller back at once on a full hit. Otherwise it sends the whole request through the private
 * getSettings, which picks the query callback for the setting kind. The five common-setting
 * getters return the same model, read from memory or rebuilt from stored prefs.
 */
package com.alibaba.mobileim.utility;

import android.text.TextUtils;

import com.alibaba.mobileim.YWAccount;
import com.alibaba.mobileim.callback.AllQueryCallback;
import com.alibaba.mobileim.callback.CommonQueryCallback;
import com.alibaba.mobileim.callback.CommonSettingCallback;
import com.alibaba.mobileim.callback.CustomQueryCallback;
import com.alibaba.mobileim.callback.CustomSettingCallback;
import com.alibaba.mobileim.callback.PeerQueryCallback;
import com.alibaba.mobileim.callback.PeerSettingCallback;
import com.alibaba.mobileim.callback.TribeQueryCallback;
import com.alibaba.mobileim.callback.TribeSettingCallback;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.model.settings.YWCommonSettingsModel;
import com.alibaba.mobileim.gingko.model.settings.YWPeerSettingsModel;
import com.alibaba.mobileim.gingko.model.settings.YWTribeSettingsModel;
import com.alibaba.mobileim.lib.presenter.account.Account;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton whose four caches are handed out by their getters, so every holder of
 * those maps reads and changes the same shared state.
 */
public class YWIMPersonalSettings {
	/**
	 * One-to-one settings keyed by the app-key prefix joined to the user id, the same key
	 * getP2PMsgReceiveSettings builds for its lookups.
	 */
	private HashMap<String, YWPeerSettingsModel> peerSettingCache;
	/**
	 * Group settings keyed by tribe id, checked by getTribeMsgReceiveSettings before any server
	 * query.
	 */
	private HashMap<Long, YWTribeSettingsModel> tribeSettingCache;
	/**
	 * Common settings keyed by the account's long login user id.
	 */
	private HashMap<String, YWCommonSettingsModel> commonSettingCache;
	/**
	 * Custom setting values keyed by the caller's own setting key.
	 */
	private HashMap<String, String> customSettingCache;
	private YWIMPersonalSettings() {
    	peerSettingCache = new HashMap<String, YWPeerSettingsModel>();
    	tribeSettingCache = new HashMap<Long, YWTribeSettingsModel>();
    	commonSettingCache = new HashMap<String, YWCommonSettingsModel>();
    	customSettingCache = new HashMap<String, String>();
	}
	
    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialisation makes that happen once, without explicit locking.
     */
    private static class IMSettingsHolder {
        private static final YWIMPersonalSettings INSTANCE = new YWIMPersonalSettings();
    }
 
    public static YWIMPersonalSettings getInstance() {
        return IMSettingsHolder.INSTANCE;
    }
	

	
	/**
	 * 配置“app在线时也收到消息推送”功能
	 */
	public void configKeepAppOnLine(YWAccount account,int keepOnline,int timeout,IWxCallback callback) {
		// The one-entry map names the changed field and its new value and is handed to
		// CommonSettingCallback along with the caller's callback.
		HashMap<String,Object> settingMap = new HashMap<String, Object>(1);
		settingMap.put("keepOnline", keepOnline);
		SocketChannel.getInstance().configKeepAppOnLine(account.getWxAccount().getWXContext(), keepOnline, timeout, new CommonSettingCallback(account.getWxAccount(),settingMap, callback));
	}
    
    /**
     * 配置PC版在线时是否接收消息推送
     */
    public void configReceivePushWhenPcOnLine(YWAccount account,int pushWwPcOL,int timeout,IWxCallback callback) {
		HashMap<String,Object> settingMap = new HashMap<String, Object>(1);
		settingMap.put("pushWwPcOL", pushWwPcOL);
		SocketChannel.getInstance().configReceivePushWhenPcOnLine(account.getWxAccount().getWXContext(), pushWwPcOL, timeout, new CommonSettingCallback(account.getWxAccount(),settingMap, callback));
    }
    
    /**
     * 配置是否在晚上接收消息
     */
    public void configReceiveMsgAtNight(YWAccount account,int nonPushAtNight,int timeout,IWxCallback callback) {
		HashMap<String,Object> settingMap = new HashMap<String, Object>(1);
		settingMap.put("nonPushAtNight", nonPushAtNight);
		SocketChannel.getInstance().configReceiveMsgAtNight(account.getWxAccount().getWXContext(), nonPushAtNight, timeout, new CommonSettingCallback(account.getWxAccount(),settingMap, callback));
    }
    
    /**
     * 配置PC版在线时是否接收消息
     */
    public void configReceiveMsgWhenPcOnLine(YWAccount account,int receiveWwPcOL,int timeout,IWxCallback callback) {
		HashMap<String,Object> settingMap = new HashMap<String, Object>(1);
		settingMap.put("receiveWwPcOL", receiveWwPcOL);
		SocketChannel.getInstance().configReceiveMsgWhenPcOnLine(account.getWxAccount().getWXContext(), receiveWwPcOL, timeout, new CommonSettingCallback(account.getWxAccount(),settingMap, callback));
    }
    
    /**
     * 配置免打扰设置
     * type 免打扰方案 
     * startTime 免打扰开始时间
     * endTime 免打扰结束时间
     */
    public void configReceiveMsgNoDisturb(YWAccount account, int type,String startTime,String endTime,
			int timeout, IWxCallback callback) {
		HashMap<String, Object> settingMap = new HashMap<String, Object>(1);
		// Packs the three values into one pipe-separated string, e.g. type 1, "2200", "0800" gives
		// "1|2200|0800".
		settingMap.put("msgRemindNoDisturb", "" + type + '|' + startTime + '|' + endTime);
		SocketChannel.getInstance().configReceiveMsgNoDisturb(
				account.getWxAccount().getWXContext(), type, startTime, endTime,
				timeout, new CommonSettingCallback(account.getWxAccount(),
						settingMap, callback));
	}


    /**
     * 获取设置信息
     * @param key 设置项的key
     * @param args 可选参数
     * @param callback 返回获取到的设置信息
     */
    private void getSettings(Account account, String key, List<Object> args,  int timeout, IWxCallback callback) {
    	// Only a "peer" request rewrites its arguments, turning contact objects into the long user
    	// ids the server query receives.
    	List<Object> temp_args = null;
        if (TextUtils.equals("peer", key)) {
        	if(args != null){
	        	 temp_args = new ArrayList<Object>(args.size());
	        	for (int i = 0; i < args.size(); i++) {
	        		Object object = args.get(i);
	        		// Elements that are not IYWContact are dropped, so the list sent can be
	        		// shorter than the one passed in.
	        		if (object instanceof IYWContact) {
                        String prefix = AccountInfoTools.getPrefix(((IYWContact) object).getAppKey());
                        String longUserId =prefix + ((IYWContact) object).getUserId();
						// Ids with this prefix are mapped through AccountUtils.hupanIdToTbId
						// before being sent, as configP2PMsgReceiveSettings also does.
						if (longUserId.startsWith("cnhhupan")) {
							longUserId = AccountUtils.hupanIdToTbId(longUserId);
						}
	        			temp_args.add(longUserId);
					}
	        	}
        	}
        	// For "peer" a null args stays null and is passed to the channel as such.
        	args = temp_args;
        }
        IWxCallback _callback = null;
        // Common and custom queries turn every argument into a String with String.valueOf, so any
        // object type is accepted; a null list gives the callback a null key list.
        if (TextUtils.equals("common", key)) {
        	if(args != null){
        		List<String> argList = new ArrayList<String>(args.size());
    			for(Object object : args){
    				argList.add(String.valueOf(object));
    			}
        		_callback = new CommonQueryCallback(account, argList, callback);
        	}
        	else{
        		_callback = new CommonQueryCallback(account, null, callback);
        	}
        }
        else if (TextUtils.equals("all", key)) {
            _callback = new AllQueryCallback(account, callback);
        }
        else if (TextUtils.equals("extra", key)) {
        	if(args != null){
        		List<String> argList = new ArrayList<String>(args.size());
    			for(Object object : args){
    				argList.add(String.valueOf(object));
    			}
        		_callback = new CustomQueryCallback(account, argList, callback);
        	}
        	else{
        		_callback = new CustomQueryCallback(account, null, callback);
        	}
        }
        else if (TextUtils.equals("tribe",key)) {
			_callback = new TribeQueryCallback(account,args, callback);
		}else if(TextUtils.equals("peer", key)){
		    _callback = new PeerQueryCallback(account,callback);
        }
        // The same key and args drive both the callback choice above and the request, so the query
        // callback receives the same kind of arguments the server was asked for.
        SocketChannel.getInstance().asyncGetSetting(account.getWXContext(), _callback, key, args, timeout);
    }

    /**
     * 获得群消息接收设置
     * @param tids 群id集合，批量查询
     * @param callback 将群消息接收设置返回到调用层
     */
    public void getTribeMsgReceiveSettings(Account account, List<Long> tids , int timeout,IWxCallback callback) {
    	// Answers from memory only when every requested id has a non-null cached model; one miss
    	// sends the whole list to the server, not just the missing ids. An empty list passes the
    	// size check and returns an empty result without a request.
    	if(tids != null){
	    	ArrayList<YWTribeSettingsModel> datas = new ArrayList<YWTribeSettingsModel>();
	    	for (Long tid : tids) {
				if(tribeSettingCache.containsKey(tid) && tribeSettingCache.get(tid) != null)
					datas.add(tribeSettingCache.get(tid));
			}
	    	// With a null callback the cached result cannot be delivered, so the request goes to
	    	// the server even on a full hit.
	    	if(datas.size() == tids.size() && callback != null){
	    		callback.onSuccess(datas);
	    		return;
	    	}
    	}
    	// Copied into a List of Object because getSettings takes a generic argument list; a null
    	// tids goes through as a null argument list.
    	List<Object> argObjs = null;
    	if(tids != null)
    		argObjs = new ArrayList<Object>(tids);
    	getSettings(account, "tribe", argObjs,timeout,callback );
    }

    /**
     *获取p2p(一对一)消息接收设置
     * @param contacts 联系人列表，批量查询
     */
    public void getP2PMsgReceiveSettings(Account account,List<IYWContact> contacts, int timeout,IWxCallback calllback){
    	if(contacts != null){
	    	ArrayList<YWPeerSettingsModel> datas = new ArrayList<YWPeerSettingsModel>();
	    	for (IYWContact contact : contacts) {
	    		// Null contacts are skipped but still counted in contacts.size(), so a list
	    		// holding a null never matches and always queries the server.
	    		if(contact != null){
	    			String prefix = AccountInfoTools.getPrefix(contact.getAppKey());
	    			// The lookup key is the prefix joined to the user id, without the hupan
	    			// conversion applied in getSettings.
	    			String longUserId =prefix + contact.getUserId();
		    		if(peerSettingCache.containsKey(longUserId) && peerSettingCache.get(longUserId) != null)
		    			datas.add(peerSettingCache.get(longUserId));
	    		}
			}
	    	// Full-hit rule as in the tribe query: result count must equal request count and a
	    	// callback must exist.
	    	if(datas.size() == contacts.size() && calllback != null){
	    		calllback.onSuccess(datas);
	    		return;
	    	}
    	}
    	List<Object> contactList = null;
    	if(contacts != null)
    		contactList = new ArrayList<Object>(contacts);
    	getSettings(account, "peer", contactList, timeout, calllback);
    }

    /**
     * 获取“app在线时也收到消息推送”设置状态
     * 接口调用关于keepOnline的信息都从YWCommonSettingsModel中取即可
     */
    public YWCommonSettingsModel getKeepOnLineSetting(YWAccount account) {
    	 return getCacheCommonSettings(account);
    }

	/**
	 * 获取晚上是否接收消息的设置
	 */
	public YWCommonSettingsModel getReceiveMsgAtNightSetting(YWAccount account) {
    	return  getCacheCommonSettings(account);

	}
    
	/**
	 * 获取pc在线时是否接收消息推送的设置
	 */
	public YWCommonSettingsModel getReceivePushWhenPcOnlineSetting(YWAccount account) {
    	return  getCacheCommonSettings(account);
	}
	
	/**
	 * 获取pc在线是否接收消息设置
	 */
	public YWCommonSettingsModel getReceiveMsgWhenPcOnline(YWAccount account) {
    	return  getCacheCommonSettings(account);

	}

	/**
	 * 获取免打扰设置
	 */
	public YWCommonSettingsModel getReceiveMsgNotDisturbSetting(YWAccount account) {
    	return  getCacheCommonSettings(account);
	}
    
    /**
     * 批量获取所有类型的设置
     */
    public void getAllSettings(YWAccount account,  int timeout,IWxCallback callback) {
        // The "all" query takes no arguments and skips every cache.
        getSettings(account.getWxAccount(), "all", null,  timeout,callback);
    }
    
    /**
     * 批量获取通用类型的设置，有缓存时直接返回缓存
     */
    public void getCommonSettings(YWAccount account, int timeout,IWxCallback callback) {
    	// A key mapped to null counts as a miss, as does a null callback, and both fall through to
    	// a "common" server query with no key list.
    	if(commonSettingCache.containsKey(account.getLongLoginUserId())){
    		YWCommonSettingsModel model = commonSettingCache.get(account.getLongLoginUserId());
    		if(model != null && callback != null){
    			// The cached model is delivered wrapped in a one-element list.
    			ArrayList<YWCommonSettingsModel> list = new ArrayList<YWCommonSettingsModel>();
    			list.add(model);
    			callback.onSuccess(list);
    			return;
    		}
        }
        getSettings(account.getWxAccount(), "common", null,  timeout,callback);
    }
    
    /**
     * 查询用户自定义设置项,可批量获取
     * @param keys 自定义设置项key的数据列表
     */
    public void getCustomSettings(YWAccount account, List<String> keys, int timeout,IWxCallback callback){
    	// A null key list skips the cache and sends an "extra" query with null arguments.
    	if(keys != null){
	    	HashMap<String, String> datas = new HashMap<String, String>();
	    	for (String key : keys) {
				if(customSettingCache.containsKey(key) && customSettingCache.get(key) != null){
	    			datas.put(key,customSettingCache.get(key));
	    		}
			}
	    	// Stored prefs are read only when no requested key was found in memory; a partial
	    	// memory hit skips them.
	    	if(datas.size() == 0){
	    		 // The stored key set lives under the login user id joined to
	    		 // "customSettingsKeySet", and each value under the login user id joined to its
	    		 // key; every stored key is added, whether requested or not.
	    		 Set<String> set = IMPrefsTools.getStringSetValue(IMChannel.getApplication(),account.getLongLoginUserId()+"customSettingsKeySet");
	    		 if(set != null){
	    			 for(String key : set){
	    				 datas.put(key, IMPrefsTools.getStringPrefs(IMChannel.getApplication(), account.getLongLoginUserId()+key));
	    			 }
	    		 }
	    	}
	    	// Success is judged by count alone: the gathered map must hold as many entries as keys
	    	// were asked for, and the callback must be present.
	    	if(datas.size() == keys.size() && callback != null){
	    		callback.onSuccess(datas);
	    		return;
	    	}
    	}
    	List<Object> argObjs = null;
    	if(keys != null)
    		argObjs = new ArrayList<Object>(keys);
    	getSettings(account.getWxAccount(), "extra", argObjs, timeout,callback);
    }
    
    /**
     * 异步保存群消息接收设置
     * @param tid 群ID
     * @param flag 消息接收类型
     * @param callback 保存结果返回
     */
    public void configTribeMsgReceiveSettings(YWAccount account,long tid, int flag,int atFlag , int timeout,IWxCallback callback) {
        // The tribe id, flag and atFlag go both to the channel request and to
        // TribeSettingCallback, which wraps the caller's callback.
        SocketChannel.getInstance().configTribeMsgReceiveSettings(account.getWxAccount().getWXContext(), tid, flag,atFlag, timeout, new TribeSettingCallback(account.getWxAccount(), tid, flag, atFlag, callback));
    }
    
    /**
     * 设置p2p(一对一)方案下的消息接收设置
     * @param userId 单聊中的id
     * @param flag 消息接收类型
     * @param timeout 超时时间
     * @param callback 保存结果返回
     */
    public void configP2PMsgReceiveSettings(Account account,String appKey,String userId, int flag, int timeout,IWxCallback callback){
    	// userId must be non-null. The app-key prefix is added only if missing, so an id that
    	// already carries it is not prefixed twice.
    	String prefix = AccountInfoTools.getPrefix(appKey);
		if (!userId.startsWith(prefix)) {
			userId = prefix + userId;
		}
    	// The hupan conversion runs after prefixing, so it also sees ids that gained the prefix
    	// just above; the final id goes to both the request and PeerSettingCallback.
    	if (userId.startsWith("cnhhupan")) {
			userId = AccountUtils.hupanIdToTbId(userId);
		}
    	SocketChannel.getInstance().configPeerMsgReceiveSettings(account.getWXContext(), userId, flag,timeout, new PeerSettingCallback(account,userId, flag, callback));
    }
    
    /**
     * 异步批量保存用户自定义设置项
     * @param settingsMap 保存的设置项数据
     * @param timeout 超时时间
     * @param callback 保存结果回调
     */
    public void configCustomSettings(YWAccount account,HashMap<String, String> settingsMap, int timeout,IWxCallback callback) {
        // The caller's map is passed to both the channel and CustomSettingCallback.
        SocketChannel.getInstance().configCustomSettings(account.getWxAccount().getWXContext(), settingsMap, timeout, new CustomSettingCallback(account.getWxAccount(), settingsMap,callback));
    }
    
    /**
     * Returns the field itself, not a copy; changes made by the caller are seen by the query
     * methods.
     */
    public HashMap<String, YWCommonSettingsModel> getCommonSettingCache() {
		return commonSettingCache;
	}

	public HashMap<String, String> getCustomSettingCache() {
		return customSettingCache;
	}

	public HashMap<String, YWPeerSettingsModel> getPeerSettingCache() {
		return peerSettingCache;
	}

	public HashMap<Long, YWTribeSettingsModel> getTribeSettingCache() {
		return tribeSettingCache;
	}
	
	 /**
	  * Serves the five common-setting getters; a model built here from prefs is returned but not
	  * put into the cache.
	  */
	 private YWCommonSettingsModel getCacheCommonSettings(YWAccount account){
    	 YWCommonSettingsModel model = null;
    	 // A cached key mapped to null returns null rather than falling back to prefs.
    	 if(getCommonSettingCache() != null && getCommonSettingCache().containsKey(account.getLongLoginUserId())){
    		model = getCommonSettingCache().get(account.getLongLoginUserId());
    	 }else{
    		 // No cached model: rebuild it from the values stored in prefs
    		 model = new YWCommonSettingsModel();
    	        List<String> argList = new ArrayList<String>();
    			argList.add("receiveWwPcOL");
    			argList.add("keepOnline");
    			argList.add("pushWwPcOL");
    			argList.add("nonPushAtNight");
    			argList.add("msgRemindNoDisturb");
    			
    			
    			// Defaults used when the stored no-disturb value is absent or lacks a field: type
    			// 0, start and end "0000".
    			int msgRemindNoDisturbType = 0;
    			String msgRemindNoDisturbTimeStart = "0000";
    			String msgRemindNoDisturbTimeEnd = "0000";
    			// Each value is read from prefs under the login user id joined to the field name,
    			// the same naming as the custom-settings prefs.
    			int receiveWwPcOL =  IMPrefsTools.getIntPrefs(IMChannel.getApplication(), account.getLongLoginUserId()+"receiveWwPcOL") ;
    			int keepOnline = IMPrefsTools.getIntPrefs(IMChannel.getApplication(), account.getLongLoginUserId()+"keepOnline");
    			int pushWwPcOL = IMPrefsTools.getIntPrefs(IMChannel.getApplication(), account.getLongLoginUserId()+"pushWwPcOL");
    			int nonPushAtNight = IMPrefsTools.getIntPrefs(IMChannel.getApplication(), account.getLongLoginUserId()+"nonPushAtNight");
    			String msgRemindNoDisturbStr = IMPrefsTools.getStringPrefs(
    					IMChannel.getApplication(),
    					account.getLongLoginUserId()
    							+ "msgRemindNoDisturb");
    			// The stored no-disturb value is parsed as a JSON object whose "type", "start" and
    			// "end" fields are each optional; a parse failure prints the stack trace and
    			// leaves every default in place.
    			try {
    				JSONObject msgRemindNoDisturb = new JSONObject(
    						msgRemindNoDisturbStr);
    				if (msgRemindNoDisturb.has("type"))
    					msgRemindNoDisturbType = msgRemindNoDisturb.getInt("type");
    				if (msgRemindNoDisturb.has("start"))
    					msgRemindNoDisturbTimeStart = msgRemindNoDisturb
    							.getString("start");
    				if (msgRemindNoDisturb.has("end"))
    					msgRemindNoDisturbTimeEnd = msgRemindNoDisturb
    							.getString("end");
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    			// The four integer fields are copied as IMPrefsTools.getIntPrefs returned them.
    			model.setKeepOnline(keepOnline);
    			model.setNonPushAtNight(nonPushAtNight);
    			model.setPushWwPcOL(pushWwPcOL);
    			model.setReceiveWwPcOL(receiveWwPcOL);
    			model.setMsgRemindNoDisturbType(msgRemindNoDisturbType);
    			model.setMsgRemindNoDisturbTimeEnd(msgRemindNoDisturbTimeEnd);
    			model.setMsgRemindNoDisturbTimeStart(msgRemindNoDisturbTimeStart);
    	 }
    	 return model;
     }
}
