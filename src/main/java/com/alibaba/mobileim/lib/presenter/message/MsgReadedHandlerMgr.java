/*
 * Keeps, per conversation id, the latest read time the server has reported. Answers after login
 * and later notifications both pass through put, which only ever raises a stored time.
 * getReadTimeStamp serves the stored value, and reInit empties the map after a new login.
 */
package com.alibaba.mobileim.lib.presenter.message;

import com.alibaba.mobileim.channel.event.IMessgaeReadedCallback;
import com.alibaba.mobileim.channel.message.ReadTimeItem;
import com.alibaba.mobileim.lib.presenter.account.Account;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the read times the server reports for the account's conversations (as answer after
 * login and as notifications later).
 */
public class MsgReadedHandlerMgr implements IMessgaeReadedCallback, IMsgReadedHandlerItf {

    /**
     * Concurrent map, so channel callbacks can write while other threads read. It rejects null
     * keys.
     */
    private final Map<String, Integer> mReadTimes = new ConcurrentHashMap<String, Integer>();

    /**
     * The account is not kept.
     */
    public MsgReadedHandlerMgr(Account account) {
    }

    /** The account logged in again: the read times are asked anew. */
    public void reInit() {
        mReadTimes.clear();
    }

    /**
     * Keeps the larger time: stored 100, then 90 is ignored and 120 replaces it.
     */
    private void put(ReadTimeItem item) {
        // Skips a missing contact, which the map could not store as a key.
        if (item == null || item.getContact() == null) {
            return;
        }
        Integer old = mReadTimes.get(item.getContact());
        if (old == null || old < item.getTimeStamp()) {
            mReadTimes.put(item.getContact(), item.getTimeStamp());
        }
    }

    @Override
    public void onFinishPushOfflineMsg() {
    }

    @Override
    public void onReadTimesRsp(List<ReadTimeItem> readtimes, int hasmore) {
        if (readtimes != null) {
            for (ReadTimeItem item : readtimes) {
                put(item);
            }
        }
    }

    @Override
    public void onReadTimesNotify(ReadTimeItem readTime) {
        put(readTime);
    }

    @Override
    public int getReadTimeStamp(String conversationId) {
        Integer t = mReadTimes.get(conversationId);
        // 0 stands for a conversation with no reported read time.
        return t == null ? 0 : t;
    }
}
