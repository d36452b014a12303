// Stand-in for the update SDK's hot-patch core (not served): a patch handed over is kept by its tag; nothing is
// downloaded or applied (the core that would, with its method hooks, is absent).
package com.taobao.updatecenter.hotpatch;

import com.taobao.updatecenter.query.PatchInfo;

import java.util.HashMap;
import java.util.Map;

public class HotPatchManager {
    private static final HotPatchManager sInstance = new HotPatchManager();
    private final Map<String, PatchInfo> patches = new HashMap<String, PatchInfo>();

    public static HotPatchManager getInstance() {
        return sInstance;
    }

    public synchronized void dealPatchInfo(PatchInfo patchInfo, String tag) {
        patches.put(tag, patchInfo);
    }
}
