/*
 * Negotiates a distinct timeout slot, a multiple of TIME_OUT_DIFF, for each app listening on
 * ACTION_NEGOTIATOR. NegotiationRequestRunnable sends an ordered broadcast, and each other
 * registered instance appends its appid and timeout to the result extras in mReceiver.
 * HandleResultReceiver then hands the collected JSON to handleResult, which picks the lowest free
 * slot for this app and rebroadcasts the whole table as a sync result. Receivers of that sync
 * adopt their own entry's timeout, and updateTimeOut later rewrites the table when this app moves
 * to slot 0 or withdraws. mCurrentTimeOutMillis and mNegotiationResult are the state these paths
 * read and replace.
 */
package com.alibaba.mobileim.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.exception.WXRuntimeException;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares per-app timeouts between apps through broadcasts carrying a JSON array of appid/timeout items.
 */
public class TimeOutNegotiator {
	private static final String JSON_KEY_TIMEOUT="timeout";
	private static final String JSON_KEY_APPID="appid";
	private static final String JSON_KEY_ARRAY = "array";

	private static final boolean sEnableTimeOut = false;

	/**
	 * Gap between neighbouring timeout slots, so slots run 0, 3000, 6000 and so on.
	 */
	private static final int TIME_OUT_DIFF = 3000;
	
	private boolean mInited = false;
	
	/**
	 * This app's slot in milliseconds; 0 is the first slot, and Integer.MAX_VALUE marks a
	 * withdrawn app, which stops mReceiver from reporting it.
	 */
	private int mCurrentTimeOutMillis;

	/**
	 * Last known table of the form {"array":[{"appid":..,"timeout":..}]}, parsed again by
	 * updateTimeOut.
	 */
	private String mNegotiationResult;
	
	private int mAppId;

	private static final String TAG = TimeOutNegotiator.class.getSimpleName();
	
	/**
	 * Handles both event codes from other instances: a negotiation request adds this app's entry
	 * to the ordered broadcast's result extras, and a sync result updates this app's own timeout.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver(){
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				int eventCode = intent.getIntExtra(EXTRA_EVENT_CODE, 0);				
				String myselfFlag = intent.getStringExtra(EXTRA_MYSELF_FLAG);
				// Broadcasts carrying this instance's own flag are only logged, so an instance
				// never answers or applies its own request or sync.
				if(TextUtils.equals(myselfFlag, mMyselfFlagString)){
					WxLog.d(TAG, "receive myself eventCode="+eventCode+" appid="+mAppId);
				}else{
					if(eventCode == EVENT_CODE_NEGOTIATOR){
						// A withdrawn app adds nothing, so the requester does not count its slot
						// as taken.
						if(mCurrentTimeOutMillis != Integer.MAX_VALUE){
							// getResultExtras(true) creates an empty Bundle when earlier receivers
							// set none, and setResultExtras passes the grown string on to the next
							// receiver and finally to HandleResultReceiver.
							Bundle b = getResultExtras(true);
							String timeoutInfo = b.getString(EXTRA_DATA_TIMEOUT);
							timeoutInfo = addCurrentTimeOutInfo(timeoutInfo, mAppId, mCurrentTimeOutMillis);
							b.putString(EXTRA_DATA_TIMEOUT, timeoutInfo);
							setResultExtras(b);
							WxLog.d(TAG, "receive eventCode="+eventCode+" appid="+mAppId+" info="+timeoutInfo);
						}
					}else if(eventCode == EVENT_CODE_SYNC_RESULT){
						// The table is stored even if parsing below fails, so a later
						// updateTimeOut works from the latest broadcast text.
						mNegotiationResult = intent.getStringExtra(TimeOutNegotiator.EXTRA_DATA_TIMEOUT);
						
						try {
							JSONObject jsonObject = new JSONObject(mNegotiationResult);
							JSONArray jsonArray = jsonObject.getJSONArray(JSON_KEY_ARRAY);
							for(int i=0;i<jsonArray.length();i++){
								JSONObject tempJsonObject = (JSONObject) jsonArray.get(i);
								int appId = tempJsonObject.getInt(JSON_KEY_APPID);
								// Only the first entry for this appid is used; if there is none,
								// mCurrentTimeOutMillis keeps its old value, and a parse failure
								// is only logged.
								if(appId == mAppId){
									mCurrentTimeOutMillis = tempJsonObject.getInt(JSON_KEY_TIMEOUT);
									break;
								}
							}
						} catch (Exception e) {
							WxLog.d(TAG, e.getMessage());
						}
						WxLog.d(TAG, "receive eventCode="+eventCode+" appid="+mAppId+" info="+mNegotiationResult+" mCurrentTimeOutMillis="+mCurrentTimeOutMillis);
					}
				}
			}
		}
	};
	
	
	/**
	 * Asks every other instance to add its current slot to the ordered broadcast.
	 */
	private static final int EVENT_CODE_NEGOTIATOR = 1;
	
	/**
	 * Carries the final table so each instance can pick up its assigned slot.
	 */
	private static final int EVENT_CODE_SYNC_RESULT = 2;
	
	private static final String ACTION_NEGOTIATOR = "com.alibaba.mobileim.action_TimeOutNegotiator2";

	private static final String EXTRA_EVENT_CODE = "extra_event_code";  

	//解析json获取timeout
	private static final String EXTRA_DATA_TIMEOUT = "extra_data_timeout";
	
	private static final String EXTRA_MYSELF_FLAG = "extra_myself_flag";
	
	private static TimeOutNegotiator s_instance = new TimeOutNegotiator();
	
	/**
	 * Identifier sent with every outgoing broadcast and compared in mReceiver to recognise this
	 * instance's own broadcasts.
	 */
	String mMyselfFlagString;
	
	public static TimeOutNegotiator getInstance() {
		return s_instance;
	}
	
	private TimeOutNegotiator(){
		
	}

	/**
	 * Returns 0 whatever has been negotiated; it does not read mCurrentTimeOutMillis.
	 */
	public static int getTimeOut(){
		return 0;
	}
	
	/**
	 * Final receiver of the ordered negotiation broadcast; it runs after all other receivers and
	 * sees the result extras they accumulated.
	 */
	private static class HandleResultReceiver extends BroadcastReceiver{
		final TimeOutNegotiator negotiator;
		
		HandleResultReceiver(TimeOutNegotiator n) {
			negotiator = n;
		}
		
		public void onReceive(Context context, Intent intent) {
			
			// With no responders the extras hold no timeout string, so handleResult receives null
			// and falls back to slot 0.
			Bundle b = getResultExtras(true);
			negotiator.handleResult(b.getString(EXTRA_DATA_TIMEOUT));
		}
		
	};
	
	private static class NegotiationRequestRunnable implements Runnable{
		final TimeOutNegotiator negotiator;
		final Context context;
		final BroadcastReceiver resultReceiver;
		
		NegotiationRequestRunnable(TimeOutNegotiator n,Context c,BroadcastReceiver r){
			negotiator = n;
			context = c;
			resultReceiver = r;
		}
		
		public void run() {
			
			Intent intent = new Intent(ACTION_NEGOTIATOR);
			intent.putExtra(TimeOutNegotiator.EXTRA_MYSELF_FLAG, negotiator.mMyselfFlagString);
			intent.putExtra(TimeOutNegotiator.EXTRA_EVENT_CODE, TimeOutNegotiator.EVENT_CODE_NEGOTIATOR);
			// Sent with no receiver permission, the default scheduler, initial result code -1, the
			// flag as initial result data and no initial extras.
			context.sendOrderedBroadcast(intent, null, resultReceiver, null, -1, negotiator.mMyselfFlagString, null);
		}
	};
	
	/**
	 * Merges one appid/timeout pair into the table text: empty input starts a new object, a
	 * missing array is created, an entry whose appid equals mAppId is overwritten in place with a
	 * warning, and otherwise a new entry is appended. For example "" with appid 5 and timeout 3000
	 * gives {"array":[{"appid":5,"timeout":3000}]}. A JSONException yields an empty string.
	 */
	private	String addCurrentTimeOutInfo(String prevTimeOutInfo,int appid,int timeout){
		try {
			JSONObject jsonObject;
			if(TextUtils.isEmpty(prevTimeOutInfo)){
				jsonObject = new JSONObject();
			}else{
				jsonObject = new JSONObject(prevTimeOutInfo);
			}
			JSONArray jsonArray;
			JSONObject tempJsonObject = null;
			if(jsonObject.has(JSON_KEY_ARRAY)){
				jsonArray = jsonObject.getJSONArray(JSON_KEY_ARRAY);
			}else{
				jsonArray = new JSONArray();
				jsonObject.put(JSON_KEY_ARRAY, jsonArray);
			}
			for(int i=0;i<jsonArray.length();i++){
				JSONObject temp = (JSONObject) jsonArray.get(i);
				int appid1 = temp.getInt(JSON_KEY_APPID);
				if(appid1 == mAppId){
					tempJsonObject = temp;
					WxLog.w(TAG, "json err appid="+mAppId+" json="+prevTimeOutInfo);
					break;
				}
			}
			if(tempJsonObject == null){
				tempJsonObject = new JSONObject();
				jsonArray.put(tempJsonObject);				
			}
			tempJsonObject.put(JSON_KEY_APPID, appid);
			tempJsonObject.put(JSON_KEY_TIMEOUT, timeout);
			return jsonObject.toString();
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		return "";
	}
	
	/**
	 * Rewrites the shared table for two values only: 0 moves this app to the first slot and
	 * renumbers the rest, and Integer.MAX_VALUE removes this app and closes the gap; any other
	 * value is ignored. Both read mNegotiationResult, so they need a table from handleResult or a
	 * sync broadcast, and failures are only logged.
	 */
	public void updateTimeOut(int newTimeOutMills){
		if(newTimeOutMills == 0){
			// Nothing to do when already at slot 0.
			if(mCurrentTimeOutMillis != 0){
				try {
					JSONObject jsonObject = new JSONObject(mNegotiationResult);
					JSONArray jsonArray = jsonObject.getJSONArray(JSON_KEY_ARRAY);
					boolean finded = false;int initTimeOut = TIME_OUT_DIFF;
					for(int i=0;i<jsonArray.length();i++){
						JSONObject tempJsonObject = (JSONObject) jsonArray.get(i);
						int appId = tempJsonObject.getInt(JSON_KEY_APPID);
						if(appId == mAppId){
							tempJsonObject.put(JSON_KEY_TIMEOUT, 0);
							mCurrentTimeOutMillis = newTimeOutMills;
							finded = true;
						}else{//重排
							// Other apps are renumbered 3000, 6000, ... in array order; for
							// example [self:6000, B:0, C:3000] becomes [self:0, B:3000, C:6000].
							tempJsonObject.put(JSON_KEY_TIMEOUT, initTimeOut);
							initTimeOut+=TIME_OUT_DIFF;
						}
					}
					// Without this app's entry nothing is broadcast; debug builds raise
					// WXRuntimeException and other builds log the table.
					if(!finded){
						String info = "not find jsonitem appid="+mAppId+" json="+mNegotiationResult;
						if(IMChannel.DEBUG){
							throw new WXRuntimeException(info);
						}
						WxLog.e(TAG, info);
					}else{
						syncNegotiationResult(jsonObject.toString());
					}
				} catch (Exception e) {
					WxLog.w(TAG, e);
				}
			}
		}else if(newTimeOutMills == Integer.MAX_VALUE){
			try {
				if(mCurrentTimeOutMillis != Integer.MAX_VALUE){
					JSONObject jsonObject = new JSONObject(mNegotiationResult);
					JSONArray oldJsonArray = jsonObject.getJSONArray(JSON_KEY_ARRAY);
					JSONArray newJsonArray = new JSONArray();
					boolean bfind = false;
					// From a non-zero slot, only entries above this app's old slot move down by
					// TIME_OUT_DIFF; for example self at 3000 with B:0 and C:6000 leaves B:0 and
					// C:3000.
					if(mCurrentTimeOutMillis != 0){
						for(int i=0;i<oldJsonArray.length();i++){
							JSONObject tempJsonObject = (JSONObject) oldJsonArray.get(i);
							int appId = tempJsonObject.getInt(JSON_KEY_APPID);
							if(appId == mAppId){//不要
								bfind = true;
								continue;
							}
							int tempTimeOut = tempJsonObject.getInt(JSON_KEY_TIMEOUT);
							if(tempTimeOut <= mCurrentTimeOutMillis){
								newJsonArray.put(tempJsonObject);
							}else{
								tempJsonObject.put(JSON_KEY_TIMEOUT, tempJsonObject.getInt(JSON_KEY_TIMEOUT) - TIME_OUT_DIFF);
								newJsonArray.put(tempJsonObject);
							}
						}
						// The reduced table is sent only if this app's entry was present.
						if(bfind){
							jsonObject.put(JSON_KEY_ARRAY, newJsonArray);
							syncNegotiationResult(jsonObject.toString());
						}
					}else{
						// From slot 0, each other entry moves down by TIME_OUT_DIFF unless that
						// would go negative; for example B:3000 and C:6000 become B:0 and C:3000.
						for(int i=0;i<oldJsonArray.length();i++){
							JSONObject tempJsonObject = (JSONObject) oldJsonArray.get(i);
							int appId = tempJsonObject.getInt(JSON_KEY_APPID);
							if(appId == mAppId){//不要
								bfind = true;
								continue;
							}
							int newTimeOut = tempJsonObject.getInt(JSON_KEY_TIMEOUT) - TIME_OUT_DIFF;
							if(newTimeOut >= 0){
								tempJsonObject.put(JSON_KEY_TIMEOUT, newTimeOut);
							}
							newJsonArray.put(tempJsonObject);
						}
						if(bfind){
							jsonObject.put(JSON_KEY_ARRAY, newJsonArray);
							syncNegotiationResult(jsonObject.toString());
						}
					}
					// Set even when no entry was found, so later negotiation requests skip this
					// app.
					mCurrentTimeOutMillis = Integer.MAX_VALUE;
				}
			} catch (Throwable e) {
				WxLog.w(TAG, e);
			}
		}
	}
	
	/**
	 * Returns TIME_OUT_DIFF for any appid.
	 */
	protected static int getDefaultTimeOutForAppId(int mAppId) {
		return TIME_OUT_DIFF;
	}

	protected void init(int appid,Context context){
	}
	
	protected void startNegotiation(Context context){
	}
	
	/**
	 * Stores the table and sends it as a plain, unordered broadcast from the application context;
	 * the own flag makes this instance's mReceiver ignore it.
	 */
	private void syncNegotiationResult(String result){
		mNegotiationResult = result;
		WxLog.d(TAG, "syncNegotiationResult result="+mNegotiationResult);
		Intent intent = new Intent(ACTION_NEGOTIATOR);
		intent.putExtra(TimeOutNegotiator.EXTRA_EVENT_CODE, TimeOutNegotiator.EVENT_CODE_SYNC_RESULT);
		intent.putExtra(TimeOutNegotiator.EXTRA_DATA_TIMEOUT, mNegotiationResult);
		intent.putExtra(TimeOutNegotiator.EXTRA_MYSELF_FLAG, mMyselfFlagString);
		IMChannel.getApplication().sendBroadcast(intent);
	}

	/**
	 * mReceiver only hears negotiation traffic after this registration; a null context registers
	 * nothing.
	 */
	private void myRegisterReceiver(Context context ){
		if(context != null){
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION_NEGOTIATOR);
			context.registerReceiver(mReceiver, filter);			
		}
	}

	/**
	 * Chooses this app's slot from the replies of a negotiation round and broadcasts the resulting
	 * table.
	 */
	final void handleResult(String result){
		boolean debug = IMChannel.DEBUG;
		if(debug){
			String resinfo = "handleResult result="+result;
			WxLog.d(TAG, resinfo);
		}
		
		// An empty or null result means no other instance replied, so this app takes slot 0 and no
		// sync is sent.
		if(TextUtils.isEmpty(result)){
			mCurrentTimeOutMillis = 0;
		}else{
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONArray jsonArray = jsonObject.getJSONArray(JSON_KEY_ARRAY);
				JSONObject myJsonObject = null;
				HashSet<Integer> timeOutSet = new HashSet<Integer>();
				for(int i=0;i<jsonArray.length();i++){
					JSONObject tempJsonObject = jsonArray.getJSONObject(i);
					int appId = tempJsonObject.getInt(JSON_KEY_APPID);
					// This app's own old entry is kept to be overwritten rather than counted as a
					// taken slot.
					if(appId == mAppId){
						myJsonObject = tempJsonObject;
						continue;
					}
					timeOutSet.add(tempJsonObject.getInt(JSON_KEY_TIMEOUT));
				}
				// smallest timeout slot not taken by another app
				int initTimeOut = 0;
				while(timeOutSet.contains(initTimeOut)){
					initTimeOut += TIME_OUT_DIFF;
				}
				// For example, other apps at 0, 3000 and 9000 give 6000.
				mCurrentTimeOutMillis = initTimeOut;
				// With no entry of its own in the replies, one is appended so the synced table
				// lists this app.
				if(myJsonObject == null){
					myJsonObject = new JSONObject();
					jsonArray.put(myJsonObject);
				}
				myJsonObject.put(JSON_KEY_APPID, mAppId);
				myJsonObject.put(JSON_KEY_TIMEOUT, initTimeOut);
				mNegotiationResult = jsonObject.toString();
				syncNegotiationResult(mNegotiationResult);
			} catch (Exception e) {
				WxLog.w(TAG, e);
			}
		}
	}
}
