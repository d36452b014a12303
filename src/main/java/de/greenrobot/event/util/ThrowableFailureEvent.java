/*
 * Wraps a Throwable as an event, with a flag that asks for error UI to be suppressed and an
 * execution scope object that callers can set later.
 */
package de.greenrobot.event.util;

public class ThrowableFailureEvent implements HasExecutionScope {
    protected final Throwable throwable;
    protected final boolean suppressErrorUi;
    /**
     * This is the only mutable field; it stays null until setExecutionScope is called.
     */
    private Object executionContext;

    /**
     * This constructor leaves suppressErrorUi false.
     */
    public ThrowableFailureEvent(Throwable throwable) {
        this.throwable = throwable;
        this.suppressErrorUi = false;
    }

    public ThrowableFailureEvent(Throwable throwable, boolean suppressErrorUi) {
        this.throwable = throwable;
        this.suppressErrorUi = suppressErrorUi;
    }

    public Throwable getThrowable() {
        return this.throwable;
    }

    public boolean isSuppressErrorUi() {
        return this.suppressErrorUi;
    }

    public Object getExecutionScope() {
        return this.executionContext;
    }

    public void setExecutionScope(Object executionContext) {
        this.executionContext = executionContext;
    }
}
