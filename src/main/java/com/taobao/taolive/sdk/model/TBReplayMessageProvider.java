/*
 * Replays stored room messages in step with a playback position. updateMessages turns the replay
 * time into a minute and keeps the message lists for that minute and the next one. It requests any
 * missing list through HistoryInfo one at a time and queues the others in mFetchTaskList.
 * onGetSuccess and onGetFail store each result under mFetchMinute and start the next queued
 * request. Every call then drains the current minute's list up to the replay time, rebuilding each
 * due entry as a PowerMessage for handlePowerMessage.
 */
package com.taobao.taolive.sdk.model;

import com.taobao.tao.powermsg.common.CountPowerMessage;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.taolive.sdk.replay.HistoryDao;
import com.taobao.taolive.sdk.replay.HistoryInfo;
import com.taobao.taolive.sdk.replay.ReplayPowerMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class TBReplayMessageProvider extends TBMessageProvider implements HistoryInfo.IHistoryInfoListener {

    /**
     * Record type bytes read from the history file pick which PowerMessage subclass
     * dispatchMessages builds; any other value falls back to a plain PowerMessage.
     */
    private static final byte             TYPE_POWER_MESSAGE       = 1;
    private static final byte             TYPE_TEXT_POWER_MESSAGE  = 2;
    private static final byte             TYPE_COUNT_POWER_MESSAGE = 3;

    private HashMap<Integer, LinkedList<HistoryDao>> mMessageList  = new HashMap<Integer, LinkedList<HistoryDao>>();
    private LinkedList<Integer>           mFetchTaskList           = new LinkedList<Integer>();
    /**
     * Stays -1 until the first updateMessages call, so that first call always refreshes.
     */
    private int                           mCurMinute               = -1;
    /**
     * Minute whose request is in flight, or -1 when none is; onGetSuccess stores results under
     * this key.
     */
    private int                           mFetchMinute             = -1;
    private String                        mReplayId;
    private long                          mStartTime;
    private HistoryInfo                   mHistoryInfo;

    public TBReplayMessageProvider(String replayId, long startTime, IMessageListener listener){
        super(listener);
        mReplayId = replayId;
        mStartTime = startTime;
    }

    /**
     * Cancels pending and running requests by clearing the queue and dropping the HistoryInfo. It
     * then discards every cached minute except newMinute and newMinute + 1, and resets
     * mFetchMinute so the next fetchMessages call starts at once.
     */
    private void clearMessages(int newMinute) {
        mFetchTaskList.clear();
        if (mHistoryInfo != null) {
            mHistoryInfo.clear();
            mHistoryInfo = null;
        }
        Iterator<Map.Entry<Integer, LinkedList<HistoryDao>>> it = mMessageList.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, LinkedList<HistoryDao>> entry = it.next();
            if (entry.getKey() != newMinute && entry.getKey() != newMinute + 1) {
                it.remove();
            }
        }
        mFetchMinute = -1;
    }

    private void fetchMessages(int minute) {
        // A request is in flight or others are waiting, so the minute is queued for onGetSuccess
        // to start later, keeping requests strictly one at a time.
        if (mFetchMinute >= 0 || mFetchTaskList.size() > 0) {
            mFetchTaskList.add(minute);
        } else {
            if (mHistoryInfo == null) {
                mHistoryInfo = new HistoryInfo();
            }
            mHistoryInfo.getHistoryInfo(mStartTime, mReplayId, minute, this);
            mFetchMinute = minute;
        }
    }

    /**
     * Pops entries older than startTime from the head: those within the last second are
     * dispatched, older ones are dropped, and the first entry not yet due is pushed back. Example:
     * at startTime 125500, timelines 124000 (dropped), 124800 (dispatched) and 125600 (kept) are
     * handled in that order.
     */
    private void dispatchMessages(int minute, long startTime) {
        LinkedList<HistoryDao> messages = mMessageList.get(minute);
        if (messages != null) {
            HistoryDao dao = messages.pollFirst();
            while (dao != null && dao.getTimeLine() < startTime) {
                if (dao.getTimeLine() > startTime - 1000) {
                    ReplayPowerMessage.PowerMessage powerMessage = (ReplayPowerMessage.PowerMessage)dao.getDao();
                    if (powerMessage != null) {
                        PowerMessage msg = null;
                        switch (dao.getDataType()) {
                            case TYPE_COUNT_POWER_MESSAGE:
                                msg = new CountPowerMessage();
                                ((CountPowerMessage)msg).value = powerMessage.value;
                                break;
                            case TYPE_TEXT_POWER_MESSAGE:
                                msg = new TextPowerMessage();
                                ((TextPowerMessage)msg).text = powerMessage.text;
                                break;
                            case TYPE_POWER_MESSAGE:
                            default:
                                msg = new PowerMessage();
                                break;
                        }
                        msg.type = powerMessage.type;
                        msg.from = powerMessage.from;
                        msg.data = powerMessage.data;
                        msg.qosLevel = powerMessage.qosLevel;
                        msg.needAck = powerMessage.needAck;
                        msg.timestamp = powerMessage.timestamp;
                        msg.to = powerMessage.to;
                        msg.topic = powerMessage.topic;
                        msg.bizCode = powerMessage.bizCode;
                        msg.userId = powerMessage.userId;
                        msg.priority = powerMessage.priority;
                        handlePowerMessage(msg);
                    }
                }
                dao = messages.pollFirst();
            }
            if (dao != null) {
                messages.addFirst(dao);
            }
        }
    }

    @Override
    public void updateMessages(long replayTime) {
        // Minute index of the replay position, e.g. 125500 ms gives minute 2.
        int minute = (int) (replayTime / 60000);
        if (minute != mCurMinute) {
            // Clearing before the lookups means only the kept minutes count as present; the
            // current minute is requested first and the next one is queued behind it.
            clearMessages(minute);
            if (!mMessageList.containsKey(minute)) {
                fetchMessages(minute);
            }
            if (!mMessageList.containsKey(minute + 1)) {
                fetchMessages(minute + 1);
            }
            mCurMinute = minute;
        }
        dispatchMessages(mCurMinute, replayTime);
    }

    @Override
    public void onGetSuccess(LinkedList<HistoryDao> historyDaos) {
        if (historyDaos != null) {
            // A null list, as passed on failure, stores nothing, so that minute is only requested
            // again when a later minute change finds it missing.
            mMessageList.put(mFetchMinute, historyDaos);
        }
        Integer integer = mFetchTaskList.pollFirst();
        if (integer != null) {
            if (mHistoryInfo != null) {
                mHistoryInfo.getHistoryInfo(mStartTime, mReplayId, integer, this);
            }
            mFetchMinute = integer;
        } else {
            mFetchMinute = -1;
        }
    }

    @Override
    public void onGetFail(String msg) {
        // A failure is handled as a null result so the queue still advances.
        onGetSuccess(null);
    }
}
