package com.alibaba.wireless.cybertron.bundle;

import com.alibaba.wireless.cybertron.event.PageVisibleEvent;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.EventBus;

/**
 * A dynamic page part that tracks its page views: each time it is shown counts as a view of its URL.
 */
public class CyberDataTrackFragment extends CybertronFragment {

    /** the name the page's views are tracked under */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            pageAppear();
        }
    }

    @Override
    public void pageAppear() {
        super.pageAppear();
        PageVisibleEvent.selectedUrl = url;
        EventBus.getDefault().post(new PageVisibleEvent(url));
        if (getActivity() != null && url != null) {
            UTLog.updateH5PageStatus(getActivity(), url);
        }
    }
}
