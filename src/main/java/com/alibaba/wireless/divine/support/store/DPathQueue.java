package com.alibaba.wireless.divine.support.store;

import com.alibaba.wireless.divine.model.DPath;

import java.util.LinkedList;

/**
 * The paths that are still open, newest first: the head is the one the app was in last.
 */
public class DPathQueue {
    private static final int MAX_PATHS = 50;
    private static final DPathQueue instance = new DPathQueue();
    private final LinkedList<DPath> paths = new LinkedList<DPath>();

    public static DPathQueue instance() {
        return instance;
    }

    public synchronized void push(DPath path) {
        paths.addFirst(path);
        if (paths.size() > MAX_PATHS) {
            paths.removeLast();
        }
    }

    public synchronized void remove(DPath path) {
        paths.remove(path);
    }

    public synchronized DPath popHeader() {
        return paths.isEmpty() ? null : paths.removeFirst();
    }
}
