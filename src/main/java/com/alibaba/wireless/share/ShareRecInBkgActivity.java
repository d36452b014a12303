/*
 * Shows a RecInBkgView filled from the "shareModel" intent extra and closes itself after a fixed
 * delay. The runnable field is shared by the two paths. finishDelay posts it, and a tap on the
 * view's navigation target cancels it. That tap then navigates to the URL held in the view's tag,
 * clears the clipboard and closes.
 */
package com.alibaba.wireless.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.share.view.RecInBkgView;
import com.alibaba.wireless.util.Handler_;

public class ShareRecInBkgActivity extends AlibabaBaseLibActivity {
    /**
     * 5 * 1000 ms, so the screen closes itself after 5 seconds without a tap.
     */
    private static final long DELAY_TIME = 5 * 1000;
    private Runnable runnable;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rec_in_bkg_layout);
        bindData();
        // The auto-close timer starts only after the view is bound.
        finishDelay();
    }

    private void finishDelay() {
        runnable = new Runnable() {
            public void run() {
                finish();
            }
        };
        Handler_.getInstance().postDelayed(runnable, DELAY_TIME);
    }

    private void bindData() {
        Intent intent = getIntent();
        ShareModel shareModel = (ShareModel) intent.getSerializableExtra("shareModel");
        RecInBkgView ribv = (RecInBkgView) findViewById(R.id.ribv);
        ribv.bindDatas(shareModel);
        ribv.setOnClickNavTo(new View.OnClickListener() {
            public void onClick(View v) {
                // The navigation target is the clicked view's tag, converted to a string and
                // parsed as a Uri.
                String navTo = v.getTag().toString();
                if (navTo != null) {
                    Nav.from(null).to(Uri.parse(navTo));
                }
                if (runnable != null) {
                    // Cancels the pending auto-close so finish is not posted again after this tap
                    // has already finished the activity.
                    Handler_.getInstance().removeCallbacks(runnable);
                }
                ClipboardUtil.clearClipboard(getApplicationContext());
                finish();
            }
        });

    }

}
