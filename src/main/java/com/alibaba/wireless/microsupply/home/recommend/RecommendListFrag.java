/*
 * Lazily loaded tab fragment whose page instance is a RecommendPageInstance that fetches its
 * layout through RecommendLayoutProtocolRepertory.
 */
package com.alibaba.wireless.microsupply.home.recommend;

import android.os.Bundle;

import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;

public class RecommendListFrag extends CyberDataTrackFragment {
    public static RecommendListFrag newInstance() {
        RecommendListFrag fragment = new RecommendListFrag();
        Bundle args = new Bundle();
        // Flags are passed as the strings "true" and "grid", not as booleans.
        args.putString("tabChild", "true");
        args.putString("disable_refresh", "true");
        args.putString("pageLayoutType", "grid");
        fragment.setArguments(args);
        return fragment;
    }

    public RecommendListFrag() {
        this.isLazy = true;
    }

    @Override
    protected void createCtInstance() {
        this.mInstance = new RecommendPageInstance(mPageContext, new RecommendLayoutProtocolRepertory());
        this.mInstance.setRootFragment(this);
        this.mInstance.registerRenderListener(this);
    }

    /**
     * Both the appear and disappear hooks are overridden without calling super, so the base
     * class's handling of them does not run.
     */
    @Override
    public void pageAppear() {
    }

    @Override
    public void pageDisAppear(boolean isFinish) {
    }
}
