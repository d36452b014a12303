package com.alibaba.wireless.divine.model;

import com.alibaba.wireless.divine.support.store.DPathQueue;
import com.alibaba.wireless.divine.support.store.DiagnoseStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One run of a page: the phases it went through and the values noted on the way. A finished
 * path is kept in the diagnose store.
 */
public class DPath {
    private final DPage page;
    private final String name;
    private final List<String> phases = new ArrayList<String>();
    private final Map<String, String> values = new LinkedHashMap<String, String>();
    private boolean finished;
    private boolean success;

    public DPath(DPage page, String name) {
        this.page = page;
        this.name = name;
        DPathQueue.instance().push(this);
    }

    public synchronized void d(String key, String value) {
        values.put(key, value);
    }

    /** a value that is costly to make is made here, once */
    public synchronized void d(String key, IDataGetter getter) {
        values.put(key, getter == null ? null : getter.getData());
    }

    public synchronized void startPhase(String phase) {
        phases.add(phase);
    }

    /**
     * A path that goes on apart from this one (e.g. one message of a pushed batch).
     */
    public synchronized DPath clonePath() {
        DPath path = new DPath(page, name);
        path.phases.addAll(phases);
        path.values.putAll(values);
        return path;
    }

    public synchronized void finish(boolean success) {
        if (finished) {
            return;
        }
        finished = true;
        this.success = success;
        DPathQueue.instance().remove(this);
        DiagnoseStore.instance().save(this);
    }

    /**
     * The run is given up (e.g. its page is attached again): it ends without being kept.
     */
    public synchronized void cancel() {
        if (finished) {
            return;
        }
        finished = true;
        DPathQueue.instance().remove(this);
    }

    /**
     * The process is about to die: the path ends as failed where it stood.
     */
    public synchronized void exitJVM() {
        startPhase("exitJVM");
        finish(false);
    }

    public DPage getPage() {
        return page;
    }

    public String getName() {
        return name;
    }

    public synchronized List<String> getPhases() {
        return new ArrayList<String>(phases);
    }

    public synchronized Map<String, String> getValues() {
        return new LinkedHashMap<String, String>(values);
    }

    public boolean isSuccess() {
        return success;
    }
}
