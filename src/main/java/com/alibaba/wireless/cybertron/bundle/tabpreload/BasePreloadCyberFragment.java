package com.alibaba.wireless.cybertron.bundle.tabpreload;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.wireless.cybertron.bundle.CybertronFragment;

import java.util.List;

/**
 * A dynamic page in a pager: it loads when it is first shown, or earlier when a drag of the pager is about to
 * reveal its position (preload).
 */
public class BasePreloadCyberFragment extends CybertronFragment implements IPreloadFragment {

    /** the page's videos play by themselves (a page option, "autoPlayVideo") */
    protected boolean autoPlayVideo;
    private int mPageIndex = -1;

    public void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        isLazy = true;
        super.onCreate(savedInstanceState);
        mPageContext.getOption().put("autoPlayVideo", String.valueOf(autoPlayVideo));
    }

    @Override
    public void preload(List<Integer> positions) {
        if (positions != null && positions.contains(mPageIndex) && isViewInitiated && !isDataInitiated) {
            isDataInitiated = true;
            initInstance();
        }
    }
}
