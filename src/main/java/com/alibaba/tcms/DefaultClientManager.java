/*
 * Decodes pushed packages and routes them. A package of type 0 whose data parses into a command is
 * either forwarded to TCMPushIO.dispatchToApp or handled internally when its app key is empty or
 * 1. Internally only uploadLog acts: it dumps logs to a file and uploads them on a background
 * thread, throttled by the time of the last accepted request.
 */
package com.alibaba.tcms;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.log.LogUpload;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SysUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultClientManager{
    private static final String TAG=DefaultClientManager.class.getSimpleName();
    private Context context;
    private static final String APPKEY = "appkey";
    private static final String F = "f";
    
    private static final String P1 = "p1";
    private static final String P2 = "p2";
    private static final String P3 = "p3";
    private static final String V = "v";
    
    /**
     * Millisecond time of the last uploadLog that passed the throttle; starts at 0, so the first
     * request passes.
     */
    private long lastRecvTime;
    private static DefaultClientManager instance = new DefaultClientManager();
    
    public static DefaultClientManager getInstance(){
    	return instance;
    }

    public void init(Context ctx){
    	this.context = ctx;
    }

	/**
	 * Malformed JSON or a missing type logs and returns; a missing data field skips all routing.
	 */
	public void onPushData(long messge_id, String appKey, String packageData, String sign, boolean isBroadcast) {
		int type;
		String data = null;
    
        try {
            final JSONObject jobj = new JSONObject(packageData);
            type = jobj.getInt("type");
            if(jobj.has("data"))
                data = jobj.getString("data");
        } catch (JSONException e) {
            PushLog.e(TAG,e);
            return;
        }

        if(!TextUtils.isEmpty(data) && type == 0){
            NtfCommandVO ntfCmd = convert2NtfVO(data);
            if(ntfCmd != null){
            	if(TextUtils.isEmpty(ntfCmd.appkey) || "1".equals(ntfCmd.appkey)){//没有appkey或者默认的,认为是给xpush内部用的通道
                    if("uploadLog".equals(ntfCmd.f)){
                    	long now = System.currentTimeMillis();
                    	// More than 5000 ms must pass: requests at 10000 and 14000 ms accept only
                    	// the first, since 4000 is not above 5000. The time is updated even
                    	// without a client id.
                    	if(now - lastRecvTime > (5*1000)){//5秒间隔
                    		lastRecvTime = now;
                    		if(!TextUtils.isEmpty(TCMPushIO.getInstance().mXpushCid)){
                    			WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable(){

									@Override
									public void run() {
		                    			// The file name is log_ plus local yyyyMMdd_HHmmss plus
		                    			// .txt under SysUtil.getLogPath(); the dump is written
		                    			// before the upload begins.
		                    			SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd_HHmmss", Locale.getDefault());
		                    			String dateInfo = formatter.format(new Date());
		                    			String fileName = SysUtil.getLogPath() + "log_" + dateInfo + ".txt";
		                    			LogUpload.writeFileOfDumpAndLog(fileName);
		                    			LogUpload.uploadLogFile(TCMPushIO.getInstance().mXpushCid);
									}
                    				
                    			});
                    		}
                    	}
                    }
            	}else{
            		//有appkey且非默认的,转发给对应的app
            		TCMPushIO.getInstance().dispatchToApp(messge_id,ntfCmd.appkey,ntfCmd.f,sign, isBroadcast);
            	}
            }
        }
	}

	/**
	 * Returns null when data is not JSON or lacks a v key; absent appkey, f, p1, p2 and p3 stay
	 * null.
	 */
	public NtfCommandVO convert2NtfVO(String data) {
		NtfCommandVO vo = new NtfCommandVO();
        try {
            JSONObject ntfObj = new JSONObject(data);
            if(!ntfObj.has(V)){
                vo = null;
            } else {
                if(ntfObj.has(APPKEY)) {
                    vo.appkey = ntfObj.getString(APPKEY);
                } 
                if(ntfObj.has(F)) {
                    vo.f = ntfObj.getString(F);
                }
                if(ntfObj.has(P1))
                    vo.p1 = ntfObj.getString(P1);
                if(ntfObj.has(P2))
                    vo.p2 = ntfObj.getString(P2);
                if(ntfObj.has(P3))
                    vo.p3 = ntfObj.getString(P3);
            }
        } catch (JSONException e) {
            PushLog.e(TAG,e);
            vo = null;
        }
        return vo;
	}

	private void processNtfCommand(NtfCommandVO vo) {
	}

}
