package com.alibaba.wireless.roc.app;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.wireless.weex.adpter.WXFilter;

/**
 * The native roc page drawn as a staggered grid. The page is named by its position and page ids: subclasses set
 * them in initExtras, by default they are the intent's extras under WXFilter's keys.
 */
public class NativeGridActivity extends NativeRocActivity {

    protected String positionId = "";
    protected String pageId = "";

    protected void initExtras() {
        if (getIntent().getStringExtra(WXFilter.WX_TPL) != null) {
            positionId = getIntent().getStringExtra(WXFilter.WX_TPL);
        }
        if (getIntent().getStringExtra(WXFilter.WX_PID) != null) {
            pageId = getIntent().getStringExtra(WXFilter.WX_PID);
        }
    }

    @Override
    protected BaseRocFragment createFragment(Bundle arguments) {
        initExtras();
        Bundle bundle = arguments == null ? new Bundle() : new Bundle(arguments);
        // the fragment reads the page's ids from the query of its URL
        bundle.putString("URL", new Uri.Builder().appendQueryParameter(WXFilter.WX_TPL, positionId)
                .appendQueryParameter(WXFilter.WX_PID, pageId).build().toString());
        return NativeGridFragment.newInstance(bundle);
    }
}
