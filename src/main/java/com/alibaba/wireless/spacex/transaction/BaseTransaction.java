/*
 * Base lifecycle for one unit of work run by TransactionManager. beginTransaction clears the
 * success flag and reports a begin phase. The subclass's commitTransaction does the work, and
 * successTransaction or failTransaction reports the outcome. endTransaction then resubmits this
 * same object unless success was recorded. The scheduled future and a retry counter live on the
 * instance, so each resubmission of the object lengthens its own delay, up to a cap.
 */
package com.alibaba.wireless.spacex.transaction;

import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;

import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseTransaction implements ITransaction {

    // 成功提交一个事务，不重试定时器
    private boolean successTransaction = false;
    private ScheduledFuture future;
    private DPath path;

    /**
     * Retry counter read and advanced by getLoopInterval; it is kept across every resubmission of
     * this same object.
     */
    private AtomicInteger seqGen = new AtomicInteger(0);

    public BaseTransaction(HashMap<String, String> params) {
    }

    @Override
    public void beginTransaction() {
        successTransaction = false;
        HashMap<String, String> params = new HashMap<>();
        params.put("Transaction", getTransactionIdentity() + " begin");
        SpaceXMonitor.finishPhase(getPath(), "spacex_transaction_begin", params);
    }

    @Override
    public void successTransaction() {
        successTransaction = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("Transaction", getTransactionIdentity() + " success");
        SpaceXMonitor.finishPhase(path, "spacex_transaction_success", params);
        SpaceXMonitor.finishPhaseSuccess(getPath());
    }

    @Override
    public void failTransaction() {
        successTransaction = false;
        HashMap<String, String> params = new HashMap<>();
        params.put("Transaction", getTransactionIdentity() + " fail");
        SpaceXMonitor.finishPhaseError(getPath(), "spacex_transaction_fail", params);
    }

    @Override
    public void endTransaction() {
        // Also reached after commitTransaction threw, because the manager calls this from a
        // finally block; beginTransaction already cleared the flag, so the work is resubmitted.
        if (!successTransaction) {
            retryTransaction();
        }
    }

    protected String getTransactionIdentity() {
        return this.getClass().getSimpleName();
    }

    public ScheduledFuture getFuture() {
        return future;
    }

    void setFuture(ScheduledFuture future) {
        this.future = future;
    }

    protected void retryTransaction() {
        TransactionManager.getInstance().submitTransaction(this);
    }

    public void cancelTransaction() {
        if (this.future != null && !this.future.isCancelled() && !this.future.isDone()) {
            // cancel(false) does not interrupt a run already in progress. Clearing the field makes
            // isFinished report true, so the manager accepts a new submission with the same
            // identity.
            this.future.cancel(false);
            this.future = null;
        }
    }

    public boolean isFinished() {
        if (this.future == null || this.future.isCancelled() || this.future.isDone()) {
            return true;
        }
        return false;
    }

    protected long getLoopInterval() {
        // 重试等待秒数，每次递增5分钟：0 5 10 15 20 25 30 分钟，之后固定30分钟
        if (seqGen.get() > 6) {
            return 30 * 60;
        }
        // Delay in seconds, advancing the counter on each call: 0, 300, 600 and so on up to 1800
        // when the counter is 6. After that the counter is 7, and every later call returns 1800
        // without incrementing.
        return Math.min(seqGen.getAndIncrement() * 5 * 60, 30 * 60);
    }

    public void setPath(DPath path) {
        this.path = path;
    }

    public DPath getPath() {
        return path;
    }

}
