/*
 * Takes scheduled messages, meaning those with a positive clientShowTime, out of the normal chain.
 * If the show time is still ahead, the stage sets timeModified to that time and queues the message
 * in AlarmMessageManager's alarm list. If the show time has already passed, the stage reports a
 * monitor error and drops the message. Either way a scheduled message stops the chain with false,
 * and only unscheduled messages reach the next stage.
 */
package com.alibaba.wireless.msg.pipeline;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.msg.alarm.AlarmMessageManager;
import com.alibaba.wireless.msg.model.MessageContext;
import com.alibaba.wireless.msg.model.SystemMessage;
import com.alibaba.wireless.msg.monitor.MsgMonitor;
import com.alibaba.wireless.msg.util.TraceUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;

public class AlarmPushMessagePipeline extends BasePipeline {

    @Override
    public boolean handleMessage(MessageContext messageContext) {

        SystemMessage systemMessage = messageContext.getMessage();

        // A null message is reported under phase message_alarm and ends the chain.
        if (null == systemMessage) {
            HashMap<String, String> extra = new HashMap<String, String>();
            extra.put("error", "message null in AlarmCheck");
            MsgMonitor.finishPhaseError(messageContext.getPath(), "message_alarm", extra);

            return false;
        }

        TraceUtil.instance().traceMessageCheckAlarm(systemMessage);

        // A show time of zero or less means the message is not scheduled.
        if (systemMessage.getClientShowTime() > 0) {

            Log.d("AlarmMessagePipeline", "定时提醒消息!");

            UTLog.customEvent("message_diagonose_on_alarm_msg", new HashMap<String, String>());

            // A show time equal to the current millisecond counts as past.
            if (systemMessage.getClientShowTime() > System.currentTimeMillis()) {
                // Setting timeModified to the show time makes the day and time labels show the
                // scheduled moment rather than the arrival time.
                systemMessage.setTimeModified(systemMessage.getClientShowTime());
                AlarmMessageManager.instance(AppUtil.getApplication()).putMessageInAlarmList(systemMessage);

                MsgMonitor.finishPhaseSuccess(messageContext.getPath());
            } else {
                HashMap<String, String> error = new HashMap<String, String>();
                error.put("message id", systemMessage.getMessageId() + "");
                error.put("message Expired", systemMessage.getExpired() + "");
                error.put("current", System.currentTimeMillis() + "");
                error.put("error", "定时消息已经过期");
                MsgMonitor.finishPhaseError(messageContext.getPath(), "message_alarm", error);
            }

            // False stops the chain whether the message was queued or dropped.
            return false;
        } else {
            UTLog.customEvent("message_diagonose_on_no_alarm_msg", new HashMap<String, String>());

            return super.handleMessage(messageContext);
        }
    }
}
