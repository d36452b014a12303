/*
 * Shows a title-less activity with a translucent status bar that closes itself 300 ms after
 * creation. Both opening and closing use the no-op transition, because finish is overridden to
 * apply it too.
 */
package com.alibaba.wireless.video.shortvideo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.wireless.util.Handler_;

public class FakeActivatorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Posted through the shared handler, so finish runs 300 ms later even if nothing else
        // closes the activity.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                FakeActivatorActivity.this.finish();
            }
        }, 300);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }
}
