/*
 * WindVane JS bridge plugin that lets an H5 page add a calendar reminder. execute parses the JSON
 * params and routes the setNotification action. setNotification rejects expired events by server
 * time and skips reminders already recorded under a title-based key. On API 23 and above it also
 * checks calendar write permission. It then creates the event through CalendarEventUtils, records
 * the key, and answers the page through the callback.
 */
package com.alibaba.wireless.microsupply.common.alarm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.microsupply.business.detail.CalendarEventUtils;
import com.alibaba.wireless.microsupply.util.AppUtils;
import com.alibaba.wireless.microsupply.util.JSAPIUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.core.AliWvContext;

public class AlarmHandler extends AliWvApiPlugin implements AliWvJsInterface{

	private static final String ALI_ALARM_KEY = "_aliAlarm";
	
	@Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Any parse or handling error is reported to the page as ERROR; an action other than
        // setNotification returns false without a callback.
        try {
            JSONObject parmJson = JSON.parseObject(params);
            if("setNotification".equals(action)){
            	return setNotification(parmJson, callback);
            }
        } catch (Throwable e) {
            JSAPIUtil.callbackfail(callback, "ERROR");
        }
        return false;
		
	}

	@Override
	public AliWvJSNativeResult handler(AliWvContext arg0, String... arg1) {
		return null;
	}
	
	/**
	 * 设置 H5 提醒
	 * @param data 提醒信息
	 * @param callback 回调
	 */
	private boolean setNotification(JSONObject data, final WVCallBackContext callback){
		// A missing numeric field fails when its Long value is unboxed, and execute's catch
		// reports that as ERROR.
		long notifyTimeOffset = data.getLong("notifyTimeOffset");
		final long startTime = data.getLong("startTime");
		long endTime = data.getLong("endTime");
		final String title = data.getString("title");
		final String content = data.getString("content");
		data.getString("url");
		
		// Server time, not device time, decides expiry. An event whose endTime has passed is
		// rejected with INVALID_DATE and nothing is created, although true is still returned.
		long now = TimeStampManager.getServerTime();
		if(now > endTime){
			JSAPIUtil.callbackfail(callback, "INVALID_DATE");
		}
		else{
			if(null != this.mContext){
				// This looks up the title-based key and startTime that setAlarmTime records after
				// a successful creation. If they are found, the page gets success and no second
				// event is created.
				boolean alarmed = CalendarEventUtils.alarmHaveSet(AppUtils.getApplication(), CalendarEventUtils.h5larmKey(title + "_AlarmHandler"), startTime);
				if(alarmed){
					ToastUtil.showToast("亲，您已设置提醒");
					JSAPIUtil.callbackSucess(callback, null);
					return true;
				}	
                
                String permission = "android.permission.WRITE_CALENDAR";
				//如果系统版本不低于23，检测权限状态
				if(Build.VERSION.SDK_INT >= 23){
					if(ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED){
						// Math.abs makes the offset non-negative, so a notifyTimeOffset of -600 or
						// 600 gives the same reminder lead.
						CalendarEventUtils.createCalendarEvent(this.mContext, title, content, startTime, endTime, Math.abs(notifyTimeOffset), new CalendarEventUtils.CalendarEventCallback() {
							@Override
							public void onCalEventCreated(long calId) {
								
								// The key is recorded only after the event exists, so a failed
								// creation leaves nothing recorded and can be tried again.
								CalendarEventUtils.setAlarmTime(mContext, CalendarEventUtils.h5larmKey(title + "_AlarmHandler"), startTime);
								JSAPIUtil.callbackSucess(callback, null);
								
								ToastUtil.showToast("亲，设置提醒成功");
							}
							 
							@Override
							public void onCalEventFaild(int errCode) {
								ToastUtil.showToast("亲，设置提醒失败(" + errCode + ")");
								JSAPIUtil.callbackfail(callback, "ERROR");
							}
						});
					}
					else if(-1 == ContextCompat.checkSelfPermission(mContext, permission)){
						// A denied permission sends the user to this app's system settings page.
						// The page is told ERROR right away, without waiting for the dialog.
						AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage("设置提醒功能需要申请\"日历\"权限，请在设置界面打开")
								.setPositiveButton("确定", new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dia, int which) {
										Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
										Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
										intent.setData(uri);
										mContext.startActivity(intent);
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										ToastUtil.showToast("亲，设置提醒失败");
									}
								})
								.create();
						dialog.show();
						JSAPIUtil.callbackfail(callback, "ERROR");
						
					}
				}
				else{
					// Below API 23, permissions are granted at install time, so the event is
					// created directly.
					CalendarEventUtils.createCalendarEvent(this.mContext, title, content, startTime, endTime, Math.abs(notifyTimeOffset), new CalendarEventUtils.CalendarEventCallback() {
						@Override
						public void onCalEventCreated(long calId) {
							
							CalendarEventUtils.setAlarmTime(mContext, CalendarEventUtils.h5larmKey(title + "_AlarmHandler"), startTime);
							JSAPIUtil.callbackSucess(callback, null);
							
							ToastUtil.showToast("亲，设置提醒成功");
						}
						 
						@Override
						public void onCalEventFaild(int errCode) {
							ToastUtil.showToast("亲，设置提醒失败(" + errCode + ")");
							JSAPIUtil.callbackfail(callback, "ERROR");
						}
					});
				}
				
			}
			else{
				// Without a context, no dialog or calendar write is possible, so the call fails
				// with ERROR.
				JSAPIUtil.callbackfail(callback, "ERROR");
			}
		}

		// True is returned on every path that reaches here, including failures already reported
		// through the callback.
		return true;
	}

}
