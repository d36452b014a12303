package com.alibaba.wireless.db;

/**
 * A table definition the database layer cannot accept.
 */
public class DBException extends RuntimeException {

    public DBException(String message) {
        super(message);
    }

    public DBException(String message, Throwable cause) {
        super(message, cause);
    }
}
