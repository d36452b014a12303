package com.alibaba.wireless.photopicker.photoview.log;

/**
 * The current logger, which defaults to a {@link LoggerDefault} instance.
 */
public final class LogManager {

    /**
     * One logger is shared by the whole process. A replacement applies to every later getLogger()
     * caller.
     */
    private static Logger logger = new LoggerDefault();

    /**
     * Supply a new {@link Logger} implementation, in case the default behaviour
     * is not wanted or more logging options are needed.
     * 
     * @param newLogger
     *            A {@link Logger} instance.
     */
    static public void setLogger(Logger newLogger) {
        // There is no null check. Passing null makes later getLogger() calls return null.
        logger = newLogger;
    }

    /**
     * Return the current {@link Logger} implementation.
     * 
     * @return A {@link Logger} instance.
     */
    static public Logger getLogger() {
        return logger;
    }
}
