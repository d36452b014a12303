package com.alibaba.wireless.photopicker.photoview.log;

/**
 * The basic interface to an implementation of a logger, which requires methods
 * analogous to the methods in {@link android.util.Log}.
 * 
 * @see android.util.Log
 */
public interface Logger {

    /**
     * Log a verbose message.
     * 
     * @param tag
     *            The tag to identify the log entry, typically a class name.
     * @param msg
     *            The message to include in the log entry.
     */
    int v(String tag, String msg);

    /**
     * Log a verbose message and an exception.
     * 
     * @param tag
     *            The tag to identify the log entry, typically a class name.
     * @param msg
     *            The message to include in the log entry.
     * @param tr
     *            An exception to log.
     */
    int v(String tag, String msg, Throwable tr);

    /**
     * Log a debug message.
     * 
     * @param tag
     *            The tag to identify the log entry, typically a class name.
     * @param msg
     *            The message to include in the log entry.
     */
    int d(String tag, String msg);

    /**
     * Log a debug message and an exception.
     * 
     * @param tag
     *            The tag to identify the log entry, typically a class name.
     * @param msg
     *            The message to include in the log entry.
     * @param tr
     *            An exception to log.
     */
    int d(String tag, String msg, Throwable tr);

    /**
     * Log a info message.
     * 
     * @param tag
     *            The tag to identify the log entry, typically a class name.
     * @param msg
     *            The message to include in the log entry.
     */
    int i(String tag, String msg);

    /**
     * Log a info message and an exception.
     * 
     * @param tag
     *            The tag to identify the log entry, typically a class name.
     * @param msg
     *            The message to include in the log entry.
     * @param tr
     *            An exception to log.
     */
    int i(String tag, String msg, Throwable tr);

    /**
     * Log a warning message.
     * 
     * @param tag
     *            The tag to identify the log entry, typically a class name.
     * @param msg
     *            The message to include in the log entry.
     */
    int w(String tag, String msg);

    /**
     * Log a warning message and an exception.
     * 
     * @param tag
     *            The tag to identify the log entry, typically a class name.
     * @param msg
     *            The message to include in the log entry.
     * @param tr
     *            An exception to log.
     */
    int w(String tag, String msg, Throwable tr);

    /**
     * Log an error message.
     * 
     * @param tag
     *            The tag to identify the log entry, typically a class name.
     * @param msg
     *            The message to include in the log entry.
     */
    int e(String tag, String msg);

    /**
     * Log an error message and an exception.
     * 
     * @param tag
     *            The tag to identify the log entry, typically a class name.
     * @param msg
     *            The message to include in the log entry.
     * @param tr
     *            An exception to log.
     */
    int e(String tag, String msg, Throwable tr);
}
