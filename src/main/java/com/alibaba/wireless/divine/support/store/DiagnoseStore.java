package com.alibaba.wireless.divine.support.store;

import com.alibaba.wireless.divine.model.DPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The finished diagnose paths of this process, newest last, at most MAX_PATHS of them.
 */
public class DiagnoseStore {
    private static final int MAX_PATHS = 200;
    private static final DiagnoseStore instance = new DiagnoseStore();
    private final List<DPath> paths = new ArrayList<DPath>();

    public static DiagnoseStore instance() {
        return instance;
    }

    public synchronized void save(DPath path) {
        paths.add(path);
        if (paths.size() > MAX_PATHS) {
            paths.remove(0);
        }
    }

    /**
     * By "module/page": the phases and values of each finished path.
     */
    public synchronized Map getDiagnoseInfo(String sceneId) {
        Map<String, List<String>> info = new HashMap<String, List<String>>();
        for (DPath path : paths) {
            String key = path.getPage().getModule().getName() + "/" + path.getPage().getName();
            List<String> list = info.get(key);
            if (list == null) {
                list = new ArrayList<String>();
                info.put(key, list);
            }
            list.add((path.isSuccess() ? "ok " : "fail ") + path.getPhases() + " " + path.getValues());
        }
        return info;
    }

    public Map getMemoryDiagnoseInfo(String sceneId) {
        return getDiagnoseInfo(sceneId);
    }

    public synchronized void clear() {
        paths.clear();
    }

    /**
     * Writes the kept paths to the log, so that they outlive a dying process.
     */
    public synchronized void flush() {
        for (DPath path : paths) {
            android.util.Log.i("DiagnoseStore", path.getPage().getName() + "/" + path.getName() + " "
                    + (path.isSuccess() ? "ok " : "fail ") + path.getPhases() + " " + path.getValues());
        }
    }
}
