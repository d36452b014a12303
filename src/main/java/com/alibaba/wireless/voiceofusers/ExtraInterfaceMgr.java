/*
 * Keeps a process-wide registry of delegations, grouped by the name each returns from group().
 * addDelegation appends to a per-group list, creating it on first use, and getDelegation hands
 * back that stored list cast to the caller's element type. AMTOPDelegation fixes the group to
 * "MTOP" and declares hooks for logging a network request and its result.
 */
package com.alibaba.wireless.voiceofusers;

import android.text.TextUtils;

import com.alibaba.wireless.core.ISingleServiceConfig;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.voiceofusers.monitor.impl.MTOPMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtraInterfaceMgr {

    private static Map<String, List<IDelegation>> mDelegationMap = new HashMap<>();

    public static abstract class AMTOPDelegation implements IDelegation {

        public static final String GROUP = "MTOP";

        @Override
        public String group() {
            return GROUP;
        }

        public abstract void addRequestLog(ISingleServiceConfig config, NetRequest request);

        public abstract void addResultLog(ISingleServiceConfig config, MTOPMonitor.MTOPLog log, NetResult result);
    }

    public interface IDelegation {
        public String group();
    }

    /**
     * Null is ignored; the same delegation added twice appears twice in its group.
     */
    static void addDelegation(IDelegation delegation) {
        if (delegation == null) {
            return;
        }

        String group = delegation.group();
        List<IDelegation> delegations = mDelegationMap.get(group);
        if (delegations == null) {
            delegations = new ArrayList<>();
            mDelegationMap.put(group, delegations);
        }
        delegations.add(delegation);
    }

    public static <T extends IDelegation> List<T> getDelegation(String group) {
        // Returns null, not an empty list, for an empty name or a group with no registrations.
        if (TextUtils.isEmpty(group) || !mDelegationMap.containsKey(group)) {
            return null;
        }

        // The cast is unchecked, so a wrong T fails only when an element is used as T.
        return (List<T>) mDelegationMap.get(group);
    }

}
