package com.alibaba.wireless.spacex.transaction;

/**
 * The steps TransactionManager runs: begin, commit (true on success), then success or fail, and
 * end.
 */
public interface ITransaction {

    void beginTransaction();

    boolean commitTransaction();

    void successTransaction();

    void failTransaction();

    void endTransaction();
}
