/*
 * Opens a dynamic page in its own activity: startPopUpPage puts the URL into the intent, and
 * onCreate builds a bare container view and adds a CyberDataTrackFragment that receives the URL
 * under the "URL" argument key.
 */
package com.alibaba.wireless.cybertron.bundle.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;

/**
 * Shows the dynamic page at a URL as a pop-up screen over the one that opened it.
 */
public class PopUpCybertronActivity extends AlibabaBaseLibActivity {

    public static final String EXTRA_URL = "URL";

    public static void startPopUpPage(Context context, String url) {
        Intent intent = new Intent(context, PopUpCybertronActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // Starting an activity from a context that is not an activity, such as an application or
        // service context, needs a new task, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction needs a container id, and the layout is built in code rather
        // than inflated, so the id is generated at runtime.
        container.setId(View.generateViewId());
        setContentView(container);
        // On recreation the fragment manager restores the fragment itself, so a new one is added
        // only on first creation; otherwise two fragments would be stacked.
        if (savedInstanceState == null) {
            CyberDataTrackFragment fragment = new CyberDataTrackFragment();
            Bundle args = new Bundle();
            args.putString("URL", getIntent().getStringExtra(EXTRA_URL));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment, "popup").commitAllowingStateLoss();
        }
    }
}
