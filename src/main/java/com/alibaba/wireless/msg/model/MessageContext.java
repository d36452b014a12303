package com.alibaba.wireless.msg.model;

import com.alibaba.wireless.divine.model.DPath;

/**
 * One arriving message on its way through the pipelines and listeners, with the diagnose path
 * its handling is recorded on (null when no diagnose service runs).
 */
public class MessageContext {

    private SystemMessage message;
    private DPath path;

    public MessageContext() {
    }

    public MessageContext(SystemMessage message, DPath path) {
        this.message = message;
        this.path = path;
    }

    public SystemMessage getMessage() {
        return message;
    }

    public void setMessage(SystemMessage message) {
        this.message = message;
    }

    public DPath getPath() {
        return path;
    }

    public void setPath(DPath path) {
        this.path = path;
    }
}
