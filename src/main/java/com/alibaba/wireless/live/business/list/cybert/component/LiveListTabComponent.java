/*
 * A tab component that supplies the tab layout and the fragments its tabs show: a weex fragment
 * built from the given URL, or a LiveListContent list fragment.
 */
package com.alibaba.wireless.live.business.list.cybert.component;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.CTTabComponent;
import com.alibaba.wireless.live.R;
import com.alibaba.wireless.live.business.list.LiveListWeexFragment;
import com.alibaba.wireless.live.business.list.cybert.LiveListContent;

public class LiveListTabComponent extends CTTabComponent {
    public LiveListTabComponent(Context context) {
        super(context);
    }

    @Override
    protected int getTabResID() {
        return R.layout.live_list_tab_layout;
    }

    @Override
    protected Fragment getWeexFragment(String weexUrl) {
        return LiveListWeexFragment.createWeexFragment(weexUrl);
    }

    @Override
    protected CybertronFragment getCybertronFragment() {
        // Returns a new instance on each call rather than a shared one.
        return new LiveListContent();
    }
}
