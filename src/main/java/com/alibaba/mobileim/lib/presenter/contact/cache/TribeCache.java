/*
 * Caches an account's tribes and each tribe's member list in two concurrent maps keyed by tribe
 * id. Removing a tribe also drops its members, and clear empties both maps.
 */
package com.alibaba.mobileim.lib.presenter.contact.cache;

import com.alibaba.mobileim.gingko.model.tribe.ITribe;
import com.alibaba.mobileim.gingko.model.tribe.WXTribeMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tribes of an account and the members loaded of each, by tribe id.
 */
public class TribeCache {

    private final Map<Long, ITribe> mTribes = new ConcurrentHashMap<Long, ITribe>();
    private final Map<Long, List<WXTribeMember>> mMembers = new ConcurrentHashMap<Long, List<WXTribeMember>>();

    public void putTribe(ITribe tribe) {
        // The key comes from the tribe itself. ConcurrentHashMap accepts no nulls, so a null tribe
        // throws.
        mTribes.put(tribe.getTribeId(), tribe);
    }

    public ITribe getTribe(long tid) {
        return mTribes.get(tid);
    }

    public ITribe removeTribe(long tid) {
        // Members are removed first, so a tribe is not found without its members also being gone.
        mMembers.remove(tid);
        return mTribes.remove(tid);
    }

    public List<ITribe> getTribes() {
        // Returns a snapshot list, so callers can iterate it while the cache changes.
        return new ArrayList<ITribe>(mTribes.values());
    }

    public void putMembers(long tid, List<WXTribeMember> members) {
        // The given list is copied, so later changes by the caller do not reach the cache.
        mMembers.put(tid, new ArrayList<WXTribeMember>(members));
    }

    public List<WXTribeMember> getMembers(long tid) {
        return mMembers.get(tid);
    }

    public void clear() {
        mTribes.clear();
        mMembers.clear();
    }
}
