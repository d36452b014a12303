/*
 * Creates a calendar reminder on behalf of web pages. setNotification rejects a window that has
 * already ended and skips a reminder already recorded for the same title and start time. Otherwise
 * it asks for calendar write permission, then creates the event and records it, so a later call
 * with the same title and start time is reported as already set.
 */
package com.alibaba.wireless.microsupply.plugin;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.microsupply.util.AppUtils;
import com.alibaba.wireless.microsupply.util.CalendarEventUtils;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

public class AlarmPlugin implements IPlugin {

    /**
     * Plugin name returned by getPluginName and used by AlarmHandler to route bridge calls here.
     */
    public static final String NAME = "calendar";

    @Action(action = "setNotification")
    public void setNotification(@ContextParam Context context, @Param("notifyTimeOffset") long notifyTimeOffset,
                                                  @Param("startTime") final long startTime, @Param("endTime") final long endTime,
                                                  @Param("title") final String title, @Param("content") final String content,
                                                  @CallbackParam final IPluginCallback callback){

        // The comparison is strict, so an end time equal to the current server time is still
        // accepted; endTime must be in the same unit as the server time.
        if(TimeStampManager.getServerTime() > endTime) {
            PluginCallBackUtil.callFailed(callback, "INVALID_DATE");
            return;
        }

        if(context != null){
            // The duplicate key is built from the title alone, so a title of Sale gives a key from
            // Sale_AlarmHandler. Two reminders with the same title and start time count as one,
            // whatever their content or end time.
            if(CalendarEventUtils.alarmHaveSet(AppUtils.getApplication(),
                    CalendarEventUtils.h5larmKey(title+"_" + "AlarmHandler"), startTime)){
                ToastUtil.showToast("亲，您已设置提醒");
                PluginCallBackUtil.callSuccess(callback);
            } else {
                PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[]{Manifest.permission.WRITE_CALENDAR})
                        .setDescStr("“采源宝”想申请设置日历权限，为您设置提醒")
                        .setTaskOnPermissionGranted(new Runnable() {
                            @Override
                            public void run() {
                                // The offset is passed as an absolute value, so 600 and -600 both
                                // produce the same offset.
                                CalendarEventUtils.createCalendarEvent(context, title , content, startTime, endTime, Math.abs(notifyTimeOffset), new CalendarEventUtils.CalendarEventCallback()
                                {
                                    @Override
                                    public void onCalEventCreated(long eventId) {
                                        // The alarm is recorded only after the event exists, under
                                        // the same key the duplicate check uses, so a failed
                                        // creation can be retried.
                                        CalendarEventUtils.setAlarmTime(context, CalendarEventUtils.h5larmKey(title+"_" + "AlarmHandler"), startTime);
                                        PluginCallBackUtil.callSuccess(callback);
                                        ToastUtil.showToast("亲，设置提醒成功");
                                    }

                                    @Override
                                    public void onCalEventFaild(int errCode) {
                                        // The user is shown the calendar helper's error code,
                                        // while the caller only receives ERROR.
                                        ToastUtil.showToast("亲，设置提醒失败("+errCode+")");
                                        PluginCallBackUtil.callFailed(callback, "ERROR");
                                    }
                                });
                            }
                        })
                        .setTaskOnPermissionDenied(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("locate", "申请权限失败");
                                PluginCallBackUtil.callFailed(callback, "ERROR");
                            }
                        }).execute();
            }
        } else {
            PluginCallBackUtil.callFailed(callback, "ERROR");
        }
    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

}
