/*
 * Schedules transactions on one background thread and keeps at most one pending run per
 * transaction identity. submitTransaction records the transaction under its identity and schedules
 * a task. That task runs begin, then commit, then success or fail, and always calls
 * endTransaction, which may submit the same object again. Callers reach the manager only through
 * its single static instance.
 */
package com.alibaba.wireless.spacex.transaction;

import android.os.Process;
import android.support.annotation.NonNull;

import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Transaction管理器，负责提交一个transaction，并做transaction的轮询，保证pull数据的诉求
 */
public class TransactionManager {

    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new SpaceXThreadFactory());
    /**
     * Keyed by getTransactionIdentity, so distinct objects that share an identity, such as two
     * pull transactions for one namespace, block each other while one is pending.
     */
    private Map<String, BaseTransaction> waitingTransactions = new ConcurrentHashMap<>();
    private static final TransactionManager instance = new TransactionManager();
    private static final String TAG = "spacex.Transaction";

    public static TransactionManager getInstance() {
        return instance;
    }

    private TransactionManager() {
    }

    public void submitTransaction(BaseTransaction transaction) {
        if (transaction != null) {
            // The delay comes from the transaction's own getLoopInterval, which advances its retry
            // counter on every call made here.
            submitTransaction(transaction, transaction.getLoopInterval());
        }
    }

    /**
     * 如果事务没有执行完，同一个事物提交忽略
     */
    public synchronized void submitTransaction(final BaseTransaction transaction, long afterTime) {
        if (transaction != null) {
            BaseTransaction waitingTransaction = waitingTransactions.get(transaction.getTransactionIdentity());
            // An entry counts as finished when its future is null, cancelled or done; otherwise a
            // run is still scheduled and this submission is dropped.
            if (waitingTransaction == null || waitingTransaction.isFinished()) {
                waitingTransactions.put(transaction.getTransactionIdentity(), transaction);
                ScheduledFuture schedule = executor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Removed before the work starts so that a retry submitted from inside
                            // this run, or from endTransaction, finds no pending entry and is
                            // scheduled rather than skipped.
                            waitingTransactions.remove(transaction.getTransactionIdentity());
                            transaction.beginTransaction();
                            if (transaction.commitTransaction()) {
                                transaction.successTransaction();
                            } else {
                                transaction.failTransaction();
                            }
                        } catch (Throwable throwable) {
                            // Exceptions from begin or commit are reported here; success was not
                            // recorded, so endTransaction in the finally block resubmits.
                            SpaceXMonitor.finishPhaseError(transaction.getPath(), "spacex_occur_fail", SpaceXMonitor.getErrorPro("Transaction Error", throwable));
                        } finally {
                            transaction.endTransaction();
                        }
                    }
                }, afterTime, TimeUnit.SECONDS);
                transaction.setFuture(schedule);
                SpaceXMonitor.d(TAG, "submitTransaction->" + transaction.getTransactionIdentity());
            } else {
                SpaceXMonitor.d(TAG, "skipTransaction->" + transaction.getTransactionIdentity());
            }
        }
    }

    public void shutdown() {
        executor.shutdown();
    }

    private static class SpaceXThreadFactory implements ThreadFactory {

        /**
         * Applied inside the new thread's run, because Process.setThreadPriority acts on the
         * calling thread.
         */
        private int priority = Process.THREAD_PRIORITY_BACKGROUND;

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            return new Thread(runnable, "SpaceX Transaction Thread") {
                @Override
                public void run() {
                    Process.setThreadPriority(priority);
                    super.run();
                }
            };
        }
    }
}
