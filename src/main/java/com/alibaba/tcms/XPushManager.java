/*
 * Serves as a process-wide singleton for a push channel. Most operations check the static appKey,
 * refuse to run on the main thread, and send a JSON parameter with a command URI through
 * VConnManager. They then parse the returned string with TCMResultParser into a TCMResult. init
 * must run first to set appKey, the notification icon and the listeners; until appKey is set,
 * those calls return a result with code 98. The client id is cached in default SharedPreferences
 * under a per-appKey key, which is blanked when the host app is replaced and wiped when the
 * environment is switched.
 */
package com.alibaba.tcms;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.tcms.action.param.CallTcmsParam;
import com.alibaba.tcms.client.ResultMessage;
import com.alibaba.tcms.client.SDKHelper;
import com.alibaba.tcms.client.ServiceChooseHelper;
import com.alibaba.tcms.env.TcmsEnvType;
import com.alibaba.tcms.notice.NotificationAppConfig;
import com.alibaba.tcms.parser.TCMResultParser;
import com.alibaba.tcms.service.TCMSService;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.tcms.vconn.AppInstallListener;
import com.alibaba.tcms.vconn.ChannelConnectionListener;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.store.PersistManager;
import com.alibaba.wxlib.util.SysUtil;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class XPushManager implements IPushManager, DumpCenter.IDumpListener{
	//集成应用的tcms id
	public static String appKey;
	/**
	 * Null until the first addExtraInfo call, then holds entries like "a;b;". commitEvent attaches
	 * it as log_extra only when it is non-empty.
	 */
	public static StringBuffer extraInfo;
	private static final String TAG = "XPushManager";
	/**
	 * Makes init run once; recycle resets it so init can run again.
	 */
	private boolean inited;
	
	/**
	 * Shared static fallbacks returned when the service gives no reply or parsing yields null, so
	 * the same object reaches many callers.
	 */
	private static TCMResult<String> emptyStringResult = new TCMResult<String>();
	private static TCMResult<Boolean> emptyBooleanResult = new TCMResult<Boolean>();
	private static XPushManager instance = null;
	
	/**
	 * Registering here means dump is called by DumpCenter for the lifetime of the singleton.
	 */
	private XPushManager(){
		DumpCenter.addListener(this);
	}
	/**
	 * Synchronized so concurrent first calls cannot create two instances, which would register two
	 * dump listeners.
	 */
	public static synchronized XPushManager getInstance(){
		if(instance == null){
			instance = new XPushManager();
		}
		return instance;
	}
	private void checkContext(){
	}
	
	/**
	 * Returns the text before the first "___" in the persisted value, e.g. "abc___xyz" gives
	 * "abc". A missing value gives "".
	 */
	public synchronized String getDeviceId(){
		String did = "";
		String serviceDidKey = "push_device_id_key_v1";
		PersistManager instance = PersistManager.getInstance();
			String didDescret = instance.getString(SysUtil.sApp, serviceDidKey,"");
			if(!TextUtils.isEmpty(didDescret)){
				String didArray[] = didDescret.split("___");
				if(didArray != null && didArray.length > 0){
					did = didArray[0];
				}
			}
		return did;
	}
	@Override
	public synchronized TCMResult<String> getClientId(){
		checkContext();
		throwIfOnMainThread();
		TCMResult<String> ret = emptyStringResult;
		// An empty appKey means init has not run; code 98 marks that case with a fresh result
		// rather than the shared fallback.
		if(TextUtils.isEmpty(appKey)){
			ret = new TCMResult<String>();
			ret.setCode(98);
			return ret;
		}
		String cid = "";
		String key = "push_client_id_key_" + appKey;
		
		SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp);
		cid = sf.getString(key, "");
		// A cached hit skips the remote call entirely, so a stale id stays until the entry is
		// blanked or cleared.
		if(!TextUtils.isEmpty(cid)){
			PushLog.i(TAG, "get client id from preferences:" + cid + " appkey:"+appKey);
			ret = new TCMResult<String>();
			ret.setCode(0);
			ret.setData(cid);
			return ret;
		}
		CallTcmsParam param = new CallTcmsParam(appKey);
		String jsonParam = param.toString();
		ResultMessage result = callPushService(jsonParam, "xpushnative://xpush/getClientId");
		
		if(result == null) return ret;
		String resultInfo = result.getResult();
		if(TextUtils.isEmpty(resultInfo)){
			return ret;
		}
		TCMResultParser<String> parser = new TCMResultParser<String>(){
			@Override
			protected String convertData(Object obj) {
				String clientId = null;
				if(obj != null){
					clientId = obj.toString();
				}
				return clientId;
			}
		};
		ret = parser.unPackData(resultInfo);
		if(ret == null){
			ret = emptyStringResult;
		}
		// Only successful results are cached, so a failed lookup is retried on the next call.
		if(ret.isSuccess()){
			SharedPreferences.Editor editor = sf.edit();
			editor.putString(key,ret.getData());
			editor.commit();
		}
		return ret;
	}
	
	@Override
	public TCMResult<Boolean> setTag(String tag)
	{
		checkContext();
		throwIfOnMainThread();
		TCMResult<Boolean> ret = emptyBooleanResult;
		if( TextUtils.isEmpty( appKey ) )
		{
			ret = new TCMResult<Boolean>();
			ret.setCode( 98 );
			return ret;
		}
		CallTcmsParam param = new CallTcmsParam( appKey );
		param.str1 = tag;
		String jsonParam = param.toString();
		ResultMessage result = callPushService( jsonParam, "xpushnative://xpush/setTags" );
		if( result == null )
		{
			return ret;
		}
		String resultInfo = result.getResult();
		if( TextUtils.isEmpty( resultInfo ) )
		{
			return ret;
		}
		TCMResultParser<Boolean> parser = new TCMResultParser<Boolean>()
		{
			@Override
			protected Boolean convertData(Object obj)
			{
				Boolean clientId = null;
				if( obj != null )
				{
					// Boolean.parseBoolean gives true only for "true" in any case; any other text
					// becomes false.
					clientId = Boolean.parseBoolean( obj.toString() );
				}
				return clientId;
			}
		};
		ret = parser.unPackData( resultInfo );
		if( ret == null )
		{
			ret = emptyBooleanResult;
		}
		return ret;
	}

    /**
     * 绑定alias
     * @param alias
     * @return
     */
    public TCMResult<Boolean> bindAlias(String alias) {
    	// Same request flow as setTag, with the alias in str1 and the bindAlias command.
    	checkContext();
    	throwIfOnMainThread();
    	TCMResult<Boolean> ret = emptyBooleanResult;
    	if( TextUtils.isEmpty( appKey ) )
    	{
    	ret = new TCMResult<Boolean>();
    	ret.setCode( 98 );
    	return ret;
    	}
    	CallTcmsParam param = new CallTcmsParam( appKey );
    	param.str1 = alias;
    	String jsonParam = param.toString();
    	ResultMessage result = callPushService( jsonParam, "xpushnative://xpush/bindAlias" );
    	if( result == null )
    	{
    	return ret;
    	}
    	String resultInfo = result.getResult();
    	if( TextUtils.isEmpty( resultInfo ) )
    	{
    	return ret;
    	}
    	TCMResultParser<Boolean> parser = new TCMResultParser<Boolean>()
    	{
    	@Override
    	protected Boolean convertData(Object obj)
    	{
    	Boolean clientId = null;
    	if( obj != null )
    	{
    	clientId = Boolean.parseBoolean( obj.toString() );
    	}
    	return clientId;
    	}
    	};
    	ret = parser.unPackData( resultInfo );
    	if( ret == null )
    	{
    	ret = emptyBooleanResult;
    	}
    	return ret;
    }

    /**
     * 解除alias绑定
     * @param alias
     * @return
     */
    public TCMResult<Boolean> unbindAlias(String alias) {
    	// Mirrors bindAlias but sends the unbindAlias command.
    	checkContext();
    	throwIfOnMainThread();
    	TCMResult<Boolean> ret = emptyBooleanResult;
    	if( TextUtils.isEmpty( appKey ) )
    	{
    	ret = new TCMResult<Boolean>();
    	ret.setCode( 98 );
    	return ret;
    	}
    	CallTcmsParam param = new CallTcmsParam( appKey );
    	param.str1 = alias;
    	String jsonParam = param.toString();
    	ResultMessage result = callPushService( jsonParam, "xpushnative://xpush/unbindAlias" );
    	if( result == null )
    	{
    	return ret;
    	}
    	String resultInfo = result.getResult();
    	if( TextUtils.isEmpty( resultInfo ) )
    	{
    	return ret;
    	}
    	TCMResultParser<Boolean> parser = new TCMResultParser<Boolean>()
    	{
    	@Override
    	protected Boolean convertData(Object obj)
    	{
    	Boolean clientId = null;
    	if( obj != null )
    	{
    	clientId = Boolean.parseBoolean( obj.toString() );
    	}
    	return clientId;
    	}
    	};
    	ret = parser.unPackData( resultInfo );
    	if( ret == null )
    	{
    	ret = emptyBooleanResult;
    	}
    	return ret;
    }
    
    
	
	/**
	 * Every remote request goes through the VConnManager singleton, and the reply comes back
	 * synchronously. Callers treat a null reply as failure.
	 */
	private ResultMessage callPushService(String params, String command){
		return VConnManager.getInstance().callPushService(params, command);
	}
	
	public void setPushListener(PushListener listener){
		TCMListenerManager.getInstance().setTcmListener(listener);
	}
	
	@Override
	public void init(final Context context,String appKey,final PushListener listener){
		if(inited) return ;
		XPushManager.appKey = appKey;
		// Defaults the notification icon to the app's launcher icon; a later setNoticeAppIcon call
		// overrides it.
		int iconResc = context.getApplicationInfo().icon;
		setNoticeAppIcon(iconResc);
		VConnManager.getInstance().init(context, appKey,new ChannelConnectionListener() {
			@Override
			public void channelConnectSuccess() {
				// getClass() here is the anonymous listener class, so that class's name is what
				// gets passed.
				ServiceChooseHelper.startServiceWithLogin(context, getClass().getName());
			}
			
			@Override
			public void channelConnectFails() {
				// Connection failure is reported through onServiceStatus(false) only when a
				// listener was given.
				if(listener != null){
					listener.onServiceStatus(false);
				}
			}
		},new AppInstallListener(){

			@Override
			public void replaceApp(Context c, String packageName) {
				//集成app替换安装需要清理push client id
				SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(c);
				SharedPreferences.Editor editor = sf.edit();
				String key = "push_client_id_key_" + XPushManager.appKey;
				
				editor.putString(key, "");
				editor.commit();
			}

			@Override
			public void removeApp(Context context, String packageName) {
				
			}
			
		});
		// inited is set only after every registration, so an exception above leaves init
		// retryable.
		TCMListenerManager.getInstance().setTcmListener(listener);
		inited = true;
	}
	
	public void recycle(){
		// Stops the service only if init ran, then allows a fresh init.
		if(inited){
			ServiceChooseHelper.stopService(SysUtil.sApp);
			inited = false;
		}
	}
	
	/**
	 * Sends the on/off flag as bool1. On a confirmed true reply, it re-chooses the service host
	 * and moves the running service if the choice changed.
	 */
	private TCMResult<Boolean> enablePush(boolean enable){
		checkContext();
		throwIfOnMainThread();
		TCMResult<Boolean> ret = emptyBooleanResult;
		if(TextUtils.isEmpty(appKey)){
			ret = new TCMResult<Boolean>();
			ret.setCode(98);
			return ret;
		}
		CallTcmsParam param = new CallTcmsParam(appKey);
		param.bool1 = enable;
		String jsonParam = param.toString();
		ResultMessage result = callPushService(jsonParam, "xpushnative://xpush/setAppStauts");
		if(result == null) return ret;
		String resultInfo = result.getResult();
		if(TextUtils.isEmpty(resultInfo)){
			return ret;
		}
		TCMResultParser<Boolean> parser = new TCMResultParser<Boolean>(){
			@Override
			protected Boolean convertData(Object obj) {
				Boolean clientId = null;
				if(obj != null){
					clientId = Boolean.parseBoolean(obj.toString());
				}
				return clientId;
			}
		};
		ret = parser.unPackData(resultInfo);
		if(ret == null){
			ret = emptyBooleanResult;
		}
		Context c = SysUtil.sApp;
		// Service moves happen only when the reply is a success whose data is true.
		if(ret.isSuccess() && Boolean.TRUE.equals(ret.getData())){
			String currentApp = c.getPackageName();
			if(enable){
				String lastAppname = ServiceChooseHelper.chooseService(c, true).appname;
				SDKHelper.enableClient(c);
				String appname = ServiceChooseHelper.chooseService(c, true).appname;
				
				// When enabling made this app the chosen host, the old host's service stops and
				// this one starts. For example, the host goes from "A" to this app "B": A is
				// stopped and B is started.
				if(!lastAppname.equals(appname) && appname.equals(currentApp) ){
					ServiceChooseHelper.stopService(c,lastAppname);
					ServiceChooseHelper.startService(c,appname);
				}
			}else{
				String lastAppname = ServiceChooseHelper.chooseService(c, true).appname;
				SDKHelper.disableClient(c);
				String appname = ServiceChooseHelper.chooseService(c, true).appname;
				
				// When disabling took the choice away from this app, its service stops and the
				// newly chosen host's service starts.
				if(!lastAppname.equals(appname) && lastAppname.equals(currentApp) ){
					ServiceChooseHelper.stopService(c,lastAppname);
					ServiceChooseHelper.startService(c,appname);
				}
			}
		}
		return ret;
	}
	
	@Override
	public TCMResult<Boolean> unsetTag(String tag)
	{
		checkContext();
		throwIfOnMainThread();
		TCMResult<Boolean> ret = emptyBooleanResult;
		if( TextUtils.isEmpty( appKey ) )
		{
			ret = new TCMResult<Boolean>();
			ret.setCode( 98 );
			return ret;
		}
		CallTcmsParam param = new CallTcmsParam( appKey );
		param.str1 = tag;
		String jsonParam = param.toString();
		ResultMessage result = callPushService( jsonParam, "xpushnative://xpush/unsetTag" );
		if( result == null )
		{
			return ret;
		}
		String resultInfo = result.getResult();
		if( TextUtils.isEmpty( resultInfo ) )
		{
			return ret;
		}
		TCMResultParser<Boolean> parser = new TCMResultParser<Boolean>()
		{
			@Override
			protected Boolean convertData(Object obj)
			{
				Boolean clientId = null;
				if( obj != null )
				{
					clientId = Boolean.parseBoolean( obj.toString() );
				}
				return clientId;
			}
		};
		ret = parser.unPackData( resultInfo );
		if( ret == null )
		{
			ret = emptyBooleanResult;
		}
		return ret;
	}


    
	
	TCMResult<Boolean> unRegClientId(){
		// Unregisters the appKey given to init.
		return unRegClientId(appKey);
	}
	
	TCMResult<Boolean> unRegClientId(String appId){
		PushLog.i(TAG,"unRegClientId for:"+appId);
		checkContext();
		throwIfOnMainThread();
		TCMResult<Boolean> ret = emptyBooleanResult;
		// Checks the static appKey, not appId, so this returns 98 before init even when appId is
		// given. appId is then sent as the raw parameter rather than a CallTcmsParam JSON.
		if(TextUtils.isEmpty(appKey)){
			ret = new TCMResult<Boolean>();
			ret.setCode(98);
			return ret;
		}
		ResultMessage result = callPushService(appId, "xpushnative://xpush/unregClientId");
		if(result == null) return ret;
		String resultInfo = result.getResult();
		if(TextUtils.isEmpty(resultInfo)){
			return ret;
		}
		TCMResultParser<Boolean> parser = new TCMResultParser<Boolean>(){
			@Override
			protected Boolean convertData(Object obj) {
				Boolean clientId = null;
				if(obj != null){
					clientId = Boolean.parseBoolean(obj.toString());
				}
				return clientId;
			}
		};
		ret = parser.unPackData(resultInfo);
		if(ret == null){
			ret = emptyBooleanResult;
		}
		return ret;
	}

	
	
	
	@Override
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("xpush_type");
		return type;
	}
	
	public long getMessageId(Intent intent){
		// Returns 0 when the intent carries no message id.
		long id = intent.getLongExtra("xpush_msg_id", 0l);
		return id;
	}
	
	@Override
	public String getMessage(Intent intent) {
		String data = intent.getStringExtra("xpush_data");
		return data;
	}
	
	@Override
	public String getMessageSign(Intent intent){
		String sign = intent.getStringExtra("xpush_msg_sign");;
		return sign;
	}
	
	@Override
	public TCMResult<Boolean> enablePush(){
		return enablePush(true);
	}
	
	@Override
	public TCMResult<Boolean> disablePush(){
		return enablePush(false);
	}
	
	/**
	 * 设置notification显示的图标
	 * @param rescId
	 */
	@Override
	public void setNoticeAppIcon(int rescId){
		NotificationAppConfig.appIcon = rescId;
	}
	
	/**
	 * 设置notification音调
	 * @param soundRescId
	 */
	@Override
	public void setNoticeSound(int soundRescId){
		NotificationAppConfig.appNoticeSound = soundRescId;
	}
	
	
	/**
	 * Remote calls wait for the service's reply, so running them on the UI thread is rejected
	 * outright.
	 */
	private void throwIfOnMainThread(){
		if(Looper.myLooper() == Looper.getMainLooper()){
			throw new IllegalStateException("TCMSManager must be invoked not in the main thread.");
		}
	}
	
	@Override
	public long getServiceTime(){
		throwIfOnMainThread();
		long result = System.currentTimeMillis();
		ResultMessage msg = callPushService(null,"xpushnative://xpush/getServiceTime");
		if(msg != null){
			String resultJson = msg.getResult();
        	if(!TextUtils.isEmpty(resultJson)){
        		TCMResultParser<Long> parser = new TCMResultParser<Long>(){
					@Override
					protected Long convertData(Object obj) {
						Long data = null;
						if(obj != null){
							data = Long.parseLong(obj.toString());
						}
						return data;
					}
        		};
        		TCMResult<Long> tt= parser.unPackData(resultJson);
        		if(tt == null){
        			tt = new TCMResult<Long>();
        		}
        		if(tt.isSuccess()){
        			Long time = tt.getData();
        			if(time != null && time > 0l){
        				result = time;
        			}
        		}
        	}
		}
		return result;
	}
	
	public void setDebug(final int value){
		// The call runs on a new thread so the caller, even the main thread, does not wait; the
		// reply is discarded.
		new Thread(new Runnable(){
			@Override
			public void run() {
				callPushService(""+value, "xpushnative://xpush/setDebug");
			}
		}).start();
	}
	
	public void switchEnv(TcmsEnvType envType){
		// The environment is sent as its ordinal in decimal text.
		final int k = envType.ordinal();
		new Thread(new Runnable(){
			@Override
			public void run() {
				callPushService(""+k, "xpushnative://xpush/switchEnv");
			}
		}).start();

		//切换环境后清除本地缓存的配置（包括cid）
		SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp);
		SharedPreferences.Editor editor = sf.edit();
		// This clears every default preference, not just the client id, so getCurrentEnv reads 0
		// unless the key is written again. It runs on the caller's thread and may finish before
		// the background switch call.
		editor.clear();
		editor.commit();
	}
	public void uploadLogFile(){
		// Fire-and-forget like setDebug, with an empty parameter.
		new Thread(new Runnable(){
			@Override
			public void run() {
				callPushService("", "xpushnative://xpush/fileLogUpload");
			}
		}).start();
	}
	
	/**
	 * Static and synchronized so concurrent appends do not interleave. No duplicates are removed:
	 * adding "a" twice gives "a;a;".
	 */
	public static synchronized void addExtraInfo(String extra){
		if(extraInfo == null){
			extraInfo = new StringBuffer();
		}
		extraInfo.append(extra).append(";");
	}
	
	/**
	 * Builds a tracking intent and starts TCMSService in the package of the chosen service host.
	 * Null page and args become "", and appkey, extra info and signature are added only when
	 * non-empty.
	 */
	public void commitEvent(int type,
			String eventId,
			String page,
			String arg1,
			String arg2,
			String arg3,Properties args,boolean withReport,String appkey){
		throwIfOnMainThread();
		Intent it = new Intent();
		it.putExtra("command", "xpushnative://xpush/userTrackEvent?null");
		it.putExtra("log_type", type);
		it.putExtra("log_event_id", eventId);
		it.putExtra("log_page", page==null?"":page);
		it.putExtra("log_arg1", arg1==null?"":arg1);
		it.putExtra("log_arg2", arg2==null?"":arg2);
		it.putExtra("log_arg3", arg3==null?"":arg3);
		if(!TextUtils.isEmpty(appkey)){
			it.putExtra("log_appkey", appkey);
		}
		it.putExtra("log_with_report", withReport);
		if(!TextUtils.isEmpty(extraInfo)){
			it.putExtra("log_extra", extraInfo.toString());
		}
		if(!TextUtils.isEmpty(SysUtil.sSignature)){
			it.putExtra("log_sig", SysUtil.sSignature);
		}
		
		// Properties keys and values are cast to String, so a non-String entry throws
		// ClassCastException. A key matching an earlier extra replaces it.
		if(args != null && !args.isEmpty()){
			Iterator<Map.Entry<Object, Object>> iterator = args.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry<Object,Object> ent = iterator.next();
				String key = (String) ent.getKey();
				String value = (String) ent.getValue();
				it.putExtra(key,value);
			}
		}
		String appname = ServiceChooseHelper.chooseService(SysUtil.sApp,true).appname;
		ComponentName cn = new ComponentName(appname, TCMSService.class.getName());
		it.setComponent(cn);
		SysUtil.sApp.startService(it);
	}
	
	/**
	 * 临时停止push服务
	 */
	public void stopService(){
		// Delegates to VConnManager without touching inited.
		VConnManager.getInstance().stopService();
	}
	/**
	 * 开启push服务
	 */
	public void startService(){
		VConnManager.getInstance().startService();
	}
	
	public TcmsEnvType getCurrentEnv(){
		// A stored index past the enum's end falls back to ONLINE; with no stored value, index 0
		// is used.
		int value = PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp).getInt("TCMS_ENV", 0);
		if(value >= TcmsEnvType.values().length){
			return TcmsEnvType.ONLINE;
		}
		return TcmsEnvType.values()[value];
	}
	/**
	 * 开启xpush
	 * @param c
	 */
	public void trunXPushOn(Context c,String appKey){
		// Registers the service for appKey first, so the following re-choice can take it into
		// account.
		ServiceChooseHelper.checkServiceAndReg(c,appKey);
		ServiceChooseHelper.chooseService(c, true);
		
	}
	
	/**
	 * 关闭xpush
	 * @param c
	 */
	public void turnXPushOff(Context c){
		// Delegates shutdown to ServiceChooseHelper.
		ServiceChooseHelper.exitService(c);
	}
	
	

	@Override
	public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
		// Responds only when the first argument is "XPushManager", so other dump requests are
		// ignored.
		if(args == null || args.length <1 || 
				!TAG.equals(args[0])) return ;
		writer.println(TAG + " Info:");
		writer.println(" appKey:" + appKey);
		writer.println(" did:" + this.getDeviceId());
		String key = "push_client_id_key_" + appKey;
		SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(SysUtil.sApp);
		// Reads the cached client id directly instead of calling getClientId, which would throw if
		// dump runs on the main thread and might make a remote call.
		String cid = sf.getString(key, "");
		writer.println(" xpushCid:" + cid);
	}
	
}
