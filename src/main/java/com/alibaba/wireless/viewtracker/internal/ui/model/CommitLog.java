/*
 * Holds the totals to be sent for one view on one page: how many times it was exposed, its summed
 * duration and extra arguments. Equality and hashing use only pageName and viewName, so two logs
 * for the same page and view act as one key in hash-based collections.
 */
package com.alibaba.wireless.viewtracker.internal.ui.model;

import com.pnf.dex2jar2;

import java.util.HashMap;

// 缓存需要提交的数据
public class CommitLog {
    public int exposureTimes = 0;
    public long totalDuration = 0;
    public HashMap<String, String> argsInfo = new HashMap<>();
    public String pageName;
    public String viewName;

    public CommitLog(String pageName, String viewName) {
        this.pageName = pageName;
        this.viewName = viewName;
    }

    public boolean equals(Object obj) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CommitLog log = (CommitLog) obj;
        // Both names must be non-null here and in hashCode; counters and argsInfo are ignored.
        if (this.pageName.equals(log.pageName) && this.viewName.equals(log.viewName)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        return (this.pageName.hashCode() * 31) + this.viewName.hashCode();
    }
}
